/*
 * Stand-in for Guice's repackaged Guava annotation $Beta (marks an API that may still change), which the
 * decompiled files under src/main/java/com/google/inject/internal/guava use and no jar holds.
 */
package com.google.inject.internal.guava.annotations;

public @interface $Beta {
}
