/*
 * Collects a phone number, a verification code and a password to sign up. The code button checks
 * the number and sends it through UserRegistTask with an empty password. The submit button checks
 * all three fields in turn and passes them to UserPhoneRegistTask. On success the phone number and
 * password go back to the caller as a RESULT_OK result, and the activity finishes. Both paths open
 * a progress dialog first and close it in the task callbacks.
 */
package com.dalvoza.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.core.sdk.core.ActionBarMenu;
import com.core.sdk.utils.VerifyUtil;
import com.dalvoza.R;
import com.dalvoza.base.NjlActivity;
import com.dalvoza.model.User;
import com.dalvoza.task.UserPhoneRegistTask;
import com.dalvoza.task.UserRegistTask;
import com.dalvoza.util.ToastUtil;

import roboguice.inject.InjectView;

public class RegistActivity extends NjlActivity {
	// ///////////////////////////////////////////////////////////////////////////
	// UI
	// ///////////////////////////////////////////////////////////////////////////
	@InjectView(R.id.request_identifying_code_btn)
	private Button identifyingCodeBtn;

	@InjectView(R.id.submit_btn)
	private Button submitBtn;

	@InjectView(R.id.identifying_code)
	private EditText identifyingCodeEt;

	@InjectView(R.id.act_login_name_code)
	private EditText nameEt;

	@InjectView(R.id.new_login_pwd)
	private EditText newPasswdEt;

	private SharedPreferences mSharedPreferences;
	/**
	 * Obtained in onCreate and used only by saveUserToAccount to add or update an account of type
	 * "com.dalvoza".
	 */
	private AccountManager accountManager = null;
	// ///////////////////////////////////////////////////////////////////////////
	// data
	// ///////////////////////////////////////////////////////////////////////////



	private boolean requestNewAccount = true;

	@Override
	protected ActionBarMenu onActionBarCreate() {
		ActionBarMenu bar = new ActionBarMenu(R.drawable.ic_arrow_go_back);
		bar.setTitle("注册");
		return bar;
	}

	@Override
	protected int getContentView() {
		return R.layout.act_regist;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSharedPreferences = getSharedPreferences("com.dalvoza", Context.MODE_APPEND);
		accountManager = AccountManager.get(this);
		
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
	 * Checks for an empty entry first, then the format through VerifyUtil.verifyPhone, showing the
	 * matching prompt and stopping at the first failure. Only a number that passes both reaches
	 * handRegister, so blank input never starts a network task.
	 */
	protected void attempRequestIndentifyingCode() {

		String username = nameEt.getText().toString().trim();

		if (TextUtils.isEmpty(username)) {

			ToastUtil.show(this, "请输入手机号码");

		} else if (!VerifyUtil.verifyPhone(username)) {
			ToastUtil.show(this, "请输入正确手机号码");
		} else {
			// The password is left empty because only the code is requested here, as the progress
			// text says.
			handRegister(username, "");
		}

	}

	private void handRegister(String username, String password) {
		showProgressDialog("正在获取验证码...");
		// The progress dialog is closed in onSuccess only when the returned user is null. It is
		// also closed in onException, which then shows the exception message as a short toast.
		new UserRegistTask(this, username, password) {
			@Override
			protected void onSuccess(User user) throws Exception {
				if (user == null) {
					ToastUtil.show(context, "验证码已发送");
					RegistActivity.this.closeProgressDialog();
				}
			}

			@Override
			protected void onException(Exception e) throws RuntimeException {
				super.onException(e);
				RegistActivity.this.closeProgressDialog();
				String errorMessage = e.getMessage();
				Toast toast=Toast.makeText(context,errorMessage, Toast.LENGTH_SHORT);
				toast.show();
			}
		}.execute();
	}

	/**
	 * Checks in a fixed order: phone empty, phone format, code empty, password empty. The first
	 * failure picks the field to focus and the message to show. For example, a valid phone number
	 * with an empty code and an empty password focuses only the code field. regist runs only when
	 * all four checks pass.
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
		}

		else if (TextUtils.isEmpty(newPasswd)) {
			cancel = true;
			focusView = newPasswdEt;
			msg = "请输入密码";
		}
		// focusView is never null here when cancel is true, because every branch that sets cancel
		// also sets focusView.
		if (cancel) {
			focusView.requestFocus();
			ToastUtil.show(this, msg);

		} else {
			regist(username, indentifyingCode, newPasswd);
		}

	}

	private void regist(String loginName, String code, String newPasswd) {

		showProgressDialog("加载中...");
		// onFinally closes the progress dialog on both success and failure. On success the caller
		// gets the phone number under "authAccount" and the password under "password" through
		// setResult, and only then does the activity finish.
		new UserPhoneRegistTask(this, loginName, code, newPasswd) {
			@Override
			protected void onSuccess(User user) throws Exception {
				super.onSuccess(user);
				ToastUtil.show(context, "注册成功");
				Intent it = new Intent();
				it.putExtra("authAccount", loginName);
				it.putExtra("password", newPasswd);
				RegistActivity.this.setResult(RESULT_OK, it);
				RegistActivity.this.finish();

			}

			@Override
			protected void onFinally() throws RuntimeException {
				RegistActivity.this.closeProgressDialog();
			}

			@Override
			protected void onException(Exception e) throws RuntimeException {
				super.onException(e);
				String msg = e.getMessage();
				ToastUtil.show(context, msg);
			}
		}.execute();
	}



	/**
	 * Builds an Account named by the phone number with type "com.dalvoza". A new account is added
	 * with the password and no extras; for an existing one only the password is replaced.
	 */
	private void saveUserToAccount(String userName, String pwd) {

		Account account = new Account(userName, "com.dalvoza");

		if (requestNewAccount) {// 新建账户

			accountManager.addAccountExplicitly(account, pwd, null);
		} else {
			accountManager.setPassword(account, pwd);
		}

		
	}


	
}
