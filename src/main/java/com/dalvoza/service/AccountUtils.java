/*
 * Reads the accounts of the app's type and, when there are none, runs the add-account flow and
 * blocks on its result before reading them again.
 */
package com.dalvoza.service;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OperationCanceledException;
import android.app.Activity;

/**
 * Looks up the app's accounts (type {@link AccountConstants#ACCOUNT_TYPE}).
 */
public class AccountUtils {

	public static Account[] getAccounts(AccountManager manager) {
		return manager.getAccountsByType(AccountConstants.ACCOUNT_TYPE);
	}

	/**
	 * Returns the first account. With none, the authenticator's LoginActivity is shown from the
	 * activity and this waits for it, so it must not run on the main thread. If no account exists
	 * afterwards (the login screen was left), OperationCanceledException is thrown.
	 */
	public static Account getAccount(AccountManager manager, Activity activity)
			throws Exception {
		Account[] accounts = getAccounts(manager);
		if (accounts.length == 0) {
			// getResult blocks until the login flow ends; its bundle is ignored and the list is
			// read again, because only a stored account counts as success.
			manager.addAccount(AccountConstants.ACCOUNT_TYPE, null, null, null,
					activity, null, null).getResult();
			accounts = getAccounts(manager);
			if (accounts.length == 0) {
				throw new OperationCanceledException();
			}
		}
		return accounts[0];
	}
}
