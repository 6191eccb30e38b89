/*
 * Base activity that restyles the inherited action bar and applies the app fonts once the activity
 * is created, plus a helper that starts a user load task. Styling runs right after super.onCreate
 * and works on the action bar and global view that BaseActivity provides. Subclasses get this
 * behavior just by extending the class.
 */
package com.dalvoza.base;

import android.accounts.OperationCanceledException;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.core.sdk.core.ActionBarMenu;
import com.core.sdk.core.BaseActivity;
import com.core.sdk.utils.ImageUtil;
import com.core.sdk.utils.ScreenUtil;
import com.dalvoza.R;
import com.dalvoza.model.User;
import com.dalvoza.task.UserLoadTask;
import com.dalvoza.util.FontManager;

public abstract class NjlActivity extends BaseActivity {
	/**
	 * Because the field is static, subclasses also log under NjlActivity rather than under their
	 * own names.
	 */
	protected static final String TAG = NjlActivity.class.getSimpleName();
	/**
	 * Icon padding in pixels, shared by all instances: it is computed from 10 dp by the first
	 * activity that shows an icon and reused afterwards.
	 */
	static int px = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarMenu bar = getActionBarMenu();
		if (bar != null) {
			// 设置ActionBar背景
			bar.setBackground(R.color.bg_action_bar);
			int color = getResources().getColor(R.color.tui_jian_text_xj);
			bar.getTitleView().setTextColor(color);
			ImageView iv = bar.getIconView();
			if (iv != null) {
				if (iv.getVisibility() == View.VISIBLE) {
					if (px == 0)
						px = ScreenUtil.dip2px(this, 10);
					// Padding goes on the top, right and bottom only; the left side stays 0.
					iv.setPadding(0, px, px, px);
				}
			}
			// Every ImageView among the bar's child items gets 30 by 30 through ImageUtil; other
			// child views are left unchanged.
			int n = bar.getChildItemCount();
			for (int i = 0; i < n; i++) {
				View v = bar.getChildItemView(i);
				if (v instanceof ImageView) {
					// 设置图标大小
					ImageUtil.setLayoutParams(((ImageView) v), 30, 30);
				}
			}
		}
		FontManager.changeFonts(getGlobalView(), getApplicationContext());
	}

	/**
	 * Starts a UserLoadTask bound to this activity; a failure first goes to the task's own
	 * onException and is then logged under TAG with its stack trace.
	 */
	public void loadUserTask() {
		new UserLoadTask(this) {

			@Override
			protected void onException(Exception e) throws RuntimeException {
				super.onException(e);
				Log.e(TAG, e.getLocalizedMessage(), e);
				if (e instanceof OperationCanceledException) {

				} else {

				}
			}
			@Override
			protected void onSuccess(User t) throws Exception {
				
			}
			
		}.execute();
	}
	
}
