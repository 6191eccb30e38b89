/*
 * Fetches the stores that carry a product within a city from StoreService and returns the
 * service's list unchanged as the task result.
 */
package com.dalvoza.task;

import android.content.Context;

import com.google.inject.Inject;
import com.dalvoza.http.StoreService;
import com.dalvoza.model.Store;

import java.util.List;

public class StoresByProductIdLoadTask extends
		BaseRoboAsyncTask<List<Store>> {

	@Inject
	StoreService service;

	String cityId,productId;

	public StoresByProductIdLoadTask(Context context, String productId,String cityId) {
		super(context);
		this.productId = productId;
		this.cityId = cityId;
	}

	@Override
	public List<Store> call() throws Exception {
		// The service takes productId then cityId, the same order as the constructor and the
		// reverse of the field declaration.
		return service.getStoresByProductId(productId,cityId);
	}

	@Override
	protected String getExceptionTitle() {
		return "获取产品门店";
	}

}
