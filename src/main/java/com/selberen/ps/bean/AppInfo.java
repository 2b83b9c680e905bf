/*
 * Read-only holder of code, name, path, version and time. The fields are package-private with no
 * setters, so only code in com.selberen.ps.bean can fill them.
 */
package com.selberen.ps.bean;

/**
 * One installed function, written as a <c> element by PullVersonXml.createXMlType.
 */
public class AppInfo {
	String code;
	String name;
	String path;
	String version;
	String time;
	public String getCode() {
		return code;
	}
	public String getName() {
		return name;
	}
	public String getPath() {
		return path;
	}
	public String getVersion() {
		return version;
	}
	public String getTime() {
		return time;
	}
}
