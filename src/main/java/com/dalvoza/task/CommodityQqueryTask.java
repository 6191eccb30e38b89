/*
 * Fetches commodity details for the ids held in one string. The string goes unchanged to
 * CommodityService.queryCommoditysByIds, so any joining of several ids must be done before the
 * task is built.
 */
package com.dalvoza.task;

import android.content.Context;

import com.google.inject.Inject;
import com.dalvoza.http.CommodityService;
import com.dalvoza.model.Commodity;

import java.util.List;

public class CommodityQqueryTask extends BaseRoboAsyncTask<List<Commodity>> {
	@Inject
	CommodityService service;
	String commodityIds;

	public CommodityQqueryTask(Context context, String commodityIds) {
		super(context);
		this.commodityIds = commodityIds;
	}

	@Override
	public List<Commodity> call() throws Exception {
		return service.queryCommoditysByIds(commodityIds);

	}

	@Override
	protected String getExceptionTitle() {
		return "加载商品的详情失败";
	}
}
