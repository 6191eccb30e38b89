/*
 * A display item holding two names and either an image URL or an image resource id. Each
 * constructor fills a different subset of fields, leaving the rest null or zero.
 */
package com.dalvoza.model;

import java.io.Serializable;

public class ItemEntity  implements Serializable {

	private static final long serialVersionUID = 1L;
	private String nameZh;
	private String nameXj;
	private String  imgUrl;
	private int imgRid;
	
	
	public int getImgRid() {
		return imgRid;
	}

	public void setImgRid(int imgRid) {
		this.imgRid = imgRid;
	}

	/**
	 * Sets only nameZh and imgRid; nameXj and imgUrl stay null.
	 */
	public ItemEntity(String nameZh,int imgRid) {
		super();
		this.nameZh = nameZh;
		this.imgRid = imgRid;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	/**
	 * Leaves imgRid at 0, so an item built here has no resource image.
	 */
	public ItemEntity(String nameZh, String nameXj,String imgUrl){
		this.nameZh = nameZh;
		this.nameXj = nameXj;
		this.imgUrl = imgUrl;
	}

	public ItemEntity(String nameZh, String nameXj){
		this.nameZh = nameZh;
		this.nameXj = nameXj;
	}

	public ItemEntity(){}
	
	public String getNameZh() {
		return nameZh;
	}
	public void setNameZh(String nameZh) {
		this.nameZh = nameZh;
	}
	public String getNameXj() {
		return nameXj;
	}
	public void setNameXj(String nameXj) {
		this.nameXj = nameXj;
	}
	
	
}
