/*
 * Requests payment data for an order and turns the service's JSON reply into a PayOrderInfo. call
 * reads the reply's token field. For the eciticpay type, the token is decoded and parsed as XML;
 * for every other type, the token becomes merid next to the order id. A malformed JSON reply is
 * logged and rethrown with this task's exception title as the message.
 */
package com.dalvoza.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.core.sdk.core.LogUtil;
import com.google.inject.Inject;
import com.dalvoza.http.OrderService;
import com.dalvoza.model.PayOrderInfo;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPayIdTask extends BaseRoboAsyncTask<PayOrderInfo> {
	private static final String TAG = GetPayIdTask.class.getSimpleName();

	String type;

	@Inject
	OrderService service;
	String orderId;

	public GetPayIdTask(Context context, String orderId, String type) {
		super(context);
		this.orderId = orderId;
		this.type = type;
	}

	@Override
	public PayOrderInfo call() throws Exception {
		PayOrderInfo payInfo = null;
		String commercepaywebResult = service.commercePay(context, orderId, type);
		try {
			JSONObject jsonResult = new JSONObject(commercepaywebResult);
			String token = jsonResult.optString("token");
			// 中信支付的token是Base64编码的gb2312 XML
			if (TextUtils.equals(type, "eciticpay|commerce_payment_eciticpay")) {
				// Base64.DEFAULT tolerates line breaks in the token. Input that is not valid
				// Base64 makes decode throw IllegalArgumentException, which is not caught here and
				// escapes call.
				byte[] decodedByte = Base64.decode(token, Base64.DEFAULT);
				String decodeString = new String(decodedByte, "gb2312");

				payInfo = toPayOrderInfoFromXml(decodeString);
			} else {
				// For these types only the raw token is available, so PayOrderInfo is filled by
				// hand instead of parsed.
				payInfo = new PayOrderInfo();
				payInfo.orderNo = orderId;
				payInfo.merid = token;
			}
		} catch (JSONException e) {
			LogUtil.e(TAG, e.getLocalizedMessage(),e);
			throw new Exception(getExceptionTitle(), e);
		}
		return payInfo;
	}

	/**
	 * Builds a fresh XStream on each call. Its permissions start from none and then admit only
	 * null, primitives, String and PayOrderInfo, so XML that names any other class is rejected.
	 * processAnnotations applies PayOrderInfo's XStream annotations before fromXML runs.
	 */
	private PayOrderInfo toPayOrderInfoFromXml(String xmlStr) {
		XStream xstream = new XStream();
		xstream.addPermission(NoTypePermission.NONE);
		xstream.addPermission(NullPermission.NULL);
		xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xstream.allowTypes(new Class[] { PayOrderInfo.class, String.class });
		xstream.processAnnotations(PayOrderInfo.class);
		return (PayOrderInfo) xstream.fromXML(xmlStr);
	}

	@Override
	protected String getExceptionTitle() {
		return "申请支付失败";
	}
}
