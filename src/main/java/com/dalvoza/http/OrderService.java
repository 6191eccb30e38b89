/*
 * Drives the order flow against the API for the signed-in user. It creates an order, fetches
 * shipping options and coupon prices for it, recalculates it at checkout, and starts payment,
 * cancellation or a detail lookup. Every call sends the token cached by UserService. Calls go
 * through HttpService's POST or GET helpers, with the small nested parameter classes passed as the
 * request body.
 */
package com.dalvoza.http;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.dalvoza.model.Order;
import com.dalvoza.model.OrderCalcParam;
import com.dalvoza.model.OrderCreateParam;
import com.dalvoza.model.PriceComponent;
import com.dalvoza.model.ShippingType;
import com.dalvoza.task.AliPayInfo;
import com.dalvoza.task.WXPayInfo;

import java.lang.reflect.Type;
import java.util.List;

public class OrderService extends HttpService {

	private final Type RESULT_TYPE_DEFAULT = new TypeToken<Order>() {
	}.getType();

	public Order createOrder(Context context, OrderCreateParam param)
			throws Exception {
		String url = getGenerUrl("api/create/order");
		return post(url, param, RESULT_TYPE_DEFAULT,
				UserService.getToken(context));
	}

	@SuppressWarnings("unchecked")
	public List<ShippingType> getShippingTypeList(Context context,
			String orderId, String cityId) throws Exception {
		String url = getGenerUrl("api/order/" + orderId + "/shippings");

		// Only the city goes into the body, as the city_id field of ShippingTypeParam.
		ShippingTypeParam tp = new ShippingTypeParam();
		tp.setCity_id(cityId);

		return post(url, tp, new TypeToken<List<ShippingType>>() {
		}.getType(), UserService.getToken(context));
	}

	@SuppressWarnings("unchecked")
	public List<PriceComponent> getCouponList(Context context, String orderId,
			String coupon) throws Exception {
		String url = getGenerUrl("api/order/" + orderId + "/coupon");

		// A null or blank coupon leaves the body null, so no CouponParam is sent. A non-blank code
		// is sent as is, without trimming.
		CouponParam cp = null;
		if (coupon != null && coupon.trim().length() > 0) {
			cp = new CouponParam(coupon);
		}

		return post(url, cp, new TypeToken<List<PriceComponent>>() {
		}.getType(), UserService.getToken(context));
	}

	public Order calcOrder(Context context, OrderCalcParam orderCalcParam,
			String orderId) throws Exception {
		// The order id is part of the path and the calculation inputs travel in the body. The
		// reply is parsed into an Order, as in createOrder.
		String url = getGenerUrl("api/checkout/order/" + orderId);

		return post(url, orderCalcParam, RESULT_TYPE_DEFAULT,
				UserService.getToken(context));
	}

	public String commerceEciticPay(Context context, String orderId)
			throws Exception {
		String url = getGenerUrl("api/commerce_eciticpay/" + orderId);

		// Unlike the other payment calls, this one uses GET and returns the reply as a plain
		// string.
		return get(url, String.class, UserService.getToken(context));
	}

	public String commercePay(Context context, String orderId, String type)
			throws Exception {
		String url = getGenerUrl("api/commerce/" + orderId + "/payment");

		// type is wrapped as the method field of CommerceType and sent as the body; the reply
		// comes back as a string.
		CommerceType commerceType = new CommerceType(type);
		return post(url, commerceType, String.class,
				UserService.getToken(context));

	}

	public Order cancelOrder(Context context, String orderId) throws Exception {
		String url = getGenerUrl("api/order/" + orderId + "/refund");

		// A POST with an empty body to the refund path; the order in the reply is parsed into an
		// Order.
		return post(url, null, Order.class, UserService.getToken(context));
	}

	public AliPayInfo aliPayOrder(Context context, String oid) throws Exception {
		String url = getGenerUrl("api/commerce/" + oid + "/payment/alipay");
		return post(url, null, AliPayInfo.class, UserService.getToken(context));
	}
	
	public Order getOrderDetail(Context context, String orderId) throws Exception{
	    String url=getGenerUrl("api/order/" + orderId);
	    // The detail lookup goes out as a POST with no body. UserService.queryOrderByOrderId reads
	    // the same path with GET.
	    return post(url, null, Order.class, UserService.getToken(context));
	}

	public WXPayInfo wxinPayOrder(Context context, String oid) throws Exception {
		String url = getGenerUrl("api/commerce/" + oid + "/payment/tenpay");
		return post(url, null, WXPayInfo.class, UserService.getToken(context));
	}

	public static class CouponParam {

		private String coupon;

		public CouponParam() {
		}

		public CouponParam(String coupon) {
			this.coupon = coupon;
		}

		public String getCoupon() {
			return coupon;
		}

		public void setCoupon(String coupon) {
			this.coupon = coupon;
		}

	}

	public static class ShippingTypeParam {
		private String city_id;

		public String getCity_id() {
			return city_id;
		}

		public void setCity_id(String city_id) {
			this.city_id = city_id;
		}

	}

	public static class CommerceType {

		private String method;

		public CommerceType(String type) {
			this.setMethod(type);
		}

		public String getMethod() {
			return method;
		}

		public void setMethod(String method) {
			this.method = method;
		}

	}


}
