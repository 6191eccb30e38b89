/*
 * Stand-in for Guice's repackaged Guava $Preconditions: the null check that $RemovalNotification and
 * $ForwardingListenableFuture use.
 */
package com.google.inject.internal.guava.base;

public final class $Preconditions {

	private $Preconditions() {
	}

	public static <T> T checkNotNull(T reference) {
		if (reference == null)
			throw new NullPointerException();
		return reference;
	}
}
