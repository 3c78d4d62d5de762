package com.selnevo.app101.entity;

import org.json.JSONObject;

/**
 * @ClassName: AdVersion
 * @Description: 服务器上的最新版本号与安装包地址
 * 
 */
public class AdVersion {
	private String androidHaveAdVersion;
	private String androidHaveAdUrl;

	public String getAndroidHaveAdVersion() {
		return androidHaveAdVersion;
	}

	public String getAndroidHaveAdUrl() {
		return androidHaveAdUrl;
	}

	/**
	 * Gives an object even for null or unreadable bytes; its fields then stay null.
	 */
	public static AdVersion parseadAdType(byte[] bytes) {
		AdVersion adVersion = new AdVersion();
		try {
			JSONObject object = new JSONObject(new String(bytes, "UTF-8"));
			adVersion.androidHaveAdVersion = object.getString("androidHaveAdVersion");
			adVersion.androidHaveAdUrl = object.getString("androidHaveAdUrl");
		} catch (Exception e) {
		}
		return adVersion;
	}
}
