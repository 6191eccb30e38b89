package com.core.sdk.ui.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;

/**
 * 浅色主题的对话框
 * 
 */
@SuppressLint("InlinedApi")
public class LightAlertDialog extends android.app.AlertDialog {
	

	/**
	 * Create {@link LightAlertDialog} style dialog.
	 * <p/>
	 * Uses {@link AlertDialog#THEME_HOLO_LIGHT} on API 14 and above,
	 * the default theme otherwise.
	 * 
	 */
	public static AlertDialog create(final Context context) {
		// THEME_HOLO_LIGHT exists only from API 14. Older devices fall back to the platform
		// default theme.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return new LightAlertDialog(context, THEME_HOLO_LIGHT);
		}else {
			return new LightAlertDialog(context);
		}
	}

	private LightAlertDialog(Context context, int theme) {
		super(context, theme);
	}
	
	private LightAlertDialog(Context context) {
		super(context);
	}

	/**
	 * The Builder applies the same version check, so dialogs made either way get the same theme.
	 */
	@SuppressLint("InlinedApi")
	public static class Builder extends AlertDialog.Builder {

		/**
		 * Create {@link LightAlertDialog} style builder. <p/>
		 * Uses {@link AlertDialog#THEME_HOLO_LIGHT} on API 14 and above,
		 * the default theme otherwise.
		 * 
		 */
		public static Builder create(Context context) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				return new Builder(context, THEME_HOLO_LIGHT);
			}else {
				return new Builder(context);
			}
		}

		/**
		 * The constructors are private, so callers must go through create() and always get the
		 * version check.
		 */
		private Builder(Context context) {
			super(context);
		}
		
		private Builder(Context context, int theme) {
			super(context, theme);
		}
	}
}
