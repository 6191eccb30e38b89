/*
 * Answers whether the device has a connected network, using the Application context that RoboGuice
 * injects.
 */
package com.core.sdk.utils;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.inject.Inject;

/**
 * Connectivity check, injected by RoboGuice.
 */
public class NetworkUtil {
	private final Context context;

	@Inject
	public NetworkUtil(Application app) {
		// The Application context lets the instance outlive any activity without holding one.
		this.context = app;
	}

	/**
	 * True when a network is connected.
	 */
	public boolean isAvailable() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
