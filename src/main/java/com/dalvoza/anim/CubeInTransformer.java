/*
 * Turns pages about the vertical axis like the inner faces of a cube, hinged on the edge nearer
 * the centered page.
 */
package com.dalvoza.anim;

import android.view.View;

public class CubeInTransformer extends ABaseTransformer {
	@Override
	protected void onTransform(View view, float position) {
		view.setPivotX(position > 0 ? 0 : view.getWidth());
		view.setPivotY(0);
		// The angle is linear in position: position 1 gives -90 degrees and position -0.5 gives
		// 45.
		view.setRotationY(-90f * position);
	}

	@Override
	public boolean isPagingEnabled() {
		return true;
	}
}
