/*
 * Shows the order confirmation screen for goods passed in through createIntent, filling in the
 * user's phone and the store name, listing the goods and summing their total. The confirm button
 * checks the phone with ToolUtils.phoneVerify, turns each GoodsInfo into a ProductParam and runs
 * OrderCreateTask02. On success it opens WXPayEntryActivity for the new order, returns RESULT_OK
 * to the caller and finishes. The first item's store stands for the whole order in the header, the
 * location button and the create request, so the list must hold at least one item.
 */
package com.dalvoza;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.core.sdk.core.ActionBarMenu;
import com.core.sdk.utils.ScreenUtil;
import com.dalvoza.activity.StoreDetailActivity;
import com.dalvoza.adapter.PreOrderAdapter;
import com.dalvoza.application.NjlApplication;
import com.dalvoza.base.NjlActivity;
import com.dalvoza.configs.Configs;
import com.dalvoza.db.pojo.GoodsInfo;
import com.dalvoza.model.Order;
import com.dalvoza.model.ProductParam;
import com.dalvoza.model.Store;
import com.dalvoza.model.User;
import com.dalvoza.task.OrderCreateTask02;
import com.dalvoza.util.ToolUtils;
import com.dalvoza.wxapi.WXPayEntryActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class HSYOrderConfirmACT extends NjlActivity implements
		OnClickListener {

	@InjectView(R.id.tv_confirm_order_phone)
	EditText tvPhone;
	@InjectView(R.id.item_shop_cart_group_name_zh)
	TextView tvShop;
	@InjectView(R.id.btn_gps)
	ImageButton btnGPS;
	@InjectView(R.id.lv_confirm_order)
	ListView lvGoods;
	@InjectView(R.id.total_price_tv)
	TextView tvTotalPrice;
	@InjectView(R.id.fg_shop_cart_btn_pay)
	Button btnOK;

	private PreOrderAdapter cAdapter;
	private List<GoodsInfo> mBuyGoods;

	/**
	 * The list is stored under the key "data" that onCreate reads back. The cast to Serializable
	 * throws ClassCastException if the list implementation is not serializable.
	 */
	public static Intent createIntent(Context ctx, List<GoodsInfo> buyGoods) {
		Intent it = new Intent(ctx, HSYOrderConfirmACT.class);
		Bundle bd = new Bundle();
		bd.putSerializable("data", (Serializable)buyGoods);
		it.putExtras(bd);
		return it;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBuyGoods = (List<GoodsInfo>) this.getIntent().getExtras().getSerializable("data");

		// transparent spacer below the goods list, with a one-pixel divider
		LinearLayout v = new LinearLayout(this);
		// Multiplying before dividing keeps integer precision. On a 1920-pixel-tall screen the
		// spacer is 1920 * 88 / 960 = 176 pixels, whereas 88 / 960 alone would truncate to 0.
		int height = ScreenUtil.getDisplayMetrics(this).heightPixels * 88 / 960;
		// MATCH_PARENT makes the spacer span the list width.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
		v.setLayoutParams(lp);
		v.setBackgroundColor(Color.TRANSPARENT);
		lvGoods.addFooterView(v);

		TextView tv = new TextView(this);
		tv.setBackgroundResource(R.color.color_lb);
		// A one-pixel-high, full-width TextView inside the spacer draws the divider line using its
		// color_lb background.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		tv.setLayoutParams(lp1);
		v.addView(tv);

		btnGPS.setOnClickListener(this);
		btnOK.setOnClickListener(this);

		initData();
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_hsyorder_confirm_act;
	}

	@Override
	protected ActionBarMenu onActionBarCreate() {
		String title = "确认订单";
		return new ActionBarMenu(R.drawable.ic_arrow_go_back,
				title, "");
	}

	private void initData() {
		NjlApplication app= (NjlApplication) this.getBaseApplication();
		User mUser=app.getCurrentUser();
		
		tvPhone.setText(mUser.getPhone());
		tvShop.setText(mBuyGoods.get(0).getStore().getName());

		double price = 0;
		cAdapter = new PreOrderAdapter(this);
		for (GoodsInfo good : mBuyGoods) {
			cAdapter.addItem(good, null);
			// The total is unit price times quantity, summed over all goods. For example, two
			// items at 12.5 plus one at 3 gives 25.0 + 3.0 = 28.0.
			price += good.price * good.countBuy;
		}
		lvGoods.setAdapter(cAdapter);
		cAdapter.notifyDataSetChanged();
		tvTotalPrice.setText(" ￥" + Configs.MONY_FORMAT.format(price));
	}

	@Override
	public void onClick(View v) {
		if (v == btnGPS) {
			Store store = mBuyGoods.get(0).getStore();
			startActivity(StoreDetailActivity.createIntent(this, store));

		} else if (v == btnOK) {
			String phone = tvPhone.getText().toString().trim();
			if (ToolUtils.phoneVerify(this, phone, true)) {
				// Each ProductParam carries the commodity id as a string, the sku and the quantity
				// bought, one per GoodsInfo in list order.
				List<ProductParam> pList = new ArrayList<ProductParam>();
				for (GoodsInfo good : mBuyGoods) {
					ProductParam p = new ProductParam(
							String.valueOf(good.commodityId), good.sku,
							good.countBuy);
					pList.add(p);
				}
				showProgressDialog("加载中...");

				new OrderCreateTask02(this, mBuyGoods.get(0).getStore().getId(),
						phone, pList, null) {
					@Override
					protected void onSuccess(Order order) throws Exception {
						HSYOrderConfirmACT.this.startActivity(WXPayEntryActivity.createIntent(getContext(), order));
						// RESULT_OK lets an activity that started this screen for a result know
						// that an order was created.
						HSYOrderConfirmACT.this.setResult(Activity.RESULT_OK);
						HSYOrderConfirmACT.this.finish();
					}

					@Override
					protected void onFinally() throws RuntimeException {
						HSYOrderConfirmACT.this.closeProgressDialog();
					}
				}.execute();
			}
		}
	}

}
