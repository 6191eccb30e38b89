/*
 * Shows the created order: its id, and its line-item total formatted with Configs.MONY_FORMAT. The
 * order arrives as a Serializable extra under "data", which createIntent writes. The submit button
 * passes the same order to WXPayEntryActivity. A second payment path asks CommercePayTask for
 * payment info, then starts PayUtils.pay with the returned order number and merchant id. Its
 * callback reacts to the result codes "01" and "02".
 */
package com.dalvoza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.core.sdk.core.ActionBarMenu;
import com.dalvoza.R;
import com.dalvoza.base.NjlActivity;
import com.dalvoza.configs.Configs;
import com.dalvoza.model.Order;
import com.dalvoza.model.PayOrderInfo;
import com.dalvoza.task.CommercePayTask;
import com.dalvoza.util.PayUtils;
import com.dalvoza.util.ToastUtil;
import com.dalvoza.wxapi.WXPayEntryActivity;

import roboguice.inject.InjectView;

/**
 * 订单生成结果
 */
public class OrderCreateResultActivity extends NjlActivity {

	@InjectView(R.id.orderNo)
	private TextView tvOrderNo;
	@InjectView(R.id.total_price)
	private TextView tvTotalPrice;
	@InjectView(R.id.btn_submit)
	private Button btnSubmit;

	private Order order;

	private Context mContext;

	@Override
	protected int getContentView() {
		return R.layout.act_order_create_result;
	}

	@Override
	protected ActionBarMenu onActionBarCreate() {
		return new ActionBarMenu(R.drawable.ic_arrow_go_back,
				"订单", "زاكاز تالون");
	}

	public static Intent createIntent(Context ctx,Order order) {
		Intent intent = new Intent(ctx,OrderCreateResultActivity.class);
		Bundle bundle=new Bundle();
		bundle.putSerializable("data",order);
		intent.putExtras(bundle);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		order = (Order) getIntent().getExtras()
				.getSerializable("data");
		initData();
		addListener();
	}

	private void initData() {
		// Without an order the labels stay as the layout set them, and the submit button does
		// nothing.
		if(order!=null){
			tvOrderNo.setText(order.getId());
			tvTotalPrice.setText("￥"+Configs.MONY_FORMAT.format(order.getLineItemsTotal()));
		}
	}

	private void addListener() {
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View paramView) {
				if(order!=null){
					//跳转到支付界面
					Intent intent = new Intent(mContext, WXPayEntryActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("data", order);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
				
			}
		});
	}
	
	
	//获取支付订单信息并发起支付
	private void getPayOrderInfo(String orderNo){
		showProgressDialog("加载中...");
		new CommercePayTask(this,orderNo){

			@Override
			protected void onSuccess(PayOrderInfo t) throws Exception {
				// Payment starts only when the task returns info, and the success toast is shown
				// right after the payment is started.
				if(t!=null){
					OrderCreateResultActivity.this.pay(t.orderNo, t.merid);
					ToastUtil.show(getContext(),"订单生成成功!");
				}
			}

			@Override
			protected void onException(Exception e) throws RuntimeException {
				super.onException(e);
				ToastUtil.show(getContext(),e.getMessage());
			}

			@Override
			protected void onFinally() throws RuntimeException {
				OrderCreateResultActivity.this.closeProgressDialog();
			}
		}.execute();
	}
	
	//调用支付插件
	private void pay(String orderNo,String merid){
		PayUtils.pay(this, orderNo, merid, new PayUtils.PayCallBack() {

			@Override
			public void onCallBack(String result) {
				// "01" shows a success message, opens the order list under the "my orders" title,
				// and finishes this screen. "02" only shows a failure message, so the user stays
				// here.
				if (result.equals("01")) {
					ToastUtil.show(mContext, "支付成功！");
					String title = mContext.getResources().getString(R.string.order_my);
					startActivity(OrderListActivity.createIntent(mContext,title,null));
					finish();
				}else if (result.equals("02")) {
					ToastUtil.show(mContext, "支付失败！");
				}else {
					result.equals("03");
				}
			}
		});
	}
}
