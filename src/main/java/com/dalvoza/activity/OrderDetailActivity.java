/*
 * Shows the details of one order passed in as a serialized extra and lets the user start payment
 * or open the order's store. onCreate reads the order, sets the button's default label, fills
 * every view from the order in initData, then wires click handlers in addListener. Most display
 * decisions come from the order's status array: index 0 controls whether the pay controls show,
 * index 2 is the status text and index 3 is the checkout stage key. Tapping the store area loads
 * the store in a background task and opens its detail screen; pay handles the result codes from
 * the payment helper.
 */
package com.dalvoza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.sdk.core.ActionBarMenu;
import com.core.sdk.core.LogUtil;
import com.core.sdk.ui.MyFixedListView;
import com.dalvoza.R;
import com.dalvoza.adapter.CouponInfoAdapter02;
import com.dalvoza.adapter.ProductListAdapter;
import com.dalvoza.base.NjlActivity;
import com.dalvoza.configs.Configs;
import com.dalvoza.model.Coupon;
import com.dalvoza.model.Invoice;
import com.dalvoza.model.LineItem;
import com.dalvoza.model.Order;
import com.dalvoza.model.PayOrderInfo;
import com.dalvoza.model.Store;
import com.dalvoza.task.CommercePayTask;
import com.dalvoza.task.StoreInfoLoadTask;
import com.dalvoza.util.PayUtils;
import com.dalvoza.util.ToastUtil;
import com.dalvoza.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

//订单详情
public class OrderDetailActivity extends NjlActivity {
	Context mContext;

	/**
	 * The order is stored under the key "data", which onCreate reads back; the payment screen is
	 * given the order under the same key.
	 */
	public static Intent createIntent(Context ctx, Order order) {
		Intent it = new Intent(ctx, OrderDetailActivity.class);
		Bundle bd = new Bundle();
		bd.putSerializable("data", order);
		it.putExtras(bd);
		return it;
	}

	@Override
	protected int getContentView() {

		return R.layout.act_order_detail;
	}

	@Override
	protected ActionBarMenu onActionBarCreate() {
		return new ActionBarMenu(
				R.drawable.ic_arrow_go_back,
				"订单信息",
				"زاكاز تالون ئۇچۇرى");
	}

	@InjectView(R.id.store_map)
	RelativeLayout storeMap;

	@InjectView(R.id.product_listView)
	MyFixedListView productListView;
	@InjectView(R.id.priceComponentsList)
	MyFixedListView priceComponentsList;

	@InjectView(R.id.item_order_list_no)
	TextView tvOrderNo;
	@InjectView(R.id.item_order_list_time)
	TextView tvOrderCreated;
	@InjectView(R.id.item_order_list_status)
	TextView tvOrderStatus;

	@InjectView(R.id.act_order_detail_sell_code)
	TextView tvOrderSeriaNo;
	@InjectView(R.id.act_order_detail_wu_liu_info)
	TextView tvOrderWuLiuInfo;

	@InjectView(R.id.sale_order_no_layer)
	RelativeLayout saleOrderNoLayer;

	@InjectView(R.id.shipping_order_layer)
	RelativeLayout shippingOrderLayer;
	@InjectView(R.id.act_order_create_discount_code_xj)
	TextView tvCouponCode;
	@InjectView(R.id.act_order_create_total_price)
	TextView tvOrderTotalPrice;
	@InjectView(R.id.act_order_create_btn_submit)
	Button submitButton;

	@InjectView(R.id.act_order_create_ticket_xj)
	TextView tvFaPiaoInfoXj;
	@InjectView(R.id.act_order_create_song_huo_type_xj)
	TextView tvPeiSongType;
	@InjectView(R.id.act_order_create_address_xj)
	TextView tvShuoHuoAddress;
	@InjectView(R.id.act_order_create_discount_code_xj)
	TextView tvCouponCodeXj;
	@InjectView(R.id.act_order_create_store_info_xj)
	TextView tvStoreNameXj;
	@InjectView(R.id.pay_tips_text)
	TextView payTipsText;
	@InjectView(R.id.pay_tips_text_xj)
	TextView payTipsTextXj;

	@InjectView(R.id.act_order_create_store_info_zh)
	TextView tvStoreNameZh;
	@InjectView(R.id.act_order_create_discount_code_zh)
	TextView tvCouponCodeZh;

	private Order order = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Assumes the launching intent has extras; a missing or null order leaves all views at
		// their layout defaults because initData checks for null.
		order = (Order) getIntent().getExtras().getSerializable("data");

