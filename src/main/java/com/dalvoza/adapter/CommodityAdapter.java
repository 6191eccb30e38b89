/*
 * Lists Commodity items from item_commodity rows. One shared ImageLoader and one
 * DisplayImageOptions set go to every CommodityHolder, so all rows load product images with the
 * same caching, placeholders and fade.
 */
package com.dalvoza.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.core.sdk.ui.adapter.MyBaseAdapter;
import com.core.sdk.ui.holder.BaseViewHolder;
import com.dalvoza.R;
import com.dalvoza.holder.CommodityHolder;
import com.dalvoza.model.Commodity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class CommodityAdapter extends MyBaseAdapter<Commodity, Void> {

	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * The default product drawable shows while an image loads and when the URL is empty, and the
	 * reload icon shows on failure. resetViewBeforeLoading clears the previous image from a
	 * recycled row. RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, and images fade in
	 * over 300 ms.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnFail(R.drawable.ic_reload)
			.showImageOnLoading(R.drawable.ic_product_default)
			.resetViewBeforeLoading(true).cacheOnDisk(true)// 设置本地缓存
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)// 设置最低配置
			.considerExifParams(true)
			.showImageForEmptyUri(R.drawable.ic_product_default)
			.displayer(new FadeInBitmapDisplayer(300))// 图片加载好后渐入的动画时间
			.build();

	public CommodityAdapter(Context act) {
		super(act);
	}

	@Override
	protected void onInitViewType() {
		addViewType(Commodity.class, R.layout.item_commodity);
	}

	@Override
	protected BaseViewHolder<Commodity, Void> onCreateViewHolder(View view,
			Context act) {
		return new CommodityHolder(view, act, imageLoader, options);
	}

	@Override
	protected void onDestory() {
	}

}
