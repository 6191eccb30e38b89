/*
 * Keeps a process-wide cache of districts in the static mCities and answers three requests from
 * it: the city list, all stores sorted by distance from a location, or the nearest store. Each
 * public method records the pending request in actionType and the listener in mlistener, then asks
 * getStores for the cache. If the cache is filled and no reload is forced, the listener is called
 * at once. Otherwise loadCities starts a CitiesLoadTask whose cache and service callbacks refill
 * mCities and dispatch on actionType. A second call on the same instance before loading ends
 * replaces the pending listener and action.
 */
package com.dalvoza.task;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.core.sdk.core.BaseApplication;
import com.core.sdk.core.LogUtil;
import com.core.sdk.core.UITask;
import com.dalvoza.model.District;
import com.dalvoza.model.Store;
import com.dalvoza.model.StoreItem;
import com.dalvoza.model.StoresData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreDataTask {

    private static final String TAG = StoreDataTask.class.getSimpleName();

    Context context;

    /**
     * Listener of the most recent request; the load callbacks read it when they complete, so it is
     * set before getStores may start a load.
     */
    StoreDataListener mlistener;

    /**
     * Reference point for computeDistanct; only getSortedStores and getNearStore set it, so
     * getCities leaves any earlier value in place.
     */
    LatLng mloc;

    /**
     * Pending request kind read by the load callbacks: 0 sorted stores, 1 city list, 2 nearest
     * store.
     */
    int actionType = 0;

    public StoreDataTask(Context context) {
        this.context = context;
    }

    /**
     * Static, so every StoreDataTask instance in the process shares this cache; it is cleared and
     * refilled in place, and onStoresDataOKK receives this same list object, so a later reload
     * changes what listeners hold.
     */
    static List<District> mCities = new ArrayList<District>();

    /**
     * 排序门店
     */
    public void getSortedStores(LatLng mloc, boolean force, final StoreDataListener listener) {
        this.mloc = mloc;
        actionType = 0;
        this.mlistener = listener;
        // Sampled before getStores, so an immediate answer is given only when the cache was
        // already filled on entry.
        boolean isCityEmpty = mCities.size() == 0;
        List<District> citys = getStores(force);
        // With force true, or an empty cache, getStores returns null and starts a load, so nothing
        // is delivered here and the answer comes from loadCities' callbacks.
        if (citys != null && citys.size() > 0 && !isCityEmpty) {
            StoresData items = sortStoreItem(citys);
            listener.onStoresSortOK(items);
        }
    }

    public void getNearStore(LatLng mloc, boolean force, final StoreDataListener listener) {
        this.mloc = mloc;
        actionType = 2;
        this.mlistener = listener;
        boolean isCityEmpty = mCities.size() == 0;
        List<District> citys = getStores(force);
        if (citys != null && citys.size() > 0 && !isCityEmpty) {
            // getNearStore hands null to the listener when the cached districts contain no stores.
            listener.onGetNearStoreOK(getNearStore(citys));
        }
    }

    public void getCities(boolean force, final StoreDataListener listener) {
        // Does not touch mloc, because the city list needs no distances.
        actionType = 1;
        this.mlistener = listener;
        boolean isCityEmpty = mCities.size() == 0;
        List<District> citys = getStores(force);
        if (citys != null && citys.size() > 0 && !isCityEmpty) {
            listener.onStoresDataOKK(citys);
        }
    }

    private void loadCities() {
        // Tells CitiesLoadTask whether the shared cache was empty when this load began.
        boolean isEmpty = mCities.size() == 0;
        new CitiesLoadTask(context, isEmpty) {

            @Override
            public void onCache(Object data) {
                super.onCache(data);
                if (data != null) {
                    mCities.clear();
                    // Unchecked cast: anything other than a List of District fails here with
                    // ClassCastException.
                    mCities.addAll((List<District>) data);
                    // The sorted and nearest answers are called directly from onCache; only the
                    // city list is posted through postRunOnUi.
                    if (actionType == 0) {
                        final StoresData items = sortStoreItem(mCities);
                        mlistener.onStoresSortOK(items);

                    } else if (actionType == 2) {
                        Store store = getNearStore(mCities);
                        mlistener.onGetNearStoreOK(store);
                    } else if (actionType == 1) {
                        BaseApplication app = (BaseApplication) getContext().getApplicationContext();
                        app.postRunOnUi(new UITask() {
                            @Override
                            public void run() {
                                mlistener.onStoresDataOKK(mCities);
                            }
                        });

                    }
                }
            }

            @Override
            public void onServiceOK(List<District> data) {
                super.onServiceOK(data);
                mCities.clear();
                mCities.addAll(data);
                if (actionType == 0) {
                    // Sorting happens before posting, so the UI task only delivers the finished
                    // result.
                    final StoresData items = sortStoreItem(mCities);
                    BaseApplication app = (BaseApplication) getContext().getApplicationContext();
                    app.postRunOnUi(new UITask() {
                        @Override
                        public void run() {

                            mlistener.onStoresSortOK(items);
                        }
                    });

                } else if (actionType == 2) {
                    final Store store = getNearStore(mCities);
                    BaseApplication app = (BaseApplication) getContext().getApplicationContext();
                    app.postRunOnUi(new UITask() {
                        @Override
                        public void run() {
                            mlistener.onGetNearStoreOK(store);
                        }
                    });
                } else if (actionType == 1) {
                    BaseApplication app = (BaseApplication) getContext().getApplicationContext();
                    app.postRunOnUi(new UITask() {
                        @Override
                        public void run() {
                            // The runnable reads mCities when it runs, so it sees the cache as it
                            // is at that moment.
                            mlistener.onStoresDataOKK(mCities);
                        }
                    });
                }
            }

        }.execute();
    }

    /**
     * The nearest store is the first element of sortStore's ascending list; the result is null
     * when there are no districts or no stores.
     */
    private Store getNearStore(List<District> citys) {

        List<Store> stores = sortStore(citys);
        return stores == null || stores.isEmpty() ? null : stores.get(0);
    }

    /**
     * Merges every district's stores into one map, where a key repeated across districts keeps the
     * last district's Store. It writes each store's distance from mloc onto the Store itself and
     * sorts ascending. Returns null for a null or empty district list.
     */
    private List<Store> sortStore(List<District> citys) {
        if (citys != null && citys.size() > 0) {
            List<Store> listAll = new ArrayList<Store>();
            Map<String, Store> store_map = new HashMap<String, Store>();
            for (District city : citys) {
                store_map.putAll(city.findTotalStores());
            }
            for (Store store : store_map.values()) {
                store.setDistance(computeDistanct(store));
            }
            listAll.addAll(store_map.values());

            Collections.sort(listAll, new Comparator<Store>() {

                @Override
                public int compare(Store lhs, Store rhs) {
                    // Subtraction on int distances: for 1200 and 300 it returns 900, so the store
                    // at 300 sorts first.
                    return lhs.getDistance() - rhs.getDistance();
                }

            });

            return listAll;
        }
        return null;
    }

    /**
     * Works like sortStore, but wraps each store in a StoreItem holding its distance instead of
     * changing the Store. It returns StoresData with an ascending list; an empty district list
     * gives an empty list, and only null gives null.
     */
    private StoresData sortStoreItem(List<District> citys) {
        StoresData data = new StoresData();
        if (citys != null) {

            List<StoreItem> listAll = new ArrayList<StoreItem>();
            Map<String, Store> store_map = new HashMap<String, Store>();
            for (District city : citys) {
                store_map.putAll(city.findTotalStores());
            }
            for (Store store : store_map.values()) {
                StoreItem item = new StoreItem();
                item.distance = computeDistanct(store);
                item.store = store;
                listAll.add(item);
            }
            Collections.sort(listAll, new Comparator<StoreItem>() {

                @Override
                public int compare(StoreItem lhs, StoreItem rhs) {
                    return lhs.distance - rhs.distance;
                }

            });
            data.list = listAll;

            return data;
        }
        return null;
    }

    /**
     * Returns the cache when it is filled and no reload is forced; otherwise it starts an
     * asynchronous reload and returns null, so null means the answer will come later through the
     * callbacks.
     */
    private List<District> getStores(boolean force) {
        List<District> cities = null;
        if (mCities.size() == 0 || force) {
            loadCities();
        } else {
            cities = mCities;
        }
        return cities;
    }

    /**
     * Distance from mloc to the store's coordinates, truncated to int; any exception is logged and
     * yields 0, which sorts that store first.
     */
    private int computeDistanct(Store dstore) {
        int distance = 0;
        try {
            LatLng sloc = new LatLng(dstore.latitude, dstore.longitude);
            distance = (int) DistanceUtil.getDistance(mloc, sloc);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getLocalizedMessage(), e);
        }
        return distance;
    }

}
