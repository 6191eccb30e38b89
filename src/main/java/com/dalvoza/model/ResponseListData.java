/*
 * Base class for list responses. Its constructor checks the HTTP status and sets isLast from the
 * Link headers before any subclass reads the body. It also offers close helpers that accept null
 * and log, instead of throwing, an IOException.
 */
package com.dalvoza.model;

import com.core.sdk.core.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;

public abstract class ResponseListData {

	private static final String FLAG_KEY = "rel=\"next\"";

	private static final String TAG = ResponseListData.class.getSimpleName();

	public boolean isLast = false;

	public ResponseListData(HttpResponse response) throws Exception {

		initData(response);

	}

	private void initData(HttpResponse response) throws IOException {
		int code = response.getStatusLine().getStatusCode();
		// For any status other than 200, the entity is consumed first so the connection is
		// released. Then a RuntimeException carrying the code stops the subclass before it parses
		// anything.
		if (code != HttpStatus.SC_OK) {
			EntityUtils.consume(response.getEntity());
			throw new RuntimeException("http response code " + code + " invalid");
		}

		// parse header fields
		Header[] linkHeader = response.getHeaders("Link");
		// isLast becomes true as soon as one Link value lacks rel="next", e.g. a value holding
		// only rel="prev". With no Link header it stays false.
		if (linkHeader != null && linkHeader.length > 0) {
			for (Header link : linkHeader) {
				String value = link.getValue();
				LogUtil.d(TAG, "header=" + value);
				int idx = value.indexOf(FLAG_KEY);
				if (idx < 0) {
					// can not find rel="next", it is the last elem
					isLast = true;
					break;
				}
			}
		}
	}

	public void closeInputStream(InputStream is) {
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				LogUtil.e(TAG, e.getLocalizedMessage(), e);
			}
		}
	}

	public void closeInputStreamReader(Reader reader) {
		if (reader != null) {
			try {
				reader.close();
			} catch (IOException e) {
				LogUtil.e(TAG, e.getLocalizedMessage(), e);
			}
		}
	}
}
