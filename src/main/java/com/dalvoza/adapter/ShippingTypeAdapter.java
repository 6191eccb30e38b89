/*
 * MyBaseAdapter listing ShippingType items. The type is registered with its row layout, and each
 * inflated row is wrapped in a ShippingTypeHolder that fills it.
 */
package com.dalvoza.adapter;

import android.content.Context;
import android.view.View;

import com.core.sdk.ui.adapter.MyBaseAdapter;
import com.core.sdk.ui.holder.BaseViewHolder;
import com.dalvoza.R;
import com.dalvoza.holder.ShippingTypeHolder;
import com.dalvoza.model.ShippingType;

/**
 * Delivery methods through ShippingTypeHolder, on the shared item_category_child row.
 */
public class ShippingTypeAdapter extends MyBaseAdapter<ShippingType, Void> {

	public ShippingTypeAdapter(Context act) {
		super(act);
	}

	@Override
	protected void onInitViewType() {
		// The item_category_child layout is reused here, so ShippingTypeHolder must fill only
		// views that layout has.
		addViewType(ShippingType.class, R.layout.item_category_child);
	}

	@Override
	protected BaseViewHolder<ShippingType, Void> onCreateViewHolder(View view,
			Context act) {
		return new ShippingTypeHolder(view, act);
	}

	/**
	 * The adapter has no resources of its own to release.
	 */
	@Override
	protected void onDestory() {
	}
}
