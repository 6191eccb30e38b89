/*
 * Renders a ShippingType as a title line and a price line. The price text is rebuilt from the
 * amount on every bind and refresh, and onDestroy drops both view references.
 */
package com.dalvoza.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.core.sdk.ui.holder.BaseViewHolder;
import com.dalvoza.R;
import com.dalvoza.configs.Configs;
import com.dalvoza.model.ShippingType;
import com.dalvoza.util.FontManager;

public class ShippingTypeHolder extends BaseViewHolder<ShippingType, Void> {

	public ShippingTypeHolder(View rootView, Context ctx) {
		super(rootView, ctx);
	}

	TextView tvNameZh;
	TextView tvNameXj;

	@Override
	protected void onInitViews(View contentView) {
		this.tvNameZh = find(R.id.item_cr_tv_zh);
		this.tvNameXj = find(R.id.item_cr_tv_xj);
		FontManager.setFonts(tvNameZh);
	}

	@Override
	protected void onBindItem() {
		ShippingType cr = getItem().getData();
		tvNameZh.setText(cr.getTitle());
		// The amount goes through the shared Configs.MONY_FORMAT and gets a ￥ prefix, so changing
		// that format changes every shipping price row.
		tvNameXj.setText("￥"+Configs.MONY_FORMAT.format(cr.getAmount()));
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
