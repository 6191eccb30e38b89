/*
 * Both fields are public; list starts null and isLast starts false until assigned.
 */
package com.dalvoza.model;

import java.util.List;

/**
 * 商店列表数据，包括商店项及是否为最后一页。
 */
public class StoresData{
    public List<StoreItem> list;
    public boolean isLast;
}
