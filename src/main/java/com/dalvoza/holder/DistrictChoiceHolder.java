/*
 * Binds a District to a two-text row showing its name and its Uighur name. FontManager styles the
 * second view once, when views are found. onBindItem and onRefreshView write identical text, and
 * onDestroy clears the view references.
 */
package com.dalvoza.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.core.sdk.ui.holder.BaseViewHolder;
import com.dalvoza.R;
import com.dalvoza.model.District;
import com.dalvoza.util.FontManager;

public class DistrictChoiceHolder extends BaseViewHolder<District, Void>{
	TextView tvNameZh;
	TextView tvNameXj;

	public DistrictChoiceHolder(View rootView,Context ctx) {
		super(rootView,ctx);
	}

	@Override
	protected void onInitViews(View view) {
		tvNameZh = find(R.id.item_cr_tv_zh);
		tvNameXj = find(R.id.item_cr_tv_xj);
		FontManager.setFonts(tvNameXj);
	}

	@Override
	protected void onBindItem() {
		// Reads the district from the current item; the data must be non-null when the row binds.
		District cr = getItem().getData();
		tvNameZh.setText(cr.getName());
		tvNameXj.setText(cr.getUighurName());
	}

	@Override
	protected void onResetViews() {
	}

	@Override
	protected void onRecycleItem() {
	}

	@Override
	protected void onRefreshView() {
		District cr = getItem().getData();
		tvNameZh.setText(cr.getName());
		tvNameXj.setText(cr.getUighurName());
	}

	@Override
	protected void onDestroy() {
		tvNameZh = null;
		tvNameXj = null;
	}

}
