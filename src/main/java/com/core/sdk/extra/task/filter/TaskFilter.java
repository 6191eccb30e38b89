/*
 * Stage hooks called before the work starts, for each progress value, and then with either the
 * result or the exception.
 */
package com.core.sdk.extra.task.filter;

/**
 * Hooks into a task's life: R is the result type, P the progress type.
 */
public interface TaskFilter<R, P> {

	public void onPreExecute();

	public void onRunning(P progress);

	public void onSuccess(R result);

	public void onException(Exception e);
}
