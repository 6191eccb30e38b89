/*
 * Returns a random index into a fixed table of eight ints, so always 0 to 7, and always supplies
 * JazzyViewPager's Standard transition effect.
 */
package com.dalvoza.util;

import com.core.sdk.ui.viewpager.JazzyViewPager;

import java.util.Random;

public class TransUtil {
	private static int[] enable  = {2,4,7,8,11,12,13,14};
	
	public static int getRandomEnableIndex() {
		Random random = new Random();
		return random.nextInt(enable.length);
	}
	
	public static JazzyViewPager.TransitionEffect getTransitionEffect () {
		return JazzyViewPager.TransitionEffect.Standard;
	}
}
