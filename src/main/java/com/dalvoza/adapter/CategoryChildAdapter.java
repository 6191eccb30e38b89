/*
 * Binds Category objects to rows inflated from item_category_child, and CategoryChildHolder fills
 * each row. No status type is used (Void), and onDestory is empty.
 */
package com.dalvoza.adapter;

import android.content.Context;
import android.view.View;

import com.core.sdk.ui.adapter.MyBaseAdapter;
import com.core.sdk.ui.holder.BaseViewHolder;
import com.dalvoza.R;
import com.dalvoza.holder.CategoryChildHolder;
import com.dalvoza.model.Category;

public class CategoryChildAdapter extends MyBaseAdapter<Category, Void> {

	public CategoryChildAdapter(Context act) {
		super(act);
	}

	@Override
	protected void onInitViewType() {
		addViewType(Category.class, R.layout.item_category_child);
	}

	@Override
	protected BaseViewHolder<Category, Void> onCreateViewHolder(View view,
			Context act) {
		return new CategoryChildHolder(view, act);
	}

	@Override
	protected void onDestory() {
	}

}
