/*
 * Takes a snapshot of the installed-application list once, at construction, and looks entries up
 * by process name. getInfo returns null for a null name or when no processName matches, and apps
 * installed after construction are not seen.
 */
package com.seldezo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * 包相关信息
 * 
 * 
 */
public class PackagesInfo {
	private List<ApplicationInfo> appList;

	public PackagesInfo(Context context) {
		appList = context.getApplicationContext().getPackageManager()
				.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
	}

	public ApplicationInfo getInfo(String name) {
		if (name == null)return null;
		for (ApplicationInfo appinfo : appList) {
			if (name.equals(appinfo.processName))return appinfo;
		}
		return null;
	}

}
