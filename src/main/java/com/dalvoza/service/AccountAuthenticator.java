/*
 * Answers the AccountManager's add-account request by returning an Intent for LoginActivity
 * instead of a finished result, so the framework starts that screen. The response object travels
 * inside the Intent, and LoginActivity is left to complete the request. Every other authenticator
 * call throws UnsupportedOperationException, so asking for tokens, confirming or editing
 * credentials fails at once.
 */
package com.dalvoza.service;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvoza.activity.LoginActivity;

/**
 * Authenticator of the account type com.dalvoza. Adding an account opens LoginActivity, which
 * creates the account and answers the response. No other operation is offered.
 */
public class AccountAuthenticator extends AbstractAccountAuthenticator {

	private final Context context;

	public AccountAuthenticator(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public Bundle addAccount(AccountAuthenticatorResponse response,
			String accountType, String authTokenType,
			String[] requiredFeatures, Bundle options) {
		Intent intent = new Intent(context, LoginActivity.class);
		// The requested token type goes along under PARAM_AUTHTOKEN_TYPE; it is null when the
		// caller passes none, as AccountUtils.getAccount does.
		intent.putExtra(LoginActivity.PARAM_AUTHTOKEN_TYPE, authTokenType);
		intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE,
				response);
		Bundle bundle = new Bundle();
		// A bundle holding only KEY_INTENT tells AccountManager to launch that intent rather than
		// treat the call as finished.
		bundle.putParcelable(AccountManager.KEY_INTENT, intent);
		return bundle;
	}

	@Override
	public Bundle editProperties(AccountAuthenticatorResponse response,
			String accountType) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Bundle confirmCredentials(AccountAuthenticatorResponse response,
			Account account, Bundle options) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Bundle getAuthToken(AccountAuthenticatorResponse response,
			Account account, String authTokenType, Bundle options) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getAuthTokenLabel(String authTokenType) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Bundle updateCredentials(AccountAuthenticatorResponse response,
			Account account, String authTokenType, Bundle options) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Bundle hasFeatures(AccountAuthenticatorResponse response,
			Account account, String[] features) {
		throw new UnsupportedOperationException();
	}
}
