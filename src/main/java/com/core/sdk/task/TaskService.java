/*
 * Receives TaskEvents on the main thread, creates the requested Task there and hands its
 * doInBackground to a thread pool. Results and failures are posted back to the main thread for the
 * watcher. A construction failure reaches the watcher at once, still on the main thread.
 */
package com.core.sdk.task;

import android.os.Handler;
import android.os.Looper;

import com.core.sdk.core.BaseApplication;
import com.core.sdk.core.BaseEvent;
import com.core.sdk.core.Location;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the tasks that TaskEvents addressed to LOCATION ask for, each on a background thread. The
 * watcher hears progress, then onSuccess with the result or onError, on the main thread.
 */
public class TaskService implements BaseApplication.EventReceiver {
	public static final Location LOCATION = new Location(TaskService.class.getName());

	/**
	 * A cached pool gives each task an idle or new thread, so tasks run concurrently and are never
	 * queued.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public Location getLocation() {
		return LOCATION;
	}

	@Override
	public void executeEvent(BaseEvent evt) {
		// Other events addressed to this location are ignored.
		if (!(evt instanceof TaskEvent)) {
			return;
		}
		TaskEvent te = (TaskEvent) evt;
		@SuppressWarnings("unchecked")
		final Watcher<Object> watcher = (Watcher<Object>) te.getWatcher();
		final Task task;
		try {
			task = te.getClazz().newInstance();
		} catch (final Exception e) {
			if (watcher != null) {
				watcher.onError(e);
			}
			return;
		}
		// Set before execution, so setProgress inside doInBackground already reaches the watcher.
		task.setWatcher(watcher, handler);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final Object result = task.doInBackground();
					if (watcher != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								watcher.onSuccess(result);
							}
						});
					}
				} catch (final Throwable e) {
					if (watcher != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								watcher.onError(e);
							}
						});
					}
				}
			}
		});
	}
}
