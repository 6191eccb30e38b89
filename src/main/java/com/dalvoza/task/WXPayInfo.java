/*
 * Public fields carry the pay request's values; Gson reads the JSON key package into wxpackage
 * because package is a Java keyword.
 */
package com.dalvoza.task;

import com.google.gson.annotations.SerializedName;

/** 微信支付订单, the fields of the WeChat PayReq. */
public class WXPayInfo {
	public String appid;
	public String partnerid;
	public String prepayid;
	@SerializedName("package")
	public String wxpackage;
	public String noncestr;
	public String timestamp;
	public String sign;
}
