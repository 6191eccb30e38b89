/*
 * Background task that sends a phone number and verification code to UserService to bind them to
 * the current account, and returns the service's status bean.
 */
package com.dalvoza.task;

import android.content.Context;

import com.google.inject.Inject;
import com.dalvoza.http.UserService;
import com.dalvoza.http.resp.RespStatusBean;

/**
 * 绑定手机号
 * 
 */
public class BindPhoneNumberTask extends BaseRoboAsyncTask<RespStatusBean> {
	
	@Inject
	UserService service;
	
	String phoneNumber;
	String code;

	public BindPhoneNumberTask(Context context, String phoneNumber, String code) {
		super(context);
		this.phoneNumber = phoneNumber;
		this.code = code;
	}

	@Override
	public RespStatusBean call() throws Exception {
		return service.bindToPhone(context, phoneNumber, code);
	}
}
