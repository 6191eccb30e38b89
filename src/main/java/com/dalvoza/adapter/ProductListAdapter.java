/*
 * Adds no behaviour: the constructor passes the context, row layout and line items straight to
 * OrderDetailAdapter.
 */
package com.dalvoza.adapter;

import android.content.Context;

import com.dalvoza.model.LineItem;

import java.util.List;

/**
 * Product lines of an order, shown as OrderDetailAdapter shows them.
 */
public class ProductListAdapter extends OrderDetailAdapter {

	public ProductListAdapter(Context context, int resource, List<LineItem> objects) {
		super(context, resource, objects);
	}
}
