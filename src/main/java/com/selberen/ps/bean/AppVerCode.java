/*
 * Holds the code and version strings of one entry. They are filled through the two setters, and
 * the class has no getters.
 */
package com.selberen.ps.bean;

/**
 * Code and version of one <c> element (PullVersonXml.getAppVersionList).
 */
public class AppVerCode {
	String code;
	String version;
	public void setCode(String code) {
		this.code = code;
	}
	public void setVersion(String version) {
		this.version = version;
	}
}
