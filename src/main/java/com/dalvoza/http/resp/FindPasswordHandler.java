/*
 * A variant of DefaultHandler for responses whose 200 body is always returned as raw text through
 * HttpUtil, whatever resultType asks for. A 422 body is turned into an exception carrying the
 * server's message, and every other status, including 302, becomes a generic error-code exception.
 */
package com.dalvoza.http.resp;

import com.core.sdk.utils.GsonUtil;
import com.core.sdk.utils.HttpUtil;
import com.dalvoza.http.exception.RequestFailMessage;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public class FindPasswordHandler extends DefaultHandler {
	
	@Override
	public <T> T handResposne(HttpResponse response, Type resultType) throws Exception {
		int code=response.getStatusLine().getStatusCode();
        InputStream is = response.getEntity().getContent();
        Reader reader=null;
        T result = null;
        try {
        	if(code==HttpStatus.SC_OK){
                // The cast is unchecked, so a caller must request String; any other type fails
                // only when the result is used.
                result=(T) HttpUtil.getStringFromInputStream(is); 
        	}else if(code==HttpStatus.SC_UNPROCESSABLE_ENTITY){
        		reader = new InputStreamReader(is);
        		RequestFailMessage requestFailMessage=GsonUtil.getGson().fromJson(reader, RequestFailMessage.class);
        		throw new Exception(requestFailMessage.getMessage());
	        }else{
	        	throw new Exception("错误代码:"+code);
	        }
        }finally {
        	// Safe to call unconditionally because the helper skips a null reader, which is the
        	// case outside the 422 branch.
        	closeInputStreamReader(reader);
        	closeInputStream(is);
		}
		return result;
	}
}
