/*
 * Binds Article objects to list rows inflated from item_category_child, and ArticleHolder fills
 * each row. No per-row status type is used (Void), and onDestory has nothing to release.
 */
package com.dalvoza.adapter;

import android.content.Context;
import android.view.View;

import com.core.sdk.ui.adapter.MyBaseAdapter;
import com.core.sdk.ui.holder.BaseViewHolder;
import com.dalvoza.R;
import com.dalvoza.holder.ArticleHolder;
import com.dalvoza.model.Article;

public class ArticleAdapter extends MyBaseAdapter<Article, Void> {

	public ArticleAdapter(Context act) {
		super(act);
	}

	@Override
	protected void onInitViewType() {
		addViewType(Article.class, R.layout.item_category_child);
	}

	@Override
	protected BaseViewHolder<Article, Void> onCreateViewHolder(View view,
			Context act) {
		return new ArticleHolder(view, act);
	}

	@Override
	protected void onDestory() {
	}

}
