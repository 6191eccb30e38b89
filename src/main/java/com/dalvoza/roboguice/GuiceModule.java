/*
 * Guice module that supplies the app's shared objects. configure binds nothing, so all bindings
 * come from the @Provides methods, and each one builds a single instance kept as a singleton.
 * DBHelper is built from the injected Context. AdvertDao receives that same singleton DBHelper, so
 * it shares the one helper. Tasks that @Inject UserService, CommodityService, DistrictService,
 * StoreService or OrderService all receive these single instances.
 */
package com.dalvoza.roboguice;

import android.content.Context;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.dalvoza.db.AdvertDao;
import com.dalvoza.db.DBHelper;
import com.dalvoza.http.CommodityService;
import com.dalvoza.http.DistrictService;
import com.dalvoza.http.OrderService;
import com.dalvoza.http.StoreService;
import com.dalvoza.http.UserService;

public class GuiceModule extends AbstractModule {


	@Override
	protected void configure() {
	}

	@Provides
	@Singleton
	DBHelper dbHelper(Context context) {
		return new DBHelper(context);
	}

	@Provides
	@Singleton
	UserService userService() {
		return new UserService();
	}

	@Provides
	@Singleton
	CommodityService commodityService() {
		return new CommodityService();
	}
	
	@Provides
	@Singleton
	DistrictService districtService() {
		return new DistrictService();
	}

	@Provides
	@Singleton
	StoreService storeService() {
		return new StoreService();
	}

	@Provides
	@Singleton
	OrderService orderService() {
		return new OrderService();
	}
	@Provides
	@Singleton
	AdvertDao advertDao(DBHelper helper){
		return new AdvertDao(helper);
	}

}
