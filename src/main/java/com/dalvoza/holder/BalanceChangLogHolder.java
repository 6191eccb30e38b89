/*
 * Binds one balance change entry to a row showing two operation names, an amount and a formatted
 * time. Binding and refreshing both go through bindText, so the two paths always show the same
 * fields.
 */
package com.dalvoza.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.core.sdk.ui.holder.BaseViewHolder;
import com.core.sdk.utils.DateUtil;
import com.dalvoza.R;
import com.dalvoza.model.BalanceChangeLog;
import com.dalvoza.util.FontManager;

public class BalanceChangLogHolder extends BaseViewHolder<BalanceChangeLog, Void>{
	
	TextView tvNameZh;
	TextView tvNameXj;
	TextView tvPrice;
	TextView tvTime;

	public BalanceChangLogHolder(View rootView,Context ctx) {
		super(rootView,ctx);
	}

	@Override
	protected void onInitViews(View view) {
		tvNameZh = find(R.id.item_balance_detail_op_zh);
		tvNameXj = find(R.id.item_balance_detail_op_xj);
		tvPrice = find(R.id.item_balance_detail_op_price);
		tvTime = find(R.id.item_balance_detail_op_time);
		
		// Only the second name view gets the custom font.
		FontManager.setFonts(tvNameXj);
	}

	@Override
	protected void onBindItem() {
		bindText();
	}
	
	private void bindText(){
		BalanceChangeLog item = getItem().getData();
		tvNameZh.setText(item.getNameZh());
		tvNameXj.setText(item.getNameXj());
		// The amount is shown as String.valueOf of the price, with no currency symbol or
		// formatting.
		tvPrice.setText(String.valueOf(item.getPrice()));
		// DateUtil.formatDate turns the entry's time into the displayed string.
		String time = DateUtil.formatDate(item.getTime());
		tvTime.setText(time);
	}

	@Override
	protected void onResetViews() {
	}

	@Override
	protected void onRecycleItem() {
	}

	@Override
	protected void onRefreshView() {
		bindText();
	}

	@Override
	protected void onDestroy() {
	}

}
