/*
 * Runs the app's start and shell: GuideActivity's logo delay and silent login, and MainActivity's
 * tabs, back-to-exit and update flow. It also tests the core SDK helpers for tasks, weather codes,
 * HTTP text reading, and advert and file downloads. The main looper is advanced by hand with idle
 * or idleFor, so timed steps are checked at chosen moments; background work is awaited with
 * waitFor. Tests that change shared state, such as the server's version or the JVM security
 * manager, put it back in finally.
 */
package com.dalvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.sdk.extra.task.DownloadTask;
import com.core.sdk.extra.task.ImageLoadTask;
import com.core.sdk.extra.task.filter.TaskFilter;
import com.core.sdk.extra.task.model.ProgressInfo;
import com.core.sdk.extra.weather.WeatherUtil;
import com.core.sdk.utils.HttpUtil;
import com.dalvoza.activity.GuideActivity;
import com.dalvoza.activity.MainActivity;
import com.dalvoza.application.NjlApplication;
import com.dalvoza.fragment.CategoryFragment;
import com.dalvoza.fragment.HomeFragment;
import com.dalvoza.fragment.NjlCenterFragment;
import com.dalvoza.fragment.ShopCartFragment02;
import com.dalvoza.fragment.UserFragment;
import com.dalvoza.http.resp.DefaultHandler;
import com.dalvoza.task.AdvertStartLoadTask;
import com.dalvoza.task.ImageAdvertTask;
import com.dalvoza.util.PathUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import test.task.TestTaskAcitivy;

/** The start, the main tabs, the update check, the task and download helpers. */
public class StartJobsTest extends JobTest {

	/**
	 * Fragment class for each pager position 0 to 4, checked against the fragment the pager
	 * creates there.
	 */
	private static final Class<?>[] TABS = { HomeFragment.class, CategoryFragment.class, NjlCenterFragment.class,
			ShopCartFragment02.class, UserFragment.class };

	private static void idleFor(int seconds) {
		// Advances the main looper's clock by whole seconds and runs every task due in that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void guideShowsLogoThenOpensMainTabs() throws Exception {
		assertTrue(ImageLoader.getInstance().isInited());
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		assertNotNull(((ImageView) guide.findViewById(R.id.act_guide_logo_top_iv)).getDrawable());
		idleFor(2);
		// Nothing has started after 2 seconds, and MainActivity has after 3, so the switch falls
		// in the third second.
		assertNull(shadowOf(guide).getNextStartedActivity());
		idleFor(1);
		started(guide, MainActivity.class);
		assertTrue(guide.isFinishing());
	}

	@Test
	public void guideLogsInWithTheStoredAccount() throws Exception {
		// As LoginActivity does: the login task stores the User row (AES password), then the account is added.
		final NjlApplication app = logIn("13800000000", "123456");
		// The account's name and password are what the guide can use for a login without the user.
		AccountManager.get(app).addAccountExplicitly(new Account("13800000000", "com.dalvoza"), "123456", null);
		// Clearing the current user means only the guide's own login can set it again.
		app.setUser(null);
		Robolectric.buildActivity(GuideActivity.class).setup();
		waitFor("silent login", new Callable<Boolean>() {
			public Boolean call() {
				return app.getCurrentUser() != null;
			}
		});
		assertEquals("13800000000", app.getCurrentUser().getName());
	}

