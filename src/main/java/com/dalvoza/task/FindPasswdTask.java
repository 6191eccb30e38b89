/*
 * Resets a password with a verification code, stores the returned user locally with the password
 * encrypted, and makes that user the application's current user. call does the server request and
 * the database write; onSuccess then assigns the result on NjlApplication.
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

/**
 * 找回密码任务：凭验证码设置新密码，成功后更新本地保存的用户信息，
 * 并在onSuccess中把返回的用户设为当前用户。
 */
public class FindPasswdTask extends BaseRoboAsyncTask<User> {
	String loginName;
	String indentifyingCode;
	String newPasswd;
	@Inject
	UserService service;
	@Inject DBHelper dbHelper;
	Dao<User, Integer> userDao;
	public FindPasswdTask(Context context,String loginName,
			String indentifyingCode, String newPasswd) {
		super(context);
		this.loginName = loginName;
		this.indentifyingCode = indentifyingCode;
		this.newPasswd = newPasswd;
	}

	@Override
	public User call() throws Exception {
		// The DAO is looked up on every call, after injection has filled dbHelper.
		userDao = dbHelper.getDao(User.class);
		User user = service.editPasswd(loginName, indentifyingCode, newPasswd);
		// Only a user with a positive id counts as a success. Any other result is returned without
		// touching local storage, and onSuccess still assigns it as the current user.
		if(user != null && user.getId()>0){
			user.setPassword(newPasswd);//先设明文密码供setUser使用,入库前再加密
			service.setUser(context, user);
			// The stored copy is encrypted with AESUtil. ORMLite's createOrUpdate inserts a new
			// row or replaces the row with this user's id.
			String passwd = AESUtil.encrypt("a", newPasswd);
			user.setPassword(passwd);
			userDao.createOrUpdate(user);
		}
		return user;
	}

	@Override
	protected void onSuccess(final User t) throws Exception {
		super.onSuccess(t);
		final NjlApplication app = (NjlApplication)getContext().getApplicationContext();
        app.setUser(t);
	}
}
