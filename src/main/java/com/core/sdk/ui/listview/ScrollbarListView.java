/*
 * Gives MyFixedListView the (Context, AttributeSet) constructor that layout inflation calls, and
 * adds nothing else.
 */
package com.core.sdk.ui.listview;

import android.content.Context;
import android.util.AttributeSet;

import com.core.sdk.ui.MyFixedListView;

/**
 * A ListView that, inside a ScrollView (unspecified height), is as tall as all its rows so
 * the ScrollView scrolls it; with a bounded height it scrolls itself.
 */
public class ScrollbarListView extends MyFixedListView {

	public ScrollbarListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
