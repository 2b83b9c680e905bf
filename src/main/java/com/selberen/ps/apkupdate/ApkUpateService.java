/*
 * Checks a server for a newer APK and sends the outcome to APKUpdateActivity. The constructor
 * reads the check URL, timeout and save path from an UpgradeBean parsed from setpath. checkUpdate
 * then runs CheckApkUpdateTask, which POSTs the version time and apk name and hands the reply to
 * checkUpdateResult on the UI thread. That method compares versions and posts a message to
 * mHandler, which starts the activity either with the update details or with a flag code for no
 * update, a bad reply or a network failure. The static apkname and filename are shared by all
 * instances and by the static downloadFile.
 */
package com.selberen.ps.apkupdate;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.WindowManager;

import com.solretec.apkupdate.CTVerUpgrade_Api;
import com.solretec.apkupdate.UpdateSettingPullParser;
import com.solretec.apkupdate.UpgradeBean;
import com.selberen.ps.common.CPResourceUtil;
import com.selberen.ps.common.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * APK更新服务类
 * 
 */

public class ApkUpateService {

	/**
	 * Sent as the apkname field of every check, so setApkname must be called before checkUpdate.
	 */
	private static String apkname;
	private String checkapkurl;
	public String apksavepath;
	/**
	 * Compared with the server's versionname to decide whether an update is offered.
	 */
	private String appver;// 本地版本
	public String versiontime;
	private ProgressDialog progressDialog;
	private Dialog noticeDialog;
	private static final int APK_DOMNLOAD_DIALOG_SHOW = 1;
	/**
	 * Values 2 to 4 are also passed to APKUpdateActivity as its flag extra and choose its message.
	 */
	private static final int APK_NO_VERSION = 2;
	private static final int APK_UPDATE_FAIL = 3;
	private static final int APK_UPDATE_NET_FAIL = 4;
	/**
	 * Milliseconds; stays 0 if reading the settings throws.
	 */
	private int timeout;
	/**
	 * When false, only an available update is shown; no-update and failure results are dropped
	 * without notice.
	 */
	private boolean showProgress;
	private Context context;
	/**
	 * Set from the last check reply and used as the download file name, both in the activity
	 * intent and in the static downloadFile.
	 */
	private static String filename;

	public void setApkname(String apkname) {
		ApkUpateService.apkname = apkname;
	}

	public ApkUpateService(Context c, String setpath, String appversion,
			String versiontime) {
		this.context = c;
		this.progressDialog = new ProgressDialog(c);
		try {
			UpgradeBean upgradeBean = UpdateSettingPullParser
					.getApkUpgradeBean(c, setpath);

			if (upgradeBean.timeout > 0) {
				// The settings give seconds: a timeout of 30 becomes 30000 ms; zero or negative
				// falls back to 20000.
				this.timeout = upgradeBean.timeout * 1000;
			} else {
				this.timeout = 20000;
			}

			if (upgradeBean.apkurl != null && !upgradeBean.apkurl.equals("")) {
				this.checkapkurl = upgradeBean.apkurl;
			} else {
				this.checkapkurl = "";
			}

			if (upgradeBean.savepath != null && !upgradeBean.savepath.equals("")) {
				this.apksavepath = upgradeBean.savepath;
			} else {
				this.apksavepath = "";
			}

		} catch (Exception e) {
			// If parsing fails, checkapkurl and apksavepath stay null and timeout stays 0, but the
			// constructor still completes.
			e.printStackTrace();
		}
		this.appver = appversion;
		this.versiontime = versiontime;
	}

	// 检查版本更新
	public void checkUpdate(boolean isshow) {
		this.showProgress = isshow;
		if (isshow) {
			progressDialog.setTitle(CPResourceUtil.getStringId("UMUpdateAppUpgrade"));
			progressDialog
					.setMessage(context.getString(CPResourceUtil.getStringId("UMUpdateAppUpgradeCheck")));
			// 以系统提示窗口显示
			progressDialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			progressDialog.show();
		}
		// Runs the request off the UI thread; the reply comes back in onPostExecute.
		new CheckApkUpdateTask().execute(isshow);
	}

