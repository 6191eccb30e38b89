package com.dalvoza.hsyTask.cacheTask;

/**
 * The cache data comes untyped as Object; the server result is typed as T.
 */
public interface CacheTaskListener<T> {
	/**
	 * 取得缓存数据
	 * @param obj
	 */
	public void onCache(Object obj);
	
	/**
	 * 服务端返回成功
	 * @param t
	 */
	public void onServiceOK(T t);
}
