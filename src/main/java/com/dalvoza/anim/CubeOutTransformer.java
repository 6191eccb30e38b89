/*
 * Turns pages about the vertical axis through mid-height like the outer faces of a cube, hinged on
 * the edge toward the centered page.
 */
package com.dalvoza.anim;

import android.view.View;

public class CubeOutTransformer extends ABaseTransformer {
	@Override
	protected void onTransform(View view, float position) {
		view.setPivotX(position < 0 ? view.getWidth() : 0);
		view.setPivotY(view.getHeight() * 0.5f);
		// Position 1 gives 90 degrees and -1 gives -90, with 0 leaving the page flat.
		view.setRotationY(90f * position);
	}

	@Override
	public boolean isPagingEnabled() {
		return true;
	}
}
