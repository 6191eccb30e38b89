/*
 * Shows ItemEntity objects with the same ItemEntityHolder as ItemEntityAdapter but inflates the
 * item_entity_horizontal layout. The two adapters differ only in that layout.
 */
package com.dalvoza.adapter;

import android.content.Context;
import android.view.View;

import com.core.sdk.ui.adapter.MyBaseAdapter;
import com.core.sdk.ui.holder.BaseViewHolder;
import com.dalvoza.R;
import com.dalvoza.holder.ItemEntityHolder;
import com.dalvoza.model.ItemEntity;

public class ItemEntityHorizontalAdapter extends MyBaseAdapter<ItemEntity, Void> {

	public ItemEntityHorizontalAdapter(Context act) {
		super(act);
	}
	
	@Override
	protected void onInitViewType() {
		addViewType(ItemEntity.class, R.layout.item_entity_horizontal);
	}

	@Override
	protected BaseViewHolder<ItemEntity, Void> onCreateViewHolder(View view,
			Context act) {
		return new ItemEntityHolder(view, act);
	}

	@Override
	protected void onDestory() {
	}

}
