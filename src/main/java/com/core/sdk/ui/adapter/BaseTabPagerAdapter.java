/*
 * Abstract FragmentPagerAdapter base whose subclasses must give, for each page position, a
 * background resource ID and an icon resource ID for that page's tab.
 */
package com.core.sdk.ui.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 基类tab管理器
 * 
 */
public abstract class BaseTabPagerAdapter extends FragmentPagerAdapter{

	public BaseTabPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	/**
	 * 获取当前tab的背景资源ID
	 * @param position
	 * @return
	 */
	public abstract int getPageBackgroupResourceId(int position);
	
	/**
	 * 获取当前tab的图标资源ID
	 * @param position
	 * @return
	 */
	public abstract int getPageImageResourceId(int position);
	

}
