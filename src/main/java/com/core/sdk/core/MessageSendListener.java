/*
 * Lets code hand events to the routing without knowing whether it sits in an activity or a
 * fragment, since both implement this interface.
 */
package com.core.sdk.core;

/**
 * Anything that can send an event through the application's event routing.
 */
public interface MessageSendListener {
	public void sendEvent(BaseEvent evt);
}
