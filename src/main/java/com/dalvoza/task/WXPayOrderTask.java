/*
 * Calls the order service's wxinPayOrder in a background task with the task context and the order
 * id given at construction, and returns the WXPayInfo it produces.
 */
package com.dalvoza.task;

import android.content.Context;

import com.google.inject.Inject;
import com.dalvoza.http.OrderService;

public class WXPayOrderTask extends BaseRoboAsyncTask<WXPayInfo> {

	@Inject OrderService service;
	private String oid;

	public WXPayOrderTask(Context context,String oid) {
		super(context);
		this.oid = oid;
	}

	@Override
	public WXPayInfo call() throws Exception {	
		return service.wxinPayOrder(getContext(),oid);
	}

}
