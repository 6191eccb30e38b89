/*
 * Requests a phone validation code for the given number through UserService and returns the
 * service's status bean as the task result.
 */
package com.dalvoza.task;

import android.content.Context;

import com.google.inject.Inject;
import com.dalvoza.http.UserService;
import com.dalvoza.http.resp.RespStatusBean;

public class PhoneCodeTask extends BaseRoboAsyncTask<RespStatusBean> {

	@Inject
	UserService service;

	String phoneNumber;

	public PhoneCodeTask(Context context, String phoneNumber) {
		super(context);
		this.phoneNumber = phoneNumber;
	}

	@Override
	public RespStatusBean call() throws Exception {
		// Unlike most service calls in these tasks, no Context is passed here, only the phone
		// number.
		return service.getValidateCode(phoneNumber);
	}

}
