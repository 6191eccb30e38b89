/*
 * ORMLite maps this user to the _User table, keyed by the int id field, with every other annotated
 * field stored as a plain column. Only password and nick_name have setters, so those are the
 * values a caller can change in place before writing the row back.
 */
package com.dalvoza.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 登录用户. The server's reply and the local row share these fields; the callers keep the
 * password AES-encrypted in the row and plain in memory.
 */
@DatabaseTable(tableName = "_User")
public class User {

	/**
	 * As the ORMLite id this is the row's primary key, so two users with the same id map to one
	 * row.
	 */
	@DatabaseField(id = true)
	private int id;
	/** 登录名 (手机号或邮箱) */
	@DatabaseField
	private String name;
	@DatabaseField
	private String password;
	@DatabaseField
	private String nick_name;
	@DatabaseField
	private String email;
	@DatabaseField
	private String phone;
	/** "1" 表示已绑定手机 */
	@DatabaseField
	private String phoneBind;
	/** 手机注册的账号 */
	@DatabaseField
	private boolean isPhone;
	/** 用户类型名称 */
	@DatabaseField
	private String type;
	/** 行业名称 */
	@DatabaseField
	private String industry;
	@DatabaseField
	private String avatarUrl;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getEmail() {
		return email;
	}

	public String getPhone() {
		return phone;
	}

	public String getPhoneBind() {
		return phoneBind;
	}

	public boolean isPhone() {
		return isPhone;
	}

	public String getType() {
		return type;
	}

	public String getIndustry() {
		return industry;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}
}
