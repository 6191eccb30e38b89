/*
 * Adapts a flat list of AdapterItems to a ListView and picks each row's layout from the class of
 * its data. Types are registered once in the constructor. Rows are reused through the holder kept
 * in the view's tag. Every holder created is tracked until destory releases it.
 */
package com.core.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.core.sdk.ui.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over AdapterItems whose rows are bound by BaseViewHolders. Subclasses register in
 * onInitViewType() the layout of each data class with addViewType, and create the holder of a
 * freshly inflated row in onCreateViewHolder.
 */
public abstract class MyBaseAdapter<D, S> extends BaseAdapter {
	private final Context context;
	private final List<AdapterItem<D, S>> items = new ArrayList<AdapterItem<D, S>>();
	/**
	 * Parallel lists: index i is both a view type and the position of that class's layout.
	 */
	private final List<Class<?>> viewClasses = new ArrayList<Class<?>>();
	private final List<Integer> viewLayouts = new ArrayList<Integer>();
	private final List<BaseViewHolder<D, S>> holders = new ArrayList<BaseViewHolder<D, S>>();

	public MyBaseAdapter(Context context) {
		this.context = context;
		// Runs before subclass fields are initialized, so onInitViewType must not depend on them.
		onInitViewType();
	}

	/**
	 * Registers the layouts with addViewType; called once by the constructor.
	 */
	protected abstract void onInitViewType();

	protected abstract BaseViewHolder<D, S> onCreateViewHolder(View view, Context context);

	/**
	 * Releases the subclass's resources; called by destory().
	 */
	protected abstract void onDestory();

	/**
	 * Rows whose data is an instance of clazz use the layout layoutId.
	 */
	protected void addViewType(Class<?> clazz, int layoutId) {
		viewClasses.add(clazz);
		viewLayouts.add(layoutId);
	}

	public void addItem(D data, S state) {
		// Does not call notifyDataSetChanged; the same holds for clearItems.
		items.add(new AdapterItem<D, S>(data, state));
	}

	public void clearItems() {
		items.clear();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public AdapterItem<D, S> getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// At least 1, because a ListView needs a positive type count even before any type is
		// registered.
		return Math.max(1, viewClasses.size());
	}

	@Override
	public int getItemViewType(int position) {
		D data = items.get(position).getData();
		for (int i = 0; i < viewClasses.size(); i++) {
			// The first match in registration order wins, so register subclasses before their
			// superclasses. For example, with String then Object registered, a String row gets
			// type 0 and an Integer row gets type 1.
			if (viewClasses.get(i).isInstance(data)) {
				return i;
			}
		}
		// Data that matches no class falls back to type 0, the first registered layout.
		return 0;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseViewHolder<D, S> holder;
		if (convertView == null) {
			// The layout follows the row's view type, and the list view offers only a convertView
			// of the same type, so a recycled row already has the right layout.
			convertView = LayoutInflater.from(context).inflate(viewLayouts.get(getItemViewType(position)), parent, false);
			// onCreateViewHolder receives neither the position nor the type, so one holder class
			// must handle every registered layout.
			holder = onCreateViewHolder(convertView, context);
			holder.initViews();
			convertView.setTag(holder);
			holders.add(holder);
		} else {
			holder = (BaseViewHolder<D, S>) convertView.getTag();
		}
		holder.setPosIndex(position);
		// For example, with 5 items only position 4 is marked as the last one.
		holder.setLastOne(position == getCount() - 1);
		holder.setItem(items.get(position));
		return convertView;
	}

	/**
	 * Calls onDestory(), destroys every holder made so far and drops the items.
	 */
	public void destory() {
		onDestory();
		for (BaseViewHolder<D, S> holder : holders) {
			holder.destroy();
		}
		holders.clear();
		items.clear();
	}
}
