/*
 * Turns an Apache HttpClient response into a value of the requested type. A 200 body is read line
 * by line and either returned as text or parsed by Gson into resultType. A 422 body is parsed as a
 * RequestFailMessage whose message is rethrown, and any other status becomes an exception. The
 * content stream is closed in a finally block whether parsing succeeds or throws, using protected
 * close helpers that subclasses reuse.
 */
package com.dalvoza.http.resp;

import com.core.sdk.utils.GsonUtil;
import com.dalvoza.http.exception.RequestFailMessage;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public class DefaultHandler implements HttpResponseHandler {
	
	/**
	 * Shared instance, created on the first getDefaultInstance call; later calls return the same
	 * object.
	 */
	private static DefaultHandler instance=null;
	
	/**
	 * Protected so subclasses can extend the handler; other callers get the shared instance
	 * through getDefaultInstance.
	 */
	protected DefaultHandler(){
		
	}
	
	public static final DefaultHandler getDefaultInstance(){
		if(instance==null){
			instance=new DefaultHandler();
		}
		return instance;
	}
	
	@SuppressWarnings("unchecked")
	public <T> T handResposne(HttpResponse response,Type resultType) throws Exception {
		int code=response.getStatusLine().getStatusCode();
        InputStream is = response.getEntity().getContent();
        Reader reader=null;
        T result=null;
        try {
        	System.out.println("服务器返回数据>>>>>> code ："+code);
        	if(code==HttpStatus.SC_OK){
        		StringBuilder builder=new StringBuilder();
        		// readLine strips line breaks, so a multi-line body is joined into one string
        		// without newlines before it is parsed or returned.
        		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
        		String line = bufferedReader.readLine();
        		while (line != null) {
        			builder.append(line);
        			line = bufferedReader.readLine();
        		}
        		System.out.println("服务器返回数据>>>>>>"+builder.toString());
        		// This is a reference comparison on the Type, so only exactly String.class skips
        		// Gson; every other type, including generic list types, is parsed as JSON.
        		if(resultType!=String.class){
        			result=GsonUtil.getGson().fromJson(builder.toString(), resultType);
        		}else {
        			System.out.println("服务器返回数据>>>>>> 22");
        			result=(T) builder.toString();
        		}
        	}else if(code==HttpStatus.SC_UNPROCESSABLE_ENTITY){
        		// The reader is kept in the outer variable so the finally block can close it after
        		// the exception below is thrown.
        		reader = new InputStreamReader(is);
        		RequestFailMessage requestFailMessage=GsonUtil.getGson().fromJson(reader, RequestFailMessage.class);
        		throw new Exception(requestFailMessage.getMessage());
        	}else if(code==HttpStatus.SC_MOVED_TEMPORARILY){
        		throw new Exception("网络异常");
	        }else{
	        	throw new Exception("错误代码:"+code);
	        }
        }finally {
        	// reader is set only in the 422 branch; the content stream itself is closed on every
        	// path.
        	if(reader!=null){
        		closeInputStreamReader(reader);
        	}
        	closeInputStream(is);
		}
		
		return result;
	}
	
	
	/**
     * 从输入流中提取字符串
     */
    public static final  String getStringFromInputStream(InputStream in) throws IOException{
        // Copies the stream in 1024-byte chunks into memory, closes both the buffered wrapper and
        // the given stream, then decodes the bytes with the platform default charset.
        BufferedInputStream bis=new BufferedInputStream(in);
        ByteArrayOutputStream out=new ByteArrayOutputStream();
        int count=-1;
        byte[] buffer=new byte[1024];
        try {
            while((count=bis.read(buffer,0,buffer.length))!=(-1)){
                out.write(buffer,0,count);
            }
        } finally {
            if(bis!=null){
                bis.close();
            }
            if(in!=null){
                in.close();
            }
        }
        return out.toString();
    }
    
    
    /**
     * Null-safe close that prints and swallows an IOException, so cleanup never replaces the
     * exception being thrown by the handler.
     */
    protected void closeInputStream(InputStream is){
    	if(is!=null){
    		try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
    }
    
    protected void closeInputStreamReader(Reader reader){
    	if(reader!=null){
    		try {
    			reader.close();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    	}
    }

}
