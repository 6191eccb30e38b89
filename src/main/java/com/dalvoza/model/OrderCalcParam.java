/*
 * Groups a shipping address, a ShippingType and an Invoice in one Serializable object with getters
 * and setters; all three start null and nothing here validates or combines them.
 */
package com.dalvoza.model;

import java.io.Serializable;

public class OrderCalcParam implements Serializable{

	private static final long serialVersionUID = 1L;

    private ShippingAddress shippingAddress;  //收货地址
    /**
     * Typed as ShippingType, although the field and its accessors call it shippingService.
     */
    private ShippingType shippingService; //配送方式
    private Invoice invoice;    //发票抬头

	
	public ShippingAddress getShippingAddress() {
		return shippingAddress;
	}
	public void setShippingAddress(ShippingAddress shippingAddress) {
		this.shippingAddress = shippingAddress;
	}
	public ShippingType getShippingService() {
		return shippingService;
	}
	public void setShippingService(ShippingType shippingService) {
		this.shippingService = shippingService;
	}
	public Invoice getInvoice() {
		return invoice;
	}
	public void setInvoice(Invoice invoice) {
		this.invoice = invoice;
	}

}
