/*
 * Event that reports whether the SD card was mounted or unmounted; the constructor sets the state,
 * which getState returns.
 */
package com.core.sdk.event;

import com.core.sdk.core.BaseEvent;
import com.core.sdk.core.Location;

public class SdCardEvent extends BaseEvent{
	public enum SdCardState{
		mounted,
		unmounted
	}
	boolean mounted;
	SdCardState state;

	public SdCardEvent(Location from, Location to, SdCardState st) {
		super(from, to);
		state = st;
	}

	public SdCardState getState() {
		return state;
	}
}
