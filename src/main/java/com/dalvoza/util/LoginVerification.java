/*
 * Reports whether a user is logged in, answering from the application's cached current user. When
 * nothing is cached, it starts an asynchronous UserLoadTask whose result goes to the optional
 * observer. The boolean reflects only the cache at call time, so a false return can be followed by
 * an observer callback carrying a loaded user.
 */
package com.dalvoza.util;

import android.content.Context;

import com.core.sdk.core.LogUtil;
import com.dalvoza.application.NjlApplication;
import com.dalvoza.model.User;
import com.dalvoza.task.UserLoadTask;

public class LoginVerification {

	private static final String TAG = LoginVerification.class.getSimpleName();

	public interface LoginChangedObserver {
		public void nodifyObserver(User user);
	}
	/**
	 * 是否已经登录
	 * 
	 * @param context
	 * @param observer
	 * @return
	 */
	public static boolean verifyLogin(final Context context ,final LoginChangedObserver observer) {
		NjlApplication app = (NjlApplication) context.getApplicationContext();
		boolean isExist = false;
		LogUtil.d(TAG, "isLogin=" +app.getCurrentUser());
		if(app.getCurrentUser() != null) {
			isExist = true;
		}else {
			new UserLoadTask(context){
				@Override
				protected void onSuccess(User u) throws Exception {
					LogUtil.d(TAG, "isLogin2=" +u);
					if(observer != null ) observer.nodifyObserver(u);
				}
				@Override
				protected void onException(Exception e) throws RuntimeException {
					super.onException(e);
					LogUtil.e(TAG, e.getLocalizedMessage(), e);
				}
			}.execute();
		}
		return isExist;
	}


}
