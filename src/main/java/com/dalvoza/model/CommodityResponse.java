/*
 * Reads a response body as a JSON array of Commodity into the public commodities list. The
 * constructor first lets ResponseListData process the response, then parses the body; the reader
 * and stream are closed with inherited helpers even if parsing fails.
 */
package com.dalvoza.model;

import com.core.sdk.utils.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.HttpResponse;

public class CommodityResponse extends ResponseListData {

	public CommodityResponse(HttpResponse response) throws Exception {
		super(response);
		parseBodyData(response);
	}

	private final Type RESULT_TYPE_DEFAULT = new TypeToken<List<Commodity>>() {
	}.getType();

	public List<Commodity> commodities;

	public void parseBodyData(HttpResponse response) throws Exception {
		InputStream in = null;
		InputStreamReader reader = null;
		try {
			in = response.getEntity().getContent();
			reader = new InputStreamReader(in);
			commodities = GsonUtil.getGson().fromJson(reader, RESULT_TYPE_DEFAULT);
		} finally {
			closeInputStreamReader(reader);
			closeInputStream(in);
		}
	}

}