	private class CheckApkUpdateTask extends AsyncTask<Boolean, Void, String> {
		/**
		 * Any HTTP or I/O failure leaves the result empty, which onPostExecute reports as a
		 * network failure.
		 */
		protected String doInBackground(Boolean... params) {
			HashMap<String, String> request = new HashMap<String, String>();
			request.put("datetime", versiontime);
			request.put("apkname", apkname);
			String result = "";
			try {
				result = CTVerUpgrade_Api.getInstance().Poststatis(checkapkurl,
						request, timeout);
			} catch (HttpResponseException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return result;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed in every outcome so the checking dialog never outlives the request.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (!StringUtils.isEmpty(result)) {
				checkUpdateResult(result);
			} else {
				if (showProgress) {
					mHandler.obtainMessage(APK_UPDATE_NET_FAIL).sendToTarget();
				}
			}
		}
	}

	/**
	 * Reads versionname, url, content, newversion and fileName; a missing key throws
	 * JSONException, which becomes APK_UPDATE_FAIL. The download URL is the relative url appended
	 * to UpgradeBean.url.
	 */
	private void checkUpdateResult(String result) {
		try {
			JSONObject object = new JSONObject(result);
			String updateVerName = object.getString("versionname");
			String apk_url = object.getString("url");
			apk_url = UpgradeBean.url + apk_url;
			Log.e("apk_url", apk_url);
			String content = object.getString("content");
			String isavailupdate = object.getString("newversion");
			filename = object.getString("fileName");
			if (isavailupdate != null) {
				Log.e("升级信息", isavailupdate);
				Log.e("本地版本", this.appver + "");
				int vercompare = 0;
				try {
					// If either version has a non-numeric part, compareVersion throws, vercompare
					// stays 0 and no update is offered.
					vercompare = compareVersion(appver, updateVerName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.e("版本号", vercompare >= 0 ? "n" : "y");
				// An update is offered only when the server says "y" and the local version is
				// strictly older; local 1.2 against server 1.10 compares to -1, so "y" stands.
				if (vercompare >= 0) {
					isavailupdate = "n";
				}
				// 有新版本
				if (isavailupdate.equals("y")) {
					// Index layout read by showApkDialog and showDialog: 0 a heading, 1 HTML
					// content, 2 full URL, 3 server version.
					String[] infos = { "更新信息", content, apk_url, updateVerName };
					mHandler.obtainMessage(APK_DOMNLOAD_DIALOG_SHOW, infos)
							.sendToTarget();
				} else {
					if (showProgress) {
						mHandler.obtainMessage(APK_NO_VERSION).sendToTarget();
					}
				}
			} else {
				if (showProgress) {
					mHandler.obtainMessage(APK_NO_VERSION).sendToTarget();
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			if (showProgress) {
				mHandler.obtainMessage(APK_UPDATE_FAIL).sendToTarget();
			}
		}
	}

	/**
	 * Compares dot-separated numeric versions part by part, treating missing parts as 0 and
	 * returning -1, 0 or 1. For "1.2" against "1.10" the second parts 2 and 10 give -1; "1.0"
	 * against "1" gives 0. Non-numeric parts throw NumberFormatException.
	 */
	public static int compareVersion(String a, String b) {
		String[] pa = a.trim().split("\\.");
		String[] pb = b.trim().split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			long va = i < pa.length ? Long.parseLong(pa[i].trim()) : 0;
			long vb = i < pb.length ? Long.parseLong(pb[i].trim()) : 0;
			if (va != vb) {
				return va < vb ? -1 : 1;
			}
		}
		return 0;
	}

	private void showNoUpdateDialog(int flag) {
		// FLAG_ACTIVITY_NEW_TASK is required because context need not be an Activity.
		Intent intent = new Intent(context, APKUpdateActivity.class);
		intent.putExtra("flag", flag);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private void showApkDialog(String[] objs) {
		Intent intent = new Intent(context, APKUpdateActivity.class);
		intent.putExtra("url", objs[2]);
		intent.putExtra("content", objs[1]);
		// The download title is the app name resource, not the heading in objs[0].
		String appName = context.getString(CPResourceUtil
				.getStringId("app_name"));
		intent.putExtra("title", appName);
		intent.putExtra("filename", filename);
		intent.putExtra("apkVersion", objs[3]);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Builds an in-place prompt on the application context and shows it as a system alert window;
	 * any earlier notice dialog is dismissed first so only one is visible.
	 */
	public void showDialog(final String[] objs) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				context.getApplicationContext()).setIcon(
				android.R.drawable.btn_dialog).setTitle(objs[0])
				.setMessage(Html.fromHtml(objs[1]))
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						downloadFile(context, objs[2], objs[1], objs[0]);
						dialog.dismiss();
					}
				})
				.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		if (noticeDialog != null && noticeDialog.isShowing()) {
			noticeDialog.dismiss();
		}
		noticeDialog = builder.create();
		// 以系统提示窗口显示
		noticeDialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		noticeDialog.show();
	}

