/*
 * Fetches the price components for an order and a coupon code, passing both strings and the
 * context unchanged to OrderService.getCouponList.
 */
package com.dalvoza.task;

import android.content.Context;

import com.google.inject.Inject;
import com.dalvoza.http.OrderService;
import com.dalvoza.model.PriceComponent;

import java.util.List;

public class OrderCouponListTask extends BaseRoboAsyncTask<List<PriceComponent>> {
	@Inject
	OrderService service;
	String orderId = null;
	String couponCode=null;

	public OrderCouponListTask(Context context, String orderId,String couponCode) {
		super(context);
		this.orderId = orderId;
		this.couponCode = couponCode;
	}

	@Override
	public List<PriceComponent> call() throws Exception {
		return service.getCouponList(context, orderId,couponCode);
	}
	@Override
	protected String getExceptionTitle() {
		return "优惠券获取信息失败";
	}
}
