/*
 * Stand-in for the Baidu location SDK's LocationClient: it does no positioning. Once started, each
 * requestLocation() posts one result to the main looper, given to every listener registered when it runs.
 * The result is the position set by the system properties location.latitude and location.longitude (degrees),
 * with location.address as its address. When either coordinate is not set the result is null, which is
 * how BMLocationService tells a failure. A client stopped before the result runs delivers nothing.
 */
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public boolean isStarted() {
		return started;
	}

	/**
	 * Nothing is delivered on start here, while Baidu's client locates once after start() and
	 * again every scan span of 1000 ms or more.
	 */
	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public void requestLocation() {
		if (!started)
			return;
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (!started)
					return;
				BDLocation location = readSetLocation();
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	private static BDLocation readSetLocation() {
		String latitude = System.getProperty("location.latitude");
		String longitude = System.getProperty("location.longitude");
		if (latitude == null || longitude == null)
			return null;
		return new BDLocation(Double.parseDouble(latitude), Double.parseDouble(longitude),
				System.getProperty("location.address"));
	}
}
