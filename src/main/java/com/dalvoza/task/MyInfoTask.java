/*
 * Submits profile edits, then saves the returned user with the password already stored for the old
 * account name. getPwd scans every saved user for that name. call runs the server request, the
 * local save and the application update all on the background thread.
 */
package com.dalvoza.task;

import android.content.Context;

import com.google.inject.Inject;
import com.dalvoza.application.NjlApplication;
import com.dalvoza.db.UserDao;
import com.dalvoza.http.UserService;
import com.dalvoza.model.User;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * 修改用户信息任务：提交修改后沿用本地保存的密码，保存新的用户信息
 * 并设为当前用户。
 */
public class MyInfoTask extends BaseRoboAsyncTask<User> {

	User oldUser;
	@Inject
	UserService service;
	@Inject
	UserDao userDao;
	Hashtable<String, String> params = null;

	public MyInfoTask(Context context, User oldUser, Hashtable<String, String> params) {
		super(context);
		this.params = params;
		this.oldUser = oldUser;
	}

	@Override
	public User call() throws Exception {
		User newUser = service.editUser(context, params);//NEW USER
		String username = oldUser.getName();
		// The password is looked up by the old name before the result is checked, so a renamed
		// account still keeps its previous password.
		String pwd = getPwd(username);
		// Only a positive id counts as a success. Otherwise nothing is saved and the current user
		// is left as it was, but the result is still returned.
		if(newUser != null && newUser.getId()>0){
			newUser.setPassword(pwd);
			userDao.saveUser(newUser);
            final NjlApplication app = (NjlApplication)getContext().getApplicationContext();
            app.setUser(newUser);
		}
		return newUser;
	}
	
	/**
	 * Scans all saved users in order; the first exact, case-sensitive name match wins. It returns
	 * null when there is no match or when the DAO throws, since the exception is only printed.
	 */
	private String getPwd(String username){
		String pwd = null;
		try {
			List<User> userList = userDao.getUserList();
			if (userList != null && userList.size() > 0) {
				Iterator<User> iterator = userList.iterator();
				while (iterator.hasNext()) {
					User user = iterator.next();
					// A saved user with a null name throws here, and the catch turns that into a
					// null password.
					if (user.getName().equals(username)) {
						pwd = user.getPassword();
						break;
					}
				}
			}
		} catch (Exception e) {
			 e.printStackTrace();
		}
		return pwd;
	}
	@Override
	protected void onSuccess(final User t) throws Exception {
		super.onSuccess(t);
	}
}
