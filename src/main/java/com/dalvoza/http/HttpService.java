/*
 * Shared base for the API clients. It prefixes relative paths with one fixed base address and
 * builds GET, POST, PUT and DELETE requests through HttpUtil. When a token is given, it is added
 * as the Authorization header. GET and DELETE send no body and let HttpUtil.execute turn the
 * response into the requested type. POST and PUT send the data as a byte array and give the raw
 * response to a HttpResponseHandler, falling back to DefaultHandler. Overloads without a token or
 * handler pass null down to the full forms.
 */
package com.dalvoza.http;

import android.util.Log;

import com.core.sdk.utils.HttpUtil;
import com.dalvoza.http.resp.DefaultHandler;
import com.dalvoza.http.resp.HttpResponseHandler;

import java.io.InputStream;
import java.lang.reflect.Type;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

public abstract class HttpService {

	/**
	 * Header name under which every token-bearing request sends the value from
	 * UserService.getToken.
	 */
	private static final String KEY_TOKEN = "Authorization";

	protected static final String tag = "HttpService";

	protected String getGenerUrl(String url) {
		StringBuilder sb = new StringBuilder();
		sb.append("http://api.shop.example/");
		// Trimming lets a path with stray spaces still join the base cleanly; for example, "
		// api/order/5" becomes "api/order/5".
		sb.append(url.trim());
		return sb.toString();
	}

	protected <T> T get(String absoluteUrl, Type resultType) throws Exception {
		return get(absoluteUrl, resultType, null);
	}

	protected <T> T get(String absoluteUrl, Type resultType, String token)
			throws Exception {
		Log.d(tag, "get,url=" + absoluteUrl);
		HttpUriRequest request = HttpUtil.buildRequest(absoluteUrl,
				HttpUtil.Method.GET, null, HttpUtil.ParamSendType.text);
		// Only null skips the header. An empty string still adds Authorization with an empty
		// value.
		if (token != null) {
			request.addHeader(KEY_TOKEN, token);
		}
		return HttpUtil.execute(request, resultType);
	}

	protected <T> T post(String absoluteUrl, Object data, Type resultType)
			throws Exception {
		return post(absoluteUrl, data, resultType, null);
	}

	protected <T> T post(String absoluteUrl, Object data, Type resultType,
			String token, HttpResponseHandler handler) throws Exception {
		Log.d(tag, "post,url=" + absoluteUrl);
		HttpUriRequest request = HttpUtil.buildRequest(absoluteUrl,
				HttpUtil.Method.POST, data, HttpUtil.ParamSendType.byteArray);
		if (token != null) {
			request.addHeader(KEY_TOKEN, token);
		}
		HttpResponse response = HttpUtil.execute(request);
		// A null handler means DefaultHandler's shared instance parses the response.
		// UserService.findPwd passes a FindPasswordHandler instead.
		return (handler == null ? DefaultHandler.getDefaultInstance() : handler)
				.<T> handResposne(response, resultType);
	}

	protected <T> T post(String absoluteUrl, Object data, Type resultType,
			String token) throws Exception {
		return post(absoluteUrl, data, resultType, token, null);
	}

	protected <T> T delete(String absoluteUrl, Type resultType)
			throws Exception {
		return delete(absoluteUrl, resultType, null);
	}

	protected <T> T delete(String absoluteUrl, Type resultType, String token)
			throws Exception {
		Log.d(tag, "delete,url=" + absoluteUrl);
		HttpUriRequest request = HttpUtil.buildRequest(absoluteUrl,
				HttpUtil.Method.DELETE, null, HttpUtil.ParamSendType.text);
		if (token != null) {
			request.addHeader(KEY_TOKEN, token);
		}
		return HttpUtil.execute(request, resultType);
	}

	protected <T> T put(String absoluteUrl, Object data, Type resultType,
			String token, HttpResponseHandler handler) throws Exception {
		Log.d(tag, "put,url=" + absoluteUrl);
		HttpUriRequest request = HttpUtil
				.buildRequest(absoluteUrl, HttpUtil.Method.PUT, data,
						HttpUtil.ParamSendType.byteArray);
		if (token != null) {
			request.addHeader(KEY_TOKEN, token);
		}
		HttpResponse response = HttpUtil.execute(request);
		return (handler == null ? DefaultHandler.getDefaultInstance() : handler)
				.<T> handResposne(response, resultType);
	}

	/**
	 * Unlike the other helpers, this returns the status code and body text without parsing. A
	 * blank or whitespace-only token is left out here. A failure while reading the body is printed
	 * and then rethrown.
	 */
	protected TestResponse testSubmit(String url, HttpUtil.Method submitType,
			Object params, String token) throws Exception {
		HttpUriRequest request = HttpUtil.buildRequest(url, submitType,
				params, HttpUtil.ParamSendType.byteArray);
		if (token != null && token.trim().length() > 0) {
			request.addHeader(KEY_TOKEN, token);
		}
		HttpResponse response = HttpUtil.execute(request);
		int code = response.getStatusLine().getStatusCode();
		String result = null;
		try {
			InputStream is = response.getEntity().getContent();
			result = HttpUtil.getStringFromInputStream(is);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return new TestResponse(code, result);
	}

	/**
	 * 测试
	 */
	public static class TestResponse {
		private int code;
		private String result;

		public int getCode() {
			return code;
		}

		public void setCode(int code) {
			this.code = code;
		}

		public String getResult() {
			return result;
		}

		public void setResult(String result) {
			this.result = result;
		}

		public TestResponse(int code, String result) {
			this.code = code;
			this.result = result;
		}

		public TestResponse() {
		}

	}

}
