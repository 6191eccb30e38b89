/*
 * Stand-in for Guice's repackaged Guava $ExecutionList, as $ListenableFutureTask uses it: add() keeps a
 * listener with its executor until execute() runs them all, once; a listener added after that runs at once.
 */
package com.google.inject.internal.guava.util.concurrent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class $ExecutionList {

	private final List<Runnable> pending = new ArrayList<Runnable>();
	private boolean executed;

	public void add(final Runnable runnable, final Executor executor) {
		Runnable task = new Runnable() {

			@Override
			public void run() {
				// An exception from the executor propagates here, unlike Guava, which logs it and
				// goes on.
				executor.execute(runnable);
			}
		};
		synchronized (this) {
			if (!executed) {
				pending.add(task);
				return;
			}
		}
		task.run();
	}

	public void execute() {
		synchronized (this) {
			if (executed)
				return;
			executed = true;
		}
		// No add() changes the list once executed is set.
		for (Runnable task : pending) {
			task.run();
		}
		pending.clear();
	}
}
