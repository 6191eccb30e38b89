/*
 * Fetches one order by id through the injected UserService on a background task, and returns null
 * without a request when no id was given.
 */
package com.dalvoza.task;

import android.content.Context;

import com.google.inject.Inject;
import com.dalvoza.http.UserService;
import com.dalvoza.model.Order;

public class OrderQueryTask extends BaseRoboAsyncTask<Order> {

	@Inject
	UserService service;

	String orderId;

	public OrderQueryTask(Context context, String orderId) {
		super(context);
		this.orderId = orderId;
	}

	@Override
	public Order call() throws Exception {
		// A null orderId short-circuits to a null result, so no service call is made.
		return orderId != null ? service.queryOrderByOrderId(context, orderId) : null;
	}

	@Override
	protected String getExceptionTitle() {
		return "我的订单";
	}

}
