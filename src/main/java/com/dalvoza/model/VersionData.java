/*
 * Holds a newer release's version number and download link as public fields, with a toString for
 * logging.
 */
package com.dalvoza.model;

/**
 * 新版本版本号信息
 * 
 */
public class VersionData{
	
	public String version;// 新版本版本号
	public String url;// 新客户端下载链接

	@Override
	public String toString() {
		return "VersionData [version=" + version + ", url=" + url + "]";
	}
}
