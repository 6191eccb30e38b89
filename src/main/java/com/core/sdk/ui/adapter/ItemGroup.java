/*
 * An ordered list of child rows for one expandable group. Each child is wrapped in an AdapterItem
 * without a listener, so notifyStateChanged on a child does nothing.
 */
package com.core.sdk.ui.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of BaseExpandAdapter: it holds its child rows.
 */
public class ItemGroup<C, CS> {
	private final List<AdapterItem<C, CS>> children = new ArrayList<AdapterItem<C, CS>>();

	public void addItemChild(C child, CS state) {
		children.add(new AdapterItem<C, CS>(child, state));
	}

	public int getChildCount() {
		return children.size();
	}

	public AdapterItem<C, CS> getItemChild(int index) {
		// Throws IndexOutOfBoundsException for an index outside 0 to getChildCount() minus 1.
		return children.get(index);
	}
}
