/*
 * Looks up settings by key in a web.xml file and fills their numbered markers. A copy in the data
 * folder is preferred over the bundled asset, and every failure ends in an empty string.
 */
package com.selberen.ps.common;

import android.content.Context;

import com.selberen.ps.AppContext;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.w3c.dom.NodeList;

/**
 * Settings look-up. The settings ship plain, so nothing is decoded here.
 */
public class MD5 {

	/**
	 * The value of setting key from <dataRes>/web.xml, else assets doc/Data/web.xml (the file
	 * WebRequestApi reads; format <key><u>value</u></key>), with data filled into its #0#, #1#...
	 * as DES.replaeData does. ctx may be null (the application is used). "" for an unknown key.
	 */
	public static String DeCodeUrl(Context ctx, String key, String data) {
		if (ctx == null) {
			ctx = AppContext.mApp;
		}
		try {
			InputStream is;
			// The file under AppContext.dataRes wins; the asset copy is opened only when that file
			// does not exist.
			try {
				is = new FileInputStream(AppContext.dataRes + "/web.xml");
			} catch (FileNotFoundException e) {
				is = ctx.getAssets().open(FilePath.AssetsDataPath + "/web.xml");
			}
			// The first node in the returned list supplies the value, and its text is trimmed
			// before the markers are filled.
			NodeList list = new MyXmlParser(is).getChildsByTag(key, "u");
			if (list != null && list.getLength() > 0) {
				return DES.replaeData(list.item(0).getTextContent().trim(), data);
			}
		} catch (Exception e) {
			// Any read or parse failure is logged and falls through to the empty result, so
			// callers cannot tell a missing key from a broken file.
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * The config.jsp values ship plain: returned as given.
	 */
	public static String DeCodeECBByKey(String data) {
		return data;
	}
}
