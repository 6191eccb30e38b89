/*
 * Holds the event code that HSYOrderDetailACT reacts to by closing itself.
 */
package com.dalvoza;

public class EventEnum {

	
	public final static int Event_OrderPayOK = 10000;
}
