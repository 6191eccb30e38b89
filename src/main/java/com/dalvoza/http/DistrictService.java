/*
 * Loads the list of cities from the API and parses it into District objects through a Gson list
 * type held in a field.
 */
package com.dalvoza.http;

import com.google.gson.reflect.TypeToken;
import com.dalvoza.model.District;

import java.lang.reflect.Type;
import java.util.List;

public class DistrictService extends HttpService {

	private final Type RESULT_TYPE_DEFAULT = new TypeToken<List<District>>() {
	}.getType();

	public List<District> getDistricts() throws Exception {
		String url = getGenerUrl("api/cities");
		return get(url, RESULT_TYPE_DEFAULT);
	}
}
