/*
 * Settings screen for the current user. Its rows open the nickname or password change screens or
 * dial the service number. The logout button runs UserLogoutTask and, on success, opens
 * LoginActivity with action "RE_LOGIN" for a result under request code 1. This activity then
 * finishes whether that screen returns RESULT_OK or not.
 */
package com.dalvoza.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.core.sdk.core.ActionBarMenu;
import com.core.sdk.core.LogUtil;
import com.dalvoza.ChangeNickACT;
import com.dalvoza.R;
import com.dalvoza.application.NjlApplication;
import com.dalvoza.base.NjlActivity;
import com.dalvoza.model.User;
import com.dalvoza.task.UserLogoutTask;
import com.dalvoza.util.AppInfo;
import com.dalvoza.util.ToastUtil;
import com.dalvoza.util.ToolUtils;

import roboguice.inject.InjectView;

/**
 * Settings页面
 */
public class SettingsActivity extends NjlActivity implements View.OnClickListener {

	@InjectView(R.id.set_update_nick)
	TextView tvNick;

	@InjectView(R.id.set_update_pwd)
	TextView tvPWD;

	@InjectView(R.id.set_contact_service)
	TextView tvService;

	TextView tvAbout;

	User mUser;

	@InjectView(R.id.act_settings_btn_exit_login)
	Button btnLogout;

	public static Intent createIntent(Context ctx) {
		return new Intent(ctx, SettingsActivity.class);
	}

	@Override
	protected int getContentView() {
		return R.layout.act_setting;
	}

	@Override
	protected ActionBarMenu onActionBarCreate() {
		String title = "";
		return new ActionBarMenu(R.drawable.ic_arrow_go_back, "设置", title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast assumes the application object is an NjlApplication; the current user is read
		// from it once, at creation.
		NjlApplication app = (NjlApplication) getBaseApplication();
		mUser = app.getCurrentUser();
		tvNick.setOnClickListener(this);
		tvPWD.setOnClickListener(this);
		tvService.setOnClickListener(this);
		btnLogout.setOnClickListener(this);
		getResources().getString(R.string.njl_version_info);
		AppInfo.getVersion(this);
	}

	@Override
	public void onClick(View v) {
		// One listener serves all four views, told apart by comparing identity with the injected
		// fields.
		if (v == btnLogout) {
			handLogout();
		} else if (v == tvNick) {
			startActivity(new Intent(this, ChangeNickACT.class));
		} else if (v == tvPWD) {
			startActivity(new Intent(this, ChangePwdACT.class));
		} else if (v == tvService) {
			// "023" is prepended to the service number from resources before it is handed to
			// ToolUtils.callPhone.
			ToolUtils.callPhone(getBaseContext(), "023" + getResources().getString(R.string.contect_service_phone));
		}
	}

	private void handLogout() {
		// On failure a fixed toast is shown and the user stays on this screen; on success the
		// login screen is started for a result.
		new UserLogoutTask(this) {
			@Override
			protected void onException(Exception e) throws RuntimeException {
				super.onException(e);
				ToastUtil.show(getContext(), "退出登录失败");
			}

			@Override
			protected void onSuccess(Boolean t) throws Exception {
				super.onSuccess(t);
				Intent it = LoginActivity.createIntent(getContext());
				it.setAction("RE_LOGIN");
				SettingsActivity.this.startActivityForResult(it, 1);
			}
		}.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d(tag, "onActivityResult()");
		super.onActivityResult(requestCode, resultCode, data);

		// Any result other than RESULT_OK finishes this screen, for example backing out of the
		// login screen. An OK result also finishes it when the request code is 1, so only an OK
		// result with another code leaves it open.
		if (resultCode != Activity.RESULT_OK) {
			LogUtil.d(tag, "resultCode != Activity.RESULT_OK");
			finish();
		} else if (requestCode == 1) {// 当请求码为1表示重新登录了
			LogUtil.d(tag, "will finish()");
			finish();
			
		}

	}

}
