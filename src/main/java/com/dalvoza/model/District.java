/*
 * Serializable region node holding an id, two names, child nodes and stores; findTotalStores walks
 * the tree depth first, so a caller can gather every store under any node with one call.
 */
package com.dalvoza.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Node of the region tree (administrative area, locality, thoroughfare, premise). Any node may
 * carry stores.
 */
public class District implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String uighurName;
	private List<District> children;
	private List<Store> stores;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUighurName() {
		return uighurName;
	}

	public void setUighurName(String uighurName) {
		this.uighurName = uighurName;
	}

	public List<District> getChildren() {
		return children;
	}

	public List<Store> getStores() {
		return stores;
	}

	/**
	 * The stores of this node and of all nodes below it, keyed by store id.
	 */
	public Map<String, Store> findTotalStores() {
		Map<String, Store> map = new HashMap<String, Store>();
		// A null list counts as empty, so a leaf without stores yields an empty map rather than
		// throwing.
		if (stores != null) {
			for (Store s : stores) {
				map.put(s.getId(), s);
			}
		}
		if (children != null) {
			for (District d : children) {
				// putAll lets a later entry replace an earlier one with the same id, so a store
				// listed at two levels appears once; for example, id 7 on this node and on a child
				// keeps the child's object.
				map.putAll(d.findTotalStores());
			}
		}
		return map;
	}
}
