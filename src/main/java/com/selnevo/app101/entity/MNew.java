/*
 * Turns a JSON array response into MNew items through BaseEntity.parseList.
 */
package com.selnevo.app101.entity;

import java.util.ArrayList;

/**
 * @ClassName: MNew
 * @Description: 新闻
 * 
 */
public class MNew extends BaseEntity {

	public static ArrayList<MNew> parseTopics(byte[] bytes) {
		return parseList(bytes, MNew.class);
	}
}
