/*
 * Robolectric tests of login, registration, password recovery, the user tab, settings and logout,
 * each checking the screen, the toast and every place the login is stored. SystemAccountManager
 * replaces addAccount so that an account look-up really binds the app's authenticator service,
 * receives the LoginActivity intent from it and starts it; the returned future blocks until the
 * authenticator answers with a bundle or an error. The static helpers click, newUser, signIn,
 * waitFinishing and userTab are reused by AccountEditTest.
 */
package com.dalvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalvoza.activity.ChangePwdACT;
import com.dalvoza.activity.CommodityListAcitivity;
import com.dalvoza.activity.FindPasswdActivity;
import com.dalvoza.activity.LoginActivity;
import com.dalvoza.activity.MainActivity;
import com.dalvoza.activity.OrderListActivity;
import com.dalvoza.activity.RegistActivity;
import com.dalvoza.activity.SettingsActivity;
import com.dalvoza.application.NjlApplication;
import com.dalvoza.db.SharedPreferencesUtil;
import com.dalvoza.db.UserDao;
import com.dalvoza.http.UserService;
import com.dalvoza.model.User;
import com.dalvoza.task.UserPhoneRegistTask;
import com.dalvoza.task.UserRegistTask;

import roboguice.RoboGuice;

/**
 * The account jobs around logging in: first login, register, find the password, the user tab, settings, log out. They
 * run with the account service stand-in below, so that the app's own authenticator path runs.
 */
@Config(shadows = AccountLoginTest.SystemAccountManager.class)
public class AccountLoginTest extends JobTest {

