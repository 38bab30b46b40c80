/*
 * Carries the system and client type in a version request, and the version code, name and download
 * URL in the reply. UpdateVersionService compares getVersionCode with the installed versionCode.
 */
package com.welbelia.qy.beans;

/**
 * 版本信息：请求时带系统类型与客户端类型，返回时带版本号与下载地址
 */
public class YjxVersion {
	private String systemType = "";// 系统类型
	private String clientType = "";// 客户端类型
	private int versionCode;// 版本号
	private String versionName = "";// 版本名
	private String downloadUrl = "";// 下载地址

	public void setSystemType(String systemType) {
		this.systemType = systemType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}
}
