/*
 * Holds an id and a name string that can only be set, since the class has no getters.
 */
package com.selberen.ps.bean;

/**
 * id and name of one option element (PullParser, PullXmlParser).
 */
public class Item {
	String id;
	String name;
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
}
