/*
 * JazzyViewPager under its own name for the banner, with only the inflation constructor.
 */
package com.core.sdk.ui.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The advert banner pager.
 */
public class AdvertViewPager extends JazzyViewPager {

	public AdvertViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
