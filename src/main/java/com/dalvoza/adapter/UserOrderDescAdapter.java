/*
 * Connects UserOrderDesc items to the MyBaseAdapter framework. A single view type maps
 * UserOrderDesc to the item_order_desc layout, and each view passed to onCreateViewHolder is bound
 * by a UserOrderDescHolder. onDestory has nothing to release.
 */
package com.dalvoza.adapter;

import android.content.Context;
import android.view.View;

import com.core.sdk.ui.adapter.MyBaseAdapter;
import com.core.sdk.ui.holder.BaseViewHolder;
import com.dalvoza.R;
import com.dalvoza.holder.UserOrderDescHolder;
import com.dalvoza.model.UserOrderDesc;

public class UserOrderDescAdapter extends MyBaseAdapter<UserOrderDesc, Void>{

	public UserOrderDescAdapter(Context act) {
		super(act);
	}

	@Override
	protected void onInitViewType() {

		addViewType(UserOrderDesc.class, R.layout.item_order_desc);

	}

	@Override
	protected BaseViewHolder<UserOrderDesc, Void> onCreateViewHolder(View view, Context act) {
		return new UserOrderDescHolder(view, act);
	}

	@Override
	protected void onDestory() {
		
	}

}
