/*
 * Version record parsed with a fresh Gson from keys matching its fields. MainActivity compares
 * VersionCode with the installed code and shows the name, log and download link.
 */
package com.solnoro.gongjijin.entity;

import com.google.gson.Gson;

/**
 * 应用版本信息，解析自update.txt
 */
public class Update extends BaseBean {

	private int VersionCode;
	private String VersionName;
	private String DownloadUrl;
	private String UpdateLog;

	/**
	 * A missing VersionCode stays 0, so it is never newer than an installed code above 0.
	 */
	public static Update parse(String text) {
		return new Gson().fromJson(text, Update.class);
	}

	public int getVersionCode() {
		return VersionCode;
	}

	public String getVersionName() {
		return VersionName;
	}

	public String getDownloadUrl() {
		return DownloadUrl;
	}

	public String getUpdateLog() {
		return UpdateLog;
	}
}
