/*
 * Opens an ORMLite SQLite database holding a goods table and a cart table, and hands out one
 * shared helper instance. Callers pair each getHelper with one close(), and the count kept between
 * them decides when the shared instance and the database are released. onCreate builds both
 * tables. onUpgrade drops and rebuilds them whenever the version changes, which discards all
 * stored rows. Each instance caches its two DAOs until the final close clears them.
 */
package com.dalvoza.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.core.sdk.core.LogUtil;
import com.dalvoza.db.pojo.GoodsInfo;
import com.dalvoza.db.pojo.ShoppingCart;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 购物车数据库
 */
public class ShoppingCartDBHelper extends OrmLiteSqliteOpenHelper {
    private static final String TAG = ShoppingCartDBHelper.class.getSimpleName();
    
    public static final String DATA_BASE_NAME = "njl_shopping_cart.db";
    public static final int DATA_BASE_VERSION = 1;
    
    /**
     * Number of getHelper calls not yet matched by close(). It changes only while the class lock
     * is held, both in getHelper and in close.
     */
    private static final AtomicInteger usageCounter = new AtomicInteger(0);
    /**
     * Null before the first getHelper and again after the final close, so the next getHelper
     * builds a fresh helper.
     */
    private static ShoppingCartDBHelper helper = null;
    
    
    private RuntimeExceptionDao<GoodsInfo, Integer> goodsInfoRuntimeDao = null;
    private RuntimeExceptionDao<ShoppingCart, Integer> shoppingCartRuntimeDao = null;
    
    public ShoppingCartDBHelper(Context context) {
        super(context, DATA_BASE_NAME, null, DATA_BASE_VERSION);
    }
    
    /**
     * Creates the helper on first use and counts one more user. While an instance exists, the
     * context argument is ignored. Example: two getHelper calls followed by one close leave the
     * count at 1 and the database open.
     */
    public synchronized static ShoppingCartDBHelper getHelper(Context context) {
        if (helper == null) {
            helper = new ShoppingCartDBHelper(context);
        }
        usageCounter.incrementAndGet();
        return helper;
    }
    
    public <T> void createTable(Class<T> dataClass) throws SQLException {
        TableUtils.createTable(getConnectionSource(), dataClass);
    }
    
    public <T> void dropTable(Class<T> dataClass) throws SQLException {
        // The true flag makes TableUtils ignore errors, for example when the table does not exist
        // yet.
        TableUtils.dropTable(getConnectionSource(), dataClass, true);
    }
    
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // A SQLException is only logged, so a failed create can leave the database without one or
        // both tables.
        try {
            createTable(GoodsInfo.class);
            createTable(ShoppingCart.class);
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getLocalizedMessage(), e);
        }
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {
        // Both tables are dropped before they are recreated, so any version change loses every
        // goods row and every cart row.
        if (oldVersion != newVersion) {
            try {
                dropTable(GoodsInfo.class);
                dropTable(ShoppingCart.class);
                createTable(GoodsInfo.class);
                createTable(ShoppingCart.class);
            } catch (SQLException e) {
                LogUtil.e(TAG, e.getLocalizedMessage(), e);
            }
        }
    }
    
    @SuppressWarnings("unchecked")
    public RuntimeExceptionDao<GoodsInfo, Integer> getGoodsInfoRuntimeDao() {
        // The DAO is cached per helper instance. Its methods rethrow SQLException as a
        // RuntimeException, which is why the utilities catch Exception.
        if (goodsInfoRuntimeDao == null) {
            goodsInfoRuntimeDao = getRuntimeExceptionDao(GoodsInfo.class);
        }

        return goodsInfoRuntimeDao;
    }
    
    @SuppressWarnings("unchecked")
    public RuntimeExceptionDao<ShoppingCart, Integer> getShoppingCartRuntimeDao() {
        if (shoppingCartRuntimeDao == null) {
            shoppingCartRuntimeDao = getRuntimeExceptionDao(ShoppingCart.class);
        }

        return shoppingCartRuntimeDao;
    }
    
    @Override
    public void close() {
        // Only the last matching close() clears the DAOs, drops the shared instance and closes the
        // database. Earlier calls only lower the count. It holds getHelper's lock, so no getHelper
        // call can take the instance while it is being closed.
        synchronized (ShoppingCartDBHelper.class) {
            if (usageCounter.decrementAndGet() <= 0) {
                goodsInfoRuntimeDao = null;
                shoppingCartRuntimeDao = null;

                // clean up container
                helper = null;

                // reset counter
                usageCounter.set(0);

                super.close();
            }
        }
    }
}
