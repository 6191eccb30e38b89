/*
 * Lists the current user's orders in two pull-to-refresh lists, one unfiltered and one filtered by
 * status, and the two buttons slide between them. Each pull-down asks loadMyOrderList for page 1,
 * and each pull-up asks for the page after the last one loaded. The OrderMyTask callback then
 * fills the order list, adapter and page counter that belong to the view the request was started
 * for. The shared status field is both the filter sent with every request and the flag for which
 * list is active, so the buttons set it before they load. Order events from other screens replace
 * matching orders by id in both lists on the UI thread.
 */
package com.dalvoza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.core.sdk.core.ActionBarMenu;
import com.core.sdk.core.BaseEvent;
import com.core.sdk.core.Location;
import com.core.sdk.core.LogUtil;
import com.core.sdk.core.UITask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalvoza.EventEnum;
import com.dalvoza.HSYOrderDetailACT;
import com.dalvoza.R;
import com.dalvoza.adapter.OrderListAdapter;
import com.dalvoza.application.NjlApplication;
import com.dalvoza.base.NjlActivity;
import com.dalvoza.model.Order;
import com.dalvoza.model.OrderListResponse;
import com.dalvoza.task.OrderMyTask;
import com.dalvoza.util.ToastUtil;
import com.dalvoza.util.ToolUtils;

import java.util.ArrayList;
import java.util.ListIterator;

import roboguice.inject.InjectView;

/**
 * Shows two order lists that swap on the two buttons. allListView holds all orders
 * (status null) and goingListView holds orders with status "progress", or with the status
 * that the intent gives. Each list has its own orders, adapter, page counter and last-page flag.
 */
