/*
 * Drives OrderListActivity and its two pull-to-refresh lists. The first list holds all orders; the
 * second holds those in progress or those matching a status passed in the intent. Pulls are made
 * by calling the activity's refresh listener methods. Rows are read through rows, which unwraps
 * the ArrayAdapter under the list's header adapter, and waitForRows polls until the count is exact
 * and no refresh is running.
 */
package com.dalvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvoza.activity.OrderListActivity;
import com.dalvoza.model.Order;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Job: my orders (OrderListActivity), all and in progress, paged, refreshed, and kept up to date. A pull ends in the
 * list's refresh listener (onPullDownToRefresh / onPullUpToRefresh), which the tests call as the library does.
 */
public class OrderListTest extends OrderJobTest {

	@Test
	public void pagesRefreshesSwitchesAndOpensDetail() throws Exception {
		// A fresh user means the counts below include only this test's orders.
		newUser();
		List<Order> orders = new ArrayList<Order>();
		// 31 orders make one full page of 30 plus one order on the second page.
		for (int i = 0; i < 31; i++) {
			orders.add(newOrder());
		}
		OrderListActivity act = Robolectric.buildActivity(OrderListActivity.class,
				OrderListActivity.createIntent(app, "我的订单")).setup().get();
		PullToRefreshListView all = (PullToRefreshListView) act.findViewById(R.id.act_order_list_lv);
		waitForRows(all, 30);
		// The newest order comes first, so row 0 is the last order made, index 30.
		assertEquals(orders.get(30).getId(), rowText(all, 0, R.id.item_order_list_no));
		assertEquals("待付款", rowText(all, 0, R.id.item_order_list_status));
		assertEquals(Mode.BOTH, all.getMode());

		// Pulling up loads the next page, which holds the one remaining order. That gives 31 rows
		// with the oldest at index 30, and the mode drops to pulling from the start only.
		act.onPullUpToRefresh(all);
		waitForRows(all, 31);
		assertEquals(orders.get(0).getId(), rows(all).getItem(30).getId());
		assertEquals(Mode.PULL_FROM_START, all.getMode());

		Order newest = newOrder();
		// Pulling down reloads only the first page: 30 rows again, with the order just made on
		// top.
		act.onPullDownToRefresh(all);
		waitForRows(all, 30);
		assertEquals(newest.getId(), rows(all).getItem(0).getId());

		act.findViewById(R.id.order_list_going_btn).performClick();
		PullToRefreshListView going = (PullToRefreshListView) act.findViewById(R.id.act_order_list_lv1);
		waitForRows(going, 30);
		assertEquals(View.INVISIBLE, all.getVisibility());
		ListView lv = going.getRefreshableView();
		// Item positions count the header views, so header count + 1 is the second data row,
		// matched with getItem(1) below.
		lv.performItemClick(null, lv.getHeaderViewsCount() + 1, 0);
		Intent detail = started(act, HSYOrderDetailACT.class);
		assertEquals(rows(going).getItem(1).getId(), ((Order) detail.getSerializableExtra("data")).getId());
	}

	@Test
	public void statusFromIntentAndRefundFromRow() throws Exception {
		Order order = newOrder();
		// Once paid, the order has the status the intent filters on.
		server.pay(order.getId());
		OrderListActivity act = Robolectric.buildActivity(OrderListActivity.class,
				OrderListActivity.createIntent(app, "我的订单", "wait_shipping")).setup().get();
		// the filtered orders open in the second list, under its button; the first is kept for all orders
		PullToRefreshListView going = (PullToRefreshListView) act.findViewById(R.id.act_order_list_lv1);
		waitForRows(going, 1);
		assertEquals(order.getId(), rows(going).getItem(0).getId());
		assertTrue(act.findViewById(R.id.order_list_going_btn).isSelected());
		assertEquals(0, rows((PullToRefreshListView) act.findViewById(R.id.act_order_list_lv)).getCount());
		ListView lv = going.getRefreshableView();
		// The header count is the position of the first data row.
		lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
		started(act, HSYOrderDetailACT.class);

		// getView builds a new row view for row 0, and its action button acts on that row's order.
		View row = rows(going).getView(0, null, lv);
		assertEquals("未消费", ((TextView) row.findViewById(R.id.item_order_list_status)).getText().toString());
		row.findViewById(R.id.btn_order_item_action).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定取消订单吗？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final ArrayAdapter<Order> rows = rows(going);
		// The wait polls because the refund request runs in the background; it ends when row 0's
		// order shows the refund status.
		waitFor("row refunded", new Callable<Boolean>() {
			public Boolean call() {
				return "wait_refund".equals(rows.getItem(0).getStatus());
			}
		});
		assertEquals("wait_refund", server.order(order.getId()).get("status").getAsString());

		rows.getItem(0).setStatus("processing"); // a status of the table, being made up: shown, no action
		row = rows.getView(0, null, lv);
		assertEquals("待发货", ((TextView) row.findViewById(R.id.item_order_list_status)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.btn_order_item_action).getVisibility());
	}

	@SuppressWarnings("unchecked")
	static ArrayAdapter<Order> rows(PullToRefreshListView lv) {
		// The list's adapter is a HeaderViewListAdapter because of the header views; the cast
		// fails if the adapter it wraps is not an ArrayAdapter.
		return (ArrayAdapter<Order>) ((HeaderViewListAdapter) lv.getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	static String rowText(PullToRefreshListView lv, int row, int id) {
		View v = rows(lv).getView(row, null, lv.getRefreshableView());
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void waitForRows(final PullToRefreshListView lv, final int n) throws Exception {
		waitFor(n + " rows", new Callable<Boolean>() {
			public Boolean call() {
				// Requiring both conditions keeps a list that is still refreshing from counting as
				// loaded.
				return rows(lv).getCount() == n && !lv.isRefreshing();
			}
		});
	}
}
