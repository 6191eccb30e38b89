/*
 * Factory for a spinner progress dialog that shows a message and picks the holo light theme where
 * the platform has it.
 */
package com.core.sdk.ui.dialog;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;

/**
 * 浅色主题的进度对话框
 */
@SuppressLint("InlinedApi")
public class LightProgressDialog extends ProgressDialog {

	/**
	 * An indeterminate progress dialog with the message, in the theme LightAlertDialog uses.
	 */
	public static ProgressDialog create(Context context, String message) {
		ProgressDialog dialog;
		// THEME_HOLO_LIGHT exists from API 14; older devices fall back to the default dialog theme
		// of the one-argument constructor.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			dialog = new LightProgressDialog(context, THEME_HOLO_LIGHT);
		} else {
			dialog = new LightProgressDialog(context);
		}
		// Indeterminate means no progress value, only a spinning indicator.
		dialog.setIndeterminate(true);
		dialog.setMessage(message);
		return dialog;
	}

	private LightProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	private LightProgressDialog(Context context) {
		super(context);
	}
}
