/*
 * Loads the home recommended commodity list. It always requests page 1 with 50 items, since no
 * constructor argument sets pageNo or pageSize.
 */
package com.dalvoza.task;

import android.content.Context;

import com.google.inject.Inject;
import com.dalvoza.http.CommodityService;
import com.dalvoza.model.CommodityResponse;

public class HomeRecommandTask extends BaseRoboAsyncTask<CommodityResponse> {
	@Inject
	CommodityService service;
	int categoryId;
	int pageNo = 1;

	final int pageSize = 50;

	public HomeRecommandTask(Context context) {
		super(context);
	}

	@Override
	public CommodityResponse call() throws Exception {
		return service.getRecommandGoods(pageNo, pageSize);
	}

	@Override
	protected String getExceptionTitle() {
		return "加载指精选推荐商品列表失败";
	}

}
