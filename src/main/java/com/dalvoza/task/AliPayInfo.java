/*
 * Gson model of an Alipay order reply that maps the JSON keys data and sign. Only data has
 * accessors.
 */
package com.dalvoza.task;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** 阿里支付订单 */
public class AliPayInfo implements Serializable{
    @SerializedName("data")
    String data;
    
    @SerializedName("sign")
    String sign;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
    
    
}
