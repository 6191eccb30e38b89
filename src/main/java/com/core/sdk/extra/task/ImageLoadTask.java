/*
 * A DownloadTask subclass that passes its context, url and save path unchanged to the parent
 * constructor and declares an empty callback interface.
 */
package com.core.sdk.extra.task;

import android.content.Context;

/**
 * Downloads an image url to a local path.
 */
public class ImageLoadTask extends DownloadTask {

	public interface OnImageLoadFinishCallBack {
	}

	public ImageLoadTask(Context context, String url, String savePath) {
		super(context, url, savePath);
	}
}
