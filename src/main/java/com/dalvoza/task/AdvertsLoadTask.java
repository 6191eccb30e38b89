/*
 * Loads home-page adverts cache-first. execute reads the saved adverts through AdvertDao and
 * passes a non-empty list to onCache, then starts the background call. call fetches adverts from
 * AdvertService, empties the stored table and saves the new list. Each successful fetch therefore
 * replaces the stored table, even with an empty result. An empty or null result is logged but
 * still returned.
 */
package com.dalvoza.task;

import android.content.Context;

import com.core.sdk.core.LogUtil;
import com.google.inject.Inject;
import com.dalvoza.db.AdvertDao;
import com.dalvoza.hsyTask.cacheTask.CacheTaskListener;
import com.dalvoza.http.AdvertService;
import com.dalvoza.model.Advert;
import com.dalvoza.model.CommodityResponse;

import java.sql.SQLException;
import java.util.List;

/** 加载广告信息 */
public class AdvertsLoadTask extends BaseRoboAsyncTask<List<Advert>> implements CacheTaskListener<CommodityResponse>{

	private static final String TAG = AdvertsLoadTask.class.getSimpleName();
	@Inject
	AdvertService service;
	@Inject
	AdvertDao advertDao;
	
	public AdvertsLoadTask(Context context) {
		super(context);
		handler();
	}

	@Override
	public List<Advert> call() throws Exception {
		List<Advert> adverts = service.getAdverts();
		// Clearing runs before saving, so the stored table never mixes old and new adverts.
		advertDao.clearAdvertList();
		advertDao.saveAdvertList(adverts);
		if (adverts == null || adverts.size() <= 0){
		    	LogUtil.e(TAG, "首页广告条数为0");
		 }
		return adverts;
	}

	@Override
	public void onServiceOK(CommodityResponse obj) {
		
	}

	@Override
	public void onCache(Object obj) {
		
	}

	@Override
	protected String getExceptionTitle() {
		return "加载首页广告失败";
	}
	@Override
	public void execute() {
		try {
			List<Advert> adverts=advertDao.queryForAll();
			if(adverts!=null&&adverts.size()>0){
				onCache(adverts);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		super.execute();
	}
}
