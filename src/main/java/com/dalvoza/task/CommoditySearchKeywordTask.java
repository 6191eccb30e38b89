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

    public CommoditySearchKeywordTask(Context context, String keyword) {
        super(context);
        this.keyWord = keyword;
    }

    @Override
    public CommodityResponse call() throws Exception {
        return service.search(keyWord, 1, 20);
    }

    @Override
    protected String getExceptionTitle() {
        return "商品搜索失败";
    }
}
