package com.dalvoza;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.os.Looper;

import com.dalvoza.application.NjlApplication;
import com.dalvoza.task.UserLoginTask;

import shop.stub.ApiServer;

/**
 * Base of the job tests: the app runs under Robolectric with NjlApplication (from the manifest) and talks to the API
 * stand-in, started once per run. Background tasks post back to the main looper, so waitFor runs it until the
 * condition holds.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
	protected static ApiServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = ApiServer.start();
		// The position the location stand-in reports: near the stand-in's stores.
		System.setProperty("location.latitude", "43.7990");
		System.setProperty("location.longitude", "87.6280");
		System.setProperty("location.address", "天山区解放南路");
	}

	/** Logs in through the app's own login task, as LoginActivity does, and waits until the app holds the user. */
	protected static NjlApplication logIn(String name, String password) throws Exception {
		final NjlApplication app = (NjlApplication) RuntimeEnvironment.getApplication();
		new UserLoginTask(app, name, password).execute();
		waitFor("login", new Callable<Boolean>() {
			public Boolean call() {
				return app.getUser_2() != null;
			}
		});
		return app;
	}

	protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}
}
