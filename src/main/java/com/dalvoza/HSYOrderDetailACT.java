/*
 * Displays one order passed in through createIntent: status, amounts, number, phone, date, store,
 * line items, optional tip and exchange-code sections, and an action button. The button's label
 * comes from Order.getOrderAction. The refund label opens a confirmation dialog that runs
 * OrderCancelTask, and any other label opens WXPayEntryActivity to pay. After a successful cancel,
 * the returned order replaces mOrder, initData redraws the views, and an event carrying the order
 * goes to OrderListActivity's location. The screen also closes itself when it receives
 * Event_OrderPayOK.
 */
package com.dalvoza;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.sdk.core.ActionBarMenu;
import com.core.sdk.core.BaseEvent;
import com.core.sdk.core.Location;
import com.core.sdk.ui.listview.ScrollbarListView;
import com.dalvoza.adapter.OrderDetailAdapter;
import com.dalvoza.base.NjlActivity;
import com.dalvoza.configs.Configs;
import com.dalvoza.model.Order;
import com.dalvoza.task.OrderCancelTask;
import com.dalvoza.util.ToolUtils;
import com.dalvoza.wxapi.WXPayEntryActivity;

import roboguice.inject.InjectView;

public class HSYOrderDetailACT extends NjlActivity {

	Order mOrder;
	@InjectView(R.id.tv_orderstatus)
	TextView tvOrderStatus;
	@InjectView(R.id.tv_ordermoney)
	TextView tvOrderMoney;
	@InjectView(R.id.tv_orderno)
	TextView tvOrderNo;
	@InjectView(R.id.tv_phone)
	TextView tvPhone;
	@InjectView(R.id.tv_created)
	TextView tvDate;
	@InjectView(R.id.tv_storename)
	TextView tvStoreName;
	@InjectView(R.id.tv_storeaddress)
	TextView tvStoreAddr;
	@InjectView(R.id.btn_call)
	ImageButton btnCall;
	@InjectView(R.id.tv_orderprice)
	TextView tvOrderPrice;
	@InjectView(R.id.lv_confirm_order)
	ScrollbarListView lvOrderItem;
	@InjectView(R.id.ll_tip)
	LinearLayout llTip;
	@InjectView(R.id.ll_exchange)
	LinearLayout llExchange;

	@InjectView(R.id.tv_exchangecode)
	TextView tvExchangeCode;
	@InjectView(R.id.tv_exchangestatus)
	TextView tvExchangeStatus;
	@InjectView(R.id.fg_shop_cart_btn_pay)
	Button btnAction;
	@InjectView(R.id.fg_shop_cart_bottom_layout)
	RelativeLayout rlBottomLayer;
	@InjectView(R.id.lv_footer)
	TextView tvFooter;

	OrderDetailAdapter adapter;

	public static Intent createIntent(Context ctx, Order order) {
		Intent it = new Intent(ctx, HSYOrderDetailACT.class);
		Bundle bd = new Bundle();
		bd.putSerializable("data", order);
		it.putExtras(bd);
		return it;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mOrder = (Order) this.getIntent().getExtras()
				.getSerializable("data");

		// The call button is wired only when the store's phone number passes callVerify. Otherwise
		// it is hidden with GONE, so it takes no layout space.
		if (ToolUtils.callVerify(getBaseContext(), this.mOrder.getStore()
				.getTel(), false)) {
			btnCall.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ToolUtils.callPhone(getBaseContext(), mOrder.getStore()
							.getTel());
				}
			});
		} else {
			btnCall.setVisibility(ImageButton.GONE);
		}
		initData();
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_hsyorder_detail_act;
	}

	@Override
	protected ActionBarMenu onActionBarCreate() {

		return new ActionBarMenu(R.drawable.ic_arrow_go_back,
				"订单详情", "");
	}

	/**
	 * Runs at creation and again after a successful cancel. Each call therefore sets every view's
	 * text, visibility, adapter and click listener rather than relying on a previous run.
	 */
	private void initData() {
		this.tvOrderStatus.setText("订单状态：" + mOrder.getStatusStrCH());
		tvOrderMoney.setText("订单金额：￥"
				+ Configs.MONY_FORMAT.format(mOrder.getOrderTotalPrice()));
		tvOrderNo.setText("订单号码：" + mOrder.getId());
		tvPhone.setText("手机号码：" + mOrder.getPhone());
		// Keeps the first ten characters, the length of the yyyy-MM-dd pattern. A creation string
		// shorter than ten characters makes substring throw StringIndexOutOfBoundsException.
		tvDate.setText("下单时间："
				+ mOrder.getCreated().substring(0, "yyyy-MM-dd".length()));
		tvStoreName.setText(mOrder.getStore().getName());
		tvStoreAddr.setText(mOrder.getStore().getAddress());
		tvOrderPrice.setText("合计：￥"
				+ Configs.MONY_FORMAT.format(mOrder.getOrderTotalPrice()));

		adapter = new OrderDetailAdapter(getBaseContext(), 0,
				mOrder.getLine_items());
		this.lvOrderItem.setAdapter(adapter);
		if (mOrder.hasTip()) {
			llTip.setVisibility(View.VISIBLE);
		} else {
			llTip.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(mOrder.getExchange_code())) {
			tvExchangeCode.setText(mOrder.getExchange_code());
			tvExchangeStatus.setText(mOrder.getExchange_status());
			llExchange.setVisibility(View.VISIBLE);
		} else {
			llExchange.setVisibility(View.GONE);
		}

		// A null action hides the bottom bar and the footer. Any non-null action becomes the
		// button's label and decides what a tap does.
		String action = mOrder.getOrderAction();

		if (action != null) {
			btnAction.setText(action);
			btnAction.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The branch is chosen by comparing the button's current label with the refund
					// text. That text must therefore match exactly what getOrderAction returns for
					// refundable orders.
					if (btnAction.getText().equals("退款")) {

						new AlertDialog.Builder(HSYOrderDetailACT.this)
								.setTitle("退款").setMessage("您确定取消订单吗？")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										showProgressDialog("正在提交请求...");
										new OrderCancelTask(
												HSYOrderDetailACT.this, mOrder
														.getId()) {

											@Override
											protected void onSuccess(Order t)
													throws Exception {
												// The success screen is started without finishing
												// this activity, so this screen stays underneath,
												// already showing the updated order, when the user
												// returns.
												HSYOrderDetailACT.this.startActivity(new Intent(
														getContext(),
														OrderCancelOKACT.class));
												HSYOrderDetailACT.this.mOrder = t;
												HSYOrderDetailACT.this.initData();
												// The event is addressed by a class-name string, so
												// renaming or moving OrderListActivity means
												// updating this literal.
												BaseEvent be = new BaseEvent(
														new Location(
																"com.dalvoza.activity.OrderListActivity"));
												be.setData(t);
												HSYOrderDetailACT.this.sendEvent(be);

											}

											@Override
											protected void onFinally()
													throws RuntimeException {
												HSYOrderDetailACT.this.closeProgressDialog();
											}
										}.execute();
									}
								}).setNegativeButton("取消", null).show();
					} else {
						startActivity(WXPayEntryActivity.createIntent(getBaseContext(), mOrder));
					}

				}
			});
		} else {
			this.rlBottomLayer.setVisibility(View.GONE);
			tvFooter.setVisibility(View.GONE);
		}

	}

	@Override
	public void executeEvent(BaseEvent evt) {
		super.executeEvent(evt);
		// Other events only reach the base class; only the payment-complete code closes this
		// screen.
		if (evt.getWhat() == EventEnum.Event_OrderPayOK) {
			this.finish();
		}
	}
}
