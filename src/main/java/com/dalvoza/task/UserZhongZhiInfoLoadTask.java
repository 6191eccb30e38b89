/*
 * Loads the ZhongZhiInfo list from the user service in a background task, returning the service
 * result as is and letting its exceptions escape call.
 */
package com.dalvoza.task;

import android.content.Context;

import com.google.inject.Inject;
import com.dalvoza.http.UserService;
import com.dalvoza.model.ZhongZhiInfo;

import java.util.List;

public class UserZhongZhiInfoLoadTask extends BaseRoboAsyncTask<List<ZhongZhiInfo>> {

	@Inject UserService service;

	public UserZhongZhiInfoLoadTask(Context context) {
		super(context);
	}

	@Override
	public List<ZhongZhiInfo> call() throws Exception {	
		return service.getZhongZhiInfos();
	}

}
