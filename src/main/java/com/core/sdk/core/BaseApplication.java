/*
 * Holds the process-wide list of event receivers and delivers routed events to them on the main
 * thread. Screens and fragments add and remove themselves over their lifetime. The TaskService is
 * added once in onCreate and stays registered for the whole process.
 */
package com.core.sdk.core;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.core.sdk.task.TaskService;

import java.util.ArrayList;
import java.util.List;

/**
 * Application base: runs UITasks on the main thread and routes events. Every live BaseActivity,
 * BaseFragment and the TaskService is registered here; an event reaches each receiver whose
 * location equals the event's target (all of them for Location.any), on the main thread.
 */
public class BaseApplication extends Application {

	/**
	 * A receiver of routed events.
	 */
	public interface EventReceiver {
		public Location getLocation();

		public void executeEvent(BaseEvent evt);
	}

	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	/**
	 * Every read and write holds this list's own monitor.
	 */
	private final List<EventReceiver> receivers = new ArrayList<EventReceiver>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Registered here, so TaskEvents addressed to TaskService.LOCATION have a receiver from
		// the moment the process starts.
		register(new TaskService());
	}

	public void postRunOnUi(UITask task) {
		uiHandler.post(task);
	}

	void register(EventReceiver r) {
		synchronized (receivers) {
			receivers.add(r);
		}
	}

	void unregister(EventReceiver r) {
		synchronized (receivers) {
			receivers.remove(r);
		}
	}

	/**
	 * Delivery is posted to the main thread, so it never runs inside the sender's call. A receiver
	 * unregistered before its turn is skipped.
	 */
	void dispatchEvent(final BaseEvent evt) {
		final Location to = evt.getTo();
		// An event without a target is dropped silently.
		if (to == null) {
			return;
		}
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				List<EventReceiver> snapshot;
				synchronized (receivers) {
					// The copy is taken under the lock, so receivers can register or unregister
					// while an event is being delivered without disturbing the loop.
					snapshot = new ArrayList<EventReceiver>(receivers);
				}
				for (EventReceiver r : snapshot) {
					boolean live;
					synchronized (receivers) {
						live = receivers.contains(r);
					}
					if (live && (to.getUri().equals(Location.any.getUri())
							|| to.getUri().equals(r.getLocation().getUri()))) {
						r.executeEvent(evt);
					}
				}
			}
		});
	}
}
