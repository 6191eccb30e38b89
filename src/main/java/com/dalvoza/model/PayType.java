/*
 * Holds one payment option: an int id, two names, an int image value and a selected flag stored in
 * isChoosw.
 */
package com.dalvoza.model;

public class PayType {
	/**
	 * Prints all five fields.
	 */
	@Override
	public String toString() {
		return "PayType [id=" + id + ", typeName=" + typeName + ", typeNameXJ="
				+ typeNameXJ + ", typeImg=" + typeImg + ", isChoosw="
				+ isChoosw + "]";
	}

	private int id;
	private String typeName;
	private String typeNameXJ;
	private int typeImg;
	private boolean isChoosw;
	
	
	/**
	 * Sets every field in one call; this is the only constructor declared.
	 */
	public PayType(int id, String typeName, String typeNameXJ, int typeImg,
			boolean isChoosw) {
		this.id = id;
		this.typeName = typeName;
		this.typeNameXJ = typeNameXJ;
		this.typeImg = typeImg;
		this.isChoosw = isChoosw;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getTypeNameXJ() {
		return typeNameXJ;
	}

	public void setTypeNameXJ(String typeNameXJ) {
		this.typeNameXJ = typeNameXJ;
	}

	public int getTypeImg() {
		return typeImg;
	}

	public void setTypeImg(int typeImg) {
		this.typeImg = typeImg;
	}

	public boolean isChoosw() {
		return isChoosw;
	}

	/**
	 * Setter for isChoosw. The getter keeps the name isChoosw(), while this setter drops the is
	 * prefix.
	 */
	public void setChoosw(boolean isChoosw) {
		this.isChoosw = isChoosw;
	}
	
	
	
}
