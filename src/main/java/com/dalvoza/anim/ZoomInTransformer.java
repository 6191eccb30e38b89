/*
 * Scales pages about their center by how close they are to the centered slot, and hides those more
 * than one page away.
 */
package com.dalvoza.anim;

import android.view.View;

public class ZoomInTransformer extends ABaseTransformer {
	@Override
	protected void onTransform(View view, float position) {
		// Inside the range, both branches give 1 minus the distance from the center: position
		// -0.25 and position 0.25 both scale to 0.75.
		float scale = position < 0 ? position + 1f : Math.abs(1f - position);
		view.setScaleX(scale);
		view.setScaleY(scale);
		view.setPivotX(view.getWidth() * 0.5f);
		view.setPivotY(view.getHeight() * 0.5f);
		// Inside the range, alpha works out to 2 minus scale, so scale 1 gives full opacity.
		view.setAlpha(position < -1f || position > 1f ? 0f : 1f - (scale - 1f));
	}
}
