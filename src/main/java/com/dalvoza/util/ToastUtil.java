/*
 * Shows toasts from a string or a string resource. Every overload funnels into the string-and-mode
 * version, which passes the toast's view through FontManager before showing it.
 */
package com.dalvoza.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {

	public static final void show(Context context, String msg) {
		show(context, msg,Toast.LENGTH_SHORT);
	}

	public static final void show(Context context, int resourceId,int mode) {
		String msg = context.getResources().getString(resourceId);
		show(context, msg, mode);
	}
	
	public static final void show(Context context, int resourceId) {
		show(context, resourceId,Toast.LENGTH_SHORT);
	}

	public static final void show(Context context, String msg, int mode) {
		// A mode other than LENGTH_SHORT or LENGTH_LONG, for example 5, falls back to
		// LENGTH_SHORT.
		Toast toast = Toast.makeText(context, msg, (mode == Toast.LENGTH_SHORT || mode == Toast.LENGTH_LONG) ? mode : Toast.LENGTH_SHORT);

		View view = toast.getView();
		// The view is checked as a ViewGroup before TextView, so a container view goes to
		// changeFonts.
		if (view instanceof ViewGroup) {
			ViewGroup root = (ViewGroup) view;
			FontManager.changeFonts(root, context);
		} else if (view instanceof TextView) {
			FontManager.setFonts((TextView) view);
		}
        toast.show();
	}
}