	@Test
	public void mainTabsOpenTheirFragmentsAndBackTwiceExits() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
				MainActivity.createIntent(app(), 4)).setup();
		MainActivity main = c.get();
		ViewPager pager = (ViewPager) main.findViewById(android.R.id.tabcontent);
		assertEquals(4, pager.getCurrentItem());
		// The tab bar is taken as the third child of the pager's parent, so this depends on that
		// layout order.
		ViewGroup bar = (ViewGroup) ((ViewGroup) pager.getParent()).getChildAt(2);
		String[] titles = { "首页", "分类", "门店", "购物车", "我的" };
		for (int i = 0; i < TABS.length; i++) {
			assertEquals(titles[i], ((TextView) bar.getChildAt(i)).getText().toString());
			bar.getChildAt(i).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(i, pager.getCurrentItem());
			assertTrue(bar.getChildAt(i).isSelected());
			// FragmentPagerAdapter tags each fragment android:switcher:<pager id>:<position>,
			// which lets the test fetch the fragment at position i.
			Fragment f = main.getSupportFragmentManager().findFragmentByTag(
					"android:switcher:" + android.R.id.tabcontent + ":" + i);
			assertTrue(TABS[i].isInstance(f));
			assertTrue(f.isResumed() && f.getView() != null);
		}
		// A new intent asking for tab 2 moves the already-running activity's pager.
		c.newIntent(MainActivity.createIntent(app(), 2));
		assertEquals(2, pager.getCurrentItem());

		pressBack(main);
		// The first back press only warns and keeps the activity open.
		assertEquals("再按一次退出程序", toast());
		assertFalse(main.isFinishing());
		// The second press calls System.exit, which would end the test JVM: a SecurityManager turns it into an exception.
		SecurityManager sm = System.getSecurityManager();
		// checkPermission is left empty so every other permission stays allowed while this manager
		// is installed; only checkExit throws.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			pressBack(main);
			fail("no exit");
		} catch (SecurityException e) {
			// The caught exception shows System.exit was called, and isFinishing shows finish
			// happened before it.
			assertTrue(main.isFinishing());
		} finally {
			System.setSecurityManager(sm);
		}
	}

	private static void pressBack(MainActivity main) {
		// Only the key-down event is sent; that alone is what the exit handling reacts to here.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void newVersionIsOfferedDownloadedAndChecked() throws Exception {
		// A newer server version makes MainActivity offer the update on start.
		server.setVersion("2");
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			waitFor("update dialog", new Callable<Boolean>() {
				public Boolean call() {
					return ShadowAlertDialog.getLatestAlertDialog() != null;
				}
			});
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("版本更新", shadowOf(d).getTitle().toString());
			d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();

			DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
			ShadowDownloadManager sdm = shadowOf(dm);
			// Accepting the dialog queues exactly one DownloadManager request.
			assertEquals(1, sdm.getRequestCount());
			android.database.Cursor cur = dm.query(new DownloadManager.Query());
			cur.moveToFirst();
			long id = cur.getLong(cur.getColumnIndex(DownloadManager.COLUMN_ID));
			DownloadManager.Request r = sdm.getRequest(id);
			assertEquals("http://www.shop.example/app/hsy_1.apk", shadowOf(r).getUri().toString());
			// What the DownloadManager does: fetch the url into the destination, then broadcast the end.
			File apk = new File(shadowOf(r).getDestination().getPath());
			assertEquals("hsy_2.apk", apk.getName());
			apk.getParentFile().mkdirs();
			InputStream in = new URL(shadowOf(r).getUri().toString()).openStream();
			FileOutputStream out = new FileOutputStream(apk);
			byte[] b = new byte[4096];
			// read returns -1 at the end of the stream, so the loop copies every chunk and then
			// stops.
			for (int n; (n = in.read(b)) > 0;) {
				out.write(b, 0, n);
			}
			out.close();
			in.close();
			Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID,
					id);
			// The completion broadcast carries the request's id so the app can find its file.
			main.sendBroadcast(done);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("下载失败！", toast()); // the stand-in's file is not signed
			// The first broadcast starts no installer.
			assertNull(shadowOf(main).getNextStartedActivity());

			// Signed like the installed app: it is installed.
			Signature[] sig = { new Signature("0102") };
			// The installed package and the downloaded archive get the same signature, so the same
			// broadcast now passes the check.
			shadowOf(main.getPackageManager()).getInternalMutablePackageInfo("com.dalvoza").signatures = sig;
			PackageInfo archive = new PackageInfo();
			archive.packageName = "com.dalvoza";
			archive.signatures = sig;
			shadowOf(main.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
			main.sendBroadcast(done);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("下载完成！", toast());
			Intent install = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			// The installer is started with ACTION_VIEW and the package-archive MIME type.
			assertEquals("application/vnd.android.package-archive", install.getType());
		} finally {
			// The server goes back to version 1 so other MainActivity tests see no update.
			server.setVersion("1");
		}
	}

	@Test
	public void testTaskRunsThroughTaskService() throws Exception {
		// Logs are cleared so only this run's TestTaskAcitivy lines are compared.
		ShadowLog.clear();
		Robolectric.buildActivity(TestTaskAcitivy.class).setup();
		waitFor("task result", new Callable<Boolean>() {
			public Boolean call() {
				return logs().contains("result=[A, B, C]");
			}
		});
		List<String> logs = logs();
		// Five progress steps come first, then the result, then one line per item, all in order.
		assertEquals("[scale=20%, scale=40%, scale=60%, scale=80%, scale=100%, result=[A, B, C], s=A, s=B, s=C]",
				logs.toString());
	}

	private static List<String> logs() {
		List<String> r = new ArrayList<String>();
		for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("TestTaskAcitivy")) {
			r.add(i.msg);
		}
		return r;
	}

	@Test
	public void weatherCodeIsFoundByCityName() {
		// initCities must run before any lookup. Only the exact city name matches, so 北京 finds a
		// code and 北京市 finds none.
		WeatherUtil.initCities();
		assertEquals("101010100", WeatherUtil.getWeatherCityByName("北京").getCode());
		assertNull(WeatherUtil.getWeatherCityByName("北京市"));
	}

	@Test
	public void longTextAnswerKeepsItsCharacters() throws Exception {
		// 芝士蛋糕's related list is over 1024 bytes of UTF-8, read as text the way the start advert is
		String url = "http://api.shop.example/api/product/113/related";
		// Three identical requests, since each response body can be read only once. r1 is read by
		// EntityUtils as the reference, r2 through DefaultHandler's stream reader, and the third
		// through the String-returning execute. All three must match, so no character is split
		// when the body spans more than one buffer.
		HttpResponse r1 = HttpUtil.execute(HttpUtil.buildRequest(url, HttpUtil.Method.GET, null, HttpUtil.ParamSendType.text));
		HttpResponse r2 = HttpUtil.execute(HttpUtil.buildRequest(url, HttpUtil.Method.GET, null, HttpUtil.ParamSendType.text));
		String whole = EntityUtils.toString(r1.getEntity(), "UTF-8");
		assertEquals(whole, DefaultHandler.getStringFromInputStream(r2.getEntity().getContent()));
		assertEquals(whole, HttpUtil.execute(HttpUtil.buildRequest(url, HttpUtil.Method.GET, null, HttpUtil.ParamSendType.text), String.class));
	}

	@Test
	public void startAdvertImageIsDownloadedAndLoaded() throws Exception {
		final String[] url = new String[1];
		// The advert task's success hands over the image URL, which the download below uses.
		new AdvertStartLoadTask(app()) {
			protected void onSuccess(String t) throws Exception {
				url[0] = t;
			}
		}.execute();
		waitFor("start advert", new Callable<Boolean>() {
			public Boolean call() {
				return url[0] != null;
			}
		});
		final String path = PathUtil.getStartAdvertImagePath();
		final List<Object> events = new ArrayList<Object>();
		// The callbacks lock the filter, and the wait below locks it too, so events is never read
		// while a download thread is adding to it.
		final TaskFilter<String, ProgressInfo> filter = new TaskFilter<String, ProgressInfo>() {
			public void onPreExecute() {
			}

			public synchronized void onRunning(ProgressInfo p) {
				events.add(p);
			}

			public synchronized void onSuccess(String result) {
				events.add(result);
			}

			public synchronized void onException(Exception e) {
				events.add(e);
			}
		};
		ImageLoadTask load = new ImageLoadTask(app(), url[0], path);
		load.addTaskFilter(filter);
		// Both tasks report to the same filter. The image should end with its path, and the
		// missing file with an ending that is not a success.
		DownloadTask missing = new DownloadTask(app(), "http://www.shop.example/none.apk", path + ".apk", filter);
		final long t0 = System.currentTimeMillis();
		waitFor("the progress throttle's first second", new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() - t0 >= 1000;
			}
		});
		load.execute();
		missing.execute();
		waitFor("downloads", new Callable<Boolean>() {
			public Boolean call() {
				synchronized (filter) {
					// Counts the endings: each task ends with exactly one success or exception, so
					// 2 means both have finished.
					int ended = 0;
					for (Object e : events) {
						ended += e instanceof ProgressInfo ? 0 : 1;
					}
					return ended == 2;
				}
			}
		});
		File f = new File(path);
		assertTrue(events.contains(path));
		assertTrue(f.length() > 1024);
		// The download leaves no _bak copy, and the failed one leaves nothing at path.apk.
		assertFalse(new File(path + "_bak").exists());
		assertFalse(new File(path + ".apk").exists());
		// A progress event is among the first two events, so progress came before at least one
		// ending.
		assertTrue(events.get(0) instanceof ProgressInfo || events.get(1) instanceof ProgressInfo);
		for (Object e : events) {
			if (e instanceof ProgressInfo) {
				// Every progress event reports a total equal to the final file length.
				assertEquals(f.length(), ((ProgressInfo) e).total);
			}
		}

		final Bitmap[] bmp = new Bitmap[1];
		// The downloaded file decodes to a bitmap 320 pixels wide.
		new ImageAdvertTask(app(), path) {
			protected void onSuccess(Bitmap t) throws Exception {
				bmp[0] = t;
			}
		}.execute();
		waitFor("advert bitmap", new Callable<Boolean>() {
			public Boolean call() {
				return bmp[0] != null;
			}
		});
		assertEquals(320, bmp[0].getWidth());
	}
}
