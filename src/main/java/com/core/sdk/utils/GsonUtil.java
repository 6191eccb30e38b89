/*
 * Builds one shared Gson instance in a static initializer and hands it out, so all JSON reading
 * and writing in the SDK follows the same rules.
 */
package com.core.sdk.utils;

import java.lang.reflect.Modifier;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtil {
	private static Gson GSON = null;
	static {
		GSON = createGson();
	}
	public static Gson getGson() {
		return GSON;
	}

	private static Gson createGson() {
		GsonBuilder builder = new GsonBuilder();
		/*
		 * 忽略 transient、static、final 修饰的成员，
		 * public、private、protected 这些是不会忽略的
		 */
		builder.excludeFieldsWithModifiers(Modifier.TRANSIENT | Modifier.STATIC | Modifier.FINAL);
		builder.enableComplexMapKeySerialization();
		builder.setDateFormat("yyyy-MM-dd HH:mm:ss");
		// A field named userId is written and read as user_id.
		builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
		builder.setVersion(1.0);
		return builder.create();
	}

}
