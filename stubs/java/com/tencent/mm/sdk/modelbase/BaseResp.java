/*
 * Stand-in for the WeChat SDK's BaseResp: WeChat's answer to a request, given to
 * IWXAPIEventHandler.onResp: its type (5 answers a payment) and errCode (0 paid, -2 user cancelled).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	/**
	 * Only errCode is kept; the SDK's BaseResp also has errStr and transaction.
	 */
	public int errCode;

	public abstract int getType();
}
