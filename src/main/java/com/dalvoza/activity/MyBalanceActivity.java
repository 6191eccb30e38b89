/*
 * Shows the user's balance screen. onCreate builds a BalanceChangeLogAdapter, adds one change-log
 * entry to it and binds it to the list, then wires the button so that a tap opens the withdrawal
 * request screen.
 */
package com.dalvoza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.core.sdk.core.ActionBarMenu;
import com.dalvoza.R;
import com.dalvoza.adapter.BalanceChangeLogAdapter;
import com.dalvoza.base.NjlActivity;
import com.dalvoza.model.BalanceChangeLog;

import roboguice.inject.InjectView;

/**
 * 我的余额，余额变更日志
 * 
 */
public class MyBalanceActivity extends NjlActivity implements View.OnClickListener {
	@InjectView(R.id.act_my_balance_bnt_request_ti_xiang)
	Button btnTiXian;

	@InjectView(R.id.act_my_balance_list_lv)
	ListView lv;
	BalanceChangeLogAdapter adapter = null;

	public static Intent createIntent(Context ctx) {
		return new Intent(ctx, MyBalanceActivity.class);
	}

	/* (non-Javadoc)
	 * @see com.dalvoza.base.NjlActivity#getContentView()
	 */
	@Override
	protected int getContentView() {
		return R.layout.act_my_balance;
	}

	/* (non-Javadoc)
	 * @see com.dalvoza.base.NjlActivity#onActionBarCreate()
	 */
	@Override
	protected ActionBarMenu onActionBarCreate() {
		String title = "\u0645\u06d0\u0646\u0649\u06ad \u0642\u0627\u0644\u062f\u06c7\u0642\u06c7\u0645";
		return new ActionBarMenu(R.drawable.ic_arrow_go_back, "我的余额", title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter has to exist before initCommodListAdapterData runs, because that method adds
		// its entry straight into it.
		adapter = new BalanceChangeLogAdapter(this);
		initCommodListAdapterData();
		lv.setAdapter(adapter);
		btnTiXian.setOnClickListener(this);
	}

	/**
	 * Only btnTiXian registers this listener, so the clicked view is never checked.
	 */
	@Override
	public void onClick(View v) {
		// 跳转到提现申请界面
		startActivity(TiXianActivity.createIntent(this));
	}

	/**
	 * 初始化
	 */
	private void initCommodListAdapterData() {
		// Builds a single entry from fixed text, the amount 3500.0 and the current epoch time in
		// milliseconds.
		BalanceChangeLog balanceChangeLog = new BalanceChangeLog("提现", "ئەزالار تىپى", 3500.0f, System.currentTimeMillis());
		adapter.addItem(balanceChangeLog, null);
	}
}
