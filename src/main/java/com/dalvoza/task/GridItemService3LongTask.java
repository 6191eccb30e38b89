/*
 * Loads one page of articles from CommodityService.serice3long, with the page number and size
 * passed through unchanged from the constructor, and returns them as a plain list with no paging
 * metadata.
 */
package com.dalvoza.task;

import android.content.Context;

import com.google.inject.Inject;
import com.dalvoza.http.CommodityService;
import com.dalvoza.model.Article;

import java.util.List;

public class GridItemService3LongTask extends BaseRoboAsyncTask<List<Article>> {
    @Inject
    CommodityService service;

    int pageNo, pageSize;

    public GridItemService3LongTask(Context context, int pageNo, int pageSize) {
        super(context);
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    @Override
    public List<Article> call() throws Exception {
        return service.serice3long(pageNo, pageSize);
    }

    @Override
    protected String getExceptionTitle() {
        return "服务三农";
    }

}
