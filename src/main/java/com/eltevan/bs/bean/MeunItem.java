/*
 * Menu entry that pairs a title string with an int photo value, both set once in the constructor.
 */
package com.eltevan.bs.bean;

/**
 *  通过两个字段初始化，名称，图标
 */
public class MeunItem {
	
	public String title;
	public int photo;
	public MeunItem(String txt,int photos){
		this.title=txt;
		this.photo=photos;
	}

}
