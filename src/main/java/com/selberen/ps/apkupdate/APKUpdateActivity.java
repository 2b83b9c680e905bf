/*
 * Shows an update dialog in two modes chosen by the flag extra: a one-button message when flag is
 * non-zero, or a new-version prompt when it is zero. In prompt mode the URL, text, title, file
 * name and version come from the intent. Confirming enqueues the APK with the system
 * DownloadManager and stores the download id in shared preferences "downloadplato" under key
 * "plato", so a receiver can match the finished download. A string resource isForce equal to "1"
 * hides the cancel button and blocks the back key in prompt mode. Views and strings are looked up
 * by name through CPResourceUtil.
 */
package com.selberen.ps.apkupdate;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selberen.ps.common.CPResourceUtil;
import com.selberen.ps.common.StringUtils;

import java.util.List;

public class APKUpdateActivity extends Activity {
	private String title;
	private Button cancelBtn;
	private String content;
	private String url;
	/**
	 * Codes 2 to 4 match the message codes ApkUpateService passes when it starts this activity.
	 */
	private int flag = 0; // 默认正常请求，2 : 已经是最新版本 3：升级失败 4：服务器请求失败
	/**
	 * Static, so the name from the last prompt stays set across instances.
	 */
	private static String filename;
	private String apkVersion;
	private String isForce;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int resId = CPResourceUtil.getLayoutId("umeng_update_dialog");
		setContentView(resId);
		
		int id_cancel = CPResourceUtil.getId("umeng_update_id_cancel");
		cancelBtn = (Button) findViewById(id_cancel);
		// A zero id means the resource does not exist; isForce then stays null, which initView and
		// onBackPressed treat as not forced.
		int isForceId = CPResourceUtil.getStringId("isForce");
		if(isForceId != 0){
			isForce = getString(isForceId);
		}
		
		// A missing extra defaults to 0, so the activity opens in prompt mode.
		flag = getIntent().getIntExtra("flag", 0);
		if (flag != 0) {
			initDialog();
		} else {
			url = getIntent().getStringExtra("url");
			content = getIntent().getStringExtra("content");
			title = getIntent().getStringExtra("title");
			filename = getIntent().getStringExtra("filename");
			apkVersion = getIntent().getStringExtra("apkVersion");
			initView();
		}

	}

	private void initDialog() {
		int id = CPResourceUtil.getId("updateTitle");
		int id_content = CPResourceUtil.getId("umeng_update_content");
		int id_ok = CPResourceUtil.getId("umeng_update_id_ok");

		TextView updateTextView = (TextView) findViewById(id_content);
		Button confirmBtn = (Button) findViewById(id_ok);
		confirmBtn.setText(CPResourceUtil.getStringId("button_ok"));
		// Message mode offers only the confirm button, which just closes the activity.
		cancelBtn.setVisibility(View.GONE);
		TextView textView = (TextView) findViewById(id);
		textView.setText(CPResourceUtil.getStringId("UMUpdateTip"));

		// Any other non-zero flag leaves the content text as the layout defines it.
		if (flag == 2) {
			updateTextView
					.setText(CPResourceUtil.getStringId("UMUpdateLastestVersion"));
		} else if (flag == 3) {
			updateTextView
					.setText(CPResourceUtil.getStringId("UMUpdateUpdateFail"));
		} else if (flag == 4) {
			updateTextView
					.setText(CPResourceUtil.getStringId("UMUpdateAppServerFail"));
		}
	}

	private void initView() {
		if (!StringUtils.isEmpty(isForce) && "1".equals(isForce)) {
			cancelBtn.setVisibility(View.GONE);
		}
		int id = CPResourceUtil.getId("umeng_update_content");
		TextView textView = (TextView) findViewById(id);
		// Built as HTML: version "2.1" with content "Fixes" gives the UMNewVersion text, then
		// "V2.1<br>Fixes", shown with a line break.
		String showContent = getString(CPResourceUtil.getStringId("UMNewVersion")) + "V" + apkVersion;
		if (!StringUtils.isEmpty(content)) {
			showContent += "<br>" + content;
		}
		textView.setText(Html.fromHtml(showContent));
	}

	public void notNowUpdate(View view) {
		finish();
	}

	public void updateNow(View view) {
		// In message mode confirming only closes; in prompt mode it enqueues the download and
		// closes without waiting, since the download runs in the system service.
		if (flag != 0) {
			finish();
		} else {
			// 下载apk
			Context context = getApplicationContext();
			downloadFile(context);
			finish();
		}
	}

	public void downloadFile(Context context) {
		try {
			DownloadManager manager = (DownloadManager) context
					.getSystemService(Context.DOWNLOAD_SERVICE);

			DownloadManager.Request down = new DownloadManager.Request(Uri.parse(url));
			if (Build.VERSION.SDK_INT >= 11) {
				down.allowScanningByMediaScanner(); // 允许媒体扫描
				down.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED); // 下载进行时和完成后都显示通知
			} else {
				// Android 3.0以前的版本
				down.setShowRunningNotification(true);
			}
			down.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
					| DownloadManager.Request.NETWORK_MOBILE);
			if (!StringUtils.isEmpty(content)) {
				// Line-break tags are stripped before the text is used as the plain download
				// description; this overwrites the content field itself.
				content = content.replaceAll("<br>".toLowerCase(), "");
				content = content.replaceAll("<br/>".toLowerCase(), "");
				down.setDescription(content); // 设置描述
			}
			down.setTitle(title); // 设置标题
			down.setVisibleInDownloadsUi(true); // 设置这个下载对于系统的下载管理程序是可见的
			down.setMimeType("application/vnd.android.package-archive"); // 下载文件的MIME类型
			down.setDestinationInExternalFilesDir(context,
					Environment.DIRECTORY_DOWNLOADS, filename);
			// The returned id links this request to the completion broadcast, and
			// DownLoadBroadcastReceiver compares it with the id it receives.
			long refernece = manager.enqueue(down);
			SharedPreferences sPreferences = context.getSharedPreferences(
					"downloadplato", 0);
			SharedPreferences.Editor editor = sPreferences.edit();
			editor.putLong("plato", refernece);
			editor.commit();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * True only on API 9 or later when the system download list activity resolves for a launcher
	 * intent; any exception counts as unavailable.
	 */
	public boolean isDownloadManagerAvailable(Context context) {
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

	// 监测按键事件
	@Override
	public void onBackPressed() {
		// In prompt mode with isForce "1" the back key is ignored, so the confirm button is the
		// only way out.
		if (flag == 0) {
			if (StringUtils.isEmpty(isForce) || !"1".equals(isForce)) {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}
}
