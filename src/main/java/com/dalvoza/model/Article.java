/*
 * Read-only holder of an article's name, Uighur title and content URL; no setters exist, so values
 * are fixed once filled.
 */
package com.dalvoza.model;

/**
 * 文章 (专题/公告). contentUrl is the page shown in ArticleDetailsActivity.
 */
public class Article {

	private String name;
	private String uighurTitle;
	private String contentUrl;

	public String getName() {
		return name;
	}

	public String getUighurTitle() {
		return uighurTitle;
	}

	public String getContentUrl() {
		return contentUrl;
	}
}
