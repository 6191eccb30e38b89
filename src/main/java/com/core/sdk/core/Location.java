/*
 * Wraps a trimmed, non-blank path string; a null or blank value makes the constructor throw
 * IllegalArgumentException.
 */
package com.core.sdk.core;

//文件或文件夹的相对路径字符串
public class Location {
	public final static Location any = new Location("-ALL-");//代替目录中的所有文件
	
	private String uri = null;
	
	public Location(String uri){
		if(uri == null || uri.trim().length() == 0){
			throw new IllegalArgumentException("uri is null");
		}

		this.uri = uri.trim();
	}
	
	
	public String getUri() {
		return uri;
	}
}
