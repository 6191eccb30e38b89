/*
 * Hook pair that a bean can implement to be notified around DAO writes.
 */
package com.dalvoza.db;

public interface CacheDaoListener {

	/**
	 * 当执行Create/Delete/UpdateRaw（Bean） 之前
	 */
	abstract void beforeDaoAction();

	/**
	 * 当执行Create/Delete/UpdateRaw（Bean）之后
	 */
	abstract void afterDaoAction();
}
