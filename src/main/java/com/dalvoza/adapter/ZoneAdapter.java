/*
 * Connects Zone items to the MyBaseAdapter framework with ZoneStatus as the holder's second type
 * parameter. A single view type maps Zone to the item_home_zone2 layout, and each view is bound by
 * a ZoneHolder. onDestory has nothing to release.
 */
package com.dalvoza.adapter;

import android.content.Context;
import android.view.View;

import com.core.sdk.ui.adapter.MyBaseAdapter;
import com.core.sdk.ui.holder.BaseViewHolder;
import com.dalvoza.R;
import com.dalvoza.holder.ZoneHolder;
import com.dalvoza.model.Zone;
import com.dalvoza.status.ZoneStatus;

public class ZoneAdapter extends MyBaseAdapter<Zone, ZoneStatus>{

	public ZoneAdapter(Context act) {
		super(act);
	}

	@Override
	protected void onInitViewType() {
		
		addViewType(Zone.class, R.layout.item_home_zone2);
		
	}

	@Override
	protected BaseViewHolder<Zone, ZoneStatus> onCreateViewHolder(View view, Context act) {
		return new ZoneHolder(view, act);
	}

	@Override
	protected void onDestory() {
		
	}

}
