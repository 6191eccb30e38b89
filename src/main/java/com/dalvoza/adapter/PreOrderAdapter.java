/*
 * MyBaseAdapter for the goods of an order being confirmed. GoodsInfo items are paired with the
 * item_order_list layout, and each inflated row gets a PreOrderHolder.
 */
package com.dalvoza.adapter;

import android.content.Context;
import android.view.View;

import com.core.sdk.ui.adapter.MyBaseAdapter;
import com.core.sdk.ui.holder.BaseViewHolder;
import com.dalvoza.R;
import com.dalvoza.db.pojo.GoodsInfo;
import com.dalvoza.holder.PreOrderHolder;

/**
 * Goods lines of the order-confirm screen.
 */
public class PreOrderAdapter extends MyBaseAdapter<GoodsInfo, Void> {

	public PreOrderAdapter(Context act) {
		super(act);
	}

	@Override
	protected void onInitViewType() {
		addViewType(GoodsInfo.class, R.layout.item_order_list);
	}

	@Override
	protected BaseViewHolder<GoodsInfo, Void> onCreateViewHolder(View view,
			Context act) {
		return new PreOrderHolder(view, act);
	}

	/**
	 * The adapter has no resources of its own to release.
	 */
	@Override
	protected void onDestory() {
	}
}
