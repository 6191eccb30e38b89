/*
 * Fetches one order's details by id from OrderService. It defines no exception title of its own,
 * so the one inherited from BaseRoboAsyncTask applies.
 */
package com.dalvoza.task;

import android.content.Context;

import com.google.inject.Inject;
import com.dalvoza.http.OrderService;
import com.dalvoza.model.Order;

public class OrderDetailTask extends BaseRoboAsyncTask<Order> {
	@Inject
	OrderService service;
	private String oid;

	public OrderDetailTask(Context context, String oid) {
		super(context);
		this.oid = oid;
	}

	@Override
	public Order call() throws Exception {
		return service.getOrderDetail(getContext(), oid);
	}
}
