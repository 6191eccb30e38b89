/*
 * Loads one page of a category's commodities, 30 per page, in an order chosen by type. call turns
 * type into a query-string fragment that CommodityService.loadByCategory receives as is.
 */
package com.dalvoza.task;

import android.content.Context;

import com.google.inject.Inject;
import com.dalvoza.http.CommodityService;
import com.dalvoza.model.CommodityResponse;

public class CommodityListLoadByCategoryTask extends
		BaseRoboAsyncTask<CommodityResponse> {
	@Inject
	CommodityService service;
	int categoryId;
	int pageNo = 1;

	final int pageSize = 30;
	/**
	 * Values for type: DEFAULT orders by creation, PRICE by price with sortType as the direction,
	 * SALES by sales.
	 */
	public static final int DEFAULT = 0, PRICE = 1, SALES = 2;
	int type = SALES;
	String sortType = "";

	public CommodityListLoadByCategoryTask(Context context, int categoryId,
			int pageNo, int type, String sortType) {
		super(context);
		this.categoryId = categoryId;
		this.pageNo = pageNo;
		this.type = type;
		this.sortType = sortType;
	}

	@Override
	public CommodityResponse call() throws Exception {
		String cid = String.valueOf(categoryId);
		String orderBy = "";
		// For example, PRICE with sortType "desc" gives "&order_by=price&order_sort=desc".
		// sortType is read only for PRICE, and any other type value leaves orderBy empty, so no
		// ordering is sent.
		switch (type) {
		case PRICE:
			orderBy = "&order_by=price&order_sort=" + sortType;
			break;
		case SALES:
			orderBy = "&order_by=sale";
			break;
		case DEFAULT:
			orderBy = "&order_by=created";
			break;
		default:
			break;
		}
		return service.loadByCategory(cid, pageNo, pageSize, orderBy);
	}

	@Override
	protected String getExceptionTitle() {
		return "加载指定分类的商品列表失败";
	}

}
