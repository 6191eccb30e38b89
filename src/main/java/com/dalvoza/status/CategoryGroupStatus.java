/*
 * Mutable flag for one group row, set at construction and changed later through setChecked.
 */
package com.dalvoza.status;

/**
 * State of a category group row: checked means expanded.
 */
public class CategoryGroupStatus {

	private boolean checked;

	public CategoryGroupStatus(boolean checked) {
		this.checked = checked;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
