/*
 * Binds an Article to a row with two text views, one showing the name and one the Uighur title.
 * FontManager styles the second view once, when views are found. onBindItem and onRefreshView
 * write the same two texts, and onDestroy drops the view references.
 */
package com.dalvoza.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.core.sdk.ui.holder.BaseViewHolder;
import com.dalvoza.R;
import com.dalvoza.model.Article;
import com.dalvoza.util.FontManager;

public class ArticleHolder extends BaseViewHolder<Article, Void> {
	TextView tvNameZh;
	TextView tvNameXj;

	public ArticleHolder(View rootView, Context ctx) {
		super(rootView, ctx);
	}

	@Override
	protected void onInitViews(View view) {
		// Both ids are shared with the category and district row layouts.
		tvNameZh = find(R.id.item_cr_tv_zh);
		tvNameXj = find(R.id.item_cr_tv_xj);
		FontManager.setFonts(tvNameXj);
	}

	@Override
	protected void onBindItem() {
		// Assumes the item's data is non-null; the name goes to the first view and the Uighur
		// title to the second.
		Article cr = getItem().getData();
		tvNameZh.setText(cr.getName());
		tvNameXj.setText(cr.getUighurTitle());
	}

	@Override
	protected void onResetViews() {
	}

	@Override
	protected void onRecycleItem() {
	}

	@Override
	protected void onRefreshView() {
		Article cr = getItem().getData();
		tvNameZh.setText(cr.getName());
		tvNameXj.setText(cr.getUighurTitle());
	}

	@Override
	protected void onDestroy() {
		tvNameZh = null;
		tvNameXj = null;
	}

}
