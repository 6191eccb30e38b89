/*
 * Shared base for the Robolectric job tests. It holds a static ApiServer handle and the location
 * properties, both set before each test class, plus helpers that drive activities by view id, read
 * toasts and on-screen texts, and check what an activity started. Every helper that waits goes
 * through waitFor, which keeps running the main looper so that background tasks posting back to it
 * can finish.
 */
package com.dalvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvoza.application.NjlApplication;
import com.dalvoza.task.UserLoginTask;

import shop.stub.ApiServer;

/**
 * Base of the job tests: the app runs under Robolectric with NjlApplication (from the manifest) and talks to the API
 * stand-in, started once per run. Background tasks post back to the main looper, so waitFor runs it until the
 * condition holds. The helpers that the job tests share stand here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
	/**
	 * Set by startServer; subclasses read the server's stored orders and SMS codes through it.
	 */
	protected static ApiServer server;

	/**
	 * JUnit runs this before the tests of each concrete subclass; the system properties then stay
	 * set for the rest of the JVM.
	 */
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
		final NjlApplication app = app();
		new UserLoginTask(app, name, password).execute();
		waitFor("login", new Callable<Boolean>() {
			public Boolean call() {
				// This is already true while a user from an earlier call is still logged in, so
				// the wait can end before this login lands; newUser therefore also waits on the
				// name.
				return app.getCurrentUser() != null;
			}
		});
		return app;
	}

	protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// Each pass has a 15 second deadline. It runs every task queued on the main looper, checks
		// the condition, and only then looks at the clock, so a condition that turns true on the
		// last pass still succeeds.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			// The short sleep gives background threads time before the looper is idled again; an
			// exception thrown by the condition ends the wait at once.
			Thread.sleep(20);
		}
	}

	static NjlApplication app() {
		return (NjlApplication) RuntimeEnvironment.getApplication();
	}

	/** Waits until the activity starts another one, checks that it is a cls and returns its intent. */
	static Intent started(final Activity from, Class<?> cls) throws Exception {
		final Intent[] it = new Intent[1];
		waitFor(cls.getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity removes the intent it returns, so this consumes the
				// oldest start not yet seen. If the activity started something else first, the
				// class check below fails.
				it[0] = shadowOf(from).getNextStartedActivity();
				return it[0] != null;
			}
		});
		assertEquals(cls.getName(), it[0].getComponent().getClassName());
		return it[0];
	}

	/** The activity that from starts next, built as the system would. */
	static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		// setup drives the new activity through create, start and resume with the intent found by
		// started.
		return Robolectric.buildActivity(type, started(from, type)).setup().get();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void waitToast(final String text) throws Exception {
		waitFor(text, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(toast());
			}
		});
	}

	/** The texts (or hints) of the text views on screen in the tree, in its order; with an id, of those with the id. */
	static List<String> texts(View v, int id) {
		List<String> r = new ArrayList<String>();
		// A hidden view, or one with no visible area, is skipped together with its whole subtree.
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
			return r;
		}
		if (v instanceof TextView && (id == 0 || v.getId() == id)) {
			TextView tv = (TextView) v;
			// An empty text falls back to the hint; a view with neither adds nothing.
			CharSequence t = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
			if (t != null && t.length() > 0) {
				r.add(t.toString());
			}
		}
		// Children come after their parent, depth first, so the list follows the layout order; an
		// id of 0 matches every text view.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			r.addAll(texts(((ViewGroup) v).getChildAt(i), id));
		}
		return r;
	}
}
