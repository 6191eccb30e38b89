/*
 * Shows the screen opened after an order is cancelled, titled as waiting for a refund. Its
 * injected button just finishes the activity, returning to the screen beneath.
 */
package com.dalvoza;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.core.sdk.core.ActionBarMenu;
import com.dalvoza.base.NjlActivity;

import roboguice.inject.InjectView;

public class OrderCancelOKACT extends NjlActivity {

	@InjectView(R.id.fg_shop_cart_btn_pay)
	Button btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_order_cancel_okact;
	}

	@Override
	protected ActionBarMenu onActionBarCreate() {
		return new ActionBarMenu(R.drawable.ic_arrow_go_back,
				"等待退款", "");
	}

}
