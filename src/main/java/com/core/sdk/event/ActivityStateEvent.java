/*
 * Event that pairs from and to locations, and optional data, with one of seven activity lifecycle
 * states, fixed at construction and read through getState.
 */
package com.core.sdk.event;

import com.core.sdk.core.BaseEvent;
import com.core.sdk.core.Location;

public class ActivityStateEvent  extends BaseEvent{
	public enum State{
		create,
		start,
		stop,
		destroy,
		restart,
		pause,
		resume
	}
	private State state = null;
	
	public ActivityStateEvent(Location from, Location to, State s) {
		super(from, to);
		state = s;
	}
	
	public ActivityStateEvent(Location from, Location to, Object data, State s){
		super(from, to, data);
		state = s;
	}
	
	public State getState(){
		return state;
	}
	

}
