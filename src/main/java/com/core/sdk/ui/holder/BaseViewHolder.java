/*
 * Holds one list row's root view and binds an AdapterItem to it, with each public lifecycle method
 * handing off to an abstract on* hook that subclasses fill in. setItem picks the path: the same
 * item only refreshes, while a new one resets the views and recycles the old item before binding.
 * The holder also records its position indexes and the latest scroll callbacks for subclasses to
 * read.
 */
package com.core.sdk.ui.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.core.sdk.ui.adapter.AdapterItem;

public abstract class BaseViewHolder<DATA, STATE> implements IViewHolder<DATA, STATE> {

	private AdapterItem<DATA, STATE> item = null;
	private View rootView = null;
	
	/** 判断当前项是否是最后一项 */
	private boolean isLastOne = false;
	
	/**
	 * -1 means no position has been set yet.
	 */
	protected int posIndex = -1;
	protected int posGroupIndex = -1;
	
	/** 0 为空闲滚动状态 */
	protected int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	protected int firstVisibleItem = 0;
	protected int visibleItemCount = 0;
	protected int totalItemCount = 0;
	private final Context context;
	
	public BaseViewHolder(View rootView, Context ctx) {
		this.rootView = rootView;
		this.context = ctx;
	}
	
	@Override
	public final void setItem(AdapterItem<DATA, STATE> item) {
		// A null item is ignored and the current binding stays.
		if (item != null) {
			// Compared by reference, not equals, so an equal but distinct item still takes the
			// full rebind path.
			boolean isNewItem = this.item != item;
			if (!isNewItem) {
				this.refreshView();
			} else {
				// Skipped on the first bind; it runs before the field is replaced, so
				// onRecycleItem still sees the old item through getItem.
				if (this.item != null) {
					this.resetViews();
					this.recycleItem();
				}
				this.item = item;
				this.bindItem();
			}
		}
	}

	@Override
	public final AdapterItem<DATA, STATE> getItem() {
		return item;
	}

	@Override
	public final void bindItem() {
		this.onBindItem();
	}
	
	@Override
	public final void refreshView() {
		this.onRefreshView();
	}

	@Override
	public final View getRootView() {
		return rootView;
	}

	@Override
	public final void initViews() {
		// setItem never calls this, so it has to be invoked separately to look up the views.
		this.onInitViews(this.getRootView());
	}

	@Override
	public final void resetViews() {
		this.onResetViews();
	}
	
	@Override
	public final void recycleItem() {
		this.onRecycleItem();
	}

	@Override
	public final void destroy() {
		this.onDestroy();
	}

	/**
	 * 根据id查找view
	 * @param id
	 * @return <V extends View>
	 */
	@SuppressWarnings("unchecked")
	protected final <V extends View> V find(int id) {
		// Unchecked cast: a wrong target type fails with ClassCastException where the result is
		// assigned.
		return (V) rootView.findViewById(id);
	}

	public final Context getMyContext() {
		return context;
	}

	public final int getPosIndex() {
		return posIndex;
	}

	public final void setPosIndex(int posIndex) {
		this.posIndex = posIndex;
	}

	public final int getPosGroupIndex() {
		return posGroupIndex;
	}

	public final void setPosGroupIndex(int posGroupIndex) {
		this.posGroupIndex = posGroupIndex;
	}

	public boolean isLastOne() {
		return isLastOne;
	}

	public void setLastOne(boolean isLastOne) {
		this.isLastOne = isLastOne;
	}

	@Override
	public void onScrollStateChanged(ViewGroup vg, int scrollState) {
		this.scrollState = scrollState;
	}

	@Override
	public void onScroll(ViewGroup vg, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		this.totalItemCount = totalItemCount;
	}
	
	/**
	 * Returns a fixed one; subclasses override it for a different header count.
	 */
	protected int getHeaderCount() {
		return 1;
	}
	
	/**
	 * 绑定数据item
	 */
	protected abstract void onBindItem();
	
	protected abstract void onRefreshView();
	
	/**
	 * 初始化view
	 * <p>
	 * 调用 {@link #find(int)} 方法查找view
	 * 
	 * @param rootView
	 */
	protected abstract void onInitViews(View rootView);
	
	/**
	 * 重置所有view
	 * <p>
	 * 释放所有view资源，例如点击监听，得到焦点监听
	 */
	protected abstract void onResetViews();

	/**
	 * 回收数据item
	 * <p>
	 * 回收数据依赖
	 */
	protected abstract void onRecycleItem();
	
	/**
	 * 销毁本类
	 */
	protected abstract void onDestroy();
}
