/*
 * Loads ZhongZhiInfo records in the background and lists them. onCreate attaches an empty adapter
 * first and then calls loadZzInfo. That method shows a progress dialog and runs
 * UserZhongZhiInfoLoadTask. The task appends each record on success and closes the dialog in
 * onFinally.
 */
package com.dalvoza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.core.sdk.core.ActionBarMenu;
import com.core.sdk.ui.listview.ScrollbarListView;
import com.dalvoza.R;
import com.dalvoza.adapter.UserZzInfoAdapter;
import com.dalvoza.base.NjlActivity;
import com.dalvoza.model.ZhongZhiInfo;
import com.dalvoza.task.UserZhongZhiInfoLoadTask;

import java.util.List;

import roboguice.inject.InjectView;

public class UserZzInfoActivity extends NjlActivity {

	@InjectView(R.id.act_zz_info_lv)
	ScrollbarListView lv;

	/** 种植信息适配器 */
	UserZzInfoAdapter adapter = null;

	/** 创建意图 */
	public static Intent createIntent(Context ctx) {
		return new Intent(ctx, UserZzInfoActivity.class);
	}

	@Override
	protected int getContentView() {
		return R.layout.act_user_zhong_zhi_info;
	}

	@Override
	protected ActionBarMenu onActionBarCreate() {
		String title="تېرىش ئۇچۇرى";
		return new ActionBarMenu(R.drawable.ic_arrow_go_back, "种植信息",title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		adapter = new UserZzInfoAdapter(this);

		lv.setAdapter(adapter);

		loadZzInfo();
	}

	/** 获取种植信息 */
	private void loadZzInfo() {

		// The dialog opens before the task starts and stays up until onFinally closes it.
		showProgressDialog("加载中...");

		new UserZhongZhiInfoLoadTask(this) {

			@Override
			protected void onSuccess(List<ZhongZhiInfo> list) throws Exception {
				for (ZhongZhiInfo zz : list) {

					// addItem appends, so rows from each load accumulate in the adapter instead of
					// replacing earlier ones.
					UserZzInfoActivity.this.adapter.addItem(zz, null);
				}

				// One notify after the loop redraws the list once for the whole batch.
				UserZzInfoActivity.this.adapter.notifyDataSetChanged();

			}

			@Override
			protected void onFinally() throws RuntimeException {

				// The dialog is closed in the task's finishing hook rather than in onSuccess.
				UserZzInfoActivity.this.closeProgressDialog();
			}

		}.execute();

	}
}
