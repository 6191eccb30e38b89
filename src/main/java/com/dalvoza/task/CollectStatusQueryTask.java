/*
 * Background task that asks CommodityService whether the commodity with the given id is among the
 * user's favourites. The title labels connection errors.
 */
package com.dalvoza.task;

import android.content.Context;

import com.google.inject.Inject;
import com.dalvoza.http.CommodityService;

/** 商品收藏状态查询 */
public class CollectStatusQueryTask extends BaseRoboAsyncTask<Boolean> {

	@Inject
	CommodityService service;

	String commodityId;

	public CollectStatusQueryTask(Context context, String commodityId) {
		super(context);
		this.commodityId = commodityId;
	}

	@Override
	public Boolean call() throws Exception {
		return service.queryCollectStatus(context, commodityId);
	}

	@Override
	protected String getExceptionTitle() {
		return "商品收藏状态查询失败";
	}

}
