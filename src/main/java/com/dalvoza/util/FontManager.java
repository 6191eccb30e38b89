/*
 * Font hooks that ToastUtil calls on each toast view; both return at once, so the views keep their
 * default typeface.
 */
package com.dalvoza.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

/***
 * 字体设置
 */
public class FontManager {
	
	private static Typeface tf = null;
	
	public static void changeFonts(ViewGroup root, Context context){
		return;
	}

	public static void setFonts(TextView tv) {
		return;
	}
}
