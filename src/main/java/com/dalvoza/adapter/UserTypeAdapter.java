/*
 * Connects UserType items to the MyBaseAdapter framework with a single view type using the
 * item_user_type layout. Every UserTypeHolder it creates receives the same selectId given to the
 * constructor. onDestory has nothing to release.
 */
package com.dalvoza.adapter;

import android.content.Context;
import android.view.View;

import com.core.sdk.ui.adapter.MyBaseAdapter;
import com.core.sdk.ui.holder.BaseViewHolder;
import com.dalvoza.R;
import com.dalvoza.holder.UserTypeHolder;
import com.dalvoza.model.UserType;

public class UserTypeAdapter extends MyBaseAdapter<UserType, Void>{
	
	/**
	 * Fixed at construction and passed unchanged to each holder.
	 */
	String selectId;
	
	public UserTypeAdapter(Context act, String selectId) {
		super(act);
		this.selectId = selectId;
	}

	@Override
	protected void onInitViewType() {
		
		addViewType(UserType.class, R.layout.item_user_type);
		
	}

	@Override
	protected BaseViewHolder<UserType, Void> onCreateViewHolder(View view, Context act) {
		return new UserTypeHolder(view, act, selectId);
	}

	@Override
	protected void onDestory() {
		
	}

}
