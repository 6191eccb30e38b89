/*
 * Binds a Commodity to a product row: its name, its price, the original price struck through, and
 * its first image loaded through the shared ImageLoader. Display options come only from the
 * four-argument constructor. Binding and refreshing both run bindText and then bindImage. On
 * recycle, the image view goes back to the product placeholder.
 */
package com.dalvoza.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.sdk.ui.holder.BaseViewHolder;
import com.dalvoza.R;
import com.dalvoza.configs.Configs;
import com.dalvoza.model.Commodity;
import com.dalvoza.model.FieldImages;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommodityHolder extends BaseViewHolder<Commodity, Void> {
	private static final String TAG = CommodityHolder.class.getSimpleName();
	public ImageView ivImg;
	TextView tvNameZh;
	TextView tvNameXj;
	TextView tvPrice;
	TextView tvOrgPrice;
	Bitmap bmp;
	
	/**
	 * Process-wide ImageLoader singleton shared by all holders.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public CommodityHolder(View rootView,Context ctx) {
		super(rootView,ctx);
	}

	public CommodityHolder(View rootView, Context ctx,
			ImageLoader imageLoader, DisplayImageOptions options) {
		this(rootView, ctx);
		// The options are stored; with the two-argument constructor they stay null.
		this.options = options;
	}

	@Override
	protected void onInitViews(View view) {
		ivImg = find(R.id.item_commodity_img);
		tvNameZh = find(R.id.item_commodity_name_zh);
		tvNameXj = find(R.id.item_commodity_name_xj);
		tvPrice = find(R.id.item_commodity_price);
		tvOrgPrice = find(R.id.item_good_orgprice);
	}

	@Override
	protected void onBindItem() {
		bindText();
		bindImage();
	}

	@Override
	protected void onResetViews() {
	}

	@Override
	protected void onRecycleItem() {
		// The placeholder is shown immediately, so a recycled row never shows the previous
		// product's picture.
		ivImg.setImageResource(R.drawable.ic_product_default);
		recycleBitmap();
	}

	@Override
	protected void onRefreshView() {
		bindText();
		bindImage();
	}

	@Override
	protected void onDestroy() {
		ivImg = null;
		tvNameZh = null;
		tvNameXj = null;
		tvPrice = null;
	}

	private void bindImage() {
		Commodity cy = getItem().getData();
		List<FieldImages> imgs = cy.getField_images();
		String url = null;
		// Only the first image is used. A null or empty list, or an empty src, leaves url null,
		// and ImageLoader treats it as an empty URI.
		if (imgs != null && !imgs.isEmpty()) {
			FieldImages imgObj = imgs.get(0);
			url = imgObj.getSrc();
		}
		if(TextUtils.isEmpty(url)){
			url = null;
		}
		setImage(url,ivImg);
	}
	
	private void setImage(String imgUrl, ImageView imageView){
		imageLoader.displayImage(imgUrl, imageView,options);
	}

	private void recycleBitmap() {
		if (bmp != null) {
			bmp.recycle();
			bmp = null;
		}
	}

	private void bindText() {
		Commodity cy = getItem().getData();
		tvNameZh.setText(cy.getName());
		// Both prices use Configs.MONY_FORMAT after the same prefix character.
		String priceStr = "\uffe5"+Configs.MONY_FORMAT.format(cy.getPrice());
		tvPrice.setText(priceStr);
		String orgStr = "\uffe5"+Configs.MONY_FORMAT.format(cy.getPrice_origin());
		tvOrgPrice.setText(orgStr);
		// The strike-through marks the original price as replaced by the current one.
		tvOrgPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
	}

}
