/*
 * An AutoCompleteTextView with only the inflation constructor, so it can be declared in XML
 * layouts but cannot be built in code from a context alone.
 */
package com.core.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * The search field of the library's action bar search layout.
 */
public class MyAutoCompleteTextView extends AutoCompleteTextView {

	public MyAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