		// initComponents must run before initData so that setBtnStatus can replace the default
		// button label.
		initComponents();
		initData();
		addListener();
	}

	private void initComponents() {
		submitButton.setText(R.string.order_pay);
	}

	private void addListener() {
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the "checkout_review" stage opens the payment screen; any other stage shows
				// a toast asking the user to pay on the website.
				if ("checkout_review".equals(order.getStatusText()[3])) {
					Intent intent = new Intent(mContext, WXPayEntryActivity.class);
					Bundle bd = new Bundle();
					bd.putSerializable("data", order);
					intent.putExtras(bd);
					mContext.startActivity(intent);
				} else {
					ToastUtil.show(mContext, "请在网站进行支付!");
				}
			}
		});

		storeMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestStoreInfo(order.getStoreId());
			}
		});
		// Both lists are disabled so their rows are display-only and do not react to taps.
		priceComponentsList.setEnabled(false);
		productListView.setEnabled(false);
	}


	CouponInfoAdapter02 couponAdapter = null;

	/**
	 * 初始化订单显示值
	 */
	private void initData() {
		if (order != null) {
			tvOrderNo.setText(order.getId());

			// The array is read by index here and in setBtnStatus, so it must have at least four
			// entries.
			String[] statusText = order.getStatusText();
			tvOrderStatus.setText(statusText[2]);
			tvOrderCreated.setText(order.getCreated());
			tvOrderSeriaNo.setText(order.getSalesOrderNo());

			setProductList();

			tvOrderTotalPrice.setText(getPriceFormat(order.getLineItemsTotal()));
			setCouponTicket(order.getCoupon());
			// This repeats the serial number set above, but it also hides the whole row when the
			// number is null or empty.
			setSaleOrderNo(order.getSalesOrderNo());
			setShippingInfo(order.getShippingInformation());

			setRecieverAddress();
			setStoreInfo();
			setBtnStatus(statusText);
			setInvoice();
		}
	}

	private void setPeiSongFangShi(String info) {
		if (info != null) {
			tvPeiSongType.setText(info);
		}


	}

	private void setSaleOrderNo(String saleOrderNo) {
		if (TextUtils.isEmpty(saleOrderNo)) {
			saleOrderNoLayer.setVisibility(View.GONE);
		} else {
			saleOrderNoLayer.setVisibility(View.VISIBLE);
			tvOrderSeriaNo.setText(saleOrderNo);
		}
	}

	/**
	 * 订单物流信息
	 *
	 * @param info
	 */
	private void setShippingInfo(String info) {
		if (!TextUtils.isEmpty(info)) {
			shippingOrderLayer.setVisibility(View.VISIBLE);
			tvOrderWuLiuInfo.setText(info);
		} else {
			shippingOrderLayer.setVisibility(View.GONE);
		}
	}


	/**
	 * 设置订单优惠券
	 *
	 * @param coupon
	 */
	private void setCouponTicket(Coupon coupon) {
		// setText resets each label to its prefix before append adds the code, so calling this
		// again does not stack codes.
		if (coupon != null) {
			tvCouponCodeZh.setText(R.string.order_coupon_code_zh);
			tvCouponCodeXj.setText(R.string.order_coupon_code_xj);
			tvCouponCodeZh.append(coupon.getCouponCode());
			tvCouponCodeXj.append(coupon.getCouponCode());
		} else {
			// 未使用优惠券
			tvCouponCodeZh.setText(R.string.order_coupon_code_no_zh);
			tvCouponCodeXj.setText(R.string.order_coupon_code_no_xj);
		}
	}

	private void setInvoice() {
		Invoice invoice = order.getInvoice();
		// An invoice is shown only when its type is non-empty, as type and title joined by a
		// space; otherwise the "no invoice" text is shown.
		if (invoice != null && !TextUtils.isEmpty(invoice.getType())) {
			tvFaPiaoInfoXj.setText(invoice.getType() + " " + invoice.getTitle());
		} else {
			tvFaPiaoInfoXj.setText(getResources().getString(R.string.order_fa_piao_print_no_xj));
		}
	}

	private void setBtnStatus(String[] statusText) {
		// Pay controls show only when flag index 0 is "1". For example, a stage of
		// "checkout_shipping" relabels the button with action_calc, while an unknown stage keeps
		// the current label.
		if ("1".equals(statusText[0])) {
			submitButton.setVisibility(View.VISIBLE);
			payTipsText.setVisibility(View.VISIBLE);
			payTipsTextXj.setVisibility(View.VISIBLE);
			if ("checkout_checkout".equals(statusText[3]) || "checkout_shipping".equals(statusText[3])) {
				submitButton.setText(R.string.action_calc);
			} else if ("checkout_review".equals(statusText[3])) {
				submitButton.setText(R.string.order_pay);
			}
		} else {
			// Any other flag value hides the button and both tip texts.
			submitButton.setVisibility(View.GONE);
			payTipsText.setVisibility(View.GONE);
			payTipsTextXj.setVisibility(View.GONE);
		}
	}

	private void setStoreInfo() {
		tvStoreNameZh.setText(order.getStoreName());
		tvStoreNameXj.setText(order.getStoreUighurName());
	}

	private void setProductList() {
		setProductList(order.getLine_items());
		// Price components go to their own list through the coupon info adapter, separate from the
		// product lines.
		couponAdapter = new CouponInfoAdapter02(this, 0, order.getPriceComponents());
		priceComponentsList.setAdapter(couponAdapter);
	}

	private void setRecieverAddress() {
	}

	/**
	 * Splits line items by type: "product" items fill the product list, and a "shipping" item's
	 * title becomes the delivery method text. If there are several shipping lines, the last one
	 * wins; other types are dropped. A null list leaves the product list without an adapter.
	 */
	private void setProductList(List<LineItem> list) {
		if (list == null) {
			return;
		}
		List<LineItem> data = new ArrayList<LineItem>();
		for (LineItem item : list) {
			if ("product".equals(item.type)) {
				data.add(item);
			} else if ("shipping".equals(item.type)) {
				setPeiSongFangShi(item.title);
			}
		}
		ProductListAdapter adapter = new ProductListAdapter(this, 0, data);
		productListView.setAdapter(adapter);
	}

	/**
	 * The amount is first formatted with the shared money format, then substituted into the
	 * total_price_info resource string through String.format, so that string must contain one
	 * placeholder.
	 */
	private String getPriceFormat(float value) {
		String price = Configs.MONY_FORMAT.format(value);
		String format = getResources().getString(R.string.total_price_info);
		return String.format(format, price);
	}


	/**
	 * 门店信息获取
	 *
	 * @param storeId
	 */
	private void requestStoreInfo(String storeId) {
		// The dialog opened here is closed in onFinally, so it is dismissed whether the load
		// succeeds or fails.
		showProgressDialog("加载中...");
		new StoreInfoLoadTask(this, storeId) {

			@Override
			protected void onSuccess(Store t) throws Exception {
				if (t != null) {
					// A non-null store opens its detail screen; a null result only shows a toast
					// that the store has no details.
					OrderDetailActivity.this.startActivity(StoreDetailActivity.createIntent(OrderDetailActivity.this, t));
				} else {
					ToastUtil.show(context, "没有该门店的详细信息");
				}
			}

			@Override
			protected void onException(Exception e) throws RuntimeException {
				super.onException(e);
				// After the base class handles the exception, the error is also logged under this
				// activity's tag.
				LogUtil.e(OrderDetailActivity.TAG, e.getLocalizedMessage(), e);
			}

			@Override
			protected void onFinally() throws RuntimeException {
				OrderDetailActivity.this.closeProgressDialog();
			}
		}.execute();
	}


	/**
	 * 获取订单支付信息
	 *
	 * @param orderId
	 */
	private void getPayOrderInfo(String orderId) {
		// Fetches payment information for the order id; on success, its order number and merid are
		// handed to pay, and any exception shows the pay-on-website toast.
		new CommercePayTask(this, orderId) {
			@Override
			protected void onSuccess(PayOrderInfo info) throws Exception {
				if (info != null) {
					OrderDetailActivity.this.pay(info.orderNo, info.merid);
					ToastUtil.show(getContext(), "订单生成成功!");
				}
			}

			@Override
			protected void onException(Exception e) throws RuntimeException {
				super.onException(e);
				ToastUtil.show(getContext(), "请在网站进行支付!");
			}
		}.execute();
	}

	private void pay(String orderNo, String merid) {
		PayUtils.pay(this, orderNo, merid, new PayUtils.PayCallBack() {
			@Override
			public void onCallBack(String data) {
				// The payment helper reports a code string. "01" is success: show a toast, open
				// the order list titled with order_my and finish this screen. "02" shows a failure
				// toast. "03" is accepted with no action.
				if (data.equals("01")) {
					//支付成功
					ToastUtil.show(mContext, "支付成功！");
					String title = mContext.getResources().getString(R.string.order_my);
					startActivity(OrderListActivity.createIntent(mContext, title, null));
					finish();
				} else if (data.equals("02")) {
					ToastUtil.show(mContext, "支付失败！");
				} else if (data.equals("03")) {
				}
			}
		});
	}


}
