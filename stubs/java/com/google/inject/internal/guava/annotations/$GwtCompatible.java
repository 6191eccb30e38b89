/*
 * Stand-in for Guice's repackaged Guava annotation $GwtCompatible (marks a type usable with GWT), which
 * the decompiled files under src/main/java/com/google/inject/internal/guava use and no jar holds.
 */
package com.google.inject.internal.guava.annotations;

/**
 * Guava's GwtCompatible declares serializable() and emulated(); this has no elements, so setting
 * either won't compile.
 */
public @interface $GwtCompatible {
}
