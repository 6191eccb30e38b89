/*
 * Builds the network-off alert: the positive button opens the system wireless settings screen, and
 * the negative button, with no listener, only dismisses.
 */
package com.core.sdk.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * The "network is off" dialog: its positive button opens the system's wireless settings.
 */
public class LightNetWorkSetDialog {

	/**
	 * Private constructor: the class is used only through create.
	 */
	private LightNetWorkSetDialog() {
	}

	public static AlertDialog create(final Context context, String title, String message) {
		return LightAlertDialog.Builder.create(context).setTitle(title).setMessage(message)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent it = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
						// Starting an activity from a non-Activity context, such as the
						// Application, needs FLAG_ACTIVITY_NEW_TASK or Android refuses the start;
						// an Activity context starts it in its own task.
						if (!(context instanceof Activity)) {
							it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}
						context.startActivity(it);
					}
				}).setNegativeButton("取消", null).create();
	}
}
