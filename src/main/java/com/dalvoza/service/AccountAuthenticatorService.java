/*
 * Returns the authenticator's binder only for the authenticator bind action; any other intent gets
 * null and cannot bind. The authenticator is created on the first such bind and reused for later
 * ones.
 */
package com.dalvoza.service;

import android.accounts.AccountManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Binds {@link AccountAuthenticator} for the AccountManager.
 */
public class AccountAuthenticatorService extends Service {

	private AccountAuthenticator authenticator;

	@Override
	public IBinder onBind(Intent intent) {
		if (!AccountManager.ACTION_AUTHENTICATOR_INTENT.equals(intent.getAction())) {
			return null;
		}
		if (authenticator == null) {
			authenticator = new AccountAuthenticator(this);
		}
		return authenticator.getIBinder();
	}
}
