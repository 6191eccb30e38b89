/*
 * Shows one PayType row as an icon drawable plus two name texts, both styled through FontManager
 * when the views are first found. Binding and refresh share onBindItem, so every refresh rewrites
 * the icon and both names from the current item; the CheckBox is looked up but not touched during
 * binding.
 */
package com.dalvoza.holder;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.sdk.ui.holder.BaseViewHolder;
import com.dalvoza.R;
import com.dalvoza.model.PayType;
import com.dalvoza.util.FontManager;

public class PayTypeHolder extends BaseViewHolder<PayType, Void> {

	public PayTypeHolder(View rootView, Context ctx) {
		super(rootView, ctx);
	}

	ImageView ivImg;
	TextView tvNameXJ;
	TextView tvName;
	CheckBox ckChoose;

	@Override
	protected void onInitViews(View contentView) {
		this.ivImg = find(R.id.iv);
		this.tvNameXJ = find(R.id.name_xj);
		this.tvName = find(R.id.name_zh);
		this.ckChoose = find(R.id.cb);
		// Fonts are applied once per holder at view setup rather than on every bind.
		FontManager.setFonts(tvName);
		FontManager.setFonts(tvNameXJ);
	}

	@Override
	protected void onBindItem() {
		PayType pt = getItem().getData();
		ivImg.setImageResource(pt.getTypeImg());
		tvName.setText(pt.getTypeName());
		tvNameXJ.setText(pt.getTypeNameXJ());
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
	}
}
