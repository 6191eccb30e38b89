/*
 * Loads the shipping-type choices for an order in a city by passing both ids straight to the
 * injected OrderService, and returns the service's list unchanged as the task result.
 */
package com.dalvoza.task;

import android.content.Context;

import com.google.inject.Inject;
import com.dalvoza.http.OrderService;
import com.dalvoza.model.ShippingType;

import java.util.List;

public class OrderShippingTypeListTask extends BaseRoboAsyncTask<List<ShippingType>> {

    @Inject
    OrderService service;

    String cityId, orderId;

    public OrderShippingTypeListTask(Context context, String orderId, String cityId) {
        super(context);
        this.orderId = orderId;
        this.cityId = cityId;
    }

    @Override
    public List<ShippingType> call() throws Exception {
        // The service takes orderId then cityId, matching the constructor rather than the field
        // declaration order.
        return service.getShippingTypeList(context, orderId, cityId);
    }

    @Override
    protected String getExceptionTitle() {
        return "获取订单配送信息列表失败";
    }

}
