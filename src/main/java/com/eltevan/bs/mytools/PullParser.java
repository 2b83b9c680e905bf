/*
 * Reads option elements from an XML stream into Item objects.
 */
package com.eltevan.bs.mytools;

import android.util.Log;

import com.selberen.ps.bean.Item;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PullParser {
	/**
	 * 解析 xml
	 * 
	 * @param reader
	 * @return
	 */
	public static ArrayList<Item> getCityInfos(InputStream reader) {
		ArrayList<Item> citylist = new ArrayList<Item>();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();// 创建pull解析器
			// The input is decoded as UTF-8, whatever encoding the document declares.
			parser.setInput(reader, "utf-8");
			int evenType = parser.getEventType();
			Item item;
			while (evenType != XmlPullParser.END_DOCUMENT) {
				switch (evenType) {
				case XmlPullParser.START_DOCUMENT:
					Log.v("DocumentStart", "Document");
					break;
				case XmlPullParser.END_DOCUMENT:

					break;
				case XmlPullParser.START_TAG:
					// Tag names match without regard to case. A missing id or name attribute
					// leaves that field null.
					if (parser.getName().equalsIgnoreCase("option")) {
						item = new Item();
						item.setId(parser.getAttributeValue(null, "id"));
						item.setName(parser.getAttributeValue(null, "name"));
						citylist.add(item);// 将obj 添加到集合
					}
					break;
				case XmlPullParser.END_TAG:
					break;

				default:
					break;
				}
				evenType = parser.next();
			}

		} catch (Exception e) {
			// Parse errors are only logged, so the caller gets the items read before the failure,
			// possibly an empty list.
			System.out.println(e.getMessage());
			Log.e("AppPullParser", String.valueOf(e.getMessage()));
		}
		return citylist;

	}

}
