/*
 * Stand-in for Guice's repackaged Guava $Objects: null-safe equality, as $RemovalNotification uses it.
 */
package com.google.inject.internal.guava.base;

public final class $Objects {

	private $Objects() {
	}

	public static boolean equal(Object a, Object b) {
		return a == b || (a != null && a.equals(b));
	}
}
