/*
 * Stand-in for the WeChat SDK's WXAPIFactory: makes an IWXAPI that stands in for WeChat too. WeChat counts
 * as installed. sendReq of a PayReq answers as WeChat does, by starting the app's
 * <package>.wxapi.WXPayEntryActivity with the answer in the intent's extras: user cancelled (errCode -2)
 * unless a test has called setPaid(true), then paid (errCode 0). handleIntent reads that answer from an
 * intent and gives it to the handler's onResp as a payment answer (type 5).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	private static final String EXTRA_RESP_TYPE = "wxapi_resp_type";
	private static final String EXTRA_RESP_ERR_CODE = "wxapi_resp_err_code";
	private static final int TYPE_PAY = 5;

	private static volatile boolean paid;

	/**
	 * For tests: true makes every later payment answer paid, false (the default) cancelled.
	 */
	public static void setPaid(boolean answerPaid) {
		paid = answerPaid;
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {

			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				// Only a PayReq is answered, and its fields are not checked, whereas the SDK
				// validates a request with checkArgs() and returns false when that fails.
				if (!(req instanceof PayReq))
					return false;
				Intent intent = new Intent();
				intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
				intent.putExtra(EXTRA_RESP_TYPE, TYPE_PAY);
				intent.putExtra(EXTRA_RESP_ERR_CODE, paid ? 0 : -2);
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_RESP_TYPE))
					return false;
				final int type = intent.getIntExtra(EXTRA_RESP_TYPE, 0);
				BaseResp resp = new BaseResp() {

					@Override
					public int getType() {
						return type;
					}
				};
				resp.errCode = intent.getIntExtra(EXTRA_RESP_ERR_CODE, -2);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
