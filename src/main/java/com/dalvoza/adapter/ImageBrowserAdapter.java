/*
 * Pager adapter for a full-screen image browser. Each position becomes a new ImageBrowserFragment
 * whose arguments carry that image's src.
 */
package com.dalvoza.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dalvoza.fragment.ImageBrowserFragment;
import com.dalvoza.model.FieldImages;

import java.util.ArrayList;

/**
 * One ImageBrowserFragment per image; each gets its image url under "data".
 */
public class ImageBrowserAdapter extends FragmentStatePagerAdapter {

	private ArrayList<FieldImages> images;

	public ImageBrowserAdapter(FragmentActivity act, ArrayList<FieldImages> images) {
		super(act.getSupportFragmentManager());
		this.images = images;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentStatePagerAdapter asks getItem only for positions without a live fragment, so
		// each call builds a new one.
		Fragment fragment = new ImageBrowserFragment();
		Bundle bundle = new Bundle();
		bundle.putString("data", images.get(position).getSrc());
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getItem is never reached.
		return images == null ? 0 : images.size();
	}
}
