/*
 * Lets the user review an order before it is computed: it shows the store, the product line items
 * and the price rows, and it opens other screens to pick an address, a delivery method, an invoice
 * and a coupon. Those screens report back through onActivityResult, which stores each choice in a
 * field and refreshes the labels. It also refreshes the price rows and the total shown. A freight
 * row (shipInfo) is kept on top of the price rows loaded from the server, and each reload of those
 * rows appends it again. Submitting checks that an address and a delivery method were chosen, then
 * runs OrderCalcTask and moves on to OrderCreateResultActivity.
 */
package com.dalvoza.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.dalvoza.model.AreaSetting;
import com.dalvoza.model.Invoice;
import com.dalvoza.model.LineItem;
import com.dalvoza.model.Order;
import com.dalvoza.model.PriceComponent;
import com.dalvoza.model.ShippingAddress;
import com.dalvoza.model.ShippingType;
import com.dalvoza.model.Store;
import com.dalvoza.task.OrderCalcTask;
import com.dalvoza.task.OrderCouponListTask;
import com.dalvoza.task.StoreInfoLoadTask;
import com.dalvoza.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class OrderCreateActivity02 extends NjlActivity implements
		View.OnClickListener {
	@InjectView(R.id.act_order_create_address_edit)
	View addressEdit;
	@InjectView(R.id.act_order_create_pie_song_edit)
	View peiSongEdit;
	@InjectView(R.id.act_order_create_fa_piao_edit)
	View faPiaoEdit;
	@InjectView(R.id.act_order_create_coupon_ticket_edit)
	View couponTicketEdit;
	@InjectView(R.id.act_order_create_btn_submit)
	Button btnCalcOK;
	@InjectView(R.id.act_order_create_store_info_zh)
	TextView tvStoreNameZh;
	@InjectView(R.id.act_order_create_store_info_xj)
	TextView tvStoreNameXj;
	@InjectView(R.id.act_order_create_address_xj)
	TextView tvShouHuoRenXj;
	@InjectView(R.id.act_order_create_song_huo_type_xj)
	TextView tvPeiSongType;
	@InjectView(R.id.act_order_create_ticket_zh)
	TextView tvFaPiaoInfoZh;
	@InjectView(R.id.act_order_create_ticket_xj)
	TextView tvFaPiaoInfoXj;
	@InjectView(R.id.act_order_create_discount_code_zh)
	TextView tvCouponCodeZh;
	@InjectView(R.id.act_order_create_discount_code_xj)
	TextView tvCouponCodeXj;
	@InjectView(R.id.act_order_create_total_price)
	TextView tvLastTotalPrice;
	@InjectView(R.id.product_listView)
	MyFixedListView productListView;
	@InjectView(R.id.priceComponentsList)
	MyFixedListView priceComponentsList;
	@InjectView(R.id.store_map)
	RelativeLayout storeMap;

	/**
	 * Request codes passed to startActivityForResult in onClick, so that onActivityResult can tell
	 * which picker screen returned.
	 */
	private final int REQUEST_ADDRESS = 1;
	private final int REQUEST_PEI_SONG = 2;
	private final int REQUEST_FA_PIAO = 3;
	private final int REQUEST_COUPON_TICKET = 4;

	ShippingAddress shippingAddress = null;
	ShippingType shippingType = null;

	Invoice invoice;
	String couponCode;

	CouponInfoAdapter02 couponAdapter = null;

	Order order = null;
	Store store = null;

	AreaSetting areaSetting = null;

	String detailAddress = "";
	float freightage = 0;// 运费
	float goodsPrice = 0;// 商品的总价格
	/**
	 * Freight row for the price list. It is created on the first delivery choice and then reused,
	 * so only one freight row exists. It is appended after every reload of the server's price
	 * rows.
	 */
	PriceComponent shipInfo = null;
	float oldfreightage = 0;//老的运费

	/**
	 * Both objects go in as Serializable extras under the keys "order" and "store", which onCreate
	 * reads back. The store may be null; tapping the map then loads it by the order's store id.
	 */
	public static Intent createIntent(Context ctx, Order order, Store store) {
		Intent i = new Intent(ctx, OrderCreateActivity02.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("order", order);
		bundle.putSerializable("store", store);
		i.putExtras(bundle);
		return i;
	}

	@Override
	protected int getContentView() {
		return R.layout.act_order_create02;
	}

	@Override
	protected ActionBarMenu onActionBarCreate() {
		String title = "زاكاز تالون ئۇچۇرى";
		return new ActionBarMenu(R.drawable.ic_arrow_go_back,
				"订单信息", title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Assumes the activity was started with extras, as createIntent provides. initData reads
		// order right away, so a missing order fails there.
		order = (Order) getIntent().getExtras().getSerializable("order");

		store = (Store) getIntent().getExtras().getSerializable("store");

		initData();
		addListener();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		setStoreInfo();// 设置订单中的店铺信息

		// The order's area setting is passed to the address screen and used for the delivery
		// method request. orderCalc also attaches it to the chosen address.
		areaSetting = order.getAreaSetting();

		setProductList(order.getLine_items());
		// Computes a first total before any delivery is chosen, so with freightage at 0 it shows
		// only the order's own total.
		updateLastTotalPrice();
		couponAdapter = new CouponInfoAdapter02(this, 0,
				new ArrayList<PriceComponent>());
		priceComponentsList.setAdapter(couponAdapter);
		// The adapter must exist before this call, because updataCouponInfo fills it and also
		// recomputes the total.
		updataCouponInfo(order.getPriceComponents());
	}

	/**
	 * 设置商家信息
	 */
	private void setStoreInfo() {
		tvStoreNameZh.setText(order.getStoreName());
		tvStoreNameXj.setText(order.getStoreUighurName());
	}

	/**
	 * 设置商品信息
	 */
	private void setProductList(List<LineItem> list) {

		// 加载产品条目
		if (list != null) {
			// Only line items of type "product" are listed; other item types are left out of this
			// list. A null list leaves the list view without an adapter.
			List<LineItem> data = new ArrayList<LineItem>();
			for (LineItem item : list) {
				if ("product".equals(item.type)) {
					data.add(item);
				}
			}
			ProductListAdapter adapter = new ProductListAdapter(this, 0, data);
			productListView.setAdapter(adapter);
		}

	}

	private void addListener() {
		addressEdit.setOnClickListener(this);
		peiSongEdit.setOnClickListener(this);
		faPiaoEdit.setOnClickListener(this);
		couponTicketEdit.setOnClickListener(this);
		btnCalcOK.setOnClickListener(this);
		storeMap.setOnClickListener(this);
		// Both lists are for display only, so the user can't interact with their rows.
		productListView.setEnabled(false);
		priceComponentsList.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		if (v == addressEdit) {
			startActivityForResult(
					AddressCreateActivity.createIntent(this, areaSetting,
							detailAddress), REQUEST_ADDRESS);
		} else if (v == peiSongEdit) {
			// Needs a non-null areaSetting: its last entry's id, together with the order id, picks
			// the delivery methods that are offered.
			startActivityForResult(PeiSongTypeActivity.createIntent(this,
					areaSetting.getLast().getId(), order.getId()),
					REQUEST_PEI_SONG);
		} else if (v == faPiaoEdit) {
			startActivityForResult(FaPiaoInfoActivity.createIntent(this,
					invoice), REQUEST_FA_PIAO);
		} else if (v == couponTicketEdit) {
			startActivityForResult(CouponTicketActivity.createIntent(this),
					REQUEST_COUPON_TICKET);
		} else if (v == btnCalcOK) {
			orderCalc();
		} else if (v == storeMap) {
			if (store != null) {
				startActivity(StoreDetailActivity.createIntent(this, store));
			} else {
				// When no store came with the intent, it is fetched first; on success
				// requestStoreInfo caches it, so later taps open the detail page at once.
				requestStoreInfo(order.getStoreId());
			}

		}
	}

	/**
	 * 加载门店信息，成功后跳转到门店详情页面
	 */
	private void requestStoreInfo(String storeId) {
		showProgressDialog("加载中...");
		new StoreInfoLoadTask(this, storeId) {

			@Override
			protected void onSuccess(Store result) throws Exception {
				if (result != null) {
					OrderCreateActivity02.this.store = result;
					OrderCreateActivity02.this.startActivity(StoreDetailActivity.createIntent(
							OrderCreateActivity02.this, OrderCreateActivity02.this.store));
				} else {
					ToastUtil.show(context, "没有该门店的详细信息");
				}

			}

			@Override
			protected void onException(Exception e) throws RuntimeException {
				super.onException(e);
				LogUtil.e(OrderCreateActivity02.TAG, e.getLocalizedMessage(), e);
			}

			@Override
			protected void onFinally() throws RuntimeException {
				OrderCreateActivity02.this.closeProgressDialog();
			}

		}.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the price rows held by the adapter when the screen goes away.
		couponAdapter.clear();
		couponAdapter = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as the user backing out, leave every earlier choice
		// unchanged.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_ADDRESS) {

				shippingAddress = (ShippingAddress) data
						.getSerializableExtra("data");
				// Kept so that reopening the address screen starts from the last detail address
				// entered.
				detailAddress = shippingAddress.getAddress();
				String text = shippingAddress.getName() + " "
						+ shippingAddress.getPhone() + " "
						+ shippingAddress.getAddress();
				tvShouHuoRenXj.setText(text);
			} else if (requestCode == REQUEST_PEI_SONG) {

				shippingType = (ShippingType) data
						.getSerializableExtra("data");

				if(shipInfo == null){
					shipInfo = new PriceComponent();
					
					shipInfo.setTitle(getResources().getString(R.string.order_yun_fei));// 运费
					shipInfo.setIs_total(0);
					couponAdapter.add(shipInfo);
				}
				
				// The amount is updated on the one shared row, so picking a new delivery method
				// replaces the freight rather than adding a second row.
				shipInfo.setAmount(shippingType.getAmount());
				couponAdapter.notifyDataSetChanged();

				// The total adds this freight on top of the order total. For example, a freight of
				// 8 with an order total of 100 shows 108.
				freightage = shippingType.getAmount();
				updateLastTotalPrice();
				
				String shipWayName = shippingType.getTitle();
				tvPeiSongType.setText(shipWayName.trim());
				updateLastTotalPrice();
				
			} else if (requestCode == REQUEST_FA_PIAO) {
				if (data != null) {
					invoice = (Invoice) data.getSerializableExtra("data");
					// Invoice type "0" is shown as personal; any other value is shown as company.
					String typeText = invoice.getType().equals("0") ? "个人 شەخسىي"
							: "公司 شىركەت";
					String textXj = invoice.getTitle();
					tvFaPiaoInfoZh.setText(typeText);
					tvFaPiaoInfoXj.setText(textXj);
				} else {
					// No returned data means no invoice is printed, so none is sent.
					invoice = null;
					tvFaPiaoInfoZh.setText(getResources().getString(
							R.string.order_fa_piao_print_no_zh));
					tvFaPiaoInfoXj.setText(getResources().getString(
							R.string.order_fa_piao_print_no_xj));
				}
			} else if (requestCode == REQUEST_COUPON_TICKET) {
				if (data != null) {
					couponCode = data.getStringExtra("data");
					loadCouponList(couponCode);
					// Resets each label to its fixed prefix, then appends the code, so older codes
					// don't pile up in the text.
					tvCouponCodeZh.setText(R.string.order_coupon_code_zh);
					tvCouponCodeXj.setText(R.string.order_coupon_code_xj);
					tvCouponCodeZh.append(couponCode);
					tvCouponCodeXj.append(couponCode);
				} else {
					// No coupon: one applied earlier is taken off the order's prices.
					couponCode = null;
					loadCouponList(couponCode);
					tvCouponCodeZh.setText(R.string.order_coupon_code_no_zh);
					tvCouponCodeXj.setText(R.string.order_coupon_code_no_xj);
				}
			}
		}
	}

	/**
	 * 根据优惠码加载订单的价格明细
	 */
	private void loadCouponList(String couponCode) {

		new OrderCouponListTask(this, order.getId(), couponCode) {

			@Override
			protected void onSuccess(List<PriceComponent> list)
					throws Exception {
				// Keeps the order's price components matching the rows now shown, before the total
				// is computed from them.
				OrderCreateActivity02.this.order.setPriceComponents(list);
				OrderCreateActivity02.this.updataCouponInfo(list);
			}

		}.execute();
	}

	private void updataCouponInfo(List<PriceComponent> list) {
		// A null or empty answer keeps the rows already shown instead of clearing them.
		if (list == null || list.size() == 0)
			return;
		couponAdapter.clear();
		couponAdapter.addAll(list);
		if (shipInfo != null) {
			// Added again after clear() so that the freight row survives a reload and stays last.
			couponAdapter.addAll(shipInfo);
		}
		couponAdapter.notifyDataSetChanged();
		updateLastTotalPrice();
	}

	/**
	 * 更新商品总价格
	 */
	private void updateLastTotalPrice() {
		 float totalPrice = computeTotalPrice();
		String price = Configs.MONY_FORMAT.format(totalPrice);
		String format = getResources().getString(R.string.total_price_info);
		tvLastTotalPrice.setText(String.format(format, price));
	}

	/**
	 * 求出总价格
	 */
	private float computeTotalPrice() {
		// Freight plus the order's own total, minus oldfreightage. With freightage 8, an order
		// total of 100 and oldfreightage 0, the result is 108.
		return freightage + order.getOrderTotalPrice() - oldfreightage;
	}

	/**
	 * 校验后提交订单计算请求
	 */
	private void orderCalc() {

		// Checks run in order: address first, then delivery method. Each failure shows a message
		// and returns before any request is sent.
		if (shippingAddress == null) {
			ToastUtil
					.show(
							this,
							"请填写收货人地址!\n"
									+ "مال تاپشۇرۇۋالغۇچىنىڭ ئىسىم-فامىلىسىنى يېزىپ تولدۇرۇڭ");
			return;
		}

		if (areaSetting != null) {
			// Attaches the order's area setting to the chosen address, so that it is sent to
			// OrderCalcTask together with it.
			shippingAddress.setAreaSetting(areaSetting);
		}

		if (shippingType == null) {
			ToastUtil.show(this, "请选择配送方式!");
			return;
		}
		String orderId = order.getId();
		showProgressDialog("加载中...");
		new OrderCalcTask(this, orderId, invoice, shippingAddress, shippingType) {

			@Override
			protected void onSuccess(Order result) throws Exception {

				// On success the computed order goes to the result screen, and this screen is
				// finished so that Back doesn't return to the form.
				OrderCreateActivity02.this.startActivity(OrderCreateResultActivity.createIntent(context,
						result));
				OrderCreateActivity02.this.finish();

			}

			@Override
			protected void onException(Exception e) throws RuntimeException {
				super.onException(e);
				// Shows the error's message to the user; onFinally closes the progress dialog
				// whether the request succeeded or failed.
				ToastUtil.show(context, e.getMessage());
			}

			@Override
			protected void onFinally() throws RuntimeException {
				OrderCreateActivity02.this.closeProgressDialog();
			}

		}.execute();

	}
}
