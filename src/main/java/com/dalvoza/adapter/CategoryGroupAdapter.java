/*
 * Drives a two-level expandable list: CategoryGroup headers, each with a CategoryGroupStatus, sit
 * over Category children with no status. Each level registers one layout and creates its own
 * holder type, group rows through CategoryGroupHolder and child rows through CategoryChildHolder.
 */
package com.dalvoza.adapter;

import android.content.Context;
import android.view.View;

import com.core.sdk.ui.adapter.BaseExpandAdapter;
import com.core.sdk.ui.holder.BaseViewHolder;
import com.dalvoza.R;
import com.dalvoza.holder.CategoryChildHolder;
import com.dalvoza.holder.CategoryGroupHolder;
import com.dalvoza.model.Category;
import com.dalvoza.model.CategoryGroup;
import com.dalvoza.status.CategoryGroupStatus;

public class CategoryGroupAdapter extends
		BaseExpandAdapter<CategoryGroup, CategoryGroupStatus, Category, Void> {

	public CategoryGroupAdapter(Context context) {
		super(context);
	}

	@Override
	protected void onInitGroupViewType() {
		addGroupViewType(R.layout.item_category_group);
	}

	@Override
	protected void onInitChildViewType() {
		// Children use the white-background layout, while CategoryChildAdapter shows the same
		// holder type on item_category_child.
		addChildViewType(R.layout.item_category_child_bg_white);
	}

	@Override
	protected BaseViewHolder<CategoryGroup, CategoryGroupStatus> onCreateGroupViewHolder(
			View view, Context act) {
		return new CategoryGroupHolder(view, act);
	}

	@Override
	protected BaseViewHolder<Category, Void> onCreateChildViewHolder(View view,
			Context act) {
		return new CategoryChildHolder(view, act);
	}

	@Override
	protected void onDestory() {
	}

}
