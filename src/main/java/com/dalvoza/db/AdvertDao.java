/*
 * ORMLite-backed store for Advert rows: it lists adverts, saves them in bulk and clears them.
 * Adverts saved through saveAdvert are tagged with type 1, which getStartAdvert queries on.
 */
package com.dalvoza.db;

import android.R;

import com.google.inject.Singleton;
import com.dalvoza.model.Advert;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class AdvertDao extends CacheDao<Advert, Integer> {

	public AdvertDao(DBHelper dbHelper) {
		super(dbHelper);
	}
	public ArrayList<Advert> getAdvertList() throws Exception {
		List<Advert> avs = getDao()
				.queryForAll();
		// Copies the DAO's result into an ArrayList so callers get that concrete type.
		return new ArrayList<Advert>(avs);
	}
	public void saveAdvertList(List<Advert> advList) throws Exception{
		if (advList != null)
			for (Advert adv : advList) {
				// A row whose id already exists is left as stored, not updated.
				createIfNotExists(adv);
			}
	}

	public void clearAdvertList() throws Exception {
		List<Advert> avs = getDao().queryForAll();
		for (Advert advert : avs) {
			getDao().delete(advert);
		}
	}
	/**
	 * 保存广告到数据库.
	 * @param adv
	 * @throws Exception
	 */
	public void saveAdvert(Advert adv) throws Exception {
		if (adv != null) {
			adv.setType(1);
			createIfNotExists(adv);
		}
	}
	/**
	 * 得到开启页广告
	 * @return
	 * @throws Exception
	 */
	public Advert getStartAdvert() throws Exception {
		Advert advert = null;
		// Matches the _type column against the 1 that saveAdvert sets.
		List<Advert> advertList = getDao().queryForEq("_type", 1);
		if (advertList != null && advertList.size() != 0) {
			// With several matches, the last one in the returned list wins; with no match the
			// result stays null.
			advert = advertList.get(advertList.size() - 1);
		}
		return advert;
	}
}
