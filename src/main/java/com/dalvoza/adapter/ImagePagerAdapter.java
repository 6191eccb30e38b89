/*
 * Pager adapter that creates an ImageView for each page and loads its image through Universal
 * Image Loader. Placeholders cover failed loads and empty urls, and images are cached on disk. The
 * view is removed when the pager drops the page.
 */
package com.dalvoza.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalvoza.R;
import com.dalvoza.model.FieldImages;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Product images as ImageView pages. With more than one image the pages never end: position p
 * shows image p % size, so an auto scrolling pager keeps going forward.
 */
public class ImagePagerAdapter extends PagerAdapter {

	private Context context;
	private List<FieldImages> images;
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnFail(R.drawable.ic_reload)
			.showImageForEmptyUri(R.drawable.ic_product_default)
			.cacheOnDisk(true).build();

	public ImagePagerAdapter(Context context, List<FieldImages> images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		int size = images == null ? 0 : images.size();
		// Example with 3 images: position 7 shows image 7 % 3 = 1. One image gives one fixed page,
		// and zero gives none, so instantiateItem never divides by zero.
		return size > 1 ? Integer.MAX_VALUE : size;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A fresh view is made for every page; nothing is recycled between positions.
		ImageView iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		ImageLoader.getInstance().displayImage(
				images.get(position % images.size()).getSrc(), iv, options);
		// The view itself is the page key: isViewFromObject compares it by identity and
		// destroyItem removes it.
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
