/*
 * Loads a cached advert image from savePath in the background, optionally scaled to a width taken
 * from the param bundle. A missing file yields null. A file of 1024 bytes or less is deleted and
 * also yields null. A larger file that cannot be decoded makes call throw.
 */
package com.dalvoza.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.core.sdk.extra.task.ImageLoadTask;
import com.core.sdk.utils.IOUtil;
import com.core.sdk.utils.ImageUtil;

import roboguice.util.RoboAsyncTask;

public class ImageAdvertTask extends RoboAsyncTask<Bitmap> {
	String savePath = null;
	ImageLoadTask.OnImageLoadFinishCallBack callBack = null;
	Bundle param = new Bundle();

	public ImageAdvertTask(Context context, String savePath) {
		super(context);
		this.savePath = savePath;
	}

	@Override
	public Bitmap call() throws Exception {
		Bitmap bmp = null;
		int width = getImageWidth();
		if (IOUtil.fileExist(savePath)) {
			// For example, a 600-byte file is treated as broken and removed, while a 2000-byte
			// file is decoded.
			if (IOUtil.getFileSize(savePath) > 1024) {
				if (width != -1) {
					bmp = ImageUtil.getBitmapFromFile(savePath, width);
				} else {
					bmp = ImageUtil.getBitmap(savePath);
				}
				if (bmp != null) {
					return bmp;
				} else {
					throw new Exception("can't load bitmap from file:"
							+ savePath);
				}
			} else {// remove error image
				IOUtil.delete(savePath);
			}
		}
		return bmp;
	}

	/**
	 * Reads width from param, or -1 when it is absent; -1 selects the unscaled ImageUtil.getBitmap
	 * path.
	 */
	public int getImageWidth() {
		return param.getInt("width", -1);
	}

}
