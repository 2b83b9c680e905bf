/*
 * Reads XML with XmlPullParser in two ways, each walking the events from start to END_DOCUMENT and
 * acting only on START_TAG. parseloginData takes a login response string and collects the text of
 * a fixed set of tags into a list. As a side effect it also writes two values into static fields
 * shared with DES. getXmlOptionInfos reads a file from the app's assets and turns each option
 * tag's id and name attributes into an Item. Both methods swallow every exception and return
 * whatever they have gathered up to that point.
 */
package com.eltevan.bs.mytools;

import android.app.Activity;
import android.util.Log;

import com.selberen.ps.bean.Item;
import com.selberen.ps.common.DES;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PullXmlParser {
	/**
	 * Written by parseloginData whenever a md5sysPwd tag is seen and copied into DES.password; it
	 * stays empty until then and keeps the last value seen across calls.
	 */
	public static String MD5PASS= "";

	/***
	 * 返回获取登录账号的数据
	 * @param res
	 * @return
	 */
	public static ArrayList<String> parseloginData(String res) {
		// Entries appear in document order, not in the order of the checks below, and a missing
		// tag just makes the list shorter, so callers that read by position depend on the response
		// holding every tag.
		ArrayList<String> list = new ArrayList<String>();
		try {
			XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = xmlPullParserFactory.newPullParser();
			// A null res throws inside the try, so the caller gets an empty list rather than an
			// exception.
			InputStream inputStream = new ByteArrayInputStream(res.getBytes());
			parser.setInput(inputStream, "utf-8");
			int eventCode = parser.getEventType();
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				switch (eventCode) {
					case XmlPullParser.START_DOCUMENT:
						Log.v("DocumentStart", "Document");
						break;
					case XmlPullParser.START_TAG: 
						String tagName = parser.getName();
						System.out.println("tagName===="+tagName);
						if (tagName.equalsIgnoreCase("resultId")) {
							// nextText moves the parser to the matching END_TAG, so the next() at
							// the bottom of the loop steps past this element.
							list.add(parser.nextText());
						}
						if (tagName.equalsIgnoreCase("resultDesc")) {
							list.add(parser.nextText());
						}
						if (tagName.equalsIgnoreCase("resultRemark")) {
							list.add(parser.nextText());
						}
						if (tagName.equalsIgnoreCase("CDMA")) {
							list.add(parser.nextText());
						}
						if (tagName.equalsIgnoreCase("phoneVerify")) {
							list.add(parser.nextText());
						}
						if (tagName.equalsIgnoreCase("systemCode")) {
							list.add(parser.nextText());
						}
						// Unlike the tags above, this value and staffAccount are not added to the
						// list; they only go into static fields.
						if (tagName.equalsIgnoreCase("md5sysPwd")) {
							MD5PASS = parser.nextText();
							DES.password = MD5PASS;
						}
						if (tagName.equalsIgnoreCase("staffAccount")) {
							DES.staffAccount=parser.nextText();
						}
						break;
				}
				// Text and end-tag events also pass through here and match no case, so they are
				// skipped.
				eventCode = parser.next();
				System.out.println("eventCode=="+eventCode);
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
			Log.e("AppPullParser---", String.valueOf(e.getMessage()));
		}
		System.out.println(list.toString());
		return list;
	}

	/**
	 * Each option element becomes one Item, in file order, with the file looked up under the
	 * doc/Data/xmloption folder of the assets.
	 */
	public static ArrayList<Item> getXmlOptionInfos(Activity context, String fileName){
		InputStream reader = null;
		try {
			reader = context.getAssets().open("doc/Data/xmloption/" + fileName);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		ArrayList<Item> citylist = new ArrayList<Item>();
		try {
			XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = xmlPullParserFactory.newPullParser();
			parser.setInput(reader,"utf-8");
			int eventCode = parser.getEventType();
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				switch (eventCode) {
					case XmlPullParser.START_DOCUMENT:
						Log.v("DocumentStart", "Document");
						break;
					case XmlPullParser.START_TAG: 
						String tagName = parser.getName();
						if (tagName.equalsIgnoreCase("option")) {
							Item item = new Item();
							// getAttributeValue with a null namespace matches the plain attribute
							// name; an option without id or name gets null for that field.
							item.setId(parser.getAttributeValue(null, "id"));
							item.setName(parser.getAttributeValue(null, "name"));
							citylist.add(item);
						}
						break;
				}
				eventCode = parser.next();
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
			Log.e("AppPullParser", String.valueOf(e.getMessage()));
		}
		return citylist;
	}
}