	/**
	 * The no-argument Handler constructor binds it to the Looper of the thread that creates the
	 * service, so the dialogs and activity starts run on that thread.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case APK_DOMNLOAD_DIALOG_SHOW:
				String[] objs = (String[]) msg.obj;
				showApkDialog(objs);
				break;
			case APK_NO_VERSION:
				showNoUpdateDialog(APK_NO_VERSION);
				break;
			case APK_UPDATE_FAIL:
				showNoUpdateDialog(APK_UPDATE_FAIL);
				break;
			case APK_UPDATE_NET_FAIL:
				showNoUpdateDialog(APK_UPDATE_NET_FAIL);
				break;
			}
		}
	};

	public static void downloadFile(Context context, String url,
			String content, String title) {
		try {
			// Does nothing when the system download UI is not found, so no request is made and no
			// id is stored.
			if (isDownloadManagerAvailable(context)) {
				DownloadManager manager = (DownloadManager) context
						.getSystemService(Context.DOWNLOAD_SERVICE);

				DownloadManager.Request down = new DownloadManager.Request(Uri.parse(url));
				down.setShowRunningNotification(true);
				if (!StringUtils.isEmpty(content))
					down.setDescription(content
							.replaceAll("<br>".toLowerCase(), "")
							.replaceAll("<br/>".toLowerCase(), "")); // 设置描述
				down.setTitle(title); // 设置标题
				down.setVisibleInDownloadsUi(true); // 设置这个下载对于系统的下载管理程序是可见的
				down.setMimeType("application/vnd.android.package-archive"); // 下载文件的MIME类型
				// Uses the static filename from the most recent check reply.
				down.setDestinationInExternalFilesDir(context,
						Environment.DIRECTORY_DOWNLOADS, filename);
				// Stored under the same preference keys the activity uses, so the receiver
				// recognises downloads started from either place.
				long refernece = manager.enqueue(down);
				SharedPreferences sPreferences = context.getSharedPreferences(
						"downloadplato", 0);
				sPreferences.edit().putLong("plato", refernece).commit();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * The downloads list activity must resolve on API 9 or later; any error counts as unavailable.
	 */
	public static boolean isDownloadManagerAvailable(Context context) {
		try {
			if (Build.VERSION.SDK_INT < 9) {
				return false;
			}
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setClassName("com.android.providers.downloads.ui",
					"com.android.providers.downloads.ui.DownloadList");
			List<ResolveInfo> list = context.getPackageManager()
					.queryIntentActivities(intent,
							PackageManager.MATCH_DEFAULT_ONLY);
			return list.size() > 0;
		} catch (Exception e) {
			return false;
		}
	}
}
