/*
 * Keeps login values in static fields shared by the whole process and fills request templates by
 * numbered markers. replaeData parses the data once into an array of items, then substitutes each
 * item for its marker.
 */
package com.selberen.ps.common;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Login values kept for the requests, and filling of request templates.
 */
public class DES {
	// md5sysPwd of the last login reply (PullXmlParser)
	public static String password;
	public static String staffAccount;

	/**
	 * Replaces #0#, #1#... in template by the items of data, a JSON array text such as
	 * ["user","pwd"]; data that is no JSON array fills #0# as a whole. A null template or data
	 * returns the template unchanged.
	 */
	public static String replaeData(String template, String data) {
		if (template == null || data == null) {
			return template;
		}
		String[] items;
		try {
			JSONArray array = new JSONArray(data);
			items = new String[array.length()];
			for (int i = 0; i < items.length; i++) {
				items[i] = array.getString(i);
			}
		} catch (JSONException e) {
			// A parse failure, for instance plain text abc, leaves a single item, so abc replaces
			// every #0# and higher markers stay as written.
			items = new String[] { data };
		}
		for (int i = 0; i < items.length; i++) {
			// Markers are replaced in index order over the whole text; with ["u","p"] the template
			// a=#0#&b=#1# becomes a=u&b=p.
			template = template.replace("#" + i + "#", items[i]);
		}
		return template;
	}
}
