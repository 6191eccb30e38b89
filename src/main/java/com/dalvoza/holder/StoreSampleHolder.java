/*
 * Shows a Store as its name over its address in two text views, rebinding the current item on
 * refresh. The Context kept by the constructor serves getStatus, which maps a boolean to one of
 * two string resources.
 */
package com.dalvoza.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.core.sdk.ui.holder.BaseViewHolder;
import com.dalvoza.R;
import com.dalvoza.model.Store;

public class StoreSampleHolder extends BaseViewHolder<Store, Void> {

	private Context ctx;

	public StoreSampleHolder(View rootView, Context ctx) {
		super(rootView, ctx);
		this.ctx = ctx;
	}

	TextView tvNameZh;
	TextView tvNameXj;

	@Override
	protected void onInitViews(View contentView) {
		this.tvNameZh = find(R.id.item_cr_tv_zh);
		this.tvNameXj = find(R.id.item_cr_tv_xj);
	}

	@Override
	protected void onBindItem() {
		Store cr = getItem().getData();
		 tvNameZh.setText(cr.getName());
	     tvNameXj.setText(cr.getAddress());
	}
	
	/**
	 * Returns the store_huo_yes text for true and the store_huo_no text for false, read from the
	 * ctx resources at call time.
	 */
	private String getStatus(boolean bool) {
		int res = 0;
		if(bool) {
			res = R.string.store_huo_yes;
		}else {
			res = R.string.store_huo_no;
		}
		return ctx.getResources().getString(res);
	}

	@Override
	protected void onResetViews() {
	}

	@Override
	protected void onRecycleItem() {
	}

	@Override
	protected void onRefreshView() {
		onBindItem();
	}

	@Override
	protected void onDestroy() {
		tvNameZh = null;
		tvNameXj = null;
	}
}
