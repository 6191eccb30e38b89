/*
 * Lists a category's subcategories in an ExpandableListView. Each child of the category passed in
 * becomes a group, and that child's own children become the group's rows. Clicking a group or a
 * row opens CommodityListAcitivity for that category. Groups are expanded or collapsed by the
 * adapter's item-state callback rather than by the list's own group clicks. Half a second after
 * loading, a delayed message selects the first group.
 */
package com.dalvoza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;

import com.core.sdk.core.ActionBarMenu;
import com.core.sdk.ui.adapter.AdapterItem;
import com.core.sdk.ui.adapter.OnAdapterItemStateChangeListener;
import com.dalvoza.R;
import com.dalvoza.adapter.CategoryGroupAdapter;
import com.dalvoza.base.NjlActivity;
import com.dalvoza.model.Category;
import com.dalvoza.model.CategoryGroup;
import com.dalvoza.status.CategoryGroupStatus;

import java.util.List;

import roboguice.inject.InjectView;

public class CategoryListAcitivty extends NjlActivity implements
		ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {

	@InjectView(R.id.act_category_expand_lv)
	ExpandableListView lv;
	CategoryGroupAdapter cgAdapter = null;

	Category category = null;

	/**
	 * The adapter calls this when a group item's state changes, and the first posIndex value is
	 * the group index. A group with at least one child expands, animated, when its state is
	 * checked and collapses otherwise. Groups without children, and calls without an index, are
	 * left alone.
	 */
	private OnAdapterItemStateChangeListener<CategoryGroup, CategoryGroupStatus> onAdapterItemStateChangedListener = new OnAdapterItemStateChangeListener<CategoryGroup, CategoryGroupStatus>() {

		@Override
		public void onStateChanged(
				AdapterItem<CategoryGroup, CategoryGroupStatus> item,
				View v, int... posIndex) {
			int groupIndex = -1;
			if (posIndex != null && posIndex.length > 0) {
				groupIndex = posIndex[0];
			}
			if (groupIndex != -1) {
				int count = cgAdapter.getGroup(groupIndex)
						.getData().getChildCount();
				if (count >= 1) {
					boolean checked = item.getState().isChecked();
					if (checked) {
						lv.expandGroup(groupIndex, true);
					} else {
						lv.collapseGroup(groupIndex);
					}
				}
			}
		}
	};

	public static Intent createIntent(Context ctx, Category category) {
		Intent it = new Intent(ctx, CategoryListAcitivty.class);
		Bundle bd = new Bundle();
		bd.putSerializable("data", category);
		it.putExtras(bd);
		return it;
	}

	@Override
	protected int getContentView() {
		return R.layout.act_category_list;
	}

	@Override
	protected ActionBarMenu onActionBarCreate() {
		// Also stores the category that initAdapterData reads its children from.
		category = (Category) getIntent().getExtras().getSerializable("data");
		String title = category.getName();
		return new ActionBarMenu(R.drawable.ic_arrow_go_back,
				title, "");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cgAdapter = new CategoryGroupAdapter(this);
		lv.setAdapter(cgAdapter);
		initAdapterData();
		lv.setOnGroupClickListener(this);
		lv.setOnChildClickListener(this);
	}

	@Override
	protected void onDestroy() {
		cgAdapter.destory();
		onAdapterItemStateChangedListener = null;
		super.onDestroy();
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Category category = cgAdapter.getChild(groupPosition, childPosition).getData();
		startActivity(CommodityListAcitivity.createIntent(CategoryListAcitivty.this, category));
		return true;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		Category category = cgAdapter.getGroup(groupPosition).getData().getCategory();
		startActivity(CommodityListAcitivity.createIntent(CategoryListAcitivty.this, category));
		// Returning true consumes the click, so the list does not toggle the group itself and
		// opens the group's category instead.
		return true;
	}

	private Category generateCategory(int id) {
		switch (id) {
		case 1638:
			return new Category("茶叶推荐", "تەۋسىيىلىك چاي", 1638);
		case 1592:
			return new Category("化肥推荐", "تەۋسىيىلىك خېمىيىلىك ئوغۇت",
					1592);
		case 1621:
			return new Category("农药推荐", "تەۋسىيىلىك دېھقانچىلىق دورا",
					1621);
		case 1632:
			return new Category("农膜推荐", "تەۋسىيىلىك پلاستىك پەردە",
					1632);
		case 1635:
			return new Category("化工原料", "خېمىيە سانائەت خام ئەشياسى",
					1635);
		default:
			return new Category("精选推荐", "خىللانغان تەۋسىيە", id);
		}
	}

	/**
	 * Does nothing when the category has no children. Every group starts with
	 * CategoryGroupStatus(false) and shares one state listener. A child category whose children
	 * are null or empty gives a group with no rows.
	 */
	private void initAdapterData() {
		List<Category> cateList = this.category.getChildren();

		if (cateList != null) {
			for (Category c : cateList) {
				CategoryGroup cg = new CategoryGroup(c);
				List<Category> childList = c.getChildren();
				boolean exp = false;
				if (childList != null && childList.size() > 0) {
					for (Category cc : childList) {
						cg.addItemChild(cc, null);
					}
				}

				cgAdapter.addItemGroup(cg, new CategoryGroupStatus(exp),
						onAdapterItemStateChangedListener);
			}
			cgAdapter.notifyDataSetChanged();
			// Message 1 reaches executeMessage after 500 ms, and executeMessage selects group 0
			// without looking at the message.
			sendEmptyMessageDelayed(1, 500);
		}
	}

	@Override
	public void executeMessage(Message msg) {
		super.executeMessage(msg);
		lv.setSelectedGroup(0);
	}
}
