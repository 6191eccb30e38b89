/*
 * Tilts pages about their top-center point by 15 degrees per unit of offset, with the sign
 * opposite to the position.
 */
package com.dalvoza.anim;

import android.view.View;

public class RotateUpTransformer extends ABaseTransformer {

	private static final float ROT_MOD = -15f;

	@Override
	protected void onTransform(View page, float position) {
		final float width = page.getWidth();
		final float rotation = ROT_MOD * position;

		page.setPivotX(width * 0.5f);
		page.setPivotY(0f);
		// Clears any horizontal shift on the page so that only the rotation moves it.
		page.setTranslationX(0f);
		page.setRotation(rotation);
	}

	@Override
	protected boolean isPagingEnabled() {
		return true;
	}

}
