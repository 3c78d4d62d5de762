/*
 * Video item that also carries a stream url; lists of them come from a JSON array through
 * BaseEntity.parseList.
 */
package com.selnevo.app101.entity;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * @ClassName: MVideo
 * @Description: 视频，url为m3u8地址
 * 
 */
public class MVideo extends BaseEntity {
	String url;

	public String getUrl() {
		return url;
	}

	/**
	 * Adds url to the base fields; optString gives an empty string when the key is missing.
	 */
	@Override
	void read(JSONObject object) {
		super.read(object);
		url = object.optString("url");
	}

	public static ArrayList<MVideo> parseMVideos(byte[] bytes) {
		return parseList(bytes, MVideo.class);
	}
}
