/*
 * Registers a user with a name, verification code and password through UserService. On a positive
 * id it stores the user locally as UserLoginTask does: service.setUser gets the plain password and
 * the database copy gets the encrypted one. onSuccess then makes the result the application's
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

public class UserPhoneRegistTask extends BaseRoboAsyncTask<User> {

    @Inject
    UserService service;

    Dao<User, Integer> userDao;
    @Inject
    DBHelper dbHelper;

    String name, code, password;

    public UserPhoneRegistTask(Context context, String name, String code, String newPwd) {
        super(context);
        this.name = name;
        this.code = code;
        this.password = newPwd;
    }

    @Override
    public User call() throws Exception {
        userDao = dbHelper.getDao(User.class);
        User remoteUser = service.register(name,code, password);
        // A null user or an id of 0 or less is returned untouched, without setUser or saving.
        if (remoteUser != null && remoteUser.getId() > 0) {
            remoteUser.setPassword(password);
            service.setUser(context,remoteUser);
            // Must use the same key as UserLoadTask's decrypt so the stored password can later be
            // recovered for automatic login.
            String pwdEnc = AESUtil.encrypt("a", password);
            // This changes the returned object too, so callers receive the encrypted password
            // rather than the one entered.
            remoteUser.setPassword(pwdEnc);
            userDao.createOrUpdate(remoteUser);
        }
        return remoteUser;
    }

    @Override
    protected void onSuccess(User t) throws Exception {
        super.onSuccess(t);
        NjlApplication app = (NjlApplication) getContext().getApplicationContext();
        app.setUser(t);
    }

}
