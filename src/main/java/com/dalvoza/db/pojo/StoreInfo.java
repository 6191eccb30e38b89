/*
 * ORMLite table _store_info with a generated id and one text column. ShoppingCartDBHelper's
 * onCreate does not create this table.
 */
package com.dalvoza.db.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 门店信息
 */
@DatabaseTable(tableName = "_store_info")
public class StoreInfo {
    @DatabaseField(columnName = "_id", generatedId = true)
    public int id;
    
    /**
     * 门店信息
     */
    @DatabaseField(columnName = "_infos")
    public String infos;
}
