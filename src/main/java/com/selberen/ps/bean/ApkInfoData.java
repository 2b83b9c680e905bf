/*
 * Public-field holder for one application's icon, display name, package name and version strings.
 * toString puts Object's default class-and-hash text before the field values.
 */
package com.selberen.ps.bean;

import android.graphics.drawable.Drawable;

public class ApkInfoData {
	/** 应用程序图标 */
	public Drawable icon;
	/** 应用程序名称 */
	public String name;
	/** 应用程序包名 */
	public String pkgName;
	/** 应用程序versionName */
	public String versionName;
	/** 应用程序versionCode */
	public String versionCode;

	public String toString() {
		return super.toString() + "icon:" + icon + ",name:" + name
				+ ",pkgName:" + pkgName + ",versionName:" + versionName
				+ ",versionCode:" + versionCode;
	}
}
