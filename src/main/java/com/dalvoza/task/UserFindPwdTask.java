/*
 * Sends a password-recovery request for a login name through UserService and returns the service's
 * string reply as the task result.
 */
package com.dalvoza.task;

import android.content.Context;

import com.google.inject.Inject;
import com.dalvoza.http.UserService;

public class UserFindPwdTask extends BaseRoboAsyncTask<String> {

    @Inject
    UserService service;


    String loginName;

    public UserFindPwdTask(Context context, String loginName) {
        super(context);
        this.loginName = loginName;

    }

    @Override
    public String call() throws Exception {
        return service.findPwd(loginName);
    }



}
