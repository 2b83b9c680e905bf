/*
 * Holds one launcher entry (display name, icon bitmap, click listener, action, id and open type)
 * plus a list of child entries, so entries can nest into a tree.
 */
package com.eltevan.bs.bean;

import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;

/**
 *  APP BEAN 对象
 */
public class AppBean {
	public String 				App_Name 		= "";
	public Bitmap 				App_Icon 		= null ;
	public View.OnClickListener flListener 		;
	public String				Action			= null;
	public String				App_Id			= null;
	public int					OpenType		= 0;
	public ArrayList<AppBean>   childs			;

	public AppBean(Bitmap icon,String name){
		App_Icon = icon;
		App_Name = name;
		// The child list starts empty rather than null, so callers can add children straight away.
		childs   = new ArrayList<AppBean>();
		
	}
}
