/*
 * Balance withdrawal screen that sets only its layout and a two-language action bar title;
 * onCreate adds nothing beyond the base class.
 */
package com.dalvoza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.core.sdk.core.ActionBarMenu;
import com.dalvoza.R;
import com.dalvoza.base.NjlActivity;

/**
 * 余额提现界面
 */
public class TiXianActivity extends NjlActivity {

	
	/**
	 * Carries no extras, so the screen needs no data from its caller.
	 */
	public static Intent createIntent(Context ctx) {
		return new Intent(ctx, TiXianActivity.class);
	}

	@Override
	protected int getContentView() {
		return R.layout.act_my_balance_ti_xian;
	}

	@Override
	protected ActionBarMenu onActionBarCreate() {
		// The first title string ends with a newline, and the second-language text is passed as
		// the bar's third argument.
		return new ActionBarMenu(R.drawable.ic_arrow_go_back, "申请余额提现\n","قالدۇق نەق پۇل ئېلىشنى ئىلتىماس قىلىش");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

}
