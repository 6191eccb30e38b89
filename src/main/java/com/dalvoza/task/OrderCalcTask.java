/*
 * Asks the order service to recalculate an existing order for a chosen invoice, shipping address
 * and shipping service. The constructor packs those three into one OrderCalcParam, which call
 * sends together with the order id.
 */
package com.dalvoza.task;

import android.content.Context;

import com.google.inject.Inject;
import com.dalvoza.http.OrderService;
import com.dalvoza.model.Invoice;
import com.dalvoza.model.Order;
import com.dalvoza.model.OrderCalcParam;
import com.dalvoza.model.ShippingAddress;
import com.dalvoza.model.ShippingType;

public class OrderCalcTask extends BaseRoboAsyncTask<Order> {
	@Inject
	OrderService service;
	String orderId = null;
	OrderCalcParam pm = null;

	public OrderCalcTask(Context context, String orderId, Invoice invoice,
			ShippingAddress shippingAddress, ShippingType shippingService) {
		super(context);
		this.orderId = orderId;
		// The param is assembled here rather than in call, so it holds the objects given at
		// construction.
		pm = new OrderCalcParam();
		pm.setInvoice(invoice);
		pm.setShippingAddress(shippingAddress);
		pm.setShippingService(shippingService);
	}

	@Override
	public Order call() throws Exception {
		return service.calcOrder(context, pm,orderId);
	}

	@Override
	protected String getExceptionTitle() {
		return "订单结算失败";
	}
}
