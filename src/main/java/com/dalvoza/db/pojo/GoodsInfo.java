/*
 * ORMLite row in _goods_info for one item in a store's cart, filled from a Commodity, a
 * ProductAttribute and a Store. The product and the store are kept as Gson JSON strings, and
 * getProduct and getStore parse them back into objects. setCommodity and setProduct both write sku
 * and imgUrl, so whichever runs last decides those two values.
 */
package com.dalvoza.db.pojo;

import com.core.sdk.utils.GsonUtil;
import com.dalvoza.model.Commodity;
import com.dalvoza.model.FieldImages;
import com.dalvoza.model.ProductAttribute;
import com.dalvoza.model.Store;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

@DatabaseTable(tableName = "_goods_info")
public class GoodsInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    
    /**
     * Assigned by the database on insert and 0 before the item is saved. createOrUpdate and
     * deleteById rely on this id.
     */
    @DatabaseField(columnName = "_id", generatedId = true)
    public int id;
    /**
     * 商品id
     */
    @DatabaseField(columnName = "_commodity_id")
    public String commodityId;
    /**
     * 商品名
     */
    @DatabaseField(columnName = "_commodity_name")
    public String name;
    /**
     * 维（维语）商品名
     */
    @DatabaseField(columnName = "_uighur_name")
    public String uighurName;
    /**
     * 图片
     */
    @DatabaseField(columnName = "_imgurl")
    public String imgUrl;
    /**
     * 价格
     */
    @DatabaseField(columnName = "_price")
    public double price;
    /**
     * 商品编号
     */
    @DatabaseField(columnName = "_sku")
    public String sku;
    /**
     * 规格
     */
    @DatabaseField(columnName = "_spec")
    public String spec;
    /**
     * 数量(库存)
     */
    @DatabaseField(columnName = "_remainder")
    public int remainder;
    /**
     * 门店id
     */
    @DatabaseField(columnName = "_store_id")
    public String storeId;
    
    /**
     * 门店详情
     */
    @DatabaseField(columnName = "_store_info")
    private String storeInfo;
    
    /**
     * Holds the ProductAttribute that setProduct serialized, so getProduct can rebuild it.
     */
    @DatabaseField(columnName = "_product_info")
    public String productInfo = "";
    
    /**
     * 购买数量
     */
    @DatabaseField(columnName = "_count_buy")
    public int countBuy;
    
    /**
     * Takes the first image only. If the commodity has no images, imgUrl keeps its earlier value.
     */
    public void setCommodity(Commodity commodity) {
        commodityId = String.valueOf(commodity.getProduct_id());
        name = commodity.getName();
        price = commodity.getPrice();
        sku = commodity.getSku();
        List<FieldImages> imgs = commodity.getField_images();
        if (imgs != null && imgs.size() > 0) {
            imgUrl = imgs.get(0).getSrc();
        }
    }
    
    public void setProduct(ProductAttribute product) {
        sku = product.sku;
        spec = product.spec;
        
        // Only a non-empty image list replaces the image URL that setCommodity may already have
        // set.
        if (product.fieldImages != null && product.fieldImages.size() > 0) {
            imgUrl = product.fieldImages.get(0).getSrc();
        }
        productInfo = GsonUtil.getGson().toJson(product);
    }
    
    public ProductAttribute getProduct() {
        return GsonUtil.getGson().fromJson(productInfo, ProductAttribute.class);
    }
    
    public void setStore(Store store) {
        storeId = store.getId();
        // The whole store is kept as JSON so getStore can rebuild it. Until setStore runs,
        // storeInfo is null and Gson returns null for it.
        storeInfo = GsonUtil.getGson().toJson(store);
    }
    
    public Store getStore() {
        return GsonUtil.getGson().fromJson(storeInfo, Store.class);
    }
    
}
