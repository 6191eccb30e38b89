/*
 * Stand-in for Guice's repackaged Guava $ListeningExecutorService: the ExecutorService type that
 * $ListeningScheduledExecutorService extends (nothing else is used).
 */
package com.google.inject.internal.guava.util.concurrent;

import java.util.concurrent.ExecutorService;

/**
 * Guava's version overrides submit to return a ListenableFuture; here submit returns a plain
 * Future.
 */
public interface $ListeningExecutorService extends ExecutorService {
}
