/*
 * Stand-in for Guice's repackaged Guava $RemovalCause: why a cache entry was removed, as
 * $RemovalNotification reads it. No code in the tree names a cause or makes a notification, so no cause
 * is declared and wasEvicted() is never reached.
 */
package com.google.inject.internal.guava.cache;

public enum $RemovalCause {
	;

	public boolean wasEvicted() {
		return false;
	}
}
