/*
 * Binds a Zone as an icon and a Zh name, with bind and refresh both calling bindItemText;
 * onDestroy clears the view references.
 */
package com.dalvoza.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.sdk.ui.holder.BaseViewHolder;
import com.dalvoza.R;
import com.dalvoza.model.Zone;
import com.dalvoza.status.ZoneStatus;

/**
 * ZoneStatus is the status type handed to BaseViewHolder; nothing in this holder reads it.
 */
public class ZoneHolder extends BaseViewHolder<Zone, ZoneStatus> {

	public ZoneHolder(View rootView, Context ctx) {
		super(rootView, ctx);
	}

	ImageView iv;
	TextView tvNameZh;
	TextView tvNameXj;

	@Override
	protected void onInitViews(View contentView) {
		this.iv = find(R.id.item_zone_iv);
		this.tvNameZh = find(R.id.item_zone_tv_zh);
	}

	@Override
	protected void onBindItem() {
		bindItemText();
	}

	private void bindItemText() {
		Zone item = getItem().getData();
		iv.setImageResource(item.getImgId());
		tvNameZh.setText(item.getNameZh());
	}

	@Override
	protected void onResetViews() {
	}

	@Override
	protected void onRecycleItem() {
	}

	@Override
	protected void onRefreshView() {
		bindItemText();
	}

	@Override
	protected void onDestroy() {
		iv = null;
		tvNameZh = null;
		tvNameXj = null;
	}
}
