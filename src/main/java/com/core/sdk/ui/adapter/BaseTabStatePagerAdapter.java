/*
 * Gives the same per-position tab contract as BaseTabPagerAdapter, but built on
 * FragmentStatePagerAdapter, so page fragments can be destroyed and their saved state restored
 * later.
 */
package com.core.sdk.ui.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public abstract class BaseTabStatePagerAdapter extends FragmentStatePagerAdapter {

	public BaseTabStatePagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	/**
	 * 返回背景ID
	 * @param position
	 * @return
	 */
	public abstract int getPageBackgroupResourceId(int position);
	
	/**
	 * 返回图像ID
	 * @param position
	 * @return
	 */
	public abstract int getPageImageResourceId(int position);

}
