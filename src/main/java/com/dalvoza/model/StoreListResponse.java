/*
 * Turns an HTTP response into a list of Store objects, after the superclass has checked the status
 * and the Link headers.
 */
package com.dalvoza.model;

import com.core.sdk.utils.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.HttpResponse;

public class StoreListResponse extends ResponseListData {

	private final Type RESULT_TYPE_DEFAULT = new TypeToken<List<Store>>(){}.getType();

	public List<Store> storeList;

	public StoreListResponse(HttpResponse response) throws Exception {
		super(response);
		parseBodyData(response);
	}

	public void parseBodyData(HttpResponse response) throws Exception {
		InputStream is = null;
		InputStreamReader isr = null;
		try {
			is = response.getEntity().getContent();
			isr = new InputStreamReader(is);
			// Gson reads the JSON array straight from the reader without first buffering the whole
			// body, unlike OrderListResponse.
			storeList = GsonUtil.getGson().fromJson(isr, RESULT_TYPE_DEFAULT);
		} finally {
			closeInputStreamReader(isr);
			closeInputStream(is);
		}
	}
}
