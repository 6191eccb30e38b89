/*
 * Swings pages about their bottom-center point, like a fan pinned below the view, in proportion to
 * their offset.
 */
package com.dalvoza.anim;

import android.view.View;

public class RotateDownTransformer extends ABaseTransformer {

	private static final float ROT_MOD = -15f;

	@Override
	protected void onTransform(View view, float position) {
		final float width = view.getWidth();
		final float height = view.getHeight();
		// The two factors multiply to 18.75 degrees per unit of position, so position 1 tilts
		// 18.75 degrees clockwise and -1 tilts the same amount counter-clockwise.
		final float rotation = ROT_MOD * position * -1.25f;

		view.setPivotX(width * 0.5f);
		view.setPivotY(height);
		view.setRotation(rotation);
	}

	@Override
	protected boolean isPagingEnabled() {
		return true;
	}

}
