/*
 * Loads one page of the commodities recommended for a category, always asking for 50 items per
 * page. The category and page are fixed at construction, and call converts the numeric category id
 * to a decimal string for the service.
 */
package com.dalvoza.task;

import android.content.Context;

import com.google.inject.Inject;
import com.dalvoza.http.CommodityService;
import com.dalvoza.model.CommodityResponse;

public class CommodityListLoadByCategoryRecommendTask extends
		BaseRoboAsyncTask<CommodityResponse> {
	@Inject
	CommodityService service;
	int categoryId;
	/**
	 * The default of 1 is always replaced by the constructor argument.
	 */
	int pageNo = 1;

	final int pageSize = 50;

	public CommodityListLoadByCategoryRecommendTask(Context context,
			int categoryId, int pageNo) {
		super(context);
		this.categoryId = categoryId;
		this.pageNo = pageNo;
	}

	@Override
	public CommodityResponse call() throws Exception {
		String cid = String.valueOf(categoryId);
		return service.loadByCategoryRecommend(cid, pageNo, pageSize);
	}

	@Override
	protected String getExceptionTitle() {
		return "加载指定(精选分类)的商品列表失败";
	}

}
