/*
 * Changes the user's password in the background and stores the result locally. call sends the new
 * password through UserService. A returned user with a positive id first gets the plain new
 * password and is handed to service.setUser. Its password is then replaced by the AES-encrypted
 * form, and the user is written to the local database with createOrUpdate. That same user object,
 * now carrying the encrypted password, is the task result that onSuccess receives.
 */
package com.dalvoza.task;

import android.content.Context;
import android.util.Base64;

import com.core.sdk.utils.AESUtil;
import com.google.inject.Inject;
import com.dalvoza.application.NjlApplication;
import com.dalvoza.db.DBHelper;
import com.dalvoza.http.UserService;
import com.dalvoza.model.User;
import com.j256.ormlite.dao.Dao;

/** 修改密码 */
public class ChangePasswdTask extends BaseRoboAsyncTask<User> {

    @Inject
    UserService service;

    @Inject
    DBHelper dbHelper;
    
    private String userName;
    private String oldPasswd;
    private String newPasswd;

    Dao<User, Integer> userDao;

    public ChangePasswdTask(Context context, String userName, String oldPasswd,
            String newPasswd) {
        super(context);
        this.userName = userName;
        this.oldPasswd = oldPasswd;
        this.newPasswd = newPasswd;
    }

    @Override
    public User call() throws Exception {
        userDao = dbHelper.getDao(User.class);
        String passwd = AESUtil.decrypt("a", ((NjlApplication) getContext()
                .getApplicationContext()).getCurrentUser().getPassword());
        User user = service.editPasswd(getContext(), newPasswd);
        if (user != null && user.getId() > 0) {
        	user.setPassword(newPasswd);
            service.setUser(context, user);
            // Order matters here: setUser was called while the password was still plain text, and
            // only the database write happens after encryption.
            String pwd = AESUtil.encrypt("a", newPasswd);
            user.setPassword(pwd);
            userDao.createOrUpdate(user);
        }
        return user;
    }

    private String generateToken() {
        String auth = new String(new byte[] { 66, 97, 115, 105, 99, 32 });
        String value = userName + ":" + oldPasswd;
        value = Base64.encodeToString(value.getBytes(), Base64.NO_WRAP);
        auth += value;
        return auth;
    }
    
    /**
     * Stores the returned user on the application only when it has a positive id.
     */
    @Override
	protected void onSuccess(User t) throws Exception {
		super.onSuccess(t);
		if (t != null && t.getId() > 0) {
			((NjlApplication) getContext().getApplicationContext()).setUser(t);
		}
	}
}
