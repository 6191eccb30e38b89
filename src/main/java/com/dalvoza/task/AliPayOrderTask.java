/*
 * Background task that asks OrderService for the Alipay payment info of the order id given at
 * construction and returns that info as the result.
 */
package com.dalvoza.task;

import android.content.Context;

import com.google.inject.Inject;
import com.dalvoza.http.OrderService;

/** 获取订单信息 */
public class AliPayOrderTask extends BaseRoboAsyncTask<AliPayInfo>{

    @Inject
    OrderService service;
    
    private String oid;
    
    public AliPayOrderTask(Context context,String oid) {
        super(context);
        this.oid = oid;
    }

    @Override
    public AliPayInfo call() throws Exception {
        return service.aliPayOrder(getContext(), oid);
    }

}
