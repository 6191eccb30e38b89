/*
 * Flips pages about their horizontal center line and hides each one once it has turned past
 * edge-on.
 */
package com.dalvoza.anim;

import android.view.View;

public class FlipVerticalTransformer extends ABaseTransformer {
	@Override
	protected void onTransform(View view, float position) {
		float rotation = -180f * position;
		// Past 90 degrees either way, which is more than half a page of offset, the page would
		// show its back, so alpha drops to 0; position 0.6 gives -108 degrees and is hidden.
		view.setAlpha(rotation > 90f || rotation < -90f ? 0 : 1);
		view.setPivotX(view.getWidth() * 0.5f);
		view.setPivotY(view.getHeight() * 0.5f);
		view.setRotationX(rotation);
	}
}
