/*
 * Callback receiving the clicked action bar view together with its id.
 */
package com.core.sdk.core;

import android.view.View;

public interface OnActionBarItemSelectedListener {

	public void onActionBarClick(View v,int id);
}
