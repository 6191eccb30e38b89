/*
 * Serializable zone entry with an image id, Chinese and Yi names, and a type id that marks it as
 * MJH goods or promotional goods. The type id starts at -1, which matches neither TYPE_ID_MJH (1)
 * nor TYPE_ID_CX (2), so a zone whose type was never set belongs to neither kind.
 */
package com.dalvoza.model;

import java.io.Serializable;

public class Zone implements Serializable{
	private int imgId;
	private String nameZh;
	private String nameXj;
	/**判断当前是MJH商品还是促销商品**/
	private int typeId=-1;
	/**MJH商品**/
	public static final int TYPE_ID_MJH=1;
	/**促销商品**/
	public static final int TYPE_ID_CX=2;
	private static final long serialVersionUID = 1L;
	/**
	 * The no-argument constructor leaves every field at its default, so values come in through the
	 * setters and typeId stays -1.
	 */
	public Zone() {
		super();
	}
	public Zone(int imgId, String nameZh, String nameXj) {
		super();
		this.imgId = imgId;
		this.nameZh = nameZh;
		this.nameXj = nameXj;
	}
	public int getImgId() {
		return imgId;
	}
	public String getNameZh() {
		return nameZh;
	}
	public String getNameXj() {
		return nameXj;
	}

	public void setImgId(int imgId) {
        this.imgId = imgId;
    }
    public void setNameZh(String nameZh) {
        this.nameZh = nameZh;
    }
    public void setNameXj(String nameXj) {
        this.nameXj = nameXj;
    }
	public int getTypeId() {
		return typeId;
	}
	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
}
