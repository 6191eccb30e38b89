/*
 * Captures the entity class T from the concrete subclass's generic parent; for AdvertDao this is
 * Advert.
 */
package com.dalvoza.db;

public class BaseDao<T> {
	protected Class<T> entityClass;

	public BaseDao() {

		this.entityClass = ClassUtils.getSuperClassGenricType(getClass(), 0);
	}
	
	public Class<T> getTClass() {
		return entityClass;
	}
}
