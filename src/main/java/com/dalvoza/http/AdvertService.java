/*
 * Fetches advert data from the shop API. The advert list is parsed through a Gson list type held
 * in a field, and the start-screen advert comes back as a plain string.
 */
package com.dalvoza.http;

import com.google.gson.reflect.TypeToken;
import com.dalvoza.model.Advert;

import java.lang.reflect.Type;
import java.util.List;

public class AdvertService extends HttpService {

	private final Type RESULT_TYPE_DEFAULT = new TypeToken<List<Advert>>() {
	}.getType();

	public List<Advert> getAdverts() throws Exception {

		String url = getGenerUrl("api/advs");
		return get(url, RESULT_TYPE_DEFAULT);

	}

	public String getStartAdvert() throws Exception {
		String url = getGenerUrl("api/start/adv");
		return get(url, String.class);
	}
}
