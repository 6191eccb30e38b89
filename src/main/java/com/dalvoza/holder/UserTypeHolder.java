/*
 * Shows a UserType name and highlights the row whose id matches the selectId passed in at
 * construction. The constructor keeps the root view and Context so onBindItem can repaint the
 * whole row's background, and refresh rebinds the same way.
 */
package com.dalvoza.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.core.sdk.ui.holder.BaseViewHolder;
import com.dalvoza.R;
import com.dalvoza.model.UserType;
import com.dalvoza.util.FontManager;

public class UserTypeHolder extends BaseViewHolder<UserType, Void> {

		View rootView;
		String selectId;
		Context ctx;
	
	public UserTypeHolder(View rootView, Context ctx,String selectId) {
		super(rootView, ctx);
		this.rootView = rootView;
		this.selectId = selectId;
		this.ctx = ctx;
	}

	TextView tvNameZh;

	@Override
	protected void onInitViews(View contentView) {
		this.tvNameZh = find(R.id.item_cr_tv_zh);
		FontManager.setFonts(tvNameZh);
	}

	@Override
	protected void onBindItem() {
		UserType cr = getItem().getData();
		 tvNameZh.setText(cr.getName());
		 // The id is turned into a string with ""+ before comparing, so selectId must hold its
		 // decimal text: id 3 matches "3". A null selectId matches no row, and such rows stay
		 // transparent.
		 if(TextUtils.equals(""+cr.getId(), selectId)) {
			rootView.setBackgroundColor(Color.parseColor(ctx.getString(R.color.gray)));
		 }else {
			 rootView.setBackgroundColor(Color.TRANSPARENT);
		 }
	}

	
	@Override
	protected void onResetViews() {
	}

	@Override
	protected void onRecycleItem() {
	}

	@Override
	protected void onRefreshView() {
		onBindItem();
	}

	@Override
	protected void onDestroy() {
		tvNameZh = null;
	}
}
