/*
 * Loads one page of stores and the discount-store text from StoreService, then wraps each store in
 * a StoreItem carrying its distance from locPoint and whether it is promoting. A store counts as
 * promoting when the whitespace-stripped discount text contains the exact fragment {"id":"<store
 * id>"}. An empty or missing store list returns StoresData with only isLast set.
 */
package com.dalvoza.task;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.core.sdk.core.LogUtil;
import com.google.inject.Inject;
import com.dalvoza.http.StoreService;
import com.dalvoza.model.Store;
import com.dalvoza.model.StoreItem;
import com.dalvoza.model.StoreListResponse;
import com.dalvoza.model.StoresData;

import java.util.ArrayList;
import java.util.List;

public class StoresLoadTask extends BaseRoboAsyncTask<StoresData> {
	private static final String TAG = StoresLoadTask.class.getSimpleName();

	@Inject
	StoreService service;

	int pageNo;

	/**
	 * Fixed page size sent with every request; pageNo chooses which page is fetched.
	 */
	private final int PAGE_SIZE = 999;

	private LatLng locPoint;

	public StoresLoadTask(Context context, int pageNo, LatLng p) {
		super(context);
		this.pageNo = pageNo;
		this.locPoint = p;
	}

	@Override
	public StoresData call() throws Exception {

		StoreListResponse sr = service.loadStores(pageNo, PAGE_SIZE);
		String discount = service.getDiscountStoreId();
		// Removing every space lets the fragment match even when the text is written as {"id" :
		// "7"}; trim then strips remaining leading or trailing control whitespace such as
		// newlines.
		discount = discount.replace(" ", "");
		discount = discount.trim();
		LogUtil.d(TAG, "discount=" + discount);
		StoresData sd = new StoresData();
		sd.isLast = sr.isLast;
		// isLast is copied first, so even an empty page tells the caller whether more pages exist.
		if (sr.storeList == null || sr.storeList.size() <= 0) {
			return sd;
		}

		List<StoreItem> alists = new ArrayList<StoreItem>();
		for (Store dstore : sr.storeList) {
			// Example: a store with id 12 matches only if the text contains {"id":"12"}; the
			// closing quote keeps a store with id 1 from matching it.
			String idJson = "{\"id\":\"" + dstore.getId() + "\"}";
			StoreItem item = new StoreItem();
			item.distance = computeDistanct(dstore);
			item.store = dstore;
			item.isPromoting = (discount != null && discount.indexOf(idJson) > -1);
			alists.add(item);
		}
		sd.list = alists;
		return sd;
	}

	/**
	 * Failures while building the point or measuring are logged and give distance 0.
	 */
	private int computeDistanct(Store dstore) {
		int distance = 0;
		try {
			LatLng sloc = new LatLng(dstore.latitude, dstore.longitude);
			distance = (int) DistanceUtil.getDistance(locPoint, sloc);
		} catch (Exception e) {
			LogUtil.e(TAG, e.getLocalizedMessage(), e);
		}
		return distance;
	}

	@Override
	protected String getExceptionTitle() {
		return "附近线下门店";
	}
}
