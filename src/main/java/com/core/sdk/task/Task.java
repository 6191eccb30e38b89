/*
 * Base class for background jobs. TaskService creates each instance by reflection, so a subclass
 * needs an accessible no-argument constructor. It then calls setWatcher and runs doInBackground on
 * a pool thread. setProgress may be called from that thread, and the watcher receives the progress
 * on the main thread.
 */
package com.core.sdk.task;

import android.os.Handler;

import java.io.Serializable;

/**
 * A background job run by TaskService. Subclasses do their work in doInBackground(), whose result
 * goes to the watcher's onSuccess, and may report progress with setProgress().
 */
public abstract class Task implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Progress of a task: current of total steps, and the scale in percent.
	 */
	public static class Progress implements Serializable {
		private static final long serialVersionUID = 1L;
		private int current;
		private int total;
		/**
		 * The task sets the scale itself; it is not derived from current and total.
		 */
		private int scale;

		public int getCurrent() {
			return current;
		}

		public void setCurrent(int current) {
			this.current = current;
		}

		public int getTotal() {
			return total;
		}

		public void setTotal(int total) {
			this.total = total;
		}

		public int getScale() {
			return scale;
		}

		public void setScale(int scale) {
			this.scale = scale;
		}
	}

	/** Set by TaskService before the task runs. */
	private transient Watcher<?> watcher;
	/**
	 * The main-thread handler of TaskService; it is transient like the watcher, so a deserialized
	 * task has neither and setProgress does nothing.
	 */
	private transient Handler handler;

	void setWatcher(Watcher<?> watcher, Handler handler) {
		this.watcher = watcher;
		this.handler = handler;
	}

	/**
	 * Returning normally leads to the watcher's onSuccess with the returned value; throwing leads
	 * to onError.
	 */
	protected abstract Object doInBackground() throws Exception;

	/**
	 * Hands the progress to the watcher's onProgressUpdate on the main thread.
	 */
	protected void setProgress(final Progress progress) {
		// Progress is dropped when there is no watcher, which also covers tasks started without
		// one.
		if (watcher == null) {
			return;
		}
		// Copied into a final local so the posted runnable can use it.
		final Watcher<?> w = watcher;
		handler.post(new Runnable() {
			@Override
			public void run() {
				w.onProgressUpdate(progress);
			}
		});
	}
}
