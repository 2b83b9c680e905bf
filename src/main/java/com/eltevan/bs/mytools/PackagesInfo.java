/*
 * Takes one snapshot of the installed applications when the object is built, including those
 * reported by GET_UNINSTALLED_PACKAGES. getInfo then looks up an entry in that snapshot.
 */
package com.eltevan.bs.mytools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class PackagesInfo {
	private List<ApplicationInfo> appList;

	public PackagesInfo(Context context) {
		PackageManager pm = context.getApplicationContext()
				.getPackageManager();
		appList = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);// app类
	}

	public ApplicationInfo getInfo(String packageName) {
		if (packageName != null) {
			for (ApplicationInfo app : appList) {
				// Compares against processName, not packageName; returns the first match, and null
				// when nothing matches or the argument is null.
				if ((packageName).equals(app.processName)) {
					return app;
				}
			}
		}
		return null;
	}

}
