/*
 * Immutable label for a personal-centre entry: an image resource id plus Chinese and Yi text, all
 * set once in the constructor and only read afterwards.
 */
package com.dalvoza.model;

/** 个人中心中，除去指定界面的其他界面的标签描述 */
public class UserOrderDesc {

	/** 图片ID */
	private int imgId;
	/** 中文描述 */
	private String nameZh;
	/** 彝文描述 */
	private String nameXj;
	
	public UserOrderDesc(int imgId, String nameZh, String nameXj) {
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
	
}
