/*
 * Changes the current user's nickname. It rejects an unchanged nickname, sends the new one to
 * UserService, then updates the application's in-memory user and persists it through the ORMLite
 * DAO. The task returns the server's User, while the locally saved object is the application's
 * current user.
 */
package com.dalvoza.task;

import android.content.Context;
import android.text.TextUtils;

import com.google.inject.Inject;
import com.dalvoza.application.NjlApplication;
import com.dalvoza.db.DBHelper;
import com.dalvoza.http.UserService;
import com.dalvoza.model.User;
import com.j256.ormlite.dao.Dao;

import roboguice.util.RoboAsyncTask;

public class UserChangeNickTask extends RoboAsyncTask<User> {
	@Inject
	UserService service;

	Dao<User, Integer> userDao;
	@Inject
	DBHelper dbHelper;

	private String newNick;

	/**
	 * Protected, so instances come only from this package or a subclass, such as an anonymous one.
	 */
	protected UserChangeNickTask(Context context, String nick) {
		super(context);
		newNick = nick;
	}

	@Override
	public User call() throws Exception {
		userDao = dbHelper.getDao(User.class);

		User sysUser = ((NjlApplication) getContext().getApplicationContext()).getCurrentUser();
		String oldNick =sysUser.getNick_name();
		// An empty old nickname skips the comparison; when the old nickname is set, a null newNick
		// makes equals throw NullPointerException.
		if(!TextUtils.isEmpty(oldNick)){
			if(newNick.equals(oldNick)){
				throw new Exception("昵称没有改变！");
			}
		}
		// The local user is changed and saved only after editNick returns, so a failed request
		// leaves the stored nickname as it was.
		User remoteUser = service.editNick(getContext(), newNick);
		sysUser.setNick_name(newNick);
		userDao.createOrUpdate(sysUser);
		return remoteUser;

	}

}
