/*
 * Background task that returns the name of the first account AccountUtils finds. It returns null
 * when there is no account or when the lookup throws, because getUserName catches any Exception
 * and prints it.
 */
package com.dalvoza.task;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.dalvoza.service.AccountUtils;

/**
 * 查询登录状态
 * 
 */
public class CheckLoginStatus extends BaseRoboAsyncTask<String> {

	public CheckLoginStatus(Context context) {
		super(context);
	}
	
	@Override
	public String call() throws Exception {
	    return getUserName();
	}
	
	private String getUserName() {
	    try {
	        AccountManager accountManager = AccountManager.get(this.context);
	        Account[] accounts = AccountUtils.getAccounts(accountManager);
            if (accounts != null && accounts.length > 0) {
                return accounts[0].name;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	    return null;
	}
}
