/*
 * Checks and converts values of unknown type without failing on null, working on the trimmed
 * result of toString.
 */
package com.selberen.ps.view.util;

/**
 * Checks and conversions of loosely typed values (map entries, extras).
 */
public class StringUtil {
	// not null and not blank
	public static boolean checkObj(Object obj) {
		return obj != null && obj.toString().trim().length() > 0;
	}

	public static boolean checkStr(String str) {
		return checkObj(str);
	}

	// "" for null
	public static String toString(Object obj) {
		return obj == null ? "" : obj.toString();
	}

	// null for a null or blank value
	public static Integer toInteger(Object obj) {
		// Padding is trimmed, so " 42 " gives 42, but non-numeric text such as 12a throws
		// NumberFormatException.
		return checkObj(obj) ? Integer.valueOf(obj.toString().trim()) : null;
	}

	public static Long toLong(Object obj) {
		return checkObj(obj) ? Long.valueOf(obj.toString().trim()) : null;
	}
}
