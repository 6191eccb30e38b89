/*
 * Carries an event's addresses, a numeric kind and an optional payload between the receivers that
 * BaseApplication routes to.
 */
package com.core.sdk.core;

/**
 * An event addressed by Location. The one-argument and (to, what) constructors name only the
 * target; sendEvent then stamps the sender as from. Location.any addresses every receiver.
 */
public class BaseEvent {
	private Location from = null;
	private Location to = null;
	/**
	 * The numeric kind stays 0 unless the (to, what) constructor sets it.
	 */
	private int what = 0;
	/**
	 * Only the three-argument constructor and setData set the payload.
	 */
	private Object data = null;

	public BaseEvent(Location to) {
		this.to = to;
	}

	public BaseEvent(Location to, int what) {
		this(to);
		this.what = what;
	}

	public BaseEvent(Location from, Location to) {
		this(to);
		this.from = from;
	}

	public BaseEvent(Location from, Location to, Object data) {
		this(from, to);
		this.data = data;
	}

	public Location getFrom() {
		return from;
	}

	/**
	 * Package-private: sendEvent in BaseActivity and BaseFragment fills it, and only while it is
	 * still null.
	 */
	void setFrom(Location from) {
		this.from = from;
	}

	public Location getTo() {
		return to;
	}

	public int getWhat() {
		return what;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
