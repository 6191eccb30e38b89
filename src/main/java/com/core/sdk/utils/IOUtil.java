/*
 * Static helpers over java.io: directory creation, existence checks, deletion, size, rename,
 * whole-file writes, and Java serialization to and from bytes. Each call works directly on the
 * given path or stream and keeps no state between calls.
 */
package com.core.sdk.utils;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * File helpers. Paths are plain file system paths.
 */
public final class IOUtil {

	private IOUtil() {
	}

	/**
	 * The external storage root, ending with "/".
	 */
	public static String getExternalStoragePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	}

	public static boolean mkDir(String path) {
		File f = new File(path);
		// True when the directory already exists or was created together with its parents; false
		// when the path is a plain file or creation fails.
		return f.isDirectory() || f.mkdirs();
	}

	public static boolean fileExist(String path) {
		// A null path answers false here rather than throwing.
		return path != null && new File(path).exists();
	}

	public static boolean delete(String path) {
		// File.delete returns false rather than throwing, for example for a missing file or a
		// non-empty directory.
		return new File(path).delete();
	}

	/**
	 * The file's length in bytes, 0 when it does not exist.
	 */
	public static long getFileSize(String path) {
		return new File(path).length();
	}

	/**
	 * Writes the bytes to the file, replacing it and creating its parent directory.
	 */
	public static void saveFile(String path, byte[] data) throws IOException {
		File parent = new File(path).getParentFile();
		if (parent != null) {
			// The mkdirs result is not checked; if the directory cannot be made, the
			// FileOutputStream below throws FileNotFoundException.
			parent.mkdirs();
		}
		// Opening without append truncates an existing file before writing.
		FileOutputStream fos = new FileOutputStream(path);
		try {
			fos.write(data);
		} finally {
			// Closing in finally releases the file even when write throws.
			fos.close();
		}
	}

	public static byte[] serialize(Serializable obj) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bos);
		oos.writeObject(obj);
		// Closing the object stream flushes its buffered bytes into bos, so toByteArray must come
		// after it or the tail could be missing.
		oos.close();
		return bos.toByteArray();
	}

	/**
	 * Reads one serialized object from the stream and closes it.
	 */
	public static Object unSerialize(InputStream is) throws IOException, ClassNotFoundException {
		ObjectInputStream ois = new ObjectInputStream(is);
		try {
			return ois.readObject();
		} finally {
			// Closing ois also closes the caller's stream.
			ois.close();
		}
	}

	public static FileOutputStream getFileOutputStream(String path, boolean append) throws FileNotFoundException {
		// append true adds to the end of an existing file and false truncates it; either way the
		// file is created when missing.
		return new FileOutputStream(path, append);
	}

	public static boolean rename(String from, String to) {
		// renameTo reports failure by returning false, for example when the target lies on another
		// file system.
		return new File(from).renameTo(new File(to));
	}
}
