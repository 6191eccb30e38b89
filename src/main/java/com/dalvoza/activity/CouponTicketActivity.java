/*
 * Lets the user either decline a coupon or type a coupon code, then returns the choice to the
 * calling activity as its result. Everything is driven by the submit button. If the decline option
 * is checked, the activity finishes with RESULT_OK and no data. Otherwise it returns the trimmed
 * code under the "data" extra, or shows a toast and stays open when the code is blank.
 */
package com.dalvoza.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.core.sdk.core.ActionBarMenu;
import com.dalvoza.R;
import com.dalvoza.base.NjlActivity;
import com.dalvoza.util.ToastUtil;

import roboguice.inject.InjectView;

public class CouponTicketActivity extends NjlActivity implements View.OnClickListener {
	@InjectView(R.id.act_coupon_ticket_btn_submit)
	Button btnOk;

	@InjectView(R.id.act_coupon_ticket_code)
	EditText etCouponCode;

	@InjectView(R.id.act_fa_piao_radio_group_Open)
	RadioGroup rgCouponUse;

	/**
	 * Set in onActionBarCreate and reused as the toast text when the code field is blank, so it
	 * stays null until the action bar has been built.
	 */
	String title = null;

	public static Intent createIntent(Context ctx) {
		return new Intent(ctx, CouponTicketActivity.class);
	}

	@Override
	protected int getContentView() {
		return R.layout.act_coupon_ticket_choice;
	}

	@Override
	protected ActionBarMenu onActionBarCreate() {
		title = "输入优惠券抵扣码\n";
		return new ActionBarMenu(R.drawable.ic_arrow_go_back,
				title,
				"\u0626\u06d0\u062a\u0649\u0628\u0627\u0631 \u0628\u06d0\u0631\u0649\u0634 \u0686\u06d0\u0643\u0649\u0646\u0649\u06ad \u062a\u06c7\u062a\u06c7\u067e \u0642\u06d0\u0644\u0649\u0634 \u0646\u0648\u0645\u06c7\u0631\u0649\u0646\u0649 \u0643\u0649\u0631\u06af\u06c8\u0632\u06c8\u0634");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		btnOk.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only btnOk registers this listener, so the clicked view is not checked, and the decline
		// option wins whatever the code field holds.
		if (rgCouponUse.getCheckedRadioButtonId() == R.id.act_fa_piao_rb_open_no) {
			setResult(Activity.RESULT_OK);
			finish();
		} else {
			String couCode = etCouponCode.getText().toString().trim();
			if (TextUtils.isEmpty(couCode)) {
				ToastUtil.show(this, title);
			} else {
				// 有内容,返回
				Intent intent = new Intent();
				intent.putExtra("data", couCode);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}
	}

}
