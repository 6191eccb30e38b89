/*
 * Connects ZhongZhiInfo items to the MyBaseAdapter framework. A single view type maps ZhongZhiInfo
 * to the item_zz_info layout, and each view passed to onCreateViewHolder is bound by a
 * UserZzInfoHolder. onDestory has nothing to release.
 */
package com.dalvoza.adapter;

import android.content.Context;
import android.view.View;

import com.core.sdk.ui.adapter.MyBaseAdapter;
import com.core.sdk.ui.holder.BaseViewHolder;
import com.dalvoza.R;
import com.dalvoza.holder.UserZzInfoHolder;
import com.dalvoza.model.ZhongZhiInfo;

public class UserZzInfoAdapter extends MyBaseAdapter<ZhongZhiInfo, Void>{

	public UserZzInfoAdapter(Context act) {
		super(act);
	}

	@Override
	protected void onInitViewType() {

		addViewType(ZhongZhiInfo.class, R.layout.item_zz_info);

	}

	@Override
	protected BaseViewHolder<ZhongZhiInfo, Void> onCreateViewHolder(View view, Context act) {
		return new UserZzInfoHolder(view, act);
	}

	@Override
	protected void onDestory() {
		
	}

}
