/*
 * Contract for list rows. The getters expose the bound item and the root view, and the other
 * methods are binding, cleanup and scroll hooks. Their call order is set by the code that drives
 * the holder.
 */
package com.core.sdk.ui.holder;

import android.view.View;
import android.view.ViewGroup;

import com.core.sdk.ui.adapter.AdapterItem;

/**
 * A list row's view holder: it binds one AdapterItem to the views under its root view.
 */
public interface IViewHolder<DATA, STATE> {

	public void setItem(AdapterItem<DATA, STATE> item);

	public AdapterItem<DATA, STATE> getItem();

	public void bindItem();

	public void refreshView();

	public View getRootView();

	public void initViews();

	public void resetViews();

	public void recycleItem();

	public void destroy();

	public void onScrollStateChanged(ViewGroup vg, int scrollState);

	public void onScroll(ViewGroup vg, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
