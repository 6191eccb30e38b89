/*
 * Background task that fetches the commodity category list with one CommodityService.getTaxonomies
 * call and no paging or arguments.
 */
package com.dalvoza.task;

import android.content.Context;

import com.google.inject.Inject;
import com.dalvoza.http.CommodityService;
import com.dalvoza.model.Category;

import java.util.List;

public class CommodityCategoryListLoadTask extends
		BaseRoboAsyncTask<List<Category>> {
	@Inject
	CommodityService service;

	public CommodityCategoryListLoadTask(Context context) {
		super(context);
	}

	@Override
	public List<Category> call() throws Exception {
		return service.getTaxonomies();
	}

	/**
	 * Exception title supplied to BaseRoboAsyncTask for this task.
	 */
	@Override
	protected String getExceptionTitle() {
		return "商品分类列表";
	}
}
