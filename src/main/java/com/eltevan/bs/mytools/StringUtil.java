/*
 * Null-tolerant helpers that turn arbitrary objects into strings, ints and floats and test for
 * blank values. In each one, null maps to a fixed default instead of throwing.
 */
package com.eltevan.bs.mytools;

import java.math.BigDecimal;

public class StringUtil
{
	public static String objToString(Object obj)
	{
		String str = "";
		if (null != obj)
			str = obj.toString().trim();
		return str;
	}

	public static int objToInt(Object obj)
	{
		// Null gives -1. A non-numeric string still throws NumberFormatException.
		int i = -1;
		if (null != obj)
			i = Integer.parseInt(obj.toString());
		return i;
	}
	public static int objToInt(Object obj,int defaultValue)
	{
		int i = defaultValue;
		if (null != obj)
			i = Integer.parseInt(obj.toString());
		return i;
	}
	public static boolean isNull(Object obj)
	{
		boolean b = true;
		// A string of only whitespace counts as null here.
		if (null != obj && !"".equals(obj.toString().trim()))
		{
			b = false;
		}
		return b;
	}
	public static boolean isNotNull(Object obj)
	{
		return !isNull(obj);
	}
	public static float objToFloat(Object obj)
	{
		float ft = 0;
		if (isNotNull(obj))
		{
			ft = Float.parseFloat(obj.toString());
			// new BigDecimal(float) keeps the exact binary value. "2.25" is exact, so HALF_DOWN
			// rounds the tie down to 2.2; "2.35" is stored as 2.34999…, so it also becomes 2.3.
			BigDecimal bg = new BigDecimal(ft);
			ft = bg.setScale(1, BigDecimal.ROUND_HALF_DOWN).floatValue();// 保留一位小数
		}
		return ft;
	}

}
