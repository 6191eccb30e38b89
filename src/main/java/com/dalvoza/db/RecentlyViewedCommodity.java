/*
 * Keeps a most-recent-first list of up to 10 viewed commodities as JSON in a file.
 * insertNewCommodity reads the file, moves or adds the item to the front, trims the tail and
 * rewrites the whole file. readRecentlyViewedCommodity parses the file back into a list.
 */
package com.dalvoza.db;

import android.content.Context;

import com.core.sdk.core.LogUtil;
import com.core.sdk.utils.GsonUtil;
import com.google.gson.reflect.TypeToken;
import com.dalvoza.model.Commodity;
import com.dalvoza.util.FileStoregeUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**  
 * 描述： 最近浏览的商品（最大容量为10）
 */

public class RecentlyViewedCommodity {
	/**
	 * The anonymous TypeToken subclass keeps the List<Commodity> element type that erasure would
	 * drop, so Gson builds Commodity objects.
	 */
	private static final Type RESULT_TYPE_DEFAULT = new TypeToken<List<Commodity>>() {
	}.getType();
	private static final int MAX_COUNT = 10;
	private static final String FILE_NAME = "recently_viewed_commodity.data";
	private static final String TAG = RecentlyViewedCommodity.class
			.getSimpleName();

	/**
	 * 将一个新的商品插入到最近浏览中
	 * @param context
	 * @param commodity
	 * @throws Exception
	 */
	public static void insertNewCommodity(Context context, Commodity commodity)
			throws Exception {
		List<Commodity> commodityList = null;
		try {
			// An IOException is logged and treated as an empty history; other exceptions propagate
			// to the caller.
			commodityList = readRecentlyViewedCommodity(context);
		} catch (IOException e) {
			LogUtil.e(TAG, e.getLocalizedMessage(), e);
		}
		if (commodityList == null) {
			commodityList = new ArrayList<Commodity>();
		}
		insertDataIntoList(commodityList, commodity);
		overflowData(commodityList);
		FileStoregeUtils.write(context, FILE_NAME, GsonUtil.getGson()
				.toJson(commodityList).getBytes());
	}

	private static void insertDataIntoList(List<Commodity> commodityList,
			Commodity commodity) {
		for (int i = 0; i < commodityList.size(); i++) {
			// Both the new commodity and its id must be non-null, and only the first entry with
			// the same id is removed. Example: viewing B turns [A, B, C] into [B, A, C].
			if (commodity.getId().equals(commodityList.get(i).getId())) {
				commodityList.remove(i);
				break;
			}
		}
		commodityList.add(0, commodity);
	}

	private static void overflowData(List<Commodity> commodityList) {
		int size = commodityList.size();
		if (size > MAX_COUNT) {
			for (int i = MAX_COUNT; i < size; i++) {
				// After one insertion into a full list the size is 11, so i runs once and removes
				// index 10, the oldest entry.
				commodityList.remove(size - 1);
			}
		}
	}

	/**
	 * 读取最近浏览的商品
	 * @param context
	 * @return
	 * 
	 * @throws Exception
	 */
	public static List<Commodity> readRecentlyViewedCommodity(Context context)
			throws Exception {
		byte[] buffer = FileStoregeUtils.read(context, FILE_NAME);
		// A missing file yields null rather than an empty list. The bytes are decoded with the
		// platform default charset, the same one getBytes uses when writing.
		return buffer != null ? (List<Commodity>) GsonUtil.getGson().fromJson(
				new String(buffer), RESULT_TYPE_DEFAULT) : null;
	}
}
