/*
 * Builds its own content in onCreate: a pager above a dots row and a tab bar, bound to an adapter
 * that reads the tab list. Subclasses call addTab after super.onCreate, because addTab needs the
 * adapter and the tab bar. Each tab is one list entry, one title view in the bar and one page;
 * dots exist only after initDotsView. Page swipes and tab clicks both end in showSelected, which
 * marks the views at that index.
 */
package com.core.sdk.ui;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.sdk.core.BaseActivity;
import com.core.sdk.ui.adapter.BaseTabPagerAdapter;
import com.core.sdk.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab host: a pager of the Fragment classes given to addTab, a row of dots (one per tab, the
 * current one selected; hidden unless setDotsLayoutVisiable(true)) and the tab bar. The current
 * tab's title and icon are selected, so state lists show it.
 */
public abstract class TabAcitivty extends BaseActivity {

	private static class Tab {
		final int iconRes;
		final int bgRes;
		final Class<? extends Fragment> clazz;

		Tab(int iconRes, int bgRes, Class<? extends Fragment> clazz) {
			this.iconRes = iconRes;
			this.bgRes = bgRes;
			this.clazz = clazz;
		}
	}

	private final List<Tab> tabs = new ArrayList<Tab>();
	private ViewPager viewPager;
	private LinearLayout dotsLayout;
	private LinearLayout tabLayout;
	private BaseTabPagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Because getContentView returns 0, BaseActivity sets content only if onActionBarCreate
		// gives a bar, and the setContentView below replaces that content.
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		viewPager = new ViewPager(this);
		// A fixed id, so that the pages' fragments find their container again when restored.
		viewPager.setId(android.R.id.tabcontent);
		// Height 0 with weight 1 gives the pager all the height left after the dots row and the
		// tab bar.
		root.addView(viewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

		dotsLayout = new LinearLayout(this);
		dotsLayout.setGravity(Gravity.CENTER);
		// The dots row stays empty until initDotsView fills it.
		dotsLayout.setVisibility(View.GONE);
		root.addView(dotsLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		tabLayout = new LinearLayout(this);
		root.addView(tabLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(root);

		adapter = new BaseTabPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Creates a fresh fragment of the tab's class each time the pager asks;
				// Fragment.instantiate needs a public no-argument constructor.
				return Fragment.instantiate(TabAcitivty.this, tabs.get(position).clazz.getName());
			}

			@Override
			public int getCount() {
				return tabs.size();
			}

			@Override
			public int getPageImageResourceId(int position) {
				return tabs.get(position).iconRes;
			}

			@Override
			public int getPageBackgroupResourceId(int position) {
				return tabs.get(position).bgRes;
			}
		};
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeps the tab bar and the dots in step with swipes.
				showSelected(position);
			}
		});
	}

	/**
	 * The tab host builds its own content.
	 */
	@Override
	protected int getContentView() {
		return 0;
	}

	/**
	 * Adds a tab showing a new instance of fragmentClass; bgRes of 0 or less means no background.
	 */
	protected void addTab(String title, int iconRes, int bgRes, Class<? extends Fragment> fragmentClass) {
		tabs.add(new Tab(iconRes, bgRes, fragmentClass));
		// Captured for the click listener; tabs are only ever appended, so the index stays valid.
		final int index = tabs.size() - 1;
		// Tells the pager about the new page count as soon as the tab is in the list.
		adapter.notifyDataSetChanged();

		TextView tv = new TextView(this);
		tv.setText(title);
		tv.setGravity(Gravity.CENTER);
		int pad = ScreenUtil.dip2px(this, 4);
		tv.setPadding(0, pad, 0, pad);
		// The icon goes above the title; it is read through the adapter, which looks at the same
		// tab.
		tv.setCompoundDrawablesWithIntrinsicBounds(0, adapter.getPageImageResourceId(index), 0, 0);
		// A bgRes of 0 or below keeps the default background.
		if (adapter.getPageBackgroupResourceId(index) > 0) {
			tv.setBackgroundResource(adapter.getPageBackgroupResourceId(index));
		}
		ColorStateList colors = getTextColorStateList();
		if (colors != null) {
			tv.setTextColor(colors);
		} else {
			// getTextColor must then return a colour resource id; getColor throws for an unknown
			// id.
			tv.setTextColor(getResources().getColor(getTextColor()));
		}
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTabIndex(index);
			}
		});
		// Width 0 with weight 1 makes the tabs share the bar equally; for example, four tabs on a
		// 1080 px bar get 270 px each.
		tabLayout.addView(tv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		// Marks the pager's current page again, so the new title starts unselected unless it is
		// the current one.
		showSelected(viewPager.getCurrentItem());
	}

	public void setDotsLayoutVisiable(boolean visible) {
		dotsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Rebuilds the dots, one per tab, from getDotsResourceId().
	 */
	protected void initDotsView() {
		// Rebuilt from scratch; dots made earlier do not grow with the tab list, so call this
		// again after adding tabs.
		dotsLayout.removeAllViews();
		int margin = ScreenUtil.dip2px(this, 3);
		for (int i = 0; i < tabs.size(); i++) {
			ImageView iv = new ImageView(this);
			iv.setImageResource(getDotsResourceId());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(margin, margin, margin, margin);
			dotsLayout.addView(iv, lp);
		}
		// New dots start unselected, so the current one is marked straight away.
		showSelected(viewPager.getCurrentItem());
	}

	public void setTabIndex(int index) {
		// false: jumps to the page without the swipe animation.
		viewPager.setCurrentItem(index, false);
		// Also called directly, so the marks update even when the pager does not call
		// onPageSelected.
		showSelected(index);
	}

	private void showSelected(int index) {
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			// Only the view at index is selected; an index past the end selects none.
			tabLayout.getChildAt(i).setSelected(i == index);
		}
		for (int i = 0; i < dotsLayout.getChildCount(); i++) {
			dotsLayout.getChildAt(i).setSelected(i == index);
		}
	}

	/**
	 * The drawable of a dot; its selected state marks the current tab.
	 */
	protected abstract int getDotsResourceId();

	/**
	 * The colour resource of the tab titles, used when getTextColorStateList() gives none.
	 */
	protected abstract int getTextColor();

	/**
	 * The tab titles' colours; the current tab's title is selected.
	 */
	protected abstract ColorStateList getTextColorStateList();
}
