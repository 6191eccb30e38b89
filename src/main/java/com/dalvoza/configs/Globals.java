/*
 * Holds one app-wide network dialog in a static field, so only one can be referenced at a time.
 */
package com.dalvoza.configs;

import android.app.AlertDialog;

public class Globals {

	/**
	 * 网络查询
	 */
	public static AlertDialog networkDialog;
}
