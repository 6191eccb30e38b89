/*
 * Registers a new account in a background task, branching on the form of the login name. An email
 * is registered together with the password, and the user that comes back is saved to the local
 * user table with the password encrypted. A phone number is sent on its own and the task yields
 * null. Any other name registers nothing and also yields null.
 */
package com.dalvoza.task;

import android.content.Context;

import com.core.sdk.utils.AESUtil;
import com.core.sdk.utils.VerifyUtil;
import com.google.inject.Inject;
import com.dalvoza.db.DBHelper;
import com.dalvoza.http.UserService;
import com.dalvoza.model.User;
import com.j256.ormlite.dao.Dao;

/**
 * 用户注册
 */
public class UserRegistTask extends BaseRoboAsyncTask<User> {
	@Inject UserService service;
	@Inject DBHelper dbHelper;
	Dao<User, Integer> userDao;
	String loginName;
	String loginPwd;
	
	
	public UserRegistTask(Context context,String loginName, String loginPwd) {
		super(context);
		this.loginName = loginName;
		this.loginPwd = loginPwd;
	}

	@Override
	public User call() throws Exception {		
		userDao = dbHelper.getDao(User.class);
		User user = null;
		if (VerifyUtil.verifyEmail(loginName)) {
			user = service.register(loginName, loginPwd);
		}else if(VerifyUtil.verifyPhone(loginName)) {
			service.register(loginName);
			return null;
		}
		
		// Only a returned user with a positive id is stored, and createOrUpdate overwrites any
		// existing row that has the same id.
		if(user != null && user.getId() > 0 ) {
			// store the registered user with the password encrypted
			String enc = AESUtil.encrypt("a", getLoginPwd());
			user.setPassword(enc);
			userDao.createOrUpdate(user);
		}
		
		return user;
	}
	
	public String getLoginName() {
		return loginName;
	}
	public String getLoginPwd() {
		return loginPwd;
	}
	
	public String getType() {
		
		return VerifyUtil.verifyPhone(loginName) ? "手机" : "邮箱" ;
	}
	
	@Override
	protected String getExceptionTitle() {
		return "注册失败";
	}
}
