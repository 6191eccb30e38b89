/*
 * Contract for converting an HttpResponse into a value of the requested type, reporting failures
 * by throwing.
 */
package com.dalvoza.http.resp;

import java.lang.reflect.Type;

import org.apache.http.HttpResponse;

public interface HttpResponseHandler {

	/**
	 * 处理请求返回数据，这里只是从Response中提取数据，将数据注入对象中
	 * @param resultType 返回的Body处理类
	 */
	public <T> T handResposne(HttpResponse response,Type resultType) throws Exception;
}
