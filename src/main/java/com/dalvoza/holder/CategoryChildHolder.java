/*
 * Binds a Category to a two-text row showing its name and its Uighur name. FontManager styles the
 * second view when views are found. onBindItem and onRefreshView write identical text, and
 * onDestroy clears the view references.
 */
package com.dalvoza.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.core.sdk.ui.holder.BaseViewHolder;
import com.dalvoza.R;
import com.dalvoza.model.Category;
import com.dalvoza.util.FontManager;

public class CategoryChildHolder extends BaseViewHolder<Category, Void>{
	TextView tvNameZh;
	TextView tvNameXj;

	public CategoryChildHolder(View rootView,Context ctx) {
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
		// Reads the category from the current item; a null category would fail here.
		Category cr = getItem().getData();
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
		Category cr = getItem().getData();
		tvNameZh.setText(cr.getName());
		tvNameXj.setText(cr.getUighurName());
	}

	@Override
	protected void onDestroy() {
		tvNameZh = null;
		tvNameXj = null;
	}

}
