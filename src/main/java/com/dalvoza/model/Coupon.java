/*
 * Serializable holder of one coupon code, exposed only through a getter.
 */
package com.dalvoza.model;

import java.io.Serializable;

/**
 * 订单使用的优惠券
 */
public class Coupon implements Serializable {

	private static final long serialVersionUID = 1L;
	private String couponCode;

	public String getCouponCode() {
		return couponCode;
	}
}
