/*
 * Background task that adds the given commodity id to the favourites through CommodityService and
 * returns the service's boolean answer.
 */
package com.dalvoza.task;

import android.content.Context;

import com.google.inject.Inject;
import com.dalvoza.http.CommodityService;

/**
 * 收藏商品
 * 
 */
public class CollectTask extends BaseRoboAsyncTask<Boolean> {

	@Inject
	CommodityService service;

	String commodityId;

	public CollectTask(Context context, String commodityId) {
		super(context);
		this.commodityId = commodityId;
	}

	@Override
	public Boolean call() throws Exception {
			return service.collect(context, commodityId);
	}

	@Override
	protected String getExceptionTitle() {
		return "商品收藏失败";
	}

}
