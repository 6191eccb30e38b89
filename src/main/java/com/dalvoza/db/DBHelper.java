/*
 * ORMLite open helper for the local SQLite database. It owns four entity tables, creates them on
 * first open, and drops and recreates them on any version change. It also hands out raw Dao
 * objects and, by reflection, the matching CacheDao subclass for an entity. CacheDao instances
 * receive this helper and fetch their Dao from it.
 */
package com.dalvoza.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.inject.Singleton;
import com.dalvoza.db.pojo.StoreInfo;
import com.dalvoza.model.Advert;
import com.dalvoza.model.Commodity;
import com.dalvoza.model.User;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;

@Singleton
public class DBHelper extends OrmLiteSqliteOpenHelper {

	public static final String DATA_BASE_NAME = "mhdg.db";
	/**
	 * Raising this number triggers onUpgrade, which wipes and recreates every table listed there.
	 */
	public static final int DATA_BASE_VERSION = 23;

	public DBHelper(Context context) {
		super(context, DATA_BASE_NAME, null, DATA_BASE_VERSION);
	}

	public <T> void createTable(Class<T> clazz) throws SQLException {
		TableUtils.createTable(getConnectionSource(), clazz);
	}

	public <T> void dropTable(Class<T> clazz) throws SQLException {
		TableUtils.dropTable(getConnectionSource(), clazz, true);
	}

	public <T> Dao<T, Integer> getEntityDao(Class<T> clazz)
			throws SQLException {
		// The id type is fixed to Integer, so this fits only entities whose id is an Integer.
		return super.getDao(clazz);
	}

	/**
	 * 获取数据Dao
	 * 
	 * @param clazz
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <T, ID> CacheDao<T, ID> getCacheDao(Class<T> clazz) {
		CacheDao<T, ID> d = null;
		// The DAO class name comes from a naming convention: Commodity becomes
		// com.dalvoza.db.CommodityDao.
		String name = "com.dalvoza.db." + clazz.getSimpleName();
		name += "Dao";
		try {
			Class<?> cla = Class.forName(name);
			// getConstructor needs an exact match, so the DAO must declare a public constructor
			// that takes this runtime class; CommodityDao(DBHelper) qualifies.
			Class<?>[] parameterTypes = { this.getClass() };
			Constructor<?> constructor;
			try {
				constructor = cla.getConstructor(parameterTypes);
				Object[] parameters = { this };
				d = (CacheDao<T, ID>) constructor.newInstance(parameters);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// Any reflection failure is printed and null is returned, so callers must check for null.
		return d;
	}
		
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		// All four creates share one try block, so an error stops the remaining tables from being
		// created.
		try {
			createTable(User.class);
			createTable(Advert.class);
			createTable(StoreInfo.class);
			createTable(Commodity.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onUpgrade(SQLiteDatabase database,
			ConnectionSource connectionSource,int oldVersion, int newVersion) {
		if (oldVersion != newVersion) {
			try {
				// Dropping with ignoreErrors set to true tolerates missing tables; all stored rows
				// are lost before the same four tables are rebuilt.
				dropTable(User.class);
				dropTable(Advert.class);
				dropTable(StoreInfo.class);
				dropTable(Commodity.class);
				
				createTable(User.class);
				createTable(Advert.class);
				createTable(StoreInfo.class);
				createTable(Commodity.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

}
