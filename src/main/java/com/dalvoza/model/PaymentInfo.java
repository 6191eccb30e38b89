/*
 * Serializable type with no fields besides its serialization version.
 */
package com.dalvoza.model;

import java.io.Serializable;

/**
 * 订单的支付信息. No caller reads a member of it yet.
 */
public class PaymentInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
