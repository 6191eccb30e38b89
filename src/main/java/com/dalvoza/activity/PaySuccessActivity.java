/*
 * Shows the payment result screen for the Order passed as the "data" extra. Tapping the button
 * queries that order again through OrderQueryTask, and a non-null answer opens OrderDetailActivity
 * with the fresh order and closes this screen. A progress dialog covers the query and is closed in
 * onFinally whether the query succeeds or fails.
 */
package com.dalvoza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.core.sdk.core.ActionBarMenu;
import com.dalvoza.R;
import com.dalvoza.base.NjlActivity;
import com.dalvoza.model.Order;
import com.dalvoza.task.OrderQueryTask;
import com.dalvoza.util.ToastUtil;

import roboguice.inject.InjectView;

public class PaySuccessActivity extends NjlActivity {
	/**
	 * 页面上下文
	 */
	private Context mContext;
	@InjectView(R.id.btn)
	private Button btn;

	private Order order;

	@Override
	protected int getContentView() {
		return R.layout.act_pay_success;
	}

	@Override
	protected ActionBarMenu onActionBarCreate() {
		return new ActionBarMenu(R.drawable.ic_arrow_go_back,"支付成功","\u529f\u062a\u06c6\u0644\u06d5\u0645 \u0645\u06c7\u06cb\u06d5\u067e\u067e\u06d5\u0642\u0649\u064a\u06d5\u0644\u0649");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		order = (Order) this.getIntent().getExtras().getSerializable("data");
		
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loadMyOrder();
			}
		});
	}

	
	private void loadMyOrder() {
		// A missing order or a blank id stops here with a toast; getId() must not return null.
		if (order == null || order.getId().trim().length() == 0) {
			ToastUtil.show(this, "订单ID为空");
			return;
		}
		showLoadingDialog();
		new OrderQueryTask(this, order.getId()) {

			@Override
			protected void onSuccess(Order response)
					throws Exception {
				if(response!=null){
					Intent intent = new Intent(mContext,OrderDetailActivity.class);
					Bundle bd=new Bundle();
					bd.putSerializable("data", response);
					intent.putExtras(bd);
					mContext.startActivity(intent);
					// finish() removes this screen, so going back from the detail screen skips it;
					// a null response leaves the screen open with no message.
					finish();
				}
			}
			@Override
			protected void onFinally() throws RuntimeException {
				cancelLoadingDialog();
			}
		}.execute();
	}
	private final int WHAT_REFRESH_COMPLETE = 100;

	/** 取消加载dialog **/
	private void cancelLoadingDialog() {
		closeProgressDialog();
		// Besides closing the dialog, it queues message 100 with a 200 ms delay, the same way
		// OrderListActivity does.
		this.sendEmptyMessageDelayed(WHAT_REFRESH_COMPLETE, 200);
	}

	private void showLoadingDialog() {

		showProgressDialog("加载中...");
	}

}
