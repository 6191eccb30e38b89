/*
 * message has no setter; getMessage is its only access.
 */
package com.dalvoza.http.exception;

/**
 * Body of a 422 reply: the message shown to the user.
 */
public class RequestFailMessage {

	private String message;

	public String getMessage() {
		return message;
	}
}
