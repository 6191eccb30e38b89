/*
 * Event that marks a service as created or destroyed, with from and to locations and optional
 * data; either constructor sets the state once.
 */
package com.core.sdk.event;

import com.core.sdk.core.BaseEvent;
import com.core.sdk.core.Location;

public class ServiceStateEvent extends BaseEvent{
	public enum State{
		create,
		destroy
	}
	
	private State state = null;
	
	public ServiceStateEvent(Location from, Location to, State status) {
		super(from, to);
		state = status;
	}

	public ServiceStateEvent(Location from, Location to, Object data, State status){
		super(from, to, data);
		state = status;
	}

	public State getState() {
		return state;
	}
	
}
