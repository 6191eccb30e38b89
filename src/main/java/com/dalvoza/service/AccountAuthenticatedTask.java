/*
 * Base for background tasks that need the device account. call gets an AccountManager for the
 * injected Activity, asks AccountUtils for the account and hands it to the subclass's run.
 * Whatever run returns becomes the task result. The activity field must be injected before call
 * runs, because call uses it directly.
 */
package com.dalvoza.service;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.google.inject.Inject;
import com.dalvoza.task.BaseRoboAsyncTask;

import java.util.concurrent.Executor;

/**
 * Manages a user account for authenticated operations.
 */
public abstract class AccountAuthenticatedTask<ResultT> extends BaseRoboAsyncTask<ResultT> {
    private final String TAG = AccountAuthenticatedTask.class.getSimpleName();
    @Inject
    public Activity activity;

    public AccountAuthenticatedTask(Context context, Executor executor) {
        super(context, executor);
    }

    public AccountAuthenticatedTask(Context context, Handler handler, Executor executor) {
        super(context, handler, executor);

    }

    public AccountAuthenticatedTask(Context context, Handler handler) {
        super(context, handler);

    }

    public AccountAuthenticatedTask(Context context) {
        super(context);

    }

    // Method to be implemented by subclasses.
    protected abstract ResultT run(Account account) throws Exception;

    /**
     * Any exception thrown by AccountUtils or by run propagates out of call and reaches the base
     * class's onException.
     */
    @Override
    public ResultT call() throws Exception {
        final AccountManager accountManager = AccountManager.get(activity);
        Account account = AccountUtils.getAccount(accountManager,activity);
        return run(account);
    }

}
