/*
 * Reads versionset.xml from the app's assets with a pull parser and fills an UpgradeBean from the
 * tags it knows; unknown tags are skipped.
 */
package com.solretec.apkupdate;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.File;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 
 * @Description:解析设置文件
 * 
 */

public class UpdateSettingPullParser {

	/**
	 * 获取版本升级的配置文件XML文件内容
	 * 
	 * @param mContext
	 * @param setpath
	 */
	public static UpgradeBean getApkUpgradeBean(Context mContext, String setpath) {
		InputStream inputStream = null;
		XmlPullParser parser = Xml.newPullParser();
		UpgradeBean upgradeBean = null;
		try {
			// A null or empty folder reads versionset.xml from the asset root; otherwise the file
			// is read from inside that folder.
			if (setpath == null || setpath.equals("")) {
				inputStream = mContext.getAssets().open("versionset.xml");
			} else {
				inputStream = mContext.getAssets().open(setpath+File.separator+"versionset.xml");
			}
			parser.setInput(inputStream, "UTF-8");
			int type = parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					upgradeBean = new UpgradeBean();
					break;
				case XmlPullParser.START_TAG:
					String tagName = parser.getName();
					System.out.println("tagName===" + tagName);
					// 版本检查间隔（小时转换为毫秒）
					if (tagName.equalsIgnoreCase("longtime")) {
						float longTime=Float.parseFloat(parser.nextText());;
						// The value is in hours and may be fractional, e.g. 0.5 becomes 0.5 × 1000
						// × 60 × 60 = 1,800,000 ms.
						upgradeBean.longtime = (long)(longTime*1000*60*60);
						break;
					}
					if (tagName.equalsIgnoreCase("timeout")) {
						upgradeBean.timeout = Integer.parseInt(parser.nextText());
						break;
					}
					if (tagName.equalsIgnoreCase("apkurl")) {
						upgradeBean.apkurl = parser.nextText();
						break;
					}

					if (tagName.equalsIgnoreCase("appurl")) {
						upgradeBean.appurl = parser.nextText();
						break;
					}

					if (tagName.equalsIgnoreCase("apksavepath")) {
						upgradeBean.savepath = parser.nextText();
						break;
					}
					if (tagName.equalsIgnoreCase("url")) {
						// url is static, so this write is shared by every UpgradeBean.
						UpgradeBean.url = parser.nextText();
						break;
					}

					break;
				case XmlPullParser.END_TAG:
					break;
				}
				type = parser.next();
			}
		} catch (Exception e) {
			// Any failure is only logged. The caller gets the bean filled up to the failing tag,
			// or null if the file could not be opened.
			Log.e("PullParser", String.valueOf(e.getMessage()));
		}

		System.out.println("bean===" + upgradeBean);
		return upgradeBean;
	}

}
