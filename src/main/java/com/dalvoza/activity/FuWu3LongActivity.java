/*
 * Lists articles of one of two kinds and opens the detail screen of the tapped article.
 * createIntent stores the FuWuType ordinal as "type", and onActionBarCreate reads it into the type
 * field. loadData then picks GridItemService3LongTask for fuwu3long or GridItemWrapPublicTask for
 * anything else. Every article is requested in one page and appended to the adapter, and the
 * progress dialog closes in onFinally.
 */
package com.dalvoza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.core.sdk.core.ActionBarMenu;
import com.dalvoza.R;
import com.dalvoza.adapter.ArticleAdapter;
import com.dalvoza.base.NjlActivity;
import com.dalvoza.model.Article;
import com.dalvoza.task.GridItemService3LongTask;
import com.dalvoza.task.GridItemWrapPublicTask;

import java.util.List;

import roboguice.inject.InjectView;

public class FuWu3LongActivity extends NjlActivity implements
		AdapterView.OnItemClickListener {
	@InjectView(R.id.act_fuwu_3long_lv)
	ListView lv;

	ArticleAdapter adapter = null;

	/**
	 * Holds a FuWuType ordinal; the default 1 equals pub, so a missing extra loads the public
	 * list.
	 */
	int type = 1;

	private final int pageNo = 1;

	/**
	 * Integer.MAX_VALUE as page size asks for all articles in the single page 1.
	 */
	private final int pageSize = Integer.MAX_VALUE;

	public enum FuWuType {
		fuwu3long, pub
	}

	public static Intent createIntent(Context ctx, FuWuType type) {
		Intent it = new Intent(ctx, FuWu3LongActivity.class);
		it.putExtra("type", type.ordinal());
		return it;
	}

	@Override
	protected int getContentView() {
		return R.layout.act_fuwu_3long;
	}

	@Override
	protected ActionBarMenu onActionBarCreate() {
		type = getIntent().getIntExtra("type", 1);

		String title = "最新活动";
		String titleXj = "";
		return new ActionBarMenu(R.drawable.ic_arrow_go_back,
				title, titleXj);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new ArticleAdapter(this);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);

		loadData();
	}

	private void loadData() {
		showProgressDialog("加载中...");

		if (type == FuWuType.fuwu3long.ordinal()) {
			new GridItemService3LongTask(this, pageNo, pageSize) {
				@Override
				protected void onSuccess(List<Article> list) throws Exception {
					// Items are appended without clearing the adapter, so the list relies on
					// loadData running once, from onCreate.
					for (Article article : list) {
						adapter.addItem(article, null);
					}
					adapter.notifyDataSetChanged();
				}

				@Override
				protected void onFinally() throws RuntimeException {
					super.onFinally();
					closeProgressDialog();
				}
			}.execute();
		} else {
			new GridItemWrapPublicTask(this, pageNo, pageSize) {
				@Override
				protected void onSuccess(List<Article> list) throws Exception {
					for (Article article : list) {
						adapter.addItem(article, null);
					}
					adapter.notifyDataSetChanged();
				}

				@Override
				protected void onFinally() throws RuntimeException {
					super.onFinally();
					closeProgressDialog();
				}
			}.execute();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int headerCount = lv.getHeaderViewsCount();
		// Header views shift ListView positions, so they are subtracted before indexing the
		// adapter.
		int pos = position - headerCount;
		Article art = adapter.getItem(pos).getData();
		startActivity(ArticleDetailsActivity.createIntent(this,
				art.getContentUrl(), art.getName()));
	}

}
