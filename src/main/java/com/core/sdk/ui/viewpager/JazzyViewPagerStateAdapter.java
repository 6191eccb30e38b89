/*
 * Abstract base for fragment state adapters used with a JazzyViewPager; the constructor hands the
 * fragment manager to BaseTabStatePagerAdapter.
 */
package com.core.sdk.ui.viewpager;

import android.support.v4.app.FragmentManager;

import com.core.sdk.ui.adapter.BaseTabStatePagerAdapter;

/**
 * Fragment state adapter of a JazzyViewPager. The pager draws its transition itself (a page
 * transformer), so the adapter needs nothing from it.
 */
public abstract class JazzyViewPagerStateAdapter extends BaseTabStatePagerAdapter {

	public JazzyViewPagerStateAdapter(FragmentManager fm, JazzyViewPager viewPager) {
		super(fm);
	}
}
