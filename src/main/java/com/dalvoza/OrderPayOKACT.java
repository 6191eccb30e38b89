/*
 * Shows the confirmation screen after an order is paid. The order arrives as a Serializable extra
 * built by createIntent, and onCreate prints its total through Configs.MONY_FORMAT. One button
 * opens the order's detail screen with the same order, and the other returns to MainActivity with
 * argument 0. Both buttons finish this activity, so Back does not return to it.
 */
package com.dalvoza;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.core.sdk.core.ActionBarMenu;
import com.dalvoza.activity.MainActivity;
import com.dalvoza.base.NjlActivity;
import com.dalvoza.configs.Configs;
import com.dalvoza.model.Order;

import roboguice.inject.InjectView;

public class OrderPayOKACT extends NjlActivity{

	@InjectView(R.id.fg_shop_cart_btn_contine)
	Button btnContinue;
	@InjectView(R.id.fg_shop_cart_btn_pay)
	Button btnDetail;
	@InjectView(R.id.tv_amount)
	TextView tvAmount;
	Order order;

	/**
	 * Stores the order under the "order" key, which onCreate reads back, so the two keys must stay
	 * in sync.
	 */
	public static Intent createIntent(Context ctx,Order order) {
		Intent intent = new Intent(ctx, OrderPayOKACT.class);
		Bundle be = new Bundle();
		be.putSerializable("order", order);
		intent.putExtras(be);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		order = (Order) this.getIntent().getExtras()
				.getSerializable("order");
		tvAmount.setText("实付：￥"+Configs.MONY_FORMAT.format(order.getOrderTotalPrice()));
		btnDetail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OrderPayOKACT.this
				.startActivity(HSYOrderDetailACT
						.createIntent(OrderPayOKACT.this, order));
				OrderPayOKACT.this.finish();
			}
		});
		
		btnContinue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(MainActivity.createIntent(OrderPayOKACT.this, 0));
				finish();
			}
		});
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_order_pay_okact;
	}

	@Override
	protected ActionBarMenu onActionBarCreate() {
		return new ActionBarMenu(0, "在线支付", "");
	}

}
