/*
 * Resolves the user for an authenticated account, preferring the user already cached on the
 * application. Only when that cache is empty is the local user list scanned for a record whose
 * name equals the account name. A match has its stored password decrypted back to plain text and
 * is cached on the application, so later runs skip the database; no match yields null.
 */
package com.dalvoza.task;

import android.accounts.Account;
import android.content.Context;

import com.core.sdk.core.LogUtil;
import com.core.sdk.utils.AESUtil;
import com.google.inject.Inject;
import com.dalvoza.application.NjlApplication;
import com.dalvoza.db.DBHelper;
import com.dalvoza.db.UserDao;
import com.dalvoza.model.User;
import com.dalvoza.service.AccountAuthenticatedTask;

import java.util.List;

public class UserTask extends AccountAuthenticatedTask<User> {
	private static final String TAG = UserTask.class.getSimpleName();
	@Inject
	DBHelper dbHelper;
	@Inject
	UserDao userDao;

	public UserTask(Context context) {
		super(context);
		
	}

	@Override
	protected User run(Account account) throws Exception {
		LogUtil.d(TAG, "account=" +account.name + "," + account.type);
		NjlApplication app = (NjlApplication)getContext().getApplicationContext();
		
		User result = app.getCurrentUser();
		
		if(result == null) {
			result = getUserFromDatabases(account.name);
		}

		return result;
	}
	
	private User getUserFromDatabases(String userName) throws Exception {
		List<User> userList = userDao.getUserList();
		if(userList != null && userList.size() > 0) {
			for(User u : userList) {
				if(u.getName().equals(userName)) {
					String pwd = u.getPassword();
					// The key argument must match the one used for encryption in UserRegistTask,
					// or stored passwords cannot be read back.
					pwd = AESUtil.decrypt("a", pwd);
					u.setPassword(pwd);
					((NjlApplication)getContext().getApplicationContext()).setUser(u);
					return u;
				}
			}
		}
		return null;
	}
	

}
