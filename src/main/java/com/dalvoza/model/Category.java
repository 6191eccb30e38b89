/*
 * A category tree node with a numeric id, two display names, child categories and a parent
 * reference. The parent reference is kept as a String, while the id is an int.
 */
package com.dalvoza.model;

import java.io.Serializable;
import java.util.List;

public class Category implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String uighurName;
    /**
     * 分类id
     */
    private int id;

    /**
     * 子节点
     */
    private List<Category> children;

    /**
     * 父节点
     */
    private String parentTid;

    public Category() {
    }

    /**
     * Fills only the names and id; children and parentTid stay null, so code that walks the tree
     * must handle a missing child list.
     */
    public Category(String nameZh, String nameXj, int id) {
        name = nameZh;
        uighurName = nameXj;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String nameZh) {
        name = nameZh;
    }

    public String getUighurName() {
        return uighurName;
    }

    public void setUighurName(String nameXj) {
        uighurName = nameXj;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<Category> getChildren() {
        return children;
    }

    /**
     * Stores the given list reference as is, so later changes to that list show through
     * getChildren.
     */
    public void setChildren(List<Category> childrenList) {
        children = childrenList;
    }

    public String getParentTid() {
        return parentTid;
    }

    public void setParentTid(String parentTid) {
        this.parentTid = parentTid;
    }
}
