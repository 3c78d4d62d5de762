package com.selnevo.app101.entity;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

/**
 * @ClassName: DIYItem
 * @Description: 内容类型，读自res/xml中的配置
 * 
 */
public class DIYItem {
	private String typeString;
	private boolean show;

	public String getTypeString() {
		return typeString;
	}

	public boolean isShow() {
		return show;
	}

	/**
	 * Reads the elements named itemTag from res/xml/fileName: attribute type is the type code,
	 * attribute show (absent means defaultShow) whether it is shown. With onlyShow, hidden items
	 * are left out.
	 */
	public static ArrayList<DIYItem> parseItemList(Context context, String fileName, String itemTag, boolean defaultShow,
			boolean onlyShow) {
		ArrayList<DIYItem> items = new ArrayList<DIYItem>();
		int id = context.getResources().getIdentifier(fileName, "xml", context.getPackageName());
		try {
			XmlResourceParser parser = context.getResources().getXml(id);
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && parser.getName().equals(itemTag)) {
					DIYItem item = new DIYItem();
					item.typeString = parser.getAttributeValue(null, "type");
					item.show = parser.getAttributeBooleanValue(null, "show", defaultShow);
					if (item.show || !onlyShow) {
						items.add(item);
					}
				}
			}
			parser.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return items;
	}
}
