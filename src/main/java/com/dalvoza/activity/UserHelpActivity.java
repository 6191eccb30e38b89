/*
 * Shows a one-row help list and opens a web page in an external viewer when that row is tapped.
 * onCreate creates the adapter and attaches it and this activity, as click listener, to the
 * injected list view. It then adds the single entry. onItemClick acts only on position 0, which is
 * that entry.
 */
package com.dalvoza.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.core.sdk.core.ActionBarMenu;
import com.core.sdk.ui.listview.ScrollbarListView;
import com.dalvoza.R;
import com.dalvoza.adapter.ItemEntityHorizontalAdapter;
import com.dalvoza.base.NjlActivity;
import com.dalvoza.model.ItemEntity;

import roboguice.inject.InjectView;

public class UserHelpActivity extends NjlActivity implements AdapterView.OnItemClickListener {

	@InjectView(R.id.act_zz_info_lv)
	ScrollbarListView lv;

	/** 帮助条目适配器 */
	ItemEntityHorizontalAdapter itemAdapter = null;

	/** 创建意图 */
	public static Intent createIntent(Context ctx) {
		return new Intent(ctx, UserHelpActivity.class);
	}

	@Override
	protected int getContentView() {
		return R.layout.act_user_help;
	}

	@Override
	protected ActionBarMenu onActionBarCreate() {
		String title = "ئەزالارغا ياردەم قىلىش";
		// The action bar gets a back-arrow icon, then a Chinese and a Uyghur title string, in that
		// order.
		return new ActionBarMenu(R.drawable.ic_arrow_go_back, "会员帮助", title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		itemAdapter = new ItemEntityHorizontalAdapter(this);
		lv.setAdapter(itemAdapter);

		lv.setOnItemClickListener(this);

		// 初始化
		initCommodListAdapterData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Only the first row has an action and taps on other positions do nothing, so an entry
		// added in initCommodListAdapterData needs its own branch here.
		if (position == 0) {

			String url = "http://www.shop.example/app/payment";

			// 创建网络连接意图
			Intent intent = new Intent();
			// 赋值"动作"
			intent.setAction("android.intent.action.VIEW");
			// 构建URL
			Uri content_url = Uri.parse(url);
			// 赋值
			intent.setData(content_url);
			// 启动ACTIVITY
			startActivity(intent);
		}

	}

	/** 初始化帮助条目数据 */
	private void initCommodListAdapterData() {
		ItemEntity entity = new ItemEntity("支付说明", "تۆلەم ئىزاھاتى");
		// 填充数据
		itemAdapter.addItem(entity, null);
	}
}
