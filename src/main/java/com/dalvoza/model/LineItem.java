/*
 * One order line item filled by Gson from snake_case JSON keys through @SerializedName, with
 * public fields and no logic.
 */
package com.dalvoza.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LineItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 条目id
     */
    @SerializedName("line_item_id")
    public String lineItemId;

    /**
     * 规格
     */
    @SerializedName("spec")
    public String spec;

    /**
     * 商品名称
     */
    @SerializedName("title")
    public String title;

    /**
     * 数量
     */
    @SerializedName("quantity")
    public int quantity;

    /**
     * 售价
     */
    @SerializedName("unit_price")
    public float unitPrice;

    /**
     * 合计（售价 * 数量）
     */
    @SerializedName("total")
    public float total;

    /**
     * 图片地址
     */
    @SerializedName("image_url")
    public String imageUrl;

    /**
     * 类型
     */
    @SerializedName("type")
    public String type;


    /**
     * Uighur-language counterpart of title, read from the uighur_title key.
     */
    @SerializedName("uighur_title")
    public String uighurTitle;

    @SerializedName("tips")
    public int tips;

    @SerializedName("sku")
    public String sku;

    /**
     * Declares a single constant, product; the type field above is a free String and is not tied
     * to this enum.
     */
    public static enum ItemType {
        product,
    }
}
