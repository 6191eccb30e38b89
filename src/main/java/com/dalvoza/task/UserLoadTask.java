/*
 * Resolves the signed-in user for an authenticated account. It first uses the application's
 * current user. Failing that, it looks up the account name among stored users, decrypts that
 * user's saved password, makes it the current user and starts a background login. If no stored
 * user matches, it asks AccountManager to add an account and blocks until that flow ends, then
 * returns null.
 */
package com.dalvoza.task;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.content.Context;
import android.os.Bundle;

import com.core.sdk.core.LogUtil;
import com.core.sdk.utils.AESUtil;
import com.google.inject.Inject;
import com.dalvoza.application.NjlApplication;
import com.dalvoza.db.DBHelper;
import com.dalvoza.db.UserDao;
import com.dalvoza.model.User;
import com.dalvoza.service.AccountAuthenticatedTask;

import java.util.List;

public class UserLoadTask extends AccountAuthenticatedTask<User> {

    private static final String TAG = UserLoadTask.class.getSimpleName();

    @Inject
    DBHelper dbHelper;

    @Inject
    UserDao userDao;

    public UserLoadTask(Context context) {
        super(context);
    }

    @Override
    protected User run(Account account) throws Exception {
        LogUtil.d(TAG, "account=" + account.name + "," + account.type);
        User user = null;
        NjlApplication app = (NjlApplication) getContext().getApplicationContext();
        user = app.getCurrentUser();
        if (user == null) {
            user = getUserFromDatabases(account.name);
            if (user != null) {
                // The login runs as a separate task and is not awaited, so the returned user is
                // the stored one, not the server's reply.
                handLogin(user.getName(), user.getPassword());
            } else {
                // future.getResult blocks until the add-account flow for this account type
                // finishes, so this must run off the UI thread; it throws if that flow is
                // cancelled or fails.
                AccountManager accountManager = AccountManager.get(activity);
                AccountManagerFuture<Bundle> future = accountManager.addAccount("com.dalvoza",
                        null, null, null, activity, null, null);
                Bundle bnd = future.getResult();
                LogUtil.d(TAG, "Added account "+bnd.getString("authAccount"));
            }
        }
        return user;
    }

    /**
     * Skips the login when the password is null, empty or only whitespace. The anonymous overrides
     * only call through, so UserLoginTask's onSuccess sets the application user again.
     */
    private void handLogin(String name, String password) {
        if (password != null && password.trim().length() != 0) {
            new UserLoginTask(context, name, password) {
                @Override
                protected void onSuccess(User user) throws Exception {

                    super.onSuccess(user);
                }

                @Override
                protected void onFinally() throws RuntimeException {
                    super.onFinally();

                }

            }.execute();
        }
    }

    /**
     * Linear scan for the first stored user whose name equals the account name. On a match it
     * swaps the stored ciphertext for the decrypted password on that object and sets it as the
     * application's user. Returns null when the list is null, empty or has no match.
     */
    private User getUserFromDatabases(String name) throws Exception {
        List<User> ulist = userDao.getUserList();
        if (ulist != null && ulist.size() > 0) {

            for (User user : ulist) {
                if (user.getName().equals(name)) {
                    String pwd = user.getPassword();
                    // The key argument must match the one used by the encrypt calls in
                    // UserLoginTask and UserPhoneRegistTask, or the saved password cannot be
                    // recovered.
                    pwd = AESUtil.decrypt("a", pwd);
                    user.setPassword(pwd);
                    NjlApplication app = (NjlApplication) getContext().getApplicationContext();
                    app.setUser(user);
                    return user;
                }
            }
        }
        return null;
    }

}
