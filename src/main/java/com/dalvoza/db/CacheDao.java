package com.dalvoza.db;

import com.dalvoza.hsyTask.cacheTask.CacheTaskListener;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

/**
 * Wraps an ORMLite Dao and calls beforeDaoAction on beans that implement CacheDaoListener.
 */
public class CacheDao<T, ID> extends BaseDao<T> {

	Dao<T, ID> dao;
	DBHelper dbHelper;

	public CacheDao(DBHelper dbHelper) {
		this.dbHelper = dbHelper;
		// If the lookup throws, dao stays null and every later call fails.
		initDAO();
	}

	public void initDAO() {
		Class<T> entityType = getTClass();
		try {
			dao = dbHelper.getDao(entityType);
		} catch (SQLException e) {
			e.printStackTrace();

		}
	}

	public T createIfNotExists(T data) throws SQLException {
		boolean isCachePara;
		if (data instanceof CacheTaskListener) {
			isCachePara = true;
		} else {
			// Checks start from the bean's own class. A null data argument fails here.
			Class cls = data.getClass();
			isCachePara = isCacheListener(cls);
		}
		if (isCachePara) {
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

	boolean isCacheListener(Class cls) {
		boolean isCachePara = false;
		// Walks up the superclass chain and stops at Object. Only interfaces declared directly on
		// each class are matched.
		while (isCachePara == false && (cls != Object.class)) {
			Class[] face = cls.getInterfaces();
			if (Arrays.asList(face).contains(CacheDaoListener.class)) {
				isCachePara = true;
			} else {
				cls = cls.getSuperclass();
			}
		}
		return isCachePara;
	}
}
