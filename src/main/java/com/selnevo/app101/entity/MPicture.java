/*
 * Turns a JSON array response into MPicture items through BaseEntity.parseList.
 */
package com.selnevo.app101.entity;

import java.util.ArrayList;

/**
 * @ClassName: MPicture
 * @Description: 图片
 * 
 */
public class MPicture extends BaseEntity {

	public static ArrayList<MPicture> parsePictures(byte[] bytes) {
		return parseList(bytes, MPicture.class);
	}
}
