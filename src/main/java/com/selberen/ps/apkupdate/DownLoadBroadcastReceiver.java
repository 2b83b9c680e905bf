/*
 * Opens the package installer for a finished APK download. It acts only when the broadcast's id
 * equals the id stored in "downloadplato" under "plato" by the update code, and only when
 * DownloadManager reports that download as successful with a local URI.
 */
package com.selberen.ps.apkupdate;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

public class DownLoadBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra gives -1 and an unset preference gives 0, so these two defaults never
		// match each other.
		long myDwonloadID = intent.getLongExtra(
				DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		SharedPreferences sPreferences = context.getSharedPreferences(
				"downloadplato", 0);
		long refernece = sPreferences.getLong("plato", 0);
		// 仅处理本应用记录的下载任务
		if (refernece == myDwonloadID) {
			Intent install = new Intent(Intent.ACTION_VIEW);
			String serviceString = Context.DOWNLOAD_SERVICE;
			DownloadManager dManager = (DownloadManager) context
					.getSystemService(serviceString);
			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(myDwonloadID);
			Cursor c = dManager.query(query);
			// Failed, pending or unknown downloads are ignored; the cursor has to be moved to its
			// first row before any column is read.
			if (c == null || !c.moveToFirst() || c.getInt(c
					.getColumnIndex(DownloadManager.COLUMN_STATUS)) != DownloadManager.STATUS_SUCCESSFUL) {
				return;
			}
			String downloadFileUri = c.getString(c
					.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
			if (downloadFileUri == null) {
				return;
			}
			Uri uri = Uri.parse(downloadFileUri);
			install.setDataAndType(uri, "application/vnd.android.package-archive");
			// Needed because a receiver context has no activity task to start into.
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(install);
		}
	}
}
