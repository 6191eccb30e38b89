/*
 * Sends HTTP requests through one lazily built, pooled Apache HttpClient and returns either the
 * raw response, the body as a string, or an object parsed by Gson. Callers build a request with
 * buildRequest, which picks the HTTP method and encodes the body either as Gson JSON bytes or as a
 * URL-encoded form, and then pass it to execute. The client and httpParams are static and shared.
 * getHttpClient configures timeouts, pool sizes and schemes once, under the class lock, on the
 * first execute. setUserAgent writes into those same params, and a value set before the first
 * execute also becomes the user agent chosen when the client is created.
 */
package com.core.sdk.utils;

import com.core.sdk.core.LogUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public final class HttpUtil {
	private static final String TAG = HttpUtil.class.getSimpleName();
	public static final Charset CHARSET_DEFAULT = Charset.forName("UTF-8");
	
	/**
	 * Pool limits: at most 20 open connections to one host route and 1000 in total.
	 */
	private static final int MAX_PER_ROUTE = 20;
	private static final int MAX_CONNECTIONS_DEFAULT = 1000;
	/**
	 * Timeouts are in milliseconds: 2 s to wait for a pooled connection, 10 s to connect and 30 s
	 * between reads.
	 */
	public static final int TIME_OUT_POOL = 2000;
	public static final int TIME_OUT_CONNECTION = 10000;
	public static final int TIME_OUT_SOCKET = 30000;
	
	/**
	 * Created once by getHttpClient and reused by every execute call.
	 */
	private static DefaultHttpClient httpClient = null;
	/**
	 * Shared by the client and setUserAgent, and filled in by getHttpClient before the connection
	 * manager and client are constructed from it.
	 */
	private static final HttpParams httpParams = new BasicHttpParams();
	private static final int SOCKET_BUFFER_SIZE_DEFAULT = 8192;
	private static String userAgent = null;

	/**
	 * byteArray sends the params as Gson JSON bytes; text sends a Map as a URL-encoded form.
	 */
	public enum ParamSendType{
		byteArray,
		text
	}
	public enum Method {
		POST, GET, PUT, DELETE
	}

	/**
	 * 根据方法跟url创建request
	 * 
	 * @param url
	 * @param method
	 * @param params
	 * @param paramSendType 发送参数到http服务器的方式
	 * @return
	 * @throws Exception
	 */
	public final static HttpUriRequest buildRequest(String url, Method method,
			Object params, ParamSendType paramSendType) throws Exception {
		
		// GET and DELETE ignore params and paramSendType; only POST and PUT carry a body.
		HttpUriRequest httpUriRequest = null;
		switch (method) {
		case POST:
			httpUriRequest = createRequest_Post(url, params, paramSendType);
			break;
		case GET:
			httpUriRequest = createRequest_Get(url);
			break;
		case PUT:
			httpUriRequest = createRequest_Put(url, params, paramSendType);
			break;
		case DELETE:
			httpUriRequest = createRequest_Delete(url);
			break;

		default:
			httpUriRequest = createRequest_Get(url);
			break;
		}
		return httpUriRequest;
	}

	/**
	 * 
	 * @param httpUriRequest
	 * @return 返回额一个httpresponse，需要手动解析结果
	 * @throws Exception
	 */
	public final static HttpResponse execute(HttpUriRequest httpUriRequest)
			throws Exception {
		return execute(httpUriRequest, null);
	}

	/**
	 * 
	 * @param httpUriRequest
	 * @param type 根据类型来决定返回结果，若等于null或者HttpResponse.class，则返回一个HttpResponse对象
	 * 若等于String.class，则把整个response的字符串形式返回；否则的话就会按照
	 * 里面指定的实体类转化为实体类
	 * @return 请求后的结果
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public final static <T> T execute(HttpUriRequest httpUriRequest, Type type)
			throws Exception {

		Object result = null;
		// Runs on the pooled client, which is created here on the first call.
		HttpResponse httpResponse = getHttpClient().execute(httpUriRequest);
		// Without a target type the raw response is returned whatever its status, so the caller
		// must read or consume the entity to release the pooled connection.
		if (type == null || type == HttpResponse.class) {
			result = httpResponse;
		} else {
			int responseStatusCode = httpResponse.getStatusLine()
					.getStatusCode();
			// Only 200 counts as success. Redirects are disabled, so a 302, for example, ends in
			// the exception below.
			if (responseStatusCode == HttpStatus.SC_OK) {

				// void.class discards the body and returns null.
				if (type == void.class) {
					EntityUtils.consume(httpResponse.getEntity());
					result = null;
				} else if (type == String.class) {
					HttpEntity entity = httpResponse.getEntity();
					result = getStringFromInputStream(entity.getContent());
				} else {
					HttpEntity entity = httpResponse.getEntity();
					InputStream inputStream = entity.getContent();
					InputStreamReader inputStreamReader = new InputStreamReader(
							inputStream);
					// The finally block closes the reader and the stream even when Gson fails to
					// parse.
					try {
						result = GsonUtil.getGson().fromJson(inputStreamReader, type);
					} finally {
						closeInputStreamReader(inputStreamReader);
						closeInputStream(inputStream);
					}

				}
			} else {
				// The body is consumed before throwing so that the connection can be reused.
				EntityUtils.consume(httpResponse.getEntity());
				throw new RuntimeException("http response code "
						+ responseStatusCode + " invalid");
			}

		}
		return (T) result;
	}

	/**
	 * 设置默认的UserAgent
	 * @param appUseragent 
	 */
	public static void setUserAgent(String appUseragent){
		// Kept so that getDefaultUserAgent uses it if the client is not built yet; it is also
		// written into the shared params right away.
		HttpUtil.userAgent = appUseragent;
		
		HttpProtocolParams.setUserAgent(httpParams, HttpUtil.userAgent);
	}
	
	/**
	 * Synchronized so that concurrent first calls build only one client; later calls just return
	 * it.
	 */
	private final synchronized static HttpClient getHttpClient() {

		if (HttpUtil.httpClient == null) {
			// HTTP连接池
			// 设置连接管理器的超时
			ConnManagerParams.setTimeout(httpParams, TIME_OUT_POOL);

			// 设置每个HOST的最大连接数
			ConnPerRouteBean connPerRoute = new ConnPerRouteBean(MAX_PER_ROUTE);
			ConnManagerParams.setMaxConnectionsPerRoute(httpParams,
					connPerRoute);

			// 设置连接池最大是1000个连接
			ConnManagerParams.setMaxTotalConnections(httpParams,
					MAX_CONNECTIONS_DEFAULT);

			// 配置套接字选项
			// 连接超时
			HttpConnectionParams.setConnectionTimeout(httpParams,
					TIME_OUT_CONNECTION);
			// 读取超时
			HttpConnectionParams.setSoTimeout(httpParams, TIME_OUT_SOCKET);
			// 关闭闲置时的连接检查
			HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
			// 设置为低延迟模式
			HttpConnectionParams.setTcpNoDelay(httpParams, true);
			// 设置Socket缓冲区为8K
			HttpConnectionParams.setSocketBufferSize(httpParams,
					SOCKET_BUFFER_SIZE_DEFAULT);

			// 设置HTTP参数
			HttpProtocolParams.setUseExpectContinue(httpParams, true);
			HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
			// Uses the value from setUserAgent if one was set, otherwise a string built from the
			// Android release, manufacturer and build id.
			HttpProtocolParams.setUserAgent(httpParams, getDefaultUserAgent());
			// 不自动处理重定向
			HttpClientParams.setRedirecting(httpParams, false);

			// 设置支持的协议 HTTP协议跟SSL协议
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			// Plain sockets on port 80 and the default SSL socket factory on port 443 are the only
			// registered schemes.
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));
			// 利用ThreadSafeClientConnManager创建线程安全的连接管理器
			ClientConnectionManager cm = new ThreadSafeClientConnManager(
					httpParams, schemeRegistry);
			// The same params go to both the manager and the client, so every setting above
			// applies to all requests.
			HttpUtil.httpClient = new DefaultHttpClient(cm, httpParams);
		}

		return HttpUtil.httpClient;
	}

	private static String getDefaultUserAgent() {
		String ua = null;
		if(HttpUtil.userAgent!=null){
			ua = HttpUtil.userAgent;
		}else{
			// For example, release 10, manufacturer M and build B1 give "(Linux; Android 10; M
			// Build/B1)".
			ua = String.format("(Linux; Android %s; %s Build/%s)",
					android.os.Build.VERSION.RELEASE,
					android.os.Build.MANUFACTURER, android.os.Build.ID);
		}
		return ua;
	}
	private static final HttpPost createRequest_Post(String url, Object params, ParamSendType paramSendType) throws Exception {
		HttpPost httpPost = new HttpPost(url);
		// Any paramSendType other than byteArray, including null, falls back to a form body.
		if(paramSendType == ParamSendType.byteArray){
			httpPost.setEntity(convertToByteArrayEntity(params));
		}else{
			httpPost.setEntity(new UrlEncodedFormEntity(buildParams(params), "UTF-8"));
		}
		
		return httpPost;
	}

	private static final HttpGet createRequest_Get(String url) throws Exception {
		
		return new HttpGet(url);
	}

	private static final HttpPut createRequest_Put(String url, Object params, ParamSendType paramSendType) throws Exception {

		HttpPut httpPut = new HttpPut(url);
		
		if(paramSendType == ParamSendType.byteArray){
			httpPut.setEntity(convertToByteArrayEntity(params));
		}else{
			httpPut.setEntity(new UrlEncodedFormEntity(buildParams(params), "UTF-8"));
		}

		return httpPut;
	}

	private static final HttpDelete createRequest_Delete(String url) throws Exception {

		return new HttpDelete(url);
	}

	private static ByteArrayEntity convertToByteArrayEntity(Object params) {
		// Gson applies the shared naming policy, so a field userId in params is sent as user_id.
		String strParams = GsonUtil.getGson().toJson(params);
		LogUtil.d(TAG + "_request", "strParams=" + strParams);
		ByteArrayEntity byteArrayEntity = new ByteArrayEntity(
				strParams.getBytes(CHARSET_DEFAULT));		
		byteArrayEntity.setContentType("application/octet-stream");
		return byteArrayEntity;
	}
	private static final List<NameValuePair> buildParams(Object params) {
		List<NameValuePair> listParams = new ArrayList<NameValuePair>();

		// Only a Map produces pairs; any other params object, or null, yields an empty form. Keys
		// and values are treated as String, so a non-String entry fails with a ClassCastException
		// when it is read.
		if(params instanceof Map<?, ?>){
		
			@SuppressWarnings("unchecked")
			Map<String, String> map = (Map<String, String>) params;
			if (params == null || map.size() <= 0) {
			} else {
				for (String key : map.keySet()) {
					listParams.add(new BasicNameValuePair(key, map.get(key)));
				}
			}
		}
		
		return listParams;
	}

	public static final String getStringFromInputStream(InputStream is)
			throws IOException {
		// Reads the whole stream into memory in 1 KB chunks, then closes both the buffer and the
		// source stream, so the caller must not use is afterwards.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		BufferedInputStream bis = new BufferedInputStream(is);
		byte[] buff = new byte[1024];
		int length = -1;
		try {
			while ((length = bis.read(buff, 0, buff.length)) != -1) {
				bos.write(buff, 0, length);
			}
		} finally {
			if (bis != null) {
				bis.close();
			}

			if (is != null) {
				is.close();
			}
		}
		// Decodes the bytes with the platform default charset.
		return bos.toString();

	}
	/**
	 * Prints and swallows close failures so that cleanup in a finally block cannot replace the
	 * exception that was already thrown.
	 */
	private static void closeInputStream(InputStream is){
		try {
			if(is != null){
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	private static void closeInputStreamReader(Reader reader){
		try {
			if(reader != null){
				reader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
