/*
 * Loads the list of user industry types from UserService and returns it unchanged as the task
 * result.
 */
package com.dalvoza.task;

import android.content.Context;

import com.google.inject.Inject;
import com.dalvoza.http.UserService;
import com.dalvoza.model.UserType;

import java.util.List;

public class UserIndustriesLoadTask extends BaseRoboAsyncTask<List<UserType>> {

	@Inject
	UserService service;

	public UserIndustriesLoadTask(Context context) {
		super(context);
	}

	@Override
	public List<UserType> call() throws Exception {
		return service.getUserIndustries();
	}

}
