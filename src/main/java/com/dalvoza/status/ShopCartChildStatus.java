/*
 * Serializable class with no members beyond a fixed serial version id.
 */
package com.dalvoza.status;

import java.io.Serializable;

public class ShopCartChildStatus implements Serializable {
	private static final long serialVersionUID = 1L;
}
