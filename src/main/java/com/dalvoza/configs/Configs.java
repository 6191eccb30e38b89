/*
 * Constants for money formatting, shared-preferences names, server base addresses and payment
 * method identifiers.
 */
package com.dalvoza.configs;

import java.text.DecimalFormat;

public class Configs {
	/**
	 * Always prints two decimals with at least one integer digit: 5 prints 5.00 and 0.5 prints
	 * 0.50.
	 */
	public static final DecimalFormat MONY_FORMAT = new DecimalFormat("#0.00");
	public static final String SHAREDPREFERENCES_NAME = "com.dalvoza";
	public static final String SHAREDPREFERENCES_USERNAME = "username";
	public static final String WEB_ADDRESS = "http://www.store-a.example/";
	/**
	 * Built by appending a path to WEB_ADDRESS, so changing the base address moves this value too.
	 */
	public static final String ORDERTIPS_URL = WEB_ADDRESS + "app/payment";
	public static final String SERVER_HOST = "http://api.store-b.example/";
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
	public static final String ECITICPAY = "eciticpay|commerce_payment_eciticpay";
	public static final String UNIONPAYMOBILEE = "unionpaymobile|commerce_payment_unionpaymobile";
	public static final boolean ISUNIONPAYDEBUG = false;
}
