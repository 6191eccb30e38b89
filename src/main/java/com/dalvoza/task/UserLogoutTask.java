/*
 * Logs out by removing the first account AccountUtils reports, waiting up to ten seconds for
 * AccountManager, and clearing the service's user; onSuccess then clears the application's current
 * user. With no account present, it reports success without touching the service.
 */
package com.dalvoza.task;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.content.Context;

import com.core.sdk.core.LogUtil;
import com.google.inject.Inject;
import com.dalvoza.application.NjlApplication;
import com.dalvoza.http.UserService;
import com.dalvoza.service.AccountUtils;

import java.util.concurrent.TimeUnit;

public class UserLogoutTask extends BaseRoboAsyncTask<Boolean> {

	@Inject
	UserService service;
	
	private final String TAG = UserLogoutTask.class.getSimpleName();
	public UserLogoutTask(Context context) {
		super(context);
	}

	@Override
	public Boolean call() throws Exception {
		boolean remoteOK = true;
		AccountManager accountManager = AccountManager.get(getContext());
        Account[] acs = AccountUtils.getAccounts(accountManager);
        if (acs != null && acs.length!=0) {
        	// Only the first account is removed; any further accounts stay registered.
        	Account acc = acs[0];
        	AccountManagerFuture<Boolean> res = accountManager.removeAccount(acc,null, null);
        	// Waits at most 10 seconds and throws if no result arrives, so the task fails rather
        	// than returning false; the Boolean is AccountManager's removal outcome.
        	remoteOK = res.getResult(10, TimeUnit.SECONDS);
        	// Runs even when removal reported false, so the service's user is cleared either way.
        	service.setUser(context,null);
        }else{
        	remoteOK = true;
        	LogUtil.d(TAG,"account alreadly removed");
        }
		
		return remoteOK;
	}

	@Override
	protected void onSuccess(Boolean t) throws Exception {
		super.onSuccess(t);
		NjlApplication app = (NjlApplication) getContext().getApplicationContext();
		app.setUser(null);
	}
}
