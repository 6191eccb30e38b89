/*
 * Contract for any type that reports a name string through getName.
 */
package com.dalvoza.model;

public interface ReturnMsg {
	String getName();
}
