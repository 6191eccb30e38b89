/*
 * Compare getStatus with "success" to test the outcome; collected stays false unless the reply
 * sets it.
 */
package com.dalvoza.http.resp;

/**
 * Generic status reply: status ("success" on success), message, and collected for the bookmark
 * query.
 */
public class RespStatusBean {

	private String status;
	private String message;
	private boolean collected;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public boolean isCollected() {
		return collected;
	}
}
