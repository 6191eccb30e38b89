/*
 * Callback of TaskService: each started task with a watcher gets exactly one onSuccess or onError,
 * posted after any progress updates it sent; overriding onProgressUpdate is optional.
 */
package com.core.sdk.task;

/**
 * Receives a task's progress and result on the main thread.
 */
public abstract class Watcher<T> {

	public abstract void onSuccess(T result);

	public abstract void onError(Throwable e);

	public void onProgressUpdate(Task.Progress progress) {
	}
}
