/*
 * ViewHolder that reuses item_order_list for one goods line. It hides the row's order-level parts
 * once, fills image, name, count and total on every bind or refresh, and drops its view fields on
 * destroy.
 */
package com.dalvoza.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.sdk.ui.holder.BaseViewHolder;
import com.dalvoza.R;
import com.dalvoza.configs.Configs;
import com.dalvoza.db.pojo.GoodsInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One goods line of the order to confirm, on the item_order_list row as OrderDetailAdapter
 * shows a line item: image, name, count and price × count.
 */
public class PreOrderHolder extends BaseViewHolder<GoodsInfo, Void> {

	/**
	 * Static, so all holders share one options object: ic_reload on a failed load,
	 * ic_product_default for an empty url, and disk caching on.
	 */
	private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
			.showImageOnFail(R.drawable.ic_reload)
			.showImageForEmptyUri(R.drawable.ic_product_default)
			.cacheOnDisk(true).build();

	ImageView ivImg;
	TextView tvName;
	TextView tvCount;
	TextView tvTotal;

	public PreOrderHolder(View rootView, Context ctx) {
		super(rootView, ctx);
	}

	@Override
	protected void onInitViews(View rootView) {
		ivImg = find(R.id.item_commodity_img);
		tvName = find(R.id.item_commodity_name_zh);
		tvCount = find(R.id.item_commodity_name_xj);
		tvTotal = find(R.id.total_price_layer);
		// The order parts of the row are not used here.
		find(R.id.btn_order_item_action).setVisibility(View.GONE);
		find(R.id.ll_item_store).setVisibility(View.GONE);
		find(R.id.line).setVisibility(View.GONE);
		find(R.id.order_no_layer).setVisibility(View.GONE);
	}

	@Override
	protected void onBindItem() {
		GoodsInfo good = getItem().getData();
		ImageLoader.getInstance().displayImage(good.imgUrl, ivImg, OPTIONS);
		tvName.setText(good.name);
		tvCount.setText("共计 " + good.countBuy + " 件");
		// The total is price times countBuy: price 12.5 and count 3 give 37.5 before MONY_FORMAT
		// formats it.
		tvTotal.setText("￥" + Configs.MONY_FORMAT.format(good.price * good.countBuy));
	}

	@Override
	protected void onRefreshView() {
		// A refresh rebinds every view, since nothing is kept between binds.
		onBindItem();
	}

	@Override
	protected void onResetViews() {
	}

	@Override
	protected void onRecycleItem() {
	}

	@Override
	protected void onDestroy() {
		// Clearing the fields stops the holder from keeping the views after destroy.
		ivImg = null;
		tvName = null;
		tvCount = null;
		tvTotal = null;
	}
}
