/*
 * Lets the user pick a shipping method for an order. It loads the methods for the district and
 * order named in the intent, shows them in a list, and returns the tapped one to the caller as the
 * "data" extra with RESULT_OK. Loading runs OrderShippingTypeListTask behind a progress dialog
 * that onFinally closes.
 */
package com.dalvoza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.core.sdk.core.ActionBarMenu;
import com.dalvoza.R;
import com.dalvoza.adapter.ShippingTypeAdapter;
import com.dalvoza.base.NjlActivity;
import com.dalvoza.model.ShippingType;
import com.dalvoza.task.OrderShippingTypeListTask;

import java.util.List;

import roboguice.inject.InjectView;

public class PeiSongTypeActivity extends NjlActivity implements
		OnItemClickListener {
	String districtId;
	String orderId;
	ShippingTypeAdapter adapter = null;
	@InjectView(R.id.act_pei_song_type_lv)
	ListView lv;

	/**
	 * Both values travel as plain string extras and are read back in onCreate; an empty districtId
	 * means nothing is loaded.
	 */
	public static Intent createIntent(final Context ctx, String districtId,
			String oid) {
		Intent it = new Intent(ctx, PeiSongTypeActivity.class);
		it.putExtra("districtId", districtId);
		it.putExtra("oid", oid);
		return it;
	}

	@Override
	protected int getContentView() {
		return R.layout.act_pei_song_choice;
	}

	@Override
	protected ActionBarMenu onActionBarCreate() {
		String title = "تەخسىملەپ ئەۋەتىش ئۇسۇلى";
		return new ActionBarMenu(R.drawable.ic_arrow_go_back,
				"配送方式", title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		districtId = getIntent().getStringExtra("districtId");
		orderId = getIntent().getStringExtra("oid");
		adapter = new ShippingTypeAdapter(this);
		lv.setOnItemClickListener(this);
		lv.setAdapter(adapter);

		load();

	}

	private void load() {
		// Without a district no request is made and the list stays empty.
		if (!TextUtils.isEmpty(districtId)) {
			showProgressDialog("加载中...");
			new OrderShippingTypeListTask(this, orderId, districtId) {

				@Override
				protected void onSuccess(List<ShippingType> list)
						throws Exception {

					// The task must return a non-null list. Each method is added with null as the
					// second argument, and the adapter is refreshed once after all are added.
					for (ShippingType s : list) {
						adapter.addItem(s, null);
					}
					adapter.notifyDataSetChanged();
				}

				@Override
				protected void onFinally() throws RuntimeException {
					closeProgressDialog();
				}

			}.execute();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent it = new Intent();
		// The plain ListView has no header views here, so position indexes the adapter directly;
		// getData() gives the ShippingType that is sent back.
		ShippingType st = adapter.getItem(position).getData();
		it.putExtra("data", st);
		// The caller gets RESULT_OK and reads the choice from the "data" extra, then this screen
		// closes.
		this.setResult(RESULT_OK, it);
		finish();

	}

}
