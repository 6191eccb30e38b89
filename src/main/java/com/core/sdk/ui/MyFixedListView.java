/*
 * Changes only how the list is measured; everything else is plain ListView behaviour.
 */
package com.core.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that, inside a ScrollView (unspecified height), is as tall as all its rows;
 * with a bounded height it is a plain ListView.
 */
public class MyFixedListView extends ListView {

	public MyFixedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			// A quarter of Integer.MAX_VALUE keeps the size inside the spec's size bits, which the
			// two mode bits would otherwise overwrite. Under AT_MOST, ListView then measures every
			// row and takes their total as its height.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
