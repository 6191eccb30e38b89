/*
 * Background task that removes the given commodity id from the favourites through CommodityService
 * and returns the service's boolean answer.
 */
package com.dalvoza.task;

import android.content.Context;

import com.google.inject.Inject;
import com.dalvoza.http.CommodityService;

/**
 * 取消收藏
 * 
 */
public class CollectUnTask extends BaseRoboAsyncTask<Boolean> {

	@Inject
	CommodityService service;

	String commodityId;

	public CollectUnTask(Context context, String commodityId) {
		super(context);
		this.commodityId = commodityId;
	}

	@Override
	public Boolean call() throws Exception {
			return service.unCollect(context, commodityId);
	}
	
	@Override
	protected String getExceptionTitle() {
		return "取消商品收藏失败";
	}

}
