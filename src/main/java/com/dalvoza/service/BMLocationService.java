/*
 * Lazily created singleton that wraps the Baidu LocationClient and reports one-shot location fixes
 * to the application. The first getInstance call builds the instance, stores the application and
 * configures the client. Later calls return that instance and ignore their argument.
 * requestLocation starts the client if it is stopped and asks for a fix. The registered listener
 * stops the client on every callback, then reports failure for a null location and success
 * otherwise.
 */
package com.dalvoza.service;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dalvoza.application.NjlApplication;

public class BMLocationService {

	private static BMLocationService INSTANCE = null;
	private LocationClient mLocClient;
	private boolean isLocationRequesting;
	private NjlApplication context;

	public static BMLocationService getInstance(NjlApplication context) {
		if (INSTANCE == null) {
			INSTANCE = new BMLocationService();
			INSTANCE.context = context;
			INSTANCE.init();
		}
		return INSTANCE;
	}

	private void init() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// Coordinates are requested in the bd09ll system, and address details are included in the
		// result.
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		option.setOpenGps(true);
		option.setScanSpan(0);
		mLocClient = new LocationClient(context);
		mLocClient.setLocOption(option);
		mLocClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation arg0) {
				// Stopping first clears isLocationRequesting before the application is notified,
				// so any caller checking the flag inside the callback sees the request as
				// finished.
				BMLocationService.this.stopRequestLocation();
				if (arg0 == null) {
					BMLocationService.this.context.locationFail();
				} else {
					BMLocationService.this.context.locationSuccess(arg0);
				}
			}
		});
	}

	public void requestLocation() {
		isLocationRequesting = true;
		if (mLocClient == null)
			init();
		if (!mLocClient.isStarted())
			mLocClient.start();
		mLocClient.requestLocation();
	}

	public void stopRequestLocation() {
		isLocationRequesting = false;
		if (mLocClient != null && mLocClient.isStarted())
			mLocClient.stop();
	}

	public boolean isLocationRequesting() {
		return this.isLocationRequesting;
	}

	@Override
	protected void finalize() throws Throwable {
		this.stopRequestLocation();
		mLocClient = null;
		super.finalize();
	}
}
