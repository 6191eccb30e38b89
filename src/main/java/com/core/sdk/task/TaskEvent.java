/*
 * A request to TaskService.LOCATION: the service reads the class, creates a new instance and
 * reports to the watcher. Of the fields, only the class and the watcher are read back through
 * getters.
 */
package com.core.sdk.task;

import com.core.sdk.core.BaseEvent;
import com.core.sdk.core.Location;

/**
 * Asks TaskService to run a new instance of a Task class and report to the watcher.
 */
public class TaskEvent extends BaseEvent {
	private String taskId;
	/**
	 * Needs a class with an accessible no-argument constructor; a null class or a failed
	 * construction ends in the watcher's onError, and no task runs.
	 */
	private Class<? extends Task> clazz;
	private int operatorFlags;
	private int taskFlags;
	/**
	 * May be null, in which case the task runs and no one is told its outcome.
	 */
	private Watcher<?> watcher;

	public TaskEvent(Location to) {
		super(to);
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public Class<? extends Task> getClazz() {
		return clazz;
	}

	public void setClazz(Class<? extends Task> clazz) {
		this.clazz = clazz;
	}

	public void setOperatorFlags(int operatorFlags) {
		this.operatorFlags = operatorFlags;
	}

	public void setTaskFlags(int taskFlags) {
		this.taskFlags = taskFlags;
	}

	public Watcher<?> getWatcher() {
		return watcher;
	}

	public void setWatcher(Watcher<?> watcher) {
		this.watcher = watcher;
	}
}
