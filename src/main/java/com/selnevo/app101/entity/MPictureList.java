/*
 * Picture-set detail: reads id, title and pic from one JSON object, plus its pictures array of
 * address strings.
 */
package com.selnevo.app101.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * @ClassName: MPictureList
 * @Description: 图集详情，图片地址列表
 * 
 */
public class MPictureList extends BaseEntity {
	/**
	 * Starts empty and is filled only by parseMPictureList.
	 */
	ArrayList<String> pictures = new ArrayList<String>();

	public ArrayList<String> getPictures() {
		return pictures;
	}

	public static MPictureList parseMPictureList(byte[] bytes) {
		MPictureList list = new MPictureList();
		try {
			JSONObject object = new JSONObject(new String(bytes, "UTF-8"));
			list.read(object);
			// A missing pictures key jumps to the catch, keeping id and title but no addresses;
			// null or unreadable bytes give an object with every field unset.
			JSONArray array = object.getJSONArray("pictures");
			for (int i = 0; i < array.length(); i++) {
				list.pictures.add(array.getString(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
