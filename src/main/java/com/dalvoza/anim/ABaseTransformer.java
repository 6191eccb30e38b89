/*
 * Abstract ViewPager transformer. On every call for every page it first undoes all transforms and
 * then lets the subclass apply its own, so effects never build up across frames.
 */
package com.dalvoza.anim;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Base of the page transformers: every page is reset, then given to onTransform. position is
 * -1 for the page to the left, 0 for the current page and 1 for the page to the right.
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

	protected abstract void onTransform(View page, float position);

	@Override
	public void transformPage(View page, float position) {
		onPreTransform(page, position);
		onTransform(page, position);
	}

	/**
	 * true lets pages slide with the pager's own scroll. false (the default) holds every page in
	 * place, so onTransform alone moves it.
	 */
	protected boolean isPagingEnabled() {
		return false;
	}

	/**
	 * Clears what a previous transform set, and hides pages that are a whole page or more away.
	 */
	protected void onPreTransform(View page, float position) {
		page.setRotationX(0);
		page.setRotationY(0);
		page.setRotation(0);
		page.setScaleX(1);
		page.setScaleY(1);
		// Pivots reset to the top-left corner; subclasses that rotate or scale set their own.
		page.setPivotX(0);
		page.setPivotY(0);
		page.setTranslationY(0);
		// With paging disabled, the translation cancels the pager's scroll: a 1080 px page at
		// position 0.5 gets -540, which keeps it in place.
		page.setTranslationX(isPagingEnabled() ? 0f : -page.getWidth() * position);
		// Pages a full page or more away are made transparent.
		page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
	}
}
