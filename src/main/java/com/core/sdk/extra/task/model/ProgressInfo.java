/*
 * An immutable pair of counts held in public final fields; for example, total 2000 and current 500
 * means a quarter has arrived.
 */
package com.core.sdk.extra.task.model;

/**
 * Progress of a download: bytes received of the total (negative total = unknown).
 */
public class ProgressInfo {
	public final long total;
	public final long current;

	public ProgressInfo(long total, long current) {
		this.total = total;
		this.current = current;
	}
}
