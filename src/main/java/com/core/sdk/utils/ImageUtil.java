/*
 * Image helpers: sizing an ImageView in dip through ScreenUtil, and decoding files either whole or
 * downsampled in two passes.
 */
package com.core.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class ImageUtil {

	private ImageUtil() {
	}

	/**
	 * Sizes the image view to the given width and height in dip, keeping its kind of layout
	 * params.
	 */
	public static void setLayoutParams(ImageView iv, int widthDip, int heightDip) {
		int w = ScreenUtil.dip2px(iv.getContext(), widthDip);
		int h = ScreenUtil.dip2px(iv.getContext(), heightDip);
		ViewGroup.LayoutParams lp = iv.getLayoutParams();
		// Existing params are edited in place, so their subclass and fields such as margins
		// survive. Example: 48 dip at density 2 becomes 96 px.
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(w, h);
		} else {
			lp.width = w;
			lp.height = h;
		}
		iv.setLayoutParams(lp);
	}

	/**
	 * Decodes the image file; null when it cannot be decoded.
	 */
	public static Bitmap getBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * Decodes the image file subsampled by a power of two so that its width stays at least the
	 * given width; null when it cannot be decoded.
	 */
	public static Bitmap getBitmapFromFile(String path, int width) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// The first pass reads only the dimensions into opts, without allocating pixels.
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Example: with outWidth 1000 and width 200, 500 ≥ 200 gives 2, 250 ≥ 200 gives 4, and 125
		// < 200 stops, so the bitmap decodes 250 wide. A width of 0 or less keeps sample 1.
		while (width > 0 && opts.outWidth / (sample * 2) >= width) {
			sample *= 2;
		}
		// New options are needed because the old ones still have inJustDecodeBounds set, which
		// would return no bitmap.
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}
}
