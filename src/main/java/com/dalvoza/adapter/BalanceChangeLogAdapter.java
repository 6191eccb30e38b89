/*
 * Shows BalanceChangeLog entries as rows built from item_balance_detail, with
 * BalanceChangLogHolder filling each one. Rows carry no status object (Void), and onDestory is
 * empty because the adapter holds no extra resources.
 */
package com.dalvoza.adapter;

import android.content.Context;
import android.view.View;

import com.core.sdk.ui.adapter.MyBaseAdapter;
import com.core.sdk.ui.holder.BaseViewHolder;
import com.dalvoza.R;
import com.dalvoza.holder.BalanceChangLogHolder;
import com.dalvoza.model.BalanceChangeLog;

public class BalanceChangeLogAdapter extends
		MyBaseAdapter<BalanceChangeLog, Void> {

	public BalanceChangeLogAdapter(Context act) {
		super(act);
	}

	@Override
	protected void onInitViewType() {
		addViewType(BalanceChangeLog.class, R.layout.item_balance_detail);
	}

	@Override
	protected BaseViewHolder<BalanceChangeLog, Void> onCreateViewHolder(
			View view, Context act) {
		return new BalanceChangLogHolder(view, act);
	}

	@Override
	protected void onDestory() {
	}

}
