/*
 * Loads a single store's details by id through StoreService and returns the Store as the task
 * result.
 */
package com.dalvoza.task;

import android.content.Context;

import com.google.inject.Inject;
import com.dalvoza.http.StoreService;
import com.dalvoza.model.Store;

public class StoreInfoLoadTask extends BaseRoboAsyncTask<Store> {

	@Inject
	StoreService service;

	String storeId;

	public StoreInfoLoadTask(Context context, String storeId) {
		super(context);
		this.storeId = storeId;
	}

	@Override
	public Store call() throws Exception {
		return service.requestStoreByStoreId(storeId);
	}

}
