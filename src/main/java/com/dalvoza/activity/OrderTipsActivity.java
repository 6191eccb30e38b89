/*
 * Shows the static layout act_order_tips under an action bar with a back arrow and two title
 * strings; nothing is loaded, and onCreate only keeps the context.
 */
package com.dalvoza.activity;

import android.content.Context;
import android.os.Bundle;

import com.core.sdk.core.ActionBarMenu;
import com.dalvoza.R;
import com.dalvoza.base.NjlActivity;

public class OrderTipsActivity extends NjlActivity {
	/**
	 * 页面上下文
	 */
	private Context mContext;

	
	@Override
	protected int getContentView() {
		return R.layout.act_order_tips;
	}

	@Override
	protected ActionBarMenu onActionBarCreate() {
		return new ActionBarMenu(R.drawable.ic_arrow_go_back,"支付说明","تۆلەم ئىزاھاتى");
	}

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	
	
}
