/*
 * Resets a password by phone number in two steps: requesting a verification code, then submitting
 * that code with a new password. Each step first validates its fields locally, then shows a
 * progress dialog and runs a task. The task's onFinally closes the dialog whether the call
 * succeeds or fails. A successful reset returns RESULT_OK to the caller, with the phone number
 * under "authAccount" and the new password under "password".
 */
package com.dalvoza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.core.sdk.core.ActionBarMenu;
import com.core.sdk.utils.VerifyUtil;
import com.dalvoza.R;
import com.dalvoza.base.NjlActivity;
import com.dalvoza.model.User;
import com.dalvoza.task.FindPasswdTask;
import com.dalvoza.task.UserFindPwdTask;
import com.dalvoza.util.ToastUtil;

import roboguice.inject.InjectView;

public class FindPasswdActivity extends NjlActivity {

	@InjectView(R.id.request_identifying_code_btn)
	private Button identifyingCodeBtn;
	@InjectView(R.id.identifying_code)
	private EditText identifyingCodeEt;
	@InjectView(R.id.act_login_name_code)
	private EditText nameEt;
	@InjectView(R.id.new_login_pwd)
	private EditText newPasswdEt;
	@InjectView(R.id.submit_btn)
	private Button submitBtn;

	@Override
	protected ActionBarMenu onActionBarCreate() {
		return new ActionBarMenu(R.drawable.ic_arrow_go_back,
				"找回密码", "");
	}

	@Override
	protected int getContentView() {
		return R.layout.act_find_pwd;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addListener();
	}

	private void addListener() {
		identifyingCodeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				attempRequestIndentifyingCode();
			}
		});
		submitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				attempSetNewPasswd();
			}
		});
	}

	/**
	 * Only the phone field matters here: it is checked for blank and then with
	 * VerifyUtil.verifyPhone, each failure with its own toast, before any request is sent.
	 */
	protected void attempRequestIndentifyingCode() {
		String username = nameEt.getText().toString().trim();
		if (TextUtils.isEmpty(username)) {
			ToastUtil.show(this, "请输入手机号码");
		} else if (!VerifyUtil.verifyPhone(username)) {
			ToastUtil.show(this, "请输入正确手机号码");
		} else {
			requestIndentifyingCode(username);
		}
	}

	private void requestIndentifyingCode(String userName) {
		showProgressDialog("加载中...");
		new UserFindPwdTask(this, userName) {
			@Override
			protected void onSuccess(String result) throws Exception {
				super.onSuccess(result);
				ToastUtil.show(this.context, "验证码已发送");
			}

			@Override
			protected void onException(Exception e) throws RuntimeException {
				super.onException(e);
				// Runs after the task's own handling in super.onException and shows the exception
				// message as the toast.
				ToastUtil.show(this.context, e.getMessage());
			}

			@Override
			protected void onFinally() throws RuntimeException {
				FindPasswdActivity.this.closeProgressDialog();
			}

		}.execute();
	}

	/**
	 * Checks the fields in screen order and stops at the first problem, so only one message
	 * appears and focus moves to that field. For example, a valid phone with an empty code focuses
	 * the code field even when the password is also empty.
	 */
	protected void attempSetNewPasswd() {
		String username = nameEt.getText().toString().trim();
		String indentifyingCode = identifyingCodeEt.getText().toString().trim();
		String newPasswd = newPasswdEt.getText().toString().trim();
		boolean cancel = false;
		View focusView = null;
		String msg = null;
		if (TextUtils.isEmpty(username)) {
			cancel = true;
			focusView = nameEt;
			msg = "请输入手机号码";
		} else if (!VerifyUtil.verifyPhone(username)) {
			cancel = true;
			focusView = nameEt;
			msg = "请输入正确手机号码";
		} else if (TextUtils.isEmpty(indentifyingCode)) {
			cancel = true;
			focusView = identifyingCodeEt;
			msg = "请输入验证码";
		} else if (TextUtils.isEmpty(newPasswd)) {
			cancel = true;
			focusView = newPasswdEt;
			msg = "请输入新密码";
		}

		// cancel is only ever set together with focusView, so focusView is non-null in this
		// branch.
		if (cancel) {
			focusView.requestFocus();
			ToastUtil.show(this, msg);
		} else {
			setNewPasswd(username, indentifyingCode, newPasswd);
		}
	}

	/**
	 * The parameters are final because the anonymous onSuccess reads loginName and newPasswd to
	 * build the result intent.
	 */
	private void setNewPasswd(final String loginName, final String code,
			final String newPasswd) {
		showProgressDialog("加载中...");
		new FindPasswdTask(this, loginName, code, newPasswd) {
			@Override
			protected void onSuccess(User user) throws Exception {
				super.onSuccess(user);
				ToastUtil.show(this.context, "密码设置成功");
				Intent intent = new Intent();
				intent.putExtra("authAccount", loginName);
				intent.putExtra("password", newPasswd);
				FindPasswdActivity.this.setResult(RESULT_OK, intent);
				FindPasswdActivity.this.finish();
			}

			@Override
			protected void onFinally() throws RuntimeException {
				FindPasswdActivity.this.closeProgressDialog();
			}
		}.execute();
	}
}
