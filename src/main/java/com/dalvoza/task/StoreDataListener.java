/*
 * Callbacks through which StoreDataTask hands back the nearest store, a distance-sorted store
 * list, or the cached city list.
 */
package com.dalvoza.task;

import com.dalvoza.model.District;
import com.dalvoza.model.Store;
import com.dalvoza.model.StoresData;

import java.util.List;

public interface StoreDataListener {

	public void onGetNearStoreOK(Store store);

	public void onStoresSortOK(StoresData items);

	public void onStoresDataOKK(List<District> citys);
}
