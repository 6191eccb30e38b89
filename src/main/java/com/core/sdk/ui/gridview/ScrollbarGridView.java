/*
 * GridView that replaces an unbounded height request with a large bounded one, so that it measures
 * all of its rows.
 */
package com.core.sdk.ui.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that, inside a ScrollView (unspecified height), is as tall as all its rows so
 * the ScrollView scrolls it; with a bounded height it scrolls itself.
 */
public class ScrollbarGridView extends GridView {

	public ScrollbarGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, since its top two
		// bits hold the mode. AT_MOST makes GridView add up the height of every row instead of
		// reporting a single row.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
