package com.selnevo.app101.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * @ClassName: BaseEntity
 * @Description: 内容服务器返回的条目，id、标题与图片
 * 
 */
public class BaseEntity {
	String id;
	String title;
	String pic;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	void read(JSONObject object) {
		id = object.optString("id");
		title = object.optString("title");
		pic = object.optString("pic");
	}

	/**
	 * Parses a JSON array of items; bytes that are not such an array give an empty list.
	 */
	static <T extends BaseEntity> ArrayList<T> parseList(byte[] bytes, Class<T> type) {
		ArrayList<T> list = new ArrayList<T>();
		try {
			JSONArray array = new JSONArray(new String(bytes, "UTF-8"));
			for (int i = 0; i < array.length(); i++) {
				T item = type.newInstance();
				item.read(array.getJSONObject(i));
				list.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
