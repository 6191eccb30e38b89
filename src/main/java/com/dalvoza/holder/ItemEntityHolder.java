/*
 * Binds an ItemEntity into a list row: the Zh name goes to a text view, and the image is loaded
 * from its URL through the shared ImageLoader when one is set, or else taken from a local drawable
 * id. Views are looked up once in onInitViews, and refresh simply rebinds.
 */
package com.dalvoza.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.sdk.ui.holder.BaseViewHolder;
import com.dalvoza.R;
import com.dalvoza.model.ItemEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ItemEntityHolder extends BaseViewHolder<ItemEntity, Void> {

	public ItemEntityHolder(View rootView, Context ctx) {
		super(rootView, ctx);
	}

	TextView tvNameZh;
	ImageView ivImage;

	@Override
	protected void onInitViews(View contentView) {
		this.tvNameZh = find(R.id.item_cr_tv_zh);
		this.ivImage = find(R.id.item_cr_image);
	}

	@Override
	protected void onBindItem() {
		ItemEntity cr = getItem().getData();
		 tvNameZh.setText(cr.getNameZh());
		
		 // Only a null URL falls back to getImgRid; an empty but non-null URL is still handed to
		 // the loader.
		 if (null != cr.getImgUrl()) {
			ImageLoader.getInstance().displayImage(cr.getImgUrl(), ivImage);
		 } else {
			ivImage.setImageResource(cr.getImgRid());
		}
		
	}

	@Override
	protected void onResetViews() {
	}

	@Override
	protected void onRecycleItem() {
	}

	@Override
	protected void onRefreshView() {
		onBindItem();
	}

	@Override
	protected void onDestroy() {
		tvNameZh = null;
	}
}
