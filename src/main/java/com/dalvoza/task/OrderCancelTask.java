/*
 * Cancels one order by id through OrderService, using getContext() for the request, and returns
 * the order the service sends back.
 */
package com.dalvoza.task;

import android.content.Context;

import com.google.inject.Inject;
import com.dalvoza.http.OrderService;
import com.dalvoza.model.Order;

public class OrderCancelTask extends BaseRoboAsyncTask<Order> {
	@Inject
	OrderService service;
	private String orderId;

	public OrderCancelTask(Context context, String oid) {
		super(context);
		orderId = oid;
	}

	@Override
	public Order call() throws Exception {
		return service.cancelOrder(getContext(), orderId);
	}

	@Override
	protected String getExceptionTitle() {
		return "取消订单失败";
	}

}
