/*
 * Feeds a JazzyViewPager with one AdvertFragment per Advert. getItem maps a page position to an
 * advert and hands that advert and the whole list to the fragment as arguments. setAdverts swaps
 * the list, and getItemPosition returning POSITION_NONE makes the pager rebuild every page from
 * the new data.
 */
package com.dalvoza.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.core.sdk.ui.viewpager.JazzyViewPager;
import com.core.sdk.ui.viewpager.JazzyViewPagerStateAdapter;
import com.dalvoza.fragment.AdvertFragment;
import com.dalvoza.model.Advert;

import java.util.ArrayList;

public class AdvertAdapter extends JazzyViewPagerStateAdapter {

	private ArrayList<Advert> adverts = null;

	JazzyViewPager viewPager;

	public AdvertAdapter(FragmentManager fm, JazzyViewPager vp,
			ArrayList<Advert> advertList) {
		super(fm, vp);
		adverts = advertList;

		viewPager = vp;
	}

	@Override
	public Fragment getItem(int position) {
		int index = 0;
		Fragment fragment = null;
		if (adverts != null && adverts.size() != 0) {
			// The modulo keeps the index inside the list; for example, with 3 adverts, position 4
			// gives index 1. A null or empty list skips this block and returns a null fragment.
			index = position % adverts.size();
			fragment = new AdvertFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", adverts.get(index));
			bundle.putSerializable("list", adverts);
			fragment.setArguments(bundle);
		}

		return fragment;
	}

	@Override
	public int getCount() {
		return adverts == null ? 0 : adverts.size();
	}

	@Override
	public int getPageImageResourceId(int position) {
		return 0;
	}

	@Override
	public int getPageBackgroupResourceId(int position) {
		return 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE marks each existing page as gone, so notifyDataSetChanged recreates every
		// fragment instead of reusing pages built from the old list.
		return POSITION_NONE;
	}

	/** 设置数据 */
	public void setAdverts(ArrayList<Advert> adverts) {
		this.adverts = adverts;

		notifyDataSetChanged();
		// startUpdate is called on the pager stored by the constructor.
		startUpdate(viewPager);
	}

}
