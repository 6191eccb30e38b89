/*
 * Stand-in for Guice's repackaged Guava $ListenableFuture: a Future that runs listeners, each on its
 * executor, once it completes.
 */
package com.google.inject.internal.guava.util.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface $ListenableFuture<V> extends Future<V> {

	void addListener(Runnable listener, Executor executor);
}
