/*
 * Holds a title, an int Openid and a click listener as public fields.
 */
package com.selberen.ps.bean;

import android.view.View;

public class NewChildbean {

	public String title;
	
	public int Openid;
	public View.OnClickListener onClickListener;
}
