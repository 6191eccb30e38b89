/*
 * Fetches a sort list for a term from CommodityService, choosing between the brand query and the
 * component query by the type code given at construction.
 */
package com.dalvoza.task;

import android.content.Context;

import com.google.inject.Inject;
import com.dalvoza.http.CommodityService;
import com.dalvoza.model.CommoditySort;

import java.util.List;

public class SortTask extends BaseRoboAsyncTask<List<CommoditySort>> {

    private String termId;

    private int type;

    /**
     * Type codes for the constructor: only TYPE_SORT_BRANDS is tested, so 2 and every other value
     * select the component query.
     */
    public static final int TYPE_SORT_COMPONENTS = 2;

    public static final int TYPE_SORT_BRANDS = 1;

    public SortTask(Context context, String termId, int type) {
        super(context);
        this.termId = termId;
        this.type = type;
    }

    @Inject
    CommodityService service;

    @Override
    public List<CommoditySort> call() throws Exception {
        List<CommoditySort> list;
        // Example: type 1 calls queryBrandsSort, while type 2, 0 or 7 all fall through to
        // queryComponentsSort.
        if (type == TYPE_SORT_BRANDS) {
            list = service.queryBrandsSort(termId);

        } else {
            list = service.queryComponentsSort(termId);
        }
        return list;
    }

}
