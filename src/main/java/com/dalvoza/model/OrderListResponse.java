/*
 * Turns one HTTP response into a list of Order objects. The superclass constructor first rejects
 * any non-200 response and sets isLast from the Link headers. The body is then read in full into a
 * string and handed to Gson as a JSON array.
 */
package com.dalvoza.model;

import com.core.sdk.utils.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.HttpResponse;

public class OrderListResponse extends ResponseListData {

	/**
	 * Instance field that is initialised after super() returns but before this constructor calls
	 * parseBodyData, so it is ready when parsing starts.
	 */
	private final Type RESULT_TYPE_ORDER = new TypeToken<List<Order>>(){}.getType();
	
	public List<Order> orders;

	public OrderListResponse(HttpResponse response) throws Exception {
		super(response);
		parseBodyData(response);
	}

	public void parseBodyData(HttpResponse response) throws Exception {
		InputStream is = null;
		InputStreamReader isr = null;
		try {
			is = response.getEntity().getContent();
			
			StringBuilder sb=new StringBuilder();
			BufferedReader in=new BufferedReader(new InputStreamReader(is));
			
			// readLine strips line breaks, so the lines are joined without them; JSON treats line
			// breaks as whitespace, so parsing gives the same result.
			String line=in.readLine();
			while (line!=null) {
				sb.append(line);
				line=in.readLine();
			}
			System.out.println("服务器返回数据>>>>>>"+sb.toString());
			
			orders = GsonUtil.getGson().fromJson(sb.toString(), RESULT_TYPE_ORDER);
		} finally {
			closeInputStreamReader(isr);
			closeInputStream(is);
		}
	}
}
