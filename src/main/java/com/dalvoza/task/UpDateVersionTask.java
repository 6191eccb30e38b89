/*
 * Asks UserService for the latest app version information and returns it as the task result, with
 * no arguments or local processing.
 */
package com.dalvoza.task;

import android.content.Context;

import com.google.inject.Inject;
import com.dalvoza.http.UserService;
import com.dalvoza.model.VersionData;

public class UpDateVersionTask extends BaseRoboAsyncTask<VersionData> {

	@Inject
	UserService service;

	public UpDateVersionTask(Context context) {
		super(context);
	}

	@Override
	public VersionData call() throws Exception {

		return service.getNewAppVersion();
	}

}
