/*
 * Serializable holder of a single image URL string, read through getSrc.
 */
package com.dalvoza.model;

import java.io.Serializable;

/**
 * 图片, src is its url.
 */
public class FieldImages implements Serializable {

	private static final long serialVersionUID = 1L;
	private String src;

	public String getSrc() {
		return src;
	}
}
