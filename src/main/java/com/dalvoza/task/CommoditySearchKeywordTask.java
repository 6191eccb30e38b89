/*
 * Runs a keyword search for commodities and returns one page of results. The keyword and page
 * number come from the constructor.
 */
package com.dalvoza.task;

import android.content.Context;

import com.google.inject.Inject;
import com.dalvoza.http.CommodityService;
import com.dalvoza.model.CommodityResponse;

public class CommoditySearchKeywordTask extends
	BaseRoboAsyncTask<CommodityResponse> {
	@Inject
    CommodityService service;
    String keyWord;
    int pageNo;

    public CommoditySearchKeywordTask(Context context, String keyword, int pageNo) {
        super(context);
        this.keyWord = keyword;
        this.pageNo = pageNo;
    }

    @Override
    public CommodityResponse call() throws Exception {
        // 20 is the page size; it is fixed here rather than kept in a field as the category tasks
        // do.
        return service.search(keyWord, pageNo, 20);
    }

    @Override
    protected String getExceptionTitle() {
        return "商品搜索失败";
    }
}
