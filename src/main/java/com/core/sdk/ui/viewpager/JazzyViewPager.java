/*
 * ViewPager whose page transition is chosen through setTransitionEffect, which installs a
 * TabletTransformer or removes any transformer.
 */
package com.core.sdk.ui.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.dalvoza.anim.TabletTransformer;

/**
 * A ViewPager with a page transition effect.
 */
public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		/** Pages slide flat. */
		Standard,
		/** Pages turn about their vertical axis as they slide, like a tablet being turned. */
		Tablet
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		// false keeps the normal drawing order of pages; null removes the transformer, so Standard
		// pages slide flat again.
		setPageTransformer(false, effect == TransitionEffect.Tablet ? new TabletTransformer() : null);
	}
}
