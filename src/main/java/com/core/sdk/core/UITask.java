/*
 * Abstract Runnable that carries an optional Context plus either a Bundle of extras or an
 * arbitrary data object, while subclasses supply run(). Each constructor chains to a simpler one,
 * so any field not passed stays null.
 */
package com.core.sdk.core;

import android.content.Context;
import android.os.Bundle;

public abstract class UITask implements Runnable {
	private Object data = null;
	protected Bundle extra;
	protected Context context;

	public UITask(){
		
	}
	
	public UITask(Context context){
		this();
		
		this.context = context;
	}
	
	public UITask(Context ctx,Bundle extra){
		this(ctx);
		
		this.extra = extra;
	}
	
	public UITask(Context ctx,Object data){
		this(ctx);
		this.data = data;
	}

	public Bundle getExtra() {
		return extra;
	}

	public Context getContext() {
		return context;
	}
	
	public Object getData(){
		return this.data;
	}
}
