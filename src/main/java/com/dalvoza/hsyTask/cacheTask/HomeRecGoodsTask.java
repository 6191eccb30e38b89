/*
 * Serves the home page's recommended commodities cache-first. The constructor reads every cached
 * Commodity row and passes the list to onCache, then starts a HomeRecommandTask. On success, the
 * response goes to onServiceOK, and the Commodity table is wiped and refilled from it.
 */
package com.dalvoza.hsyTask.cacheTask;

import android.content.Context;

import com.google.inject.Inject;
import com.dalvoza.db.CommodityDao;
import com.dalvoza.db.DBHelper;
import com.dalvoza.model.Commodity;
import com.dalvoza.model.CommodityResponse;
import com.dalvoza.task.HomeRecommandTask;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * 功能:首页推荐商品的缓存
 * <p>
 * <li>首先取得缓存数据,搞定listener的工作.
 * <li>其次从服务端取得数据，搞定listener的工作
 */
public class HomeRecGoodsTask implements CacheTaskListener<CommodityResponse> {

	Context context;
	@Inject
	DBHelper dbHelper;
	boolean refresh;

	public HomeRecGoodsTask(Context context, boolean refresh) {
		this.context = context;
		this.refresh = refresh;
		dbHelper = new DBHelper(context);

		// A failed cache read is only printed, so the server request still starts.
		try {
			CommodityDao cacheDao = new CommodityDao(dbHelper);
			List<Commodity> list = cacheDao.queryForAll();
			onCache(list);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		new HomeRecommandTask(context) {
			@Override
			protected void onSuccess(CommodityResponse t) throws Exception {
				onServiceOK(t);

				// response
				List<Commodity> list = t.commodities;
				Dao<Commodity, Integer> dao = dbHelper.getDao(Commodity.class);
				// Clearing before inserting means rows missing from the new response are dropped;
				// an empty response leaves the cache empty.
				dao.deleteBuilder().delete();// clear
				//cache
				CommodityDao hdao = new CommodityDao(dbHelper);
				for (Commodity c : list) {
					 hdao.createIfNotExists(c);
				}
			}
		}.execute();
	}


	@Override
	public void onServiceOK(CommodityResponse t) {
		
	}

	
	public HomeRecGoodsTask() {

	}

	@Override
	public void onCache(Object obj) {
	}

}