	/**
	 * Stands for Android's account service, which Robolectric lacks: addAccount binds the authenticator service that the
	 * manifest declares for the type, starts the activity it answers with, and ends when that activity answers.
	 */
	@Implements(AccountManager.class)
	public static class SystemAccountManager extends ShadowAccountManager {
		@Implementation
		protected AccountManagerFuture<Bundle> addAccount(final String type, final String tokenType, final String[] features,
				final Bundle options, final Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
			// Receives the outcome: a result Bundle, an OperationCanceledException, or any
			// exception thrown while binding; getResult takes the first that arrives.
			final LinkedBlockingQueue<Object> answer = new LinkedBlockingQueue<Object>();
			// The binding runs later on the main looper, so a caller blocked in getResult on
			// another thread does not hold up the UI work it is waiting for.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					try {
						// Finds the service the manifest declares for the authenticator action in
						// the app's own package, with its meta-data, to locate the authenticator
						// XML.
						Intent bind = new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(activity.getPackageName());
						ServiceInfo si = activity.getPackageManager().resolveService(bind, PackageManager.GET_META_DATA).serviceInfo;
						XmlResourceParser xml = activity.getResources().getXml(si.metaData.getInt(AccountManager.AUTHENTICATOR_META_DATA_NAME));
						// Skips to the root element of the authenticator XML, where accountType is
						// read and compared with the requested type.
						while (xml.next() != XmlResourceParser.START_TAG) {
						}
						assertEquals(type, xml.getAttributeValue("http://schemas.android.com/apk/res/android", "accountType"));
						// The service class named in the manifest is created for real, so the
						// app's own onBind runs, including its action check.
						Service service = Robolectric.buildService(Class.forName(si.name).asSubclass(Service.class), bind).create().get();
						// The authenticator's binder checks its caller for the ACCOUNT_MANAGER
						// permission, so the permission is granted before the call.
						shadowOf(app()).grantPermissions(Manifest.permission.ACCOUNT_MANAGER);
						// The authenticator is called through its binder interface; null options
						// become an empty Bundle.
						IAccountAuthenticator.Stub.asInterface(service.onBind(bind)).addAccount(new IAccountAuthenticatorResponse.Stub() {
							public void onResult(Bundle b) {
								// An intent answer is launched from the calling activity and
								// nothing is queued, so getResult keeps waiting until
								// LoginActivity replies through the response the intent carries; a
								// bundle without an intent is the final result.
								Intent it = b.getParcelable(AccountManager.KEY_INTENT);
								if (it != null) {
									activity.startActivity(it);
								} else {
									answer.add(b);
								}
							}

							public void onRequestContinued() {
							}

							public void onError(int code, String message) {
								// Errors are turned into OperationCanceledException, the exception
								// getResult declares.
								answer.add(new OperationCanceledException(message));
							}
						}, type, tokenType, features, options == null ? new Bundle() : options);
					} catch (Exception e) {
						// Setup failures, such as no matching service (a null resolve result), are
						// queued too, so the waiting caller gets them wrapped instead of blocking.
						answer.add(e);
					}
				}
			});
			// The future cannot be cancelled and counts as done once any outcome has arrived.
			return new AccountManagerFuture<Bundle>() {
				public boolean cancel(boolean interrupt) {
					return false;
				}

				public boolean isCancelled() {
					return false;
				}

				public boolean isDone() {
					return !answer.isEmpty();
				}

				public Bundle getResult() throws OperationCanceledException {
					// One hour works as no timeout within a test.
					return getResult(1, TimeUnit.HOURS);
				}

				public Bundle getResult(long timeout, TimeUnit unit) throws OperationCanceledException {
					try {
						// poll returns null on timeout; null is neither a Bundle nor an exception,
						// so it becomes an OperationCanceledException with a null cause.
						Object r = answer.poll(timeout, unit);
						if (r instanceof Bundle) {
							return (Bundle) r;
						}
						throw r instanceof OperationCanceledException ? (OperationCanceledException) r
								: new OperationCanceledException((Exception) r);
					} catch (InterruptedException e) {
						throw new OperationCanceledException(e);
					}
				}
			};
		}
	}

	/**
	 * Clicking runs the view's listener as a tap would; an id missing from the layout throws
	 * NullPointerException.
	 */
	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Registers a fresh phone user through the app's own tasks; the app then holds the user. */
	static void newUser(final String phone, String password) throws Exception {
		// The first task runs with an empty password, and the wait below relies on it leaving an
		// SMS code for the phone on the test server.
		new UserRegistTask(app(), phone, "").execute();
		waitFor("code", new Callable<Boolean>() {
			public Boolean call() {
				return server.smsCode(phone) != null;
			}
		});
		// The second task registers with that code and the password; the app holding a current
		// user marks success.
		new UserPhoneRegistTask(app(), phone, server.smsCode(phone), password).execute();
		waitFor("registered", new Callable<Boolean>() {
			public Boolean call() {
				return app().getCurrentUser() != null;
			}
		});
	}

	/** Logs in on the login screen, which stores the account too. */
	static LoginActivity signIn(String name, String password) throws Exception {
		// createIntent builds the same login intent the app uses itself; the screen must finish
		// once the name and password are accepted.
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, LoginActivity.createIntent(app())).setup().get();
		type(login, R.id.act_exit_login_name, name);
		type(login, R.id.act_exit_login_pwd, password);
		click(login, R.id.act_exit_login_btn_login);
		waitFinishing(login);
		return login;
	}

	static void waitFinishing(final Activity a) throws Exception {
		// The wait is named after the activity class, so a timeout reports which screen failed to
		// finish.
		waitFor(a.getClass().getSimpleName() + " finishing", new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}

	@Test
	public void firstLoginFromTheUserTab() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Index 4 is the user tab, whose account look-up starts the login flow when no account is
		// stored.
		main.setCurrentTab(4);
		// The tab's own look-up asks for an account; the authenticator's login screen shows, and the user backs out.
		next(main, LoginActivity.class).finish();
		// Idling the main looper lets the cancelled look-up reach the tab, which then shows the
		// login layer.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.login_layer).getVisibility());
		// Without a user the settings icon asks for an account too.
		click(main, R.id.user_set);
		next(main, LoginActivity.class).finish();
		shadowOf(Looper.getMainLooper()).idle();

		click(main, R.id.login_layer);
		final LoginActivity login = next(main, LoginActivity.class);
		// Empty name, then empty password, then a wrong password: each is refused with its own
		// toast before the right password logs in.
		type(login, R.id.act_exit_login_name, "");
		click(login, R.id.act_exit_login_btn_login);
		assertEquals("请输入用户名", toast());
		type(login, R.id.act_exit_login_name, "13800000000");
		click(login, R.id.act_exit_login_btn_login);
		assertEquals("请输入密码", toast());
		type(login, R.id.act_exit_login_pwd, "wrong");
		click(login, R.id.act_exit_login_btn_login);
		waitToast("用户名或密码错误");
		type(login, R.id.act_exit_login_pwd, "123456");
		click(login, R.id.act_exit_login_btn_login);
		waitFor("greeting", new Callable<Boolean>() {
			public Boolean call() {
				return main.findViewById(R.id.user_info_layer).getVisibility() == View.VISIBLE;
			}
		});
		assertTrue(login.isFinishing());
		assertEquals("会员 小面包 您好", text(main, R.id.fg_user_login_name));
		NjlApplication app = app();
		// A login must be stored in four places: the system account, the username in shared
		// preferences, the local _User row, and the user the app holds in memory.
		assertEquals("13800000000", AccountManager.get(app).getAccountsByType("com.dalvoza")[0].name);
		assertEquals("13800000000", app.getSharedPreferences("com.dalvoza", 0).getString("username", null));
		User row = RoboGuice.getInjector(app).getInstance(UserDao.class).getUserList().get(0);
		assertEquals("13800000000", row.getName());
		assertEquals("13800000000", app.getCurrentUser().getName());
	}

	@Test
	public void registerByPhoneThenLogIn() throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, LoginActivity.createIntent(app())).setup().get();
		// The register button starts RegistActivity for a result; the test builds it from that
		// intent and later returns its result to login.
		click(login, R.id.act_exit_login_btn_reg);
		Intent asked = started(login, RegistActivity.class);
		RegistActivity reg = Robolectric.buildActivity(RegistActivity.class, asked).setup().get();
		type(reg, R.id.act_login_name_code, "1380000");
		// A seven-digit number is refused locally, an already registered number is refused by the
		// server, and only a new number gets a code.
		click(reg, R.id.request_identifying_code_btn);
		assertEquals("请输入正确手机号码", toast());
		type(reg, R.id.act_login_name_code, "13800000000");
		click(reg, R.id.request_identifying_code_btn);
		waitToast("该手机号已注册");
		type(reg, R.id.act_login_name_code, "13906000001");
		click(reg, R.id.request_identifying_code_btn);
		waitToast("验证码已发送");
		type(reg, R.id.identifying_code, server.smsCode("13906000001"));
		type(reg, R.id.new_login_pwd, "pw0601");
		click(reg, R.id.submit_btn);
		waitFinishing(reg);
		// Returning the registration result must make login finish with RESULT_OK and store the
		// new phone as the device account.
		shadowOf(login).receiveResult(asked, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
		waitFinishing(login);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("13906000001", AccountManager.get(app()).getAccountsByType("com.dalvoza")[0].name);
	}

	@Test
	public void findPasswordThenLogIn() throws Exception {
		newUser("13906000002", "old0602");
		signIn("13906000002", "old0602"); // the device account exists with the old password
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, LoginActivity.createIntent(app())).setup().get();
		click(login, R.id.act_exit_login_forgot_pwd);
		Intent asked = started(login, FindPasswdActivity.class);
		FindPasswdActivity find = Robolectric.buildActivity(FindPasswdActivity.class, asked).setup().get();
		type(find, R.id.act_login_name_code, "13906000099");
		click(find, R.id.request_identifying_code_btn);
		waitToast("用户不存在");
		type(find, R.id.act_login_name_code, "13906000002");
		click(find, R.id.request_identifying_code_btn);
		waitToast("验证码已发送");
		type(find, R.id.identifying_code, server.smsCode("13906000002"));
		type(find, R.id.new_login_pwd, "new0602");
		click(find, R.id.submit_btn);
		waitFinishing(find);
		// Clearing the held user shows that finishing login sets it again from the recovered
		// credentials.
		app().setUser(null);
		shadowOf(login).receiveResult(asked, shadowOf(find).getResultCode(), shadowOf(find).getResultIntent());
		waitFinishing(login);
		// The recovered password is written back into the login field and replaces the password
		// stored on the device account.
		assertEquals("new0602", text(login, R.id.act_exit_login_pwd));
		assertEquals("13906000002", app().getCurrentUser().getName());
		assertEquals("new0602", AccountManager.get(app()).getPassword(new Account("13906000002", "com.dalvoza")));
	}

	/** The user tab of a new MainActivity, once it greets the user. */
	static ActivityController<MainActivity> userTab() throws Exception {
		final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().setCurrentTab(4);
		// Callers wait for the greeting layer so that their asserts run after the tab has been
		// filled.
		waitFor("greeting", new Callable<Boolean>() {
			public Boolean call() {
				return main.get().findViewById(R.id.user_info_layer).getVisibility() == View.VISIBLE;
			}
		});
		return main;
	}

	@Test
	public void userTabShowsTheUserAndItsRows() throws Exception {
		signIn("13800000000", "123456");
		final MainActivity main = userTab().get();
		assertEquals("会员 小面包 您好", text(main, R.id.fg_user_login_name));
		assertEquals("13800000000", text(main, R.id.fg_user_name));
		// The avatar loads asynchronously; the wait ends when the image no longer comes from the
		// default drawable resource.
		waitFor("avatar", new Callable<Boolean>() {
			public Boolean call() {
				ImageView iv = (ImageView) main.findViewById(R.id.fg_user_head_iv);
				return iv.getDrawable() != null && shadowOf(iv.getDrawable()).getCreatedFromResId() != R.drawable.ic_user_default;
			}
		});
		ListView rows = (ListView) main.findViewById(R.id.fg_user_lv);
		// Exactly two rows: the first opens the order list and the second the commodity list.
		assertEquals(2, rows.getAdapter().getCount());
		rows.performItemClick(null, 0, 0);
		started(main, OrderListActivity.class);
		rows.performItemClick(null, 1, 1);
		started(main, CommodityListAcitivity.class);
		click(main, R.id.user_set);
		started(main, SettingsActivity.class);
	}

	@Test
	public void logOutFromTheUserTab() throws Exception {
		signIn("13800000000", "123456");
		// Login stores a Basic credential under stoken; logout must clear it so that
		// UserService.getToken returns an empty string.
		assertTrue(SharedPreferencesUtil.getString(app(), "stoken", "").startsWith("Basic "));
		ActivityController<MainActivity> main = userTab();
		click(main.get(), R.id.fg_user_exit);
		// Logout starts the login screen with the RE_LOGIN action and removes both the device
		// account and the held user.
		assertEquals(LoginActivity.RE_LOGIN, started(main.get(), LoginActivity.class).getAction());
		assertEquals(0, AccountManager.get(app()).getAccountsByType("com.dalvoza").length);
		assertNull(app().getCurrentUser());
		assertEquals("", UserService.getToken(app()));
		// Back on the tab without the user, the main screen is rebuilt.
		main.pause().resume();
		started(main.get(), MainActivity.class);
		assertTrue(main.get().isFinishing());
	}

	@Test
	public void settingsRows() throws Exception {
		signIn("13800000000", "123456");
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		click(settings, R.id.set_update_nick);
		started(settings, ChangeNickACT.class);
		click(settings, R.id.set_update_pwd);
		started(settings, ChangePwdACT.class);
		click(settings, R.id.set_contact_service);
		Intent call = shadowOf(settings).getNextStartedActivity();
		// The service row places the call directly rather than opening the dialer.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:02368886666", call.getDataString());
		click(settings, R.id.act_settings_btn_exit_login);
		Intent relogin = started(settings, LoginActivity.class);
		assertEquals(0, AccountManager.get(app()).getAccountsByType("com.dalvoza").length);
		assertNull(app().getCurrentUser());
		// Cancelling the login screen that follows logout must close settings too.
		shadowOf(settings).receiveResult(relogin, Activity.RESULT_CANCELED, null);
		assertTrue(settings.isFinishing());
	}
}
