/*
 * Static cart operations. Each one takes the shared helper through getHelper, runs its DAO calls,
 * logs any exception and then calls close. Because of this, every operation may open and close the
 * database when nobody else holds it. On failure, reads return null and writes do nothing.
 * addGoodsToShoppingCart merges quantities for an item that is already stored, matched by store
 * and sku, and adds the store's cart row only if it is missing.
 */
package com.dalvoza.db.utils;

import android.content.Context;

import com.core.sdk.core.LogUtil;
import com.dalvoza.db.ShoppingCartDBHelper;
import com.dalvoza.db.pojo.GoodsInfo;
import com.dalvoza.db.pojo.ShoppingCart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车DB工具类
 */
public class ShoppingCartDBUtils {
    private static final String TAG = ShoppingCartDBUtils.class.getSimpleName();
    
    /**
     * Returns null when the query throws and the full list otherwise.
     */
    public static List<ShoppingCart> getShoppingCarts(Context context) {
        List<ShoppingCart> list = null;
        ShoppingCartDBHelper helper = ShoppingCartDBHelper.getHelper(context);
        try {
            list = helper.getShoppingCartRuntimeDao().queryForAll();
        }
        catch (Exception e) {
            LogUtil.e(TAG, e.getLocalizedMessage(), e);
        }
        // close runs after the catch, so the usage count is lowered even when the query failed.
        helper.close();
        return list;
    }
    
    /**
     * The list must not be null. The result has one inner list per cart, in the same order, and
     * each inner list comes from its own query with its own helper. An inner entry is null when
     * its query failed.
     */
    public static List<List<GoodsInfo>> getGoodsInfos(Context context,
                                                      List<ShoppingCart> list) {
        List<List<GoodsInfo>> result = new ArrayList<List<GoodsInfo>>();
        for (ShoppingCart sc : list) {
            result.add(getGoodsInfos(context, sc.storeId));
        }
        return result;
    }
    
    /**
     * 查询门店下商品
     */
    public static List<GoodsInfo> getGoodsInfos(Context context, String storeId) {
        List<GoodsInfo> list = null;
        ShoppingCartDBHelper helper = ShoppingCartDBHelper.getHelper(context);
        try {
            list = helper.getGoodsInfoRuntimeDao().queryForEq("_store_id", storeId);
        }
        catch (Exception e) {
            LogUtil.e(TAG, e.getLocalizedMessage(), e);
        }
        helper.close();
        return list;
    }
    
    /**
     * 查询对应是否有对应商品
     */
    public static GoodsInfo queryGoodsByStoreIdAndSku(Context context, String storeId,
                                                      String sku) {
        // Matches the _store_id and _sku columns, so each variant of a commodity is a row of its
        // own. Only the first match is returned.
        GoodsInfo entity = null;
        ShoppingCartDBHelper helper = ShoppingCartDBHelper.getHelper(context);
        try {
            // queryForFieldValues joins the entries with AND. Example: store "12" with sku "A1"
            // matches only rows where both columns are equal to those values.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("_store_id", storeId);
            map.put("_sku", sku);
            List<GoodsInfo> list = helper.getGoodsInfoRuntimeDao()
                                         .queryForFieldValues(map);
            if (list != null && list.size() > 0) {
                entity = list.get(0);
            }
        }
        catch (Exception e) {
            LogUtil.e(TAG, e.getLocalizedMessage(), e);
        }
        helper.close();
        return entity;
    }
    
    /**
     * 查询门店(store_id,不会重复)
     */
    public static ShoppingCart queryShoppingCartByStoreId(Context context, String storeId) {
        ShoppingCart entity = null;
        ShoppingCartDBHelper helper = ShoppingCartDBHelper.getHelper(context);
        try {
            List<ShoppingCart> list = helper.getShoppingCartRuntimeDao()
                                            .queryForEq("_store_id", storeId);
            // Only the first match is used, even if the table holds more than one row for the
            // store.
            if (list != null && list.size() > 0) {
                entity = list.get(0);
            }
        }
        catch (Exception e) {
            LogUtil.e(TAG, e.getLocalizedMessage(), e);
        }
        helper.close();
        return entity;
    }
    
