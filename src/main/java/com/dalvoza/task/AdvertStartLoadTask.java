/*
 * Background task that fetches the launch-screen advert JSON, parses it with the shared Gson into
 * an Advert and returns its image source. An empty or null response, or a parse that yields null,
 * gives a null result instead of an error. isOpened returns true, so connection errors are shown
 * in a dialog that uses this task's title.
 */
package com.dalvoza.task;

import android.content.Context;
import android.text.TextUtils;

import com.core.sdk.utils.GsonUtil;
import com.google.gson.Gson;
import com.google.inject.Inject;
import com.dalvoza.http.AdvertService;
import com.dalvoza.model.Advert;

/** 加载启动广告页信息 */
public class AdvertStartLoadTask extends BaseRoboAsyncTask<String> {

	@Inject
	AdvertService service;

	
	public AdvertStartLoadTask(Context context) {
		super(context);
	}

	@Override
	public String call() throws Exception {
		String advertJson = service.getStartAdvert();
		Advert advert=null;
		if (!TextUtils.isEmpty(advertJson)) {
			Gson gson = GsonUtil.getGson();
			 advert= gson.fromJson(advertJson, Advert.class);
		}
		return advert==null?null:advert.getImageSource();
	}



	@Override
	protected String getExceptionTitle() {
		return "加载启动页广告失败";
	}

	@Override
	protected boolean isOpened() {
		return true;
	}
}
