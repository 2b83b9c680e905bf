/*
 * Pairs a title string with a Bitmap, both set by the constructor and publicly writable.
 */
package com.selberen.ps.bean;

import android.graphics.Bitmap;

public class MeunItem {

	public String title;  
	 public MeunItem(String title,Bitmap photo){
	   this.title=title;
	   this.photo=photo;
	  }
	 public Bitmap photo; 
	 
	
}
