/*
 * Ties a row's data and state to an optional change listener. All three are fixed at construction,
 * so any change of state must happen inside the state object itself.
 */
package com.core.sdk.ui.adapter;

import android.view.View;

/**
 * An adapter row: its data, its state and the listener told of state changes.
 */
public class AdapterItem<D, S> {
	private final D data;
	private final S state;
	private final OnAdapterItemStateChangeListener<D, S> listener;

	public AdapterItem(D data, S state) {
		this(data, state, null);
	}

	public AdapterItem(D data, S state, OnAdapterItemStateChangeListener<D, S> listener) {
		this.data = data;
		this.state = state;
		this.listener = listener;
	}

	public D getData() {
		return data;
	}

	public S getState() {
		return state;
	}

	/**
	 * Tells the listener, if any, that the state changed from view v at the given positions.
	 */
	public void notifyStateChanged(View v, int... posIndex) {
		// Without a listener, as with items from the two-argument constructor, this call does
		// nothing.
		if (listener != null) {
			listener.onStateChanged(this, v, posIndex);
		}
	}
}
