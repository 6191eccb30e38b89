/*
 * Constant holder for account settings: an app note and its link, the sync provider authority and
 * the account type string.
 */
package com.dalvoza.service;

/**
 * 账户配置信息
 * 
 */
public interface AccountConstants {
	public static final String APP_NOTE = "demo Android App";
	public static final String APP_NOTE_URL = "https://www.demo.example/android";

	public static final String PROVIDER_AUTHORITY = "com.dalvoza.sync";
	public static final String ACCOUNT_TYPE = "com.dalvoza";
}