    /**
     * The goods row is saved before the cart row, and each step takes and releases the helper on
     * its own. The two writes are not one transaction, so if one fails, the other still runs.
     */
    public static void addGoodsToShoppingCart(Context context, ShoppingCart shoppingCart,
                                              GoodsInfo goodsInfo) {
        // 添加商品
        addGoods(context, goodsInfo);
        // 添加购物车
        addShoppingCart(context, shoppingCart);
    }
    
    private static void addShoppingCart(Context context, ShoppingCart shoppingCart) {
        ShoppingCart oldShoppingCart = queryShoppingCartByStoreId(context, shoppingCart.storeId);
        // An existing row is kept as it is, so new names or a new area setting in the argument are
        // not written.
        if (oldShoppingCart == null) { // 不存在则加入，存在则不改变
            createOrUpdateShoppingCart(context, shoppingCart);
        }
    }
    
    private static void addGoods(Context context, GoodsInfo goodsInfo) {
        GoodsInfo oldGoods = queryGoodsByStoreIdAndSku(context, goodsInfo.storeId,
            goodsInfo.sku); // 根据门店id和商品编号查询指定商品
        if (oldGoods != null) { // 存在则数量相加
            // Example: a stored countBuy of 2 plus an incoming 3 gives 5. The row keeps its id, so
            // the save that follows is an update.
            oldGoods.countBuy += goodsInfo.countBuy;
        }
        else {
            // A new item still has id 0, so createOrUpdate finds no such row and inserts it with a
            // generated id.
            oldGoods = goodsInfo;
        }
        createOrUpdateGoodsInfo(context, oldGoods);
    }
    
    public static void createOrUpdateShoppingCart(Context context,
                                                  ShoppingCart shoppingCart) {
        ShoppingCartDBHelper helper = ShoppingCartDBHelper.getHelper(context);
        try {
            // Updates the row when the object's id exists in the table; otherwise inserts a new
            // row.
            helper.getShoppingCartRuntimeDao().createOrUpdate(shoppingCart);
        }
        catch (Exception e) {
            LogUtil.e(TAG, e.getLocalizedMessage(), e);
        }
        helper.close();
    }
    
    public static void createOrUpdateGoodsInfo(Context context, GoodsInfo goodsInfo) {
        ShoppingCartDBHelper helper = ShoppingCartDBHelper.getHelper(context);
        try {
            helper.getGoodsInfoRuntimeDao().createOrUpdate(goodsInfo);
        }
        catch (Exception e) {
            LogUtil.e(TAG, e.getLocalizedMessage(), e);
        }
        helper.close();
    }
    
    public static void deleteGoodsInfo(Context context, int id) {
        ShoppingCartDBHelper helper = ShoppingCartDBHelper.getHelper(context);
        try {
            // An id that matches no row deletes nothing.
            helper.getGoodsInfoRuntimeDao().deleteById(id);
        }
        catch (Exception e) {
            LogUtil.e(TAG, e.getLocalizedMessage(), e);
        }
        helper.close();
    }
    
    public static void deleteGoodsInfo(Context context, List<GoodsInfo> goods) {
        ShoppingCartDBHelper helper = ShoppingCartDBHelper.getHelper(context);
        try {
            // An exception stops the loop, and the rows deleted before it stay deleted.
            for (GoodsInfo g : goods) {
                helper.getGoodsInfoRuntimeDao().deleteById(g.id);
            }
        }
        catch (Exception e) {
            LogUtil.e(TAG, e.getLocalizedMessage(), e);
        }
        helper.close();
    }
    
    public static void deleteShoppingCart(Context context, int id) {
        ShoppingCartDBHelper helper = ShoppingCartDBHelper.getHelper(context);
        try {
            // Only the cart row is removed. Goods rows with the same store id stay in _goods_info.
            helper.getShoppingCartRuntimeDao().deleteById(id);
        }
        catch (Exception e) {
            LogUtil.e(TAG, e.getLocalizedMessage(), e);
        }
        helper.close();
    }
}
