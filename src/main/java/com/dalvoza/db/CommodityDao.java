/*
 * Binds CacheDao to Commodity with Integer ids; DBHelper.getCacheDao creates it through this
 * DBHelper constructor.
 */
package com.dalvoza.db;

import com.google.inject.Singleton;
import com.dalvoza.model.Commodity;

/**  
 * 描述： 商品信息
 */
@Singleton
public class CommodityDao extends CacheDao<Commodity, Integer>{

	public CommodityDao(DBHelper dbHelper) {
		super(dbHelper);
	}

}
