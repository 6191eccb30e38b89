/*
 * Fetches the commodities listed as TuiJian for one commodity, passing its numeric id to
 * CommodityService.loadTuiJianByProductId as a decimal string.
 */
package com.dalvoza.task;

import android.content.Context;

import com.google.inject.Inject;
import com.dalvoza.http.CommodityService;
import com.dalvoza.model.Commodity;

import java.util.List;

public class CommodityListLoadByTuiJianTask extends
		BaseRoboAsyncTask<List<Commodity>> {
	@Inject
	CommodityService service;
	/**
	 * Converted with String.valueOf, so 0 or a negative id is sent as is.
	 */
	int commodityId;
	public CommodityListLoadByTuiJianTask(Context context,int commodityId) {
		super(context);
		this.commodityId =commodityId;
	}

	@Override
	public List<Commodity> call() throws Exception{
		return service.loadTuiJianByProductId(String.valueOf(commodityId));

	}

	@Override
	protected String getExceptionTitle() {
		return "加载特定商品的推荐列表失败";
	}

}
