/*
 * Application object that sets up the map SDK and the image loader at start, pins the resource
 * configuration to defaults, holds the current User and fans out location results. Callers queue a
 * LocationListener with requestCurrentLocation, which asks BMLocationService for a location. The
 * next call to locationSuccess or locationFail answers the whole queue and empties it in one go.
 * The user field and the listener queue are plain instance state shared by everything that holds
 * this application.
 */
package com.dalvoza.application;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.core.sdk.core.BaseApplication;
import com.dalvoza.model.User;
import com.dalvoza.service.BMLocationService;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

public class NjlApplication extends BaseApplication {
	/**
	 * Stays null until setUser runs, so callers of getCurrentUser must handle null.
	 */
	private User user = null;
	/**
	 * Listeners waiting for the next location result; duplicates are kept, so a listener added
	 * twice is called twice.
	 */
	private List<LocationListener> locationServiceUsers = new ArrayList<LocationListener>();
	
	@Override
	public void onCreate() {
		super.onCreate();
		SDKInitializer.initialize(this);
		initImageLoader(getApplicationContext());
		Resources res = this.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();// 恢复为默认的设置，应用不会随着系统字体大小而变化了。
		res.updateConfiguration(config, res.getDisplayMetrics());
	}
	
	public User getCurrentUser() {
		return user;
	}

    public void setUser(User user) {
		this.user = user;
	}
    
	/**
	 *  初始化图片加载器
	 *  @param context 上下文对象
	 */
	public static void initImageLoader(Context  context){
		// Loader threads run two steps below normal priority (priority 3) and the most recently
		// queued loads run first. Disk cache files are named by the MD5 of the image URI, memory
		// keeps one decoded size per image, and every display defaults to caching on disk.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs() // Remove for release app
				.defaultDisplayImageOptions(new DisplayImageOptions.Builder()
						.cacheOnDisk(true).build()).build();
		// ImageLoader is a process-wide singleton, so this configures every later
		// ImageLoader.getInstance() caller.
		ImageLoader.getInstance().init(config);
	}
	public void requestCurrentLocation(LocationListener listener) {
		// The listener is queued before the request, so a result that arrives during
		// requestLocation still reaches it.
		locationServiceUsers.add(listener);
		BMLocationService.getInstance(this).requestLocation();
	}
	
	/**
	 * One result answers every pending listener. The queue is emptied first, so each listener hears
	 * at most once per request, and a listener may request again from its callback.
	 */
	public void locationSuccess(BDLocation location) {
		List<LocationListener> listeners = new ArrayList<LocationListener>(locationServiceUsers);
		locationServiceUsers.clear();
		for (LocationListener listener : listeners) {
			listener.locationSuccess(location);
		}
	}
	
	/**
	 * Uses the same snapshot-and-clear as locationSuccess: a failure consumes every pending
	 * request, and a listener must call requestCurrentLocation again to retry.
	 */
	public void locationFail() {
		List<LocationListener> listeners = new ArrayList<LocationListener>(locationServiceUsers);
		locationServiceUsers.clear();
		for (LocationListener listener : listeners) {
			listener.locationFail();
		}
	}
	
	/**
	 * Callback pair for one queued request; each queued entry gets one of the two calls when the
	 * next result or failure arrives.
	 */
	public interface LocationListener {
		void locationSuccess(BDLocation location);
		void locationFail();
	}
	
}
