/*
 * Runs an Alipay payment synchronously and reports a short status code to a callback. The order
 * number and merchant id are packed into a brace-wrapped pay string.
 */
package com.dalvoza.util;

import android.app.Activity;
import android.content.Context;

import com.alipay.sdk.app.PayTask;
import com.dalvoza.PayResult;

public class PayUtils {
	
	/** Hands the pay info to the Alipay plugin; its answer comes back as 01 paid, 03 cancelled, 02 failed. */
	public static void pay (Context context,String orderNo,String merid,PayCallBack mCallback) {
		// The context is cast to Activity for PayTask, so it must be one, and pay returns only
		// after the plugin answers.
		String status = new PayResult(new PayTask((Activity) context).pay(getPayInfo(orderNo, merid))).getResultStatus();
		// Comparing with the literal first means a null status also maps to "02".
		mCallback.onCallBack("9000".equals(status) ? "01" : "6001".equals(status) ? "03" : "02");
	}
	
	public interface PayCallBack {
		void onCallBack(String msg);
	}
	
	public static String getPayInfo(String orderNo, String merid) {
		return "{ORDERNO:"+orderNo+",MERID:"+merid+"}";
	}
}
