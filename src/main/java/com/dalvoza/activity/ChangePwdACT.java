/*
 * Lets the signed-in user set a new password. onCreate takes the current user from the
 * application, and a save click validates the two fields before starting ChangePasswdTask. On
 * success the returned user replaces the stored one and the screen closes. On failure the
 * exception message is shown as a toast.
 */
package com.dalvoza.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.core.sdk.core.ActionBarMenu;
import com.dalvoza.R;
import com.dalvoza.application.NjlApplication;
import com.dalvoza.base.NjlActivity;
import com.dalvoza.model.User;
import com.dalvoza.task.ChangePasswdTask;
import com.dalvoza.util.ToastUtil;

import roboguice.inject.InjectView;

public class ChangePwdACT extends NjlActivity implements View.OnClickListener{
	@InjectView(R.id.changePwd_btn_save)
	Button btnSave;
	@InjectView(R.id.act_confirm_pwd)
	EditText tvConPwd;
	@InjectView(R.id.act_new_pwd)
	EditText tvNewPwd;
	private User mUser;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NjlApplication app = (NjlApplication) this.getBaseApplication();
		mUser = app.getCurrentUser();
		
		this.btnSave.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if (v == this.btnSave) {
			String newPasswd = tvNewPwd.getText().toString().trim();
			String confirmPasswd=tvConPwd.getText().toString().trim();
			boolean cancel = false;
			View focusView = null;
			String msg = null;

			// The new password is checked first, then the confirmation must be non-empty and equal
			// to it. The first failing field gets focus along with a toast.
			if (TextUtils.isEmpty(newPasswd)) {
				cancel = true;
				focusView = tvNewPwd;
				msg = "请输入新密码";
			} else if (TextUtils.isEmpty(confirmPasswd)
					|| !confirmPasswd.equals(newPasswd)) {
				cancel = true;
				focusView = tvConPwd;
				msg = "密码不一致，请重新确认新密码";
			}

			if (cancel) {
				// focusView is set whenever cancel is true, so this call never meets null.
				focusView.requestFocus();
				ToastUtil.show(this, msg);
			} else {
				//==密码修改
				changePasswd(newPasswd, confirmPasswd);
			}
		}
	}


	@Override
	protected ActionBarMenu onActionBarCreate() {
		String title = "";
		return new ActionBarMenu(R.drawable.ic_arrow_go_back, "修改密码",title);
	}
	
	@Override
	protected int getContentView() {
		return R.layout.activity_change_pwd_act;
	}
	
	
	private void changePasswd(String oldPasswd, String newPasswd) {
		// Runs the task with the current user's name, and its results arrive through the
		// overridden onException and onSuccess below.
		new ChangePasswdTask(this, this.mUser.getName(), oldPasswd,
				newPasswd) {
			@Override
			protected void onException(Exception e) throws RuntimeException {
				super.onException(e);
				ToastUtil.show(getContext(), e.getMessage());
			}

			@Override
			protected void onSuccess(User t) throws Exception {
				super.onSuccess(t);
				ChangePwdACT.this.mUser = t;
				ToastUtil.show(getContext(),"修改密码成功！");
				ChangePwdACT.this.finish();
			}
		}.execute();
	}
	

}
