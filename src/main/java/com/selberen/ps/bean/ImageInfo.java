/*
 * Plain holder of one photo's key and name strings, which are written and read through getters and
 * setters without any checks.
 */
package com.selberen.ps.bean;

/**
 * Key and name of one photo in minimages.xml.
 */
public class ImageInfo {
	String key;
	String name;
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
