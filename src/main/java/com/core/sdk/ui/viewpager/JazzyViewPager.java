package com.core.sdk.ui.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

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

	private static final float TABLET_ANGLE = 30f;

	private static final PageTransformer TABLET = new PageTransformer() {
		@Override
		public void transformPage(View page, float position) {
			boolean moving = position > -1 && position < 1;
			page.setPivotX(page.getWidth() * 0.5f);
			page.setPivotY(page.getHeight() * 0.5f);
			page.setRotationY(moving ? -TABLET_ANGLE * position : 0f);
		}
	};

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		setPageTransformer(false, effect == TransitionEffect.Tablet ? TABLET : null);
	}
}
