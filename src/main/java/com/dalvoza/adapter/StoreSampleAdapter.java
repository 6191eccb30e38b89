/*
 * Connects Store items to the MyBaseAdapter framework. A single view type maps Store to the
 * item_store_sample layout, and each view passed to onCreateViewHolder is bound by a
 * StoreSampleHolder. onDestory has nothing to release.
 */
package com.dalvoza.adapter;

import android.content.Context;
import android.view.View;

import com.core.sdk.ui.adapter.MyBaseAdapter;
import com.core.sdk.ui.holder.BaseViewHolder;
import com.dalvoza.R;
import com.dalvoza.holder.StoreSampleHolder;
import com.dalvoza.model.Store;

public class StoreSampleAdapter extends MyBaseAdapter<Store, Void>{

	public StoreSampleAdapter(Context act) {
		super(act);
	}

	@Override
	protected void onInitViewType() {
		
		addViewType(Store.class, R.layout.item_store_sample);
		
	}

	@Override
	protected BaseViewHolder<Store, Void> onCreateViewHolder(View view, Context act) {
		return new StoreSampleHolder(view, act);
	}

	@Override
	protected void onDestory() {
		
	}

}
