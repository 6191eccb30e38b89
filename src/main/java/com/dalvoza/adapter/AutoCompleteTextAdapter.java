/*
 * ArrayAdapter of suggestion strings; the list goes straight to ArrayAdapter, which also filters
 * it as the user types.
 */
package com.dalvoza.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Search suggestions of the home search box. A resource of 0 uses the platform's one-line
 * dropdown row.
 */
public class AutoCompleteTextAdapter extends ArrayAdapter<String> {

	public AutoCompleteTextAdapter(Context context, int resource, List<String> objects) {
		super(context, resource == 0 ? android.R.layout.simple_dropdown_item_1line
				: resource, objects);
	}
}
