/*
 * ORMLite row in _shopping_cart for one store, with the area setting kept as a Gson JSON string.
 * The checked flag has no @DatabaseField, so it is never stored, and rows read back start with
 * checked set to false.
 */
package com.dalvoza.db.pojo;

import com.core.sdk.utils.GsonUtil;
import com.dalvoza.model.AreaSetting;
import com.dalvoza.model.Store;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "_shopping_cart")
public class ShoppingCart implements Serializable {
    private static final long serialVersionUID = 1L;
    
    @DatabaseField(columnName = "_id", generatedId = true)
    public int id;
    @DatabaseField(columnName = "_store_id")
    public String storeId;
    @DatabaseField(columnName = "_store_name")
    public String storeName;
    @DatabaseField(columnName = "_store_uighur_name")
    public String uighurName;
    /**
     * 区域配置
     */
    @DatabaseField(columnName = "_area")
    public String areaSetting;
    
    /**
     * 是否选中
     */
    public boolean checked = false;
    
    /**
     * Copies the store's id and names only. The area setting is left as it was.
     */
    public void setStoreInfo(Store info) {
        storeId = info.getId();
        storeName = info.getName();
        uighurName = info.getUighurName();
    }
    
    public AreaSetting getAreaSetting() {
        return GsonUtil.getGson().fromJson(areaSetting, AreaSetting.class);
    }
    
    public void setAreaSetting(AreaSetting areaSetting) {
        this.areaSetting = GsonUtil.getGson().toJson(areaSetting);
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Prints the id, storeId and the raw area JSON, not the store names.
        sb.append("id=" + id).append("\n");
        sb.append("storeId=" + storeId).append("\n");
        sb.append("areaSetting=" + areaSetting).append("\n");
        return sb.toString();
    }
}
