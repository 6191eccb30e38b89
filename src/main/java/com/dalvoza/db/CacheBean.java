/*
 * Base bean that implements CacheDaoListener with empty hooks, so its subclasses count as
 * listeners in CacheDao.
 */
package com.dalvoza.db;

/**  
 * 描述：让所有的Bean都继承于这个类
 * 作用：判断是否启用Cache机制
 */

public  class CacheBean implements CacheDaoListener {
	/**
	 * 是否启动缓存
	 */
	public boolean cacheListenerEnabled; 
	@Override
	public  void beforeDaoAction() {

	}

	@Override
	public  void afterDaoAction() {

	}
}
