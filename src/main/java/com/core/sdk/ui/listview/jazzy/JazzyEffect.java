package com.core.sdk.ui.listview.jazzy;

import android.view.View;

import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * An effect for list items scrolling into view.
 */
public interface JazzyEffect {

	/**
	 * Sets the item's starting state before it animates in.
	 */
	void initView(View item, int position, int scrollDirection);

	/**
	 * Adds the effect's animation of the item to the animator.
	 */
	void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator);
}
