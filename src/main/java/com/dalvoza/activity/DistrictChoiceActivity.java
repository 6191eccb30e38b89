/*
 * Shows a district list on one screen. onCreate creates the adapter, fills it through
 * initAdapterData and only then attaches it to the ListView. The list holds one entry built in
 * code, and no item click or result handling is set up.
 */
package com.dalvoza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.core.sdk.core.ActionBarMenu;
import com.dalvoza.R;
import com.dalvoza.adapter.DistrictChoiceAdapter;
import com.dalvoza.base.NjlActivity;
import com.dalvoza.model.District;

import roboguice.inject.InjectView;

public class DistrictChoiceActivity extends NjlActivity {
	@InjectView(R.id.act_area_choice_lv)
	ListView lv;

	DistrictChoiceAdapter adapter = null;

	public static Intent createIntent(Context ctx) {
		return new Intent(ctx, DistrictChoiceActivity.class);
	}

	@Override
	protected int getContentView() {
		return R.layout.act_area_choice;
	}

	@Override
	protected ActionBarMenu onActionBarCreate() {
		String title = "所在地区";
		return new ActionBarMenu(R.drawable.ic_arrow_go_back,
				title, "\u062a\u06c7\u0631\u06c7\u0634\u0644\u06c7\u0642 \u0631\u0627\u064a\u0648\u0646");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new DistrictChoiceAdapter(this);
		initAdapterData();

		lv.setAdapter(adapter);

	}

	/**
	 * Builds a single District with fixed name fields and adds it with a null second argument, the
	 * same way the other district screens add items.
	 */
	private void initAdapterData() {
		District district = new District();
		district.setName("abc");
		district.setUighurName("bbb");

		adapter.addItem(district, null);
	}

}
