/*
 * A JazzyEffect that does nothing: both hooks leave the item view and its animator untouched,
 * adding no changes of their own.
 */
package com.core.sdk.ui.listview.jazzy.effects;

import android.view.View;

import com.core.sdk.ui.listview.jazzy.JazzyEffect;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class StandardEffect implements JazzyEffect {

    public void initView(View item, int position, int scrollDirection) {
    }

    public void setupAnimation(View item, int position, int scrollDirection,
                               ViewPropertyAnimator animator) {
    }

}
