/*
 * Launches the guide screen and lets three seconds of main-looper time pass so that it starts the
 * main screen. It then builds that main screen from the captured intent and waits until its texts
 * stop changing. Finally it prints every text and saves a rendered PNG beside the resource APK
 * named in Robolectric's test config.
 */
package com.dalvoza;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dalvoza.activity.GuideActivity;
import com.dalvoza.activity.MainActivity;

/**
 * The app's start (README): the API stand-in (JobTest), the launcher GuideActivity, then the MainActivity it opens
 * after 3 s; prints the texts the main screen shows and writes start.png into the build directory. Not a *Test, so
 * `mvn test` leaves it out: `mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends JobTest {

	@Test
	public void start() throws Exception {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		// Advances the paused main looper's clock by the guide's delay. Without this, the guide's
		// delayed start of the main screen never runs and started finds no intent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = started(guide, MainActivity.class);
		// Robolectric records the start but does not perform it, so the main screen is built from
		// the captured intent; any extras the guide set reach it that way.
		final View screen = Robolectric.buildActivity(MainActivity.class, next).setup().get().getWindow()
				.getDecorView();
		// The tabs load their data and images in the background: run the looper until the screen stays the same 2 s.
		final String[] shown = { "" };
		// One-element arrays let the anonymous Callable update state between calls, since the
		// locals it captures must be effectively final.
		final long[] since = { 0 };
		waitFor("the main screen", new Callable<Boolean>() {
			public Boolean call() {
				String now = texts(screen, 0).toString();
				if (!now.equals(shown[0])) {
					shown[0] = now;
					since[0] = System.currentTimeMillis();
				}
				// True only after more than 2000 ms without a change. For example, if the text
				// last changed at t=5000, a check at t=7001 passes.
				return System.currentTimeMillis() - since[0] > 2000;
			}
		});
		System.out.println("--- The screen shows (MainActivity):");
		for (String t : texts(screen, 0)) {
			System.out.println(t);
		}

		// The bitmap takes the laid-out decor view's size. Under the w360dp-h640dp-xhdpi qualifier
		// that is 720 by 1280 pixels, at xhdpi's density of 2.
		Bitmap bmp = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bmp));
		Properties p = new Properties();
		InputStream in = getClass().getResourceAsStream("/com/android/tools/test_config.properties");
		p.load(in);
		in.close();
		// The picture goes into the directory holding the resource APK, so it lands inside the
		// build output.
		File png = new File(new File(p.getProperty("android_resource_apk")).getParentFile(), "start.png");
		FileOutputStream out = new FileOutputStream(png);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("--- Picture of the screen: " + png);
	}
}