public class OrderListActivity extends NjlActivity implements
		OnRefreshListener2<ListView>, OnItemClickListener {
	static int k = 0;
	@InjectView(R.id.act_order_list_lv)
	PullToRefreshListView allListView;
	@InjectView(R.id.act_order_list_lv1)
	PullToRefreshListView goingListView;
	@InjectView(R.id.order_list_total_btn)
	Button btnTotal;
	@InjectView(R.id.order_list_going_btn)
	Button btnGoing;
	/**
	 * 页面上下文
	 */
	Context mContext;
	/**
	 * Filter sent with each order request. It also picks the active list in showLoadingDialog:
	 * null selects the first list, anything else the second.
	 */
	String status = null;

	/**
	 * Builds an intent with only a title extra; status stays unset, so onCreate opens the
	 * unfiltered list.
	 */
	public static Intent createIntent(final Context ctx, String title) {
		Intent it = new Intent(ctx, OrderListActivity.class);
		Bundle bd = new Bundle();
		bd.putString("title", title);
		it.putExtras(bd);
		return it;
	}

	/**
	 * Adds a status extra as well; any non-null status makes onCreate show the second list and
	 * send that status as the filter.
	 */
	public static Intent createIntent(final Context ctx, String title,
			String status) {
		Intent it = new Intent(ctx, OrderListActivity.class);
		Bundle bd = new Bundle();
		bd.putString("title", title);
		bd.putString("status", status);
		it.putExtras(bd);
		return it;
	}

	@Override
	protected int getContentView() {
		return R.layout.act_order_list;
	}

	@Override
	protected ActionBarMenu onActionBarCreate() {
		return new ActionBarMenu(R.drawable.ic_arrow_go_back,
				"我的订单", "");
	}

	OrderListAdapter allAdapter = null;
	OrderListAdapter goingAdapter = null;
	/**
	 * Last page loaded with orders for each list; 0 means nothing has loaded yet, which the
	 * buttons use to trigger a first load, and a pull-up asks for this value plus one.
	 */
	volatile int allPageNo = 0;
	volatile int goingPageNo = 0;

	private ArrayList<Order> allOrders = null;
	private ArrayList<Order> goingOrders = null;

	/**
	 * Set from each response's isLast; setIsLastPage also switches the list's mode, and that
	 * switch is what turns pull-up on or off.
	 */
	private volatile boolean isAllLastPage = false;
	private volatile boolean isGoingLastPage = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// getExtras() returns null when the intent carries no extras; both createIntent methods
		// add a Bundle. A missing status gives null and the unfiltered list.
		status = this.getIntent().getExtras().getString("status", null);

		allOrders = new ArrayList<Order>();
		goingOrders = new ArrayList<Order>();

		// Each adapter is built on one of the two order lists; the task callbacks change those
		// lists and then call notifyDataSetChanged.
		allAdapter = new OrderListAdapter(this, 0, allOrders);
		goingAdapter = new OrderListAdapter(this, 0, goingOrders);

		// A status from the intent filters the second list, which then opens first.
		btnTotal.setSelected(status == null);
		btnGoing.setSelected(status != null);
		allListView.setAdapter(allAdapter);
		// Both lists start with pull-down only; pull-up is enabled once a response reports that it
		// is not the last page.
		allListView.setMode(Mode.PULL_FROM_START);
		allListView.setVisibility(status == null ? View.VISIBLE : View.INVISIBLE);

		goingListView.setAdapter(goingAdapter);
		goingListView.setMode(Mode.PULL_FROM_START);
		goingListView.setVisibility(status == null ? View.INVISIBLE : View.VISIBLE);

		addListener();
		// Starts the first load: setRefreshing only shows the header (this PullToRefresh version
		// calls no listener for it), so page 1 is requested here.
		PullToRefreshListView first = status == null ? allListView : goingListView;
		first.setRefreshing();
		onPullDownToRefresh(first);
	}

	private void addListener() {
		btnTotal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// A tap on the button that is already selected does nothing. The filter is cleared
				// before loading so the request asks for all orders, and the list loads only if it
				// has no page yet.
				if (!btnTotal.isSelected()) {
					btnTotal.setSelected(true);
					btnGoing.setSelected(false);
					status = null;
					if (allPageNo == 0) {

						allListView.setRefreshing();
						onPullDownToRefresh(allListView);
					}
					allListView.setVisibility(View.VISIBLE);
					Animation anim = AnimationUtils.loadAnimation(
							OrderListActivity.this, R.anim.left_in);
					allListView.startAnimation(anim);

					// The outgoing list is made visible so its exit animation starts from a shown
					// view, then set invisible so it ends up hidden behind the incoming list.
					goingListView.setVisibility(View.VISIBLE);
					Animation anim1 = AnimationUtils.loadAnimation(
							OrderListActivity.this, R.anim.right_out);
					goingListView.startAnimation(anim1);
					goingListView.setVisibility(View.INVISIBLE);
				}
			}
		});
		btnGoing.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!btnGoing.isSelected()) {
					btnTotal.setSelected(false);
					btnGoing.setSelected(true);
					// This fixed filter replaces any status that came with the intent; a list that
					// has already loaded pages is not reloaded with it.
					status = "progress";
					if (goingPageNo == 0) {
						goingListView.setRefreshing();
						onPullDownToRefresh(goingListView);
					}
					goingListView.setVisibility(View.VISIBLE);
					Animation anim = AnimationUtils.loadAnimation(
							OrderListActivity.this, R.anim.right_in);
					goingListView.startAnimation(anim);

					allListView.setVisibility(View.VISIBLE);
					Animation anim1 = AnimationUtils.loadAnimation(
							OrderListActivity.this, R.anim.left_out);
					allListView.startAnimation(anim1);
					allListView.setVisibility(View.INVISIBLE);

				}
			}
		});
		allListView.setOnRefreshListener(this);
		allListView.setOnItemClickListener(this);

		goingListView.setOnRefreshListener(this);
		goingListView.setOnItemClickListener(this);
	}

	/**
	 * Message code posted by cancelLoadingDialog and handled in executeMessage, where it ends the
	 * pull-to-refresh state.
	 */
	private final int WHAT_REFRESH_COMPLETE = 100;

	/** 取消加载dialog **/
	private void cancelLoadingDialog() {
		closeProgressDialog();
		// After the dialog closes, refreshComplete runs 200 ms later through executeMessage.
		this.sendEmptyMessageDelayed(WHAT_REFRESH_COMPLETE, 200);
	}

	public void refreshComplete() {
		// Only the unfiltered list is checked here; the filtered list's spinner is stopped by the
		// task callbacks.
		if (allListView.isRefreshing()) {
			allListView.onRefreshComplete();
		}
	}

	private void loadMyOrderList(final PullToRefreshBase<ListView> lv,
			final int pageNo) {
		// Needs a logged-in user: getCurrentUser() must return an object before getId can be read.
		int uid = ((NjlApplication) this.getBaseApplication()).getCurrentUser()
				.getId();
		String  userId=String.valueOf(uid);
		if (userId == null || userId.trim().length() == 0) {
			ToastUtil.show(this, "用户ID为空");
			return;
		}
		// The callbacks find their list by comparing lv with allListView. A page with
		// no orders leaves the list and its page counter unchanged and only ends the refresh.
		new OrderMyTask(this, userId, pageNo, status) {

			@Override
			protected void onSuccess(OrderListResponse response)
					throws Exception {
				if (response.orders != null && response.orders.size() != 0) {
					if (allListView == lv) {
						// Page 1 replaces the list and later pages append. Example: pages 1 and 2
						// loaded give allPageNo 2; a pull-down then clears the list, loads page 1
						// and sets allPageNo back to 1.
						if (pageNo == 1) {
							allOrders.clear();
						}
						allOrders.addAll(response.orders);
						allAdapter.notifyDataSetChanged();

						// The counter moves only after a page with orders arrives, so a failed or
						// empty pull-up asks for the same page again next time.
						allPageNo = pageNo;
					} else {
						if (response.orders == null
								|| response.orders.size() == 0) {
							return;
						}
						if (pageNo == 1) {
							goingOrders.clear();
						}
						goingOrders.addAll(response.orders);
						goingAdapter.notifyDataSetChanged();

						goingPageNo = pageNo;

					}
					lv.onRefreshComplete();
					setIsLastPage(lv, response.isLast);
				} else {
					// Both branches end the refresh and apply isLast, so an empty last page still
					// turns pull-up off.
					lv.onRefreshComplete();
					setIsLastPage(lv, response.isLast);
				}
			}

			@Override
			protected void onException(Exception e) throws RuntimeException {

				super.onException(e);
				// On failure only the spinner is stopped; the list, page counter and mode stay as
				// they were.
				if (lv.isRefreshing()) {
					lv.onRefreshComplete();
				}

			}

		}.execute();

	}

	private void showLoadingDialog() {
		// Picks the active list's counter through status; the dialog is shown only when that list
		// has exactly one page loaded.
		int no = status == null ? allPageNo : goingPageNo;
		if (no == 1) {
			showProgressDialog("加载中...");
		}
	}

	@Override
	public void executeMessage(Message msg) {
		super.executeMessage(msg);
		switch (msg.what) {
		case WHAT_REFRESH_COMPLETE:
			refreshComplete();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The header count is read from allListView for taps in either list. Position minus
		// headers gives the order index, and indexes outside the list are ignored.
		int headCount = allListView.getRefreshableView()
				.getHeaderViewsCount();
		int index = position - headCount;
		// The list that was tapped is found by comparing the parent with allListView's inner
		// ListView; any other parent means the filtered list.
		ArrayList<Order> orderList = parent == allListView.getRefreshableView() ? allOrders : goingOrders;
		if (index >= orderList.size() || index < 0) {
			return;
		}
		Order order = orderList.get(index);
		// This local status hides the field of that name; element 3 is read for the debug log, so
		// getStatusText must return at least four entries.
		String[] status = order.getStatusText();
		LogUtil.d(TAG, "status[3]=" + status[3]);
		// Opens the detail screen with the tapped order; any change made there comes back through
		// executeEvent.
		startActivity(HSYOrderDetailACT.createIntent(OrderListActivity.this, order));

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Puts the current time on the header's last-update label, then requests page 1; onCreate
		// and the buttons use the same path for a first load.
		String str = ToolUtils.getCurrDateTimeStrCH();
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				"最近更新   " + str);
		loadMyOrderList(refreshView, 1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Example: allPageNo 2 requests page 3. The request carries the current status field,
		// which matches the visible list because only that list can be pulled.
		loadMyOrderList(refreshView,
				refreshView == allListView ? (allPageNo + 1)
						: (goingPageNo + 1));
	}

	private void setIsLastPage(PullToRefreshBase<ListView> lv, boolean bool) {
		if (lv == allListView) {
			isAllLastPage = bool;
		} else {
			isGoingLastPage = bool;
		}
		// isLast true leaves only pull-down, so no further page can be requested; false adds
		// pull-up through Mode.BOTH.
		if (bool) {
			lv.setMode(Mode.PULL_FROM_START);
		} else {
			lv.setMode(Mode.BOTH);
		}
	}

	public void showWaiting(String message) {
		showProgressDialog(message);
	}

	/**
	 * Closes the dialog and, 200 ms later, ends the refresh on the unfiltered list.
	 */
	public void hideWaitting() {
		cancelLoadingDialog();
	}

	@Override
	public void executeEvent(BaseEvent evt) {
		super.executeEvent(evt);
		Location loc = evt.getFrom();
		// Events from the detail screen or the list adapter carry an updated Order; all other
		// events are handled by their what code below.
		if (loc.getUri().equals("com.dalvoza.HSYOrderDetailACT")|| loc.getUri().equals("com.dalvoza.adapter.OrderListAdapter")) {
			final Order postorder = (Order) evt.getData();
			// The lists and adapters are changed on the UI thread. In each list the first order
			// with the same id is replaced, and only that list's adapter is notified; an order
			// found in neither list changes nothing.
			postRunOnUi(new UITask() {
				public void run() {

					ListIterator<Order> li = allOrders.listIterator();
					while (li.hasNext()) {
						Order order = li.next();
						// getId() of every listed order must be non-null, since equals is called
						// on it.
						if (order.getId().equals(postorder.getId())) {
							li.set(postorder);
							allAdapter.notifyDataSetChanged();
							break;
						}
					}
					li = goingOrders.listIterator();
					while (li.hasNext()) {
						Order order = li.next();
						if (order.getId().equals(postorder.getId())) {
							li.set(postorder);
							goingAdapter.notifyDataSetChanged();
							break;
						}
					}

				}
			});
		} else {
			switch (evt.getWhat()) {
			// A successful payment event carries the paid Order and replaces it by id in both
			// lists, as above; other event codes are ignored.
			case EventEnum.Event_OrderPayOK:
				final Order postorder = (Order) evt.getData();
				postRunOnUi(new UITask() {
					public void run() {

						ListIterator<Order> li = allOrders.listIterator();
						while (li.hasNext()) {
							Order order = li.next();
							if (order.getId().equals(postorder.getId())) {
								li.set(postorder);
								allAdapter.notifyDataSetChanged();
								break;
							}
						}
						li = goingOrders.listIterator();
						while (li.hasNext()) {
							Order order = li.next();
							if (order.getId().equals(postorder.getId())) {
								li.set(postorder);
								goingAdapter.notifyDataSetChanged();
								break;
							}
						}

					}
				});
				break;
			}
		}
	}

}
