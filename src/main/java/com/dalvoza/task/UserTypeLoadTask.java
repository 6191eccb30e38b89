/*
 * Fetches the list of user types from the user service in a background task and returns it
 * unchanged, letting any service exception escape call.
 */
package com.dalvoza.task;

import android.content.Context;

import com.google.inject.Inject;
import com.dalvoza.http.UserService;
import com.dalvoza.model.UserType;

import java.util.List;

/**
 * 用户类型
 */
public class UserTypeLoadTask extends BaseRoboAsyncTask<List<UserType>> {

	@Inject UserService service;

	public UserTypeLoadTask(Context context) {
		super(context);
	}

	@Override
	public List<UserType> call() throws Exception {	
		return service.getUserTypes();
	}

}
