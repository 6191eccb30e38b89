/*
 * Binds District objects to rows inflated from item_category_child, and DistrictChoiceHolder fills
 * each row. No status type is used (Void), and onDestory is empty.
 */
package com.dalvoza.adapter;

import android.content.Context;
import android.view.View;

import com.core.sdk.ui.adapter.MyBaseAdapter;
import com.core.sdk.ui.holder.BaseViewHolder;
import com.dalvoza.R;
import com.dalvoza.holder.DistrictChoiceHolder;
import com.dalvoza.model.District;

public class DistrictChoiceAdapter extends MyBaseAdapter<District, Void> {

	public DistrictChoiceAdapter(Context act) {
		super(act);
	}

	@Override
	protected void onInitViewType() {
		addViewType(District.class, R.layout.item_category_child);
	}

	@Override
	protected BaseViewHolder<District, Void> onCreateViewHolder(View view,
			Context act) {
		return new DistrictChoiceHolder(view, act);
	}

	@Override
	protected void onDestory() {
	}

}
