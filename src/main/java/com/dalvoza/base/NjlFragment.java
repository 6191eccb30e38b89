/*
 * Fragment counterpart of NjlActivity's styling, run once the fragment's view exists: it colors
 * the action bar and its title, sets image items to 40 by 40 and applies the app fonts to the
 * global view. Unlike the activity, it adds no icon padding. Fonts use the activity from
 * getBaesActivity as context.
 */
package com.dalvoza.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.core.sdk.core.ActionBarMenu;
import com.core.sdk.core.BaseFragment;
import com.core.sdk.utils.ImageUtil;
import com.dalvoza.R;
import com.dalvoza.util.FontManager;

public abstract class NjlFragment extends BaseFragment {
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ActionBarMenu bar = getActionBarMenu();
		if (bar != null) {
			// 设置ActionBar背景
			bar.setBackground(R.color.bg_action_bar);
			int color = getResources().getColor(R.color.tui_jian_text_xj);
			bar.getTitleView().setTextColor(color);
			int n = bar.getChildItemCount();
			for (int i = 0; i < n; i++) {
				View v = bar.getChildItemView(i);
				if (v instanceof ImageView) {
					// 设置图标大小
					ImageUtil.setLayoutParams(((ImageView) v), 40,40);
				}
			
			}
		}
		FontManager.changeFonts(getGlobalView(), getBaesActivity());
	}
}
