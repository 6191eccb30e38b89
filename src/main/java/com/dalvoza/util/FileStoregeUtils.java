/*
 * Writes, reads and deletes whole files by name in the app's private internal storage. write
 * replaces the file's contents, read pulls the file into memory in 1024-byte chunks and returns
 * every byte, and delete removes the file if present. Each stream is closed in a finally block, so
 * an IOException still releases the file.
 */
package com.dalvoza.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/***
 * 文件存储工具类
 */
public class FileStoregeUtils {
	/**
	 * 写
	 * @param mContext
	 * @param fileName
	 * @param content
	 * @throws IOException
	 */
	public static void write(Context mContext,String fileName,byte[] content) throws IOException{
		FileOutputStream fos = null;
		try{
			// MODE_PRIVATE truncates an existing file, so each write replaces the old contents
			// rather than appending.
			fos = mContext.openFileOutput(fileName, Context.MODE_PRIVATE);
			fos.write(content);
		}finally{
			if(fos != null)
				fos.close();
		}
	}
	/**
	 * 读
	 * @param mContext
	 * @param fileName
	 * @return
	 * @throws IOException
	 */
	public static byte[] read(Context mContext,String fileName) throws IOException{
		FileInputStream fis = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try{
			int len = 1024;
			byte[] buffer = new byte[len];
			fis = mContext.openFileInput(fileName);
			// read returns -1 only at end of stream; a 2500-byte file is consumed as 1024, 1024
			// and then 452 bytes.
			int count =  fis.read(buffer,0,len);
			while(count != -1){
				baos.write(buffer, 0, count);
				count = fis.read(buffer,0,len);
			}
			byte[] result = baos.toByteArray();
			baos.close(); 
			return result;
		}finally{
			if(fis != null)
				fis.close();
		}
	}
	
	public static void delete(Context mContext,String fileName){
		File file = mContext.getFileStreamPath(fileName);
		// Deleting a file that does not exist does nothing.
		if(file != null && file.exists()){
			file.delete();
		}
	}
}
