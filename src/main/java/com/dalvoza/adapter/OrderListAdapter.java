/*
 * Binds orders to recycled rows through a ViewHolder, shows the first line item's picture and
 * title, and wires the action button per row. A refund runs through a confirm dialog, an
 * OrderCancelTask and an event to OrderListActivity. Any other action text opens
 * WXPayEntryActivity for the order.
 */
package com.dalvoza.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.sdk.core.BaseEvent;
import com.core.sdk.core.Location;
import com.dalvoza.R;
import com.dalvoza.activity.OrderListActivity;
import com.dalvoza.configs.Configs;
import com.dalvoza.model.LineItem;
import com.dalvoza.model.Order;
import com.dalvoza.task.OrderCancelTask;
import com.dalvoza.wxapi.WXPayEntryActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Order rows of OrderListActivity on the item_order_list layout: order number and status, store,
 * the first product, the item count, the total and the order's action. "付款" opens the payment
 * screen; "退款" cancels the order and sends the updated order to OrderListActivity, from this
 * class's location.
 */
public class OrderListAdapter extends ArrayAdapter<Order> {

	/**
	 * One options object is shared by all rows: failed loads show ic_reload and a null url shows
	 * ic_product_default.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnFail(R.drawable.ic_reload)
			.showImageForEmptyUri(R.drawable.ic_product_default)
			.cacheOnDisk(true).build();

	public OrderListAdapter(Context context, int resource, List<Order> objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		// Views are looked up once, when a row is inflated, and kept in its tag; recycled rows
		// reuse that holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_order_list, null);
			h = new ViewHolder();
			h.orderNoTv = (TextView) convertView.findViewById(R.id.item_order_list_no);
			h.statusTv = (TextView) convertView.findViewById(R.id.item_order_list_status);
			h.storeNameTv = (TextView) convertView.findViewById(R.id.tv_storename);
			h.commodityImg = (ImageView) convertView.findViewById(R.id.item_commodity_img);
			h.commodityNameTv = (TextView) convertView.findViewById(R.id.item_commodity_name_zh);
			h.countTv = (TextView) convertView.findViewById(R.id.item_commodity_name_xj);
			h.totalPriceTv = (TextView) convertView.findViewById(R.id.total_price_layer);
			h.btnAction = (Button) convertView.findViewById(R.id.btn_order_item_action);
			// A focusable button would take the row's clicks from the list.
			h.btnAction.setFocusable(false);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		bind(h, getItem(position));
		return convertView;
	}

	/**
	 * Every field is set on each bind, because a recycled row still shows the previous order.
	 */
	private void bind(ViewHolder h, final Order order) {
		h.orderNoTv.setText(order.getId());
		h.statusTv.setText(order.getStatusStrCH());
		h.storeNameTv.setText(order.getStoreName());
		List<LineItem> items = order.getLine_items();
		// An order with no line items shows an empty name and, through the null url, the default
		// product image.
		LineItem first = items != null && items.size() > 0 ? items.get(0) : null;
		h.commodityNameTv.setText(first == null ? "" : first.title);
		ImageLoader.getInstance().displayImage(first == null ? null : first.imageUrl,
				h.commodityImg, options);
		h.countTv.setText("共计 " + order.getGoodTotalCount() + " 件");
		h.totalPriceTv.setText("￥" + Configs.MONY_FORMAT.format(order.getOrderTotalPrice()));

		final String action = order.getOrderAction();
		// Returning here leaves the old listener on a hidden button; it is replaced when the row
		// next shows an action.
		if (action == null) {
			h.btnAction.setVisibility(View.GONE);
			return;
		}
		h.btnAction.setVisibility(View.VISIBLE);
		h.btnAction.setText(action);
		// A new listener on each bind captures this row's order and action, so a reused row never
		// acts on the order it showed before.
		h.btnAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the exact text "退款" refunds; every other action text opens the payment
				// intent.
				if ("退款".equals(action)) {
					refund(order);
				} else {
					getContext().startActivity(
							WXPayEntryActivity.createIntent(getContext(), order));
				}
			}
		});
	}

	private void refund(final Order order) {
		// The adapter's context must be an OrderListActivity; otherwise this cast throws
		// ClassCastException.
		final OrderListActivity act = (OrderListActivity) getContext();
		new AlertDialog.Builder(act).setTitle("退款").setMessage("您确定取消订单吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The waiting indicator is shown before the task starts, and the onFinally
						// override below hides it.
						act.showWaiting("正在提交请求...");
						new OrderCancelTask(act, order.getId()) {
							@Override
							protected void onSuccess(Order t) throws Exception {
								// The event goes from this adapter's location to
								// OrderListActivity's location and carries the updated order t.
								act.sendEvent(new BaseEvent(new Location(
										OrderListAdapter.class.getName()), new Location(
										OrderListActivity.class.getName()), t));
							}

							@Override
							protected void onFinally() throws RuntimeException {
								act.hideWaitting();
							}
						}.execute();
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * Plain holder of one row's views, stored in the row's tag.
	 */
	private static class ViewHolder {
		TextView orderNoTv;
		TextView statusTv;
		TextView storeNameTv;
		ImageView commodityImg;
		TextView commodityNameTv;
		TextView countTv;
		TextView totalPriceTv;
		Button btnAction;
	}
}
