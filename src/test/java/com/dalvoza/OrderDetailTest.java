/*
 * Covers the order-detail screens on orders made fresh through OrderJobTest. The newer
 * HSYOrderDetailACT shows an unpaid order, dials the store and opens payment. A refund on a paid
 * order happens only after the question is confirmed, and it also updates the order list that is
 * already open. The pay-success screen leads to the older OrderDetailActivity. Each test builds
 * activities from their createIntent or a hand-made intent and follows each start with started.
 */
package com.dalvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dalvoza.activity.OrderDetailActivity;
import com.dalvoza.activity.OrderListActivity;
import com.dalvoza.activity.PaySuccessActivity;
import com.dalvoza.activity.StoreDetailActivity;
import com.dalvoza.configs.Configs;
import com.dalvoza.model.Order;
import com.dalvoza.wxapi.WXPayEntryActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** Jobs: an order's detail (HSYOrderDetailACT: pay, refund, call the store) and the older detail screens. */
public class OrderDetailTest extends OrderJobTest {

	@Test
	public void detailShowsOrderPaysAndCallsStore() throws Exception {
		// Store 11 is the store whose name, address and number the assertions below expect.
		Order order = newOrder("11");
		HSYOrderDetailACT act = Robolectric.buildActivity(HSYOrderDetailACT.class,
				HSYOrderDetailACT.createIntent(app, order)).setup().get();
		String total = "￥" + Configs.MONY_FORMAT.format(order.getOrderTotalPrice());
		assertEquals("订单状态：待付款", text(act, R.id.tv_orderstatus));
		assertEquals("订单金额：" + total, text(act, R.id.tv_ordermoney));
		assertEquals("订单号码：" + order.getId(), text(act, R.id.tv_orderno));
		assertEquals("手机号码：" + phone, text(act, R.id.tv_phone));
		// Only the first ten characters of the created timestamp are shown.
		assertEquals("下单时间：" + order.getCreated().substring(0, 10), text(act, R.id.tv_created));
		assertEquals("苏州路店", text(act, R.id.tv_storename));
		assertEquals("新市区苏州东街88号", text(act, R.id.tv_storeaddress));
		assertEquals("合计：" + total, text(act, R.id.tv_orderprice));
		assertEquals(1, ((ListView) act.findViewById(R.id.lv_confirm_order)).getAdapter().getCount());
		assertEquals(order.getExchange_code(), text(act, R.id.tv_exchangecode));
		assertEquals(View.VISIBLE, act.findViewById(R.id.ll_exchange).getVisibility());

		act.findViewById(R.id.btn_call).performClick();
		// The call intent is read directly: ACTION_CALL with a tel URI built from the store's
		// number.
		Intent call = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:09912310011", call.getDataString());
		assertEquals("付款", text(act, R.id.fg_shop_cart_btn_pay));
		// For an unpaid order the bottom button opens WXPayEntryActivity, with the same order in
		// the data extra.
		act.findViewById(R.id.fg_shop_cart_btn_pay).performClick();
		Intent pay = started(act, WXPayEntryActivity.class);
		assertEquals(order.getId(), ((Order) pay.getSerializableExtra("data")).getId());

		// A store tel the app cannot dial (store 7: "0991-2310007") hides the call button.
		act = Robolectric.buildActivity(HSYOrderDetailACT.class, HSYOrderDetailACT.createIntent(app, newOrder())).setup().get();
		assertEquals(View.GONE, act.findViewById(R.id.btn_call).getVisibility());
	}

	@Test
	public void refundAfterQuestionUpdatesDetailAndList() throws Exception {
		Order order = newOrder();
		// server.pay moves the order to the paid state, so the bottom button below asks about
		// cancelling instead of paying.
		server.pay(order.getId());
		// The list is opened and loaded before the refund, so the test can later check that row 0,
		// this newest order, changes without a new pull.
		OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class,
				OrderListActivity.createIntent(app, "我的订单")).setup().get();
		PullToRefreshListView all = (PullToRefreshListView) list.findViewById(R.id.act_order_list_lv);
		final android.widget.ArrayAdapter<Order> rows = OrderListTest.rows(all);
		waitFor("list", new Callable<Boolean>() {
			public Boolean call() {
				return rows.getCount() > 0;
			}
		});

		HSYOrderDetailACT act = Robolectric.buildActivity(HSYOrderDetailACT.class,
				HSYOrderDetailACT.createIntent(app, fetch(order))).setup().get();
		assertEquals("订单状态：未消费", text(act, R.id.tv_orderstatus));
		act.findViewById(R.id.fg_shop_cart_btn_pay).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定取消订单吗？", shadowOf(ask).getMessage().toString());
		// The negative answer leaves the server's order status unchanged.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals("pending", server.order(order.getId()).get("status").getAsString());

		act.findViewById(R.id.fg_shop_cart_btn_pay).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming sends the refund and starts OrderCancelOKACT; the detail then shows the
		// refund status with its bottom bar gone.
		started(act, OrderCancelOKACT.class);
		assertEquals("订单状态：退款中", text(act, R.id.tv_orderstatus));
		assertEquals(View.GONE, act.findViewById(R.id.fg_shop_cart_bottom_layout).getVisibility());
		assertEquals("wait_refund", server.order(order.getId()).get("status").getAsString());
		// The list shows the new status in row 0 even though it was never pulled again.
		assertEquals(order.getId(), rows.getItem(0).getId());
		assertEquals("wait_refund", rows.getItem(0).getStatus());

		// This screen is built without an intent, and its only button finishes it.
		OrderCancelOKACT ok = Robolectric.buildActivity(OrderCancelOKACT.class).setup().get();
		ok.findViewById(R.id.fg_shop_cart_btn_pay).performClick();
		assertTrue(ok.isFinishing());
	}

	@Test
	public void paySuccessFetchesOrderIntoOlderDetail() throws Exception {
		Order order = newOrder();
		Intent start = new Intent(app, PaySuccessActivity.class);
		Bundle b = new Bundle();
		// The order goes in under the data key, the same key the other screens read.
		b.putSerializable("data", order);
		start.putExtras(b);
		PaySuccessActivity paid = Robolectric.buildActivity(PaySuccessActivity.class, start).setup().get();
		paid.findViewById(R.id.btn).performClick();
		Intent detail = started(paid, OrderDetailActivity.class);

		OrderDetailActivity act = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().get();
		assertEquals(order.getId(), text(act, R.id.item_order_list_no));
		assertTrue(text(act, R.id.item_order_list_status).startsWith("等待结算"));
		assertEquals(order.getSalesOrderNo(), text(act, R.id.act_order_detail_sell_code));
		assertEquals("到店自提", text(act, R.id.act_order_detail_wu_liu_info));
		assertEquals("人民广场店", text(act, R.id.act_order_create_store_info_zh));
		assertEquals("未使用优惠券", text(act, R.id.act_order_create_discount_code_zh));
		assertEquals(1, ((ListView) act.findViewById(R.id.product_listView)).getAdapter().getCount());
		// This older screen totals the line items (getLineItemsTotal), not the order total.
		assertEquals("合计：￥" + Configs.MONY_FORMAT.format(order.getLineItemsTotal()),
				text(act, R.id.act_order_create_total_price));
		assertEquals("去结算", text(act, R.id.act_order_create_btn_submit));
		act.findViewById(R.id.act_order_create_btn_submit).performClick();
		// The checkout button on this screen answers with a toast.
		assertEquals("请在网站进行支付!", toast());

		act.findViewById(R.id.store_map).performClick();
		// The store row opens the store's detail screen.
		Intent store = started(act, StoreDetailActivity.class);
	}
}
