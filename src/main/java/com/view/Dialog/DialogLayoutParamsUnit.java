/*
 * Supplies new layout parameter objects for RelativeLayout and LinearLayout children in the four
 * pairings of MATCH_PARENT and WRAP_CONTENT: full, full width, full height and wrap. Each call
 * builds a fresh object, so a caller can set margins or rules on one result without touching
 * another. Width is always the first constructor argument and height the second, which is why
 * Full_Width means match horizontally and wrap vertically.
 */
package com.view.Dialog;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class DialogLayoutParamsUnit { 
	public static  RelativeLayout.LayoutParams getRelLayoutParams_Full()
	{
		return new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	}
	public static  RelativeLayout.LayoutParams getRelLayoutParams_Full_Width()
	{
		return new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	}
	public static  RelativeLayout.LayoutParams getRelLayoutParams_Full_Height()
	{
		return new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	}
	public static  RelativeLayout.LayoutParams getRelLayoutParams_WRAP()
	{
		return new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	}
	/**
	 * The LinearLayout variants leave weight at its default of zero, so children are sized only by
	 * these two dimensions.
	 */
	public static  android.widget.LinearLayout.LayoutParams getLinLayoutParams_Full()
	{
		return new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	}
	public static  android.widget.LinearLayout.LayoutParams getLinLayoutParams_Full_Width()
	{
		return new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}
	public static  android.widget.LinearLayout.LayoutParams getLinLayoutParams_Full_Height()
	{
		return new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
	}
	public static  android.widget.LinearLayout.LayoutParams getLinLayoutParams_WRAP()
	{
		return new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}
}
