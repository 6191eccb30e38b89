/*
 * Stand-in for the UnionPay payment control's UPPayAssistEx: the UnionPay payment plugin is never
 * installed here, so startPay answers -1 (plugin not installed, the code callers check for) and starts
 * nothing, and installUPPayPlugin has no plugin to install and answers false.
 */
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {

	public static int startPay(Context context, String arg1, String arg2, String orderInfo, String mode) {
		return -1;
	}

	public static boolean installUPPayPlugin(Context context) {
		return false;
	}
}
