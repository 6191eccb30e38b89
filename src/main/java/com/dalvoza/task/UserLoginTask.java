/*
 * Logs in with a name and password through UserService. A user with a positive id counts as
 * success: it is passed to service.setUser with the plain password, then stored in the local
 * database with the password encrypted. onSuccess makes the returned user the application's
 * current user.
 */
package com.dalvoza.task;

import android.content.Context;

import com.core.sdk.utils.AESUtil;
import com.google.inject.Inject;
import com.dalvoza.application.NjlApplication;
import com.dalvoza.db.DBHelper;
import com.dalvoza.http.UserService;
import com.dalvoza.model.User;
import com.j256.ormlite.dao.Dao;

public class UserLoginTask extends BaseRoboAsyncTask<User> {

	@Inject
	UserService service;

	Dao<User, Integer> userDao;
	@Inject
	DBHelper dbHelper;

	String loginName;

	String loginPwd;

	public UserLoginTask(Context context, String loginName, String loginPwd) {
		super(context);
		this.loginName = loginName;
		this.loginPwd = loginPwd;
	}

	@Override
	public User call() throws Exception {
		userDao = dbHelper.getDao(User.class);
		User remoteUser = service.login(loginName, loginPwd);
		// A null user or an id of 0 or less is returned without being passed to setUser or saved.
		if (remoteUser != null && remoteUser.getId() > 0) {
			// Order matters: setUser sees the plain password, and only afterwards is the same
			// object's password replaced with ciphertext for saving. The object returned and set
			// on the application therefore carries the encrypted password.
			remoteUser.setPassword(loginPwd);
			service.setUser(context,remoteUser);
			String pwdEnc = AESUtil.encrypt("a", getLoginPwd());
			remoteUser.setPassword(pwdEnc);
			userDao.createOrUpdate(remoteUser);
		}
		return remoteUser;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getLoginPwd() {
		return loginPwd;
	}

	@Override
	protected void onSuccess(User t) throws Exception {
		super.onSuccess(t);
		NjlApplication app = (NjlApplication) getContext().getApplicationContext();
		app.setUser(t);
	}

}
