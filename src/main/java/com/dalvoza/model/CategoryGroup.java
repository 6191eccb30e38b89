/*
 * Keeps the parent Category passed to the constructor; getCategory returns that same object, and
 * no setter replaces it.
 */
package com.dalvoza.model;

import com.core.sdk.ui.adapter.ItemGroup;

/**
 * A parent category as a group of the expandable category list; its child rows are categories.
 */
public class CategoryGroup extends ItemGroup<Category, Void> {

	private Category category;

	public CategoryGroup(Category category) {
		this.category = category;
	}

	public Category getCategory() {
		return category;
	}
}
