/*
 * Stand-in for the Alipay SDK's PayTask: no Alipay app is involved. pay() answers at once with Alipay's
 * result string, resultStatus={...};memo={...};result={...}: user cancelled (6001) unless a test has
 * called setPaid(true), then paid (9000, with the order info as the result).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static volatile boolean paid;

	/**
	 * For tests: true makes every later pay() answer paid, false (the default) cancelled.
	 */
	public static void setPaid(boolean answerPaid) {
		paid = answerPaid;
	}

	/**
	 * The activity goes unused; Alipay's PayTask starts its payment screen from it.
	 */
	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		if (paid)
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
