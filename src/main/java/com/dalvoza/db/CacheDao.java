/*
 * Generic ORMLite DAO wrapper built around a DBHelper. The constructor resolves the entity class
 * through BaseDao and fetches the matching Dao. createIfNotExists calls beforeDaoAction on beans
 * that act as listeners, then inserts. The other methods pass straight through to the Dao.
 */
package com.dalvoza.db;

import com.dalvoza.hsyTask.cacheTask.CacheTaskListener;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

public class CacheDao<T, ID> extends BaseDao<T> {

	Dao<T, ID> dao;
	DBHelper dbHelper;

	public CacheDao(DBHelper dbHelper) {
		this.dbHelper = dbHelper;
		// BaseDao's constructor has already set entityClass at this point, so getTClass returns
		// the subclass's entity type.
		initDAO();
	}

	public void initDAO() {
		try {
			dao = dbHelper.getDao(getTClass());
		} catch (SQLException e) {
			e.printStackTrace();

		}
	}

	public T createIfNotExists(T data) throws SQLException {
		boolean isListener;
		if (data instanceof CacheTaskListener) {
			isListener = true;
		} else {
			// Checks start from the bean's own class. A null data argument fails here.
			isListener = isCacheListener(data.getClass());
		}
		if (isListener) {
			((CacheDaoListener) data).beforeDaoAction();
		}
		return dao.createIfNotExists(data);
	}

	public int delete(T data) throws SQLException {
		return dao.delete(data);
	}

	public List<T> queryForAll() throws SQLException {
		return dao.queryForAll();
	}

	public void clearObjectCache() {
		dao.clearObjectCache();
	}

	public Dao<T, ID> getDao() {
		return dao;
	}

	/**
	 * Walks from cls up through its superclasses until Object, checking only the interfaces each
	 * class declares itself. A bean that extends CacheBean matches at the CacheBean step.
	 */
	boolean isCacheListener(Class cls) {
		boolean isListener = false;
		while (isListener == false && (cls != Object.class)) {
			Class[] interfaces = cls.getInterfaces();
			if (Arrays.asList(interfaces).contains(CacheDaoListener.class)) {
				isListener = true;
			} else {
				cls = cls.getSuperclass();
			}
		}
		return isListener;
	}
}
