/*
 * Page transformer that keeps the normal slide and adds a rotation about the page's centre,
 * proportional to its distance from the current position.
 */
package com.dalvoza.anim;

import android.view.View;

/**
 * Pages slide normally and turn about their vertical centre line, up to 30 degrees one page away,
 * like a tablet seen from the side.
 */
public class TabletTransformer extends ABaseTransformer {

	@Override
	protected void onTransform(View view, float position) {
		view.setPivotX(view.getWidth() * 0.5f);
		view.setPivotY(view.getHeight() * 0.5f);
		// Example: a page half a page to the right, at position 0.5, turns -15 degrees.
		view.setRotationY(-30f * position);
	}

	@Override
	protected boolean isPagingEnabled() {
		// Keeps the slide, so translationX stays 0 and only rotation is added.
		return true;
	}
}
