/*
 * Lists an order's LineItem entries in rows reused from the item_order_list layout. getView
 * inflates or recycles a row, and initView caches its views and hides the order-level parts once
 * per inflation. initData then fills name, image, quantity and total for each item. Images go
 * through the shared ImageLoader with this adapter's options.
 */
package com.dalvoza.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvoza.R;
import com.dalvoza.configs.Configs;
import com.dalvoza.model.LineItem;
import com.dalvoza.model.Order;
import com.dalvoza.util.FontManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class OrderDetailAdapter extends ArrayAdapter<LineItem> {

	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Unlike CommodityAdapter, no loading placeholder is set. resetViewBeforeLoading still clears
	 * a recycled row's old image before the new one arrives.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnFail(R.drawable.ic_reload)
			.resetViewBeforeLoading(true).cacheOnDisk(true)// 设置本地缓存
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)// 设置最低配置
			.considerExifParams(true)
			.showImageForEmptyUri(R.drawable.ic_product_default)
			.displayer(new FadeInBitmapDisplayer(300))// 图片加载好后渐入的动画时间
			.build();

	public OrderDetailAdapter(Context context, int resource,
			List<LineItem> objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// A new row is inflated and its views cached in a tag only when convertView is null; a
		// recycled row reuses the cached holder.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_order_list, null);
			initView(mHolder, convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		LineItem item = getItem(position);
		// 初始化数据
		initData(mHolder, item);
		return convertView;
	}

	private void initData(ViewHolder mHolder, LineItem item) {
		if (item != null) {
			mHolder.commodityNameTv.setText(item.title);
			setImage(item.imageUrl, mHolder.commodityImg);
			// The quantity appears inside a Chinese count phrase, for example 3 becomes "共计 3 件".
			mHolder.commodityNameXjTv.setText("共计 " + item.quantity + " 件");
		}

		// 设置总价
		mHolder.totalPriceTv.setText("￥"
				+ Configs.MONY_FORMAT.format(item.unitPrice * item.quantity));
	}

	private void initView(ViewHolder mHolder, View convertView) {
		mHolder.totalPriceTv = (TextView) convertView
				.findViewById(R.id.total_price_layer);
		mHolder.commodityImg = (ImageView) convertView
				.findViewById(R.id.item_commodity_img);
		mHolder.commodityNameTv = (TextView) convertView
				.findViewById(R.id.item_commodity_name_zh);
		mHolder.commodityNameXjTv = (TextView) convertView
				.findViewById(R.id.item_commodity_name_xj);
		mHolder.llOrderStore = (LinearLayout) convertView
				.findViewById(R.id.ll_item_store);
		mHolder.line = (TextView) convertView.findViewById(R.id.line);
		mHolder.rlOrderNo = (RelativeLayout) convertView
				.findViewById(R.id.order_no_layer);
		mHolder.btnAction = (Button) convertView
				.findViewById(R.id.btn_order_item_action);

		// The action button, store block, divider and order-number layer belong to whole-order
		// rows in the shared layout, so they stay hidden here. They are set only at inflation, so
		// recycled rows keep them hidden.
		mHolder.btnAction.setVisibility(View.GONE);
		mHolder.llOrderStore.setVisibility(View.GONE);
		mHolder.line.setVisibility(View.GONE);
		mHolder.rlOrderNo.setVisibility(View.GONE);

	}

	private LineItem getFirstLineItem(Order item) {
		List<LineItem> lineItems = item.getLine_items();

		if (lineItems != null && lineItems.size() > 0) {
			return lineItems.get(0);
		} else {
			return null;
		}

	}

	// 设置图片
	private void setImage(String imgUrl, ImageView imageView) {
		imageLoader.displayImage(imgUrl, imageView, options);
	}

	private TextView initItemText(View rootView, int layerId, int resid) {
		View parentView = rootView.findViewById(layerId);

		TextView labelTv = (TextView) parentView.findViewById(R.id.lable_tv);
		TextView valueTv = (TextView) parentView.findViewById(R.id.value_tv);
		labelTv.setText(resid);
		FontManager.setFonts(labelTv);
		return valueTv;
	}

	/** ViewHolder */
	private class ViewHolder {

		// 订单状态
		TextView statusTv;

		// 订单号
		TextView orderNoTv;
		// 总价格
		TextView totalPriceTv;

		// 商品图像
		ImageView commodityImg;
		// 商品主要标签
		TextView commodityNameTv;
		// 商品次要标签
		TextView commodityNameXjTv;

		LinearLayout llOrderStore;

		RelativeLayout rlOrderNo;
		TextView tvStoreName;
		TextView line;

		/**
		 * Declared as TextView while initView casts the view to Button, which fits because Button
		 * extends TextView.
		 */
		TextView btnAction;
	}
}
