/*
 * Queries the stock of one commodity at one store through StoreService and returns the StockObject
 * as the task result.
 */
package com.dalvoza.task;

import android.content.Context;

import com.google.inject.Inject;
import com.dalvoza.http.StoreService;
import com.dalvoza.model.StockObject;

public class StockTask extends BaseRoboAsyncTask<StockObject> {

	@Inject
	StoreService service;

	private String storeId;

	private String commodityId;

	public StockTask(Context context, String storeId, String commodityId) {
		super(context);
		this.storeId = storeId;
		this.commodityId = commodityId;
	}

	@Override
	public StockObject call() throws Exception {
		// The service takes commodityId first, the reverse of the constructor's storeId,
		// commodityId order.
		return service.getStoreStock(commodityId, storeId);
	}
}
