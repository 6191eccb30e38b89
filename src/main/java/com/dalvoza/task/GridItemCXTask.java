/*
 * Loads one page of commodities from CommodityService.loadCX, with the page number and size given
 * by the caller.
 */
package com.dalvoza.task;

import android.content.Context;

import com.google.inject.Inject;
import com.dalvoza.http.CommodityService;
import com.dalvoza.model.CommodityResponse;

public class GridItemCXTask extends BaseRoboAsyncTask<CommodityResponse> {
    @Inject
    CommodityService service;

    int pageNo, pageSize;

    public GridItemCXTask(Context context, int pageNo, int pageSize) {
        super(context);
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    @Override
    public CommodityResponse call() throws Exception {
        return service.loadCX(pageNo, pageSize);
    }

    @Override
    protected String getExceptionTitle() {
        return "促销专区";
    }

    /**
     * Returns the page number passed to the constructor; call never changes it, so it identifies
     * which page this task's result holds.
     */
    public int getPageNo() {
        return pageNo;
    }
}
