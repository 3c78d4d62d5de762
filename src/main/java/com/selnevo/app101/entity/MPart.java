/*
 * Turns a JSON array response into MPart items through BaseEntity.parseList.
 */
package com.selnevo.app101.entity;

import java.util.ArrayList;

/**
 * @ClassName: MPart
 * @Description: 专题
 * 
 */
public class MPart extends BaseEntity {

	public static ArrayList<MPart> parseParts(byte[] bytes) {
		return parseList(bytes, MPart.class);
	}
}
