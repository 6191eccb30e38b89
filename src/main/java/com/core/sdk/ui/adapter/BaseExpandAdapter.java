/*
 * Adapts a list of group items to an ExpandableListView; each group's data is an ItemGroup that
 * holds its own children. Groups and children each have a single layout, set during construction
 * through the onInit hooks. Rows are reused by keeping their holder in the view's tag. Every
 * holder created is remembered so destory can release them all.
 */
package com.core.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.core.sdk.ui.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable list adapter whose groups (ItemGroups holding their child rows) and children are
 * bound by BaseViewHolders. Subclasses register the group and child layouts in
 * onInitGroupViewType()/onInitChildViewType() and create the holders.
 */
public abstract class BaseExpandAdapter<G extends ItemGroup<C, CS>, GS, C, CS> extends BaseExpandableListAdapter {
	private final Context context;
	private final List<AdapterItem<G, GS>> groups = new ArrayList<AdapterItem<G, GS>>();
	/**
	 * Stays 0 until addGroupViewType runs; inflating resource 0 throws, so onInitGroupViewType
	 * must register a layout.
	 */
	private int groupLayoutId = 0;
	private int childLayoutId = 0;
	private final List<BaseViewHolder<G, GS>> groupHolders = new ArrayList<BaseViewHolder<G, GS>>();
	private final List<BaseViewHolder<C, CS>> childHolders = new ArrayList<BaseViewHolder<C, CS>>();

	public BaseExpandAdapter(Context context) {
		this.context = context;
		// Called from the constructor before the subclass's own fields are initialized, so neither
		// hook may rely on those fields.
		onInitGroupViewType();
		onInitChildViewType();
	}

	protected abstract void onInitGroupViewType();

	protected abstract void onInitChildViewType();

	protected abstract BaseViewHolder<G, GS> onCreateGroupViewHolder(View view, Context context);

	protected abstract BaseViewHolder<C, CS> onCreateChildViewHolder(View view, Context context);

	/**
	 * Releases the subclass's resources; called by destory().
	 */
	protected abstract void onDestory();

	/**
	 * A second call replaces the earlier layout; groups and children each have exactly one layout.
	 */
	protected void addGroupViewType(int layoutId) {
		groupLayoutId = layoutId;
	}

	protected void addChildViewType(int layoutId) {
		childLayoutId = layoutId;
	}

	public void addItemGroup(G group, GS state, OnAdapterItemStateChangeListener<G, GS> listener) {
		// The listener receives state reports from this group's item. Children are read live from
		// the ItemGroup, so children added later appear after notifyDataSetChanged.
		groups.add(new AdapterItem<G, GS>(group, state, listener));
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getData().getChildCount();
	}

	@Override
	public AdapterItem<G, GS> getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public AdapterItem<C, CS> getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getData().getItemChild(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, consistent with hasStableIds returning false; child ids repeat
		// across groups.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		BaseViewHolder<G, GS> holder;
		// A null convertView means a new row: inflate the layout, create and initialize the holder
		// once, and keep it in the tag for reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(groupLayoutId, parent, false);
			holder = onCreateGroupViewHolder(convertView, context);
			holder.initViews();
			convertView.setTag(holder);
			// Kept only for destory; this list grows with every inflated row and is emptied only
			// there.
			groupHolders.add(holder);
		} else {
			// A recycled view always carries the holder set when it was created, since all group
			// rows share one layout.
			holder = (BaseViewHolder<G, GS>) convertView.getTag();
		}
		// Position and flags are set before setItem, so they are already current when the holder
		// binds.
		holder.setPosGroupIndex(groupPosition);
		// For example, with 3 groups only position 2 is marked as the last one.
		holder.setLastOne(groupPosition == getGroupCount() - 1);
		holder.setItem(getGroup(groupPosition));
		return convertView;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		BaseViewHolder<C, CS> holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(childLayoutId, parent, false);
			holder = onCreateChildViewHolder(convertView, context);
			holder.initViews();
			convertView.setTag(holder);
			childHolders.add(holder);
		} else {
			holder = (BaseViewHolder<C, CS>) convertView.getTag();
		}
		holder.setPosGroupIndex(groupPosition);
		holder.setPosIndex(childPosition);
		// Unlike for groups, the list view supplies the last-child flag.
		holder.setLastOne(isLastChild);
		holder.setItem(getChild(groupPosition, childPosition));
		return convertView;
	}

	/**
	 * Calls onDestory(), destroys every holder made so far and drops the groups.
	 */
	public void destory() {
		// The subclass hook runs first, while holders and groups still exist.
		onDestory();
		for (BaseViewHolder<G, GS> holder : groupHolders) {
			holder.destroy();
		}
		for (BaseViewHolder<C, CS> holder : childHolders) {
			holder.destroy();
		}
		groupHolders.clear();
		childHolders.clear();
		// notifyDataSetChanged is not called here.
		groups.clear();
	}
}
