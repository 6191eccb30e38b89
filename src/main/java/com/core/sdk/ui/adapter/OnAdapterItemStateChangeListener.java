/*
 * Callback interface a row uses to report that it changed its AdapterItem's state, passing the
 * view involved.
 */
package com.core.sdk.ui.adapter;

import android.view.View;

public interface OnAdapterItemStateChangeListener<D, S> {

	/**
	 * Called when a row changes its item's state; posIndex holds the positions the row passed, the
	 * group position first.
	 */
	public void onStateChanged(AdapterItem<D, S> item, View v, int... posIndex);
}
