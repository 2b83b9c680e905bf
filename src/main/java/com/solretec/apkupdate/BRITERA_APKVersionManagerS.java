/*
 * Checks a server for a newer APK, offers it in a system-level dialog, downloads it to a
 * configured folder and opens the installer. Settings read through UpdateSettingPullParser set the
 * check period, request timeout, check URL and save folder. ChecktUpdate runs one check on a new
 * thread, StartRegularChecktUpdate repeats it on a Timer, and the isrun flag keeps the two from
 * overlapping. Background code never touches views: getApkUpdateInfo and downApkRunnable post
 * message codes to mHandler, which shows alerts, the update dialog and progress, and finally calls
 * installApk.
 */
package com.solretec.apkupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.SolraLor.ps.R;

import com.selberen.ps.apkupdate.ApkUpateService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParserException;

public class BRITERA_APKVersionManagerS {

	/**
	 * Application context, used to build the system-alert dialogs; context serves toasts, system
	 * services and intents.
	 */
	Context appContext;
	Context context;
	Activity mActivity;
	/**
	 * Timer period in milliseconds; the constructors and setProperty never leave it below 1800000
	 * (30 minutes).
	 */
	long timetocheck;
	String updateurl = null;

	TelephonyManager tm;
	String checkapkurl;
	String checkappurl;
	/**
	 * Folder the APK is saved into; an empty value makes the download button show a path alert
	 * instead of downloading.
	 */
	public String apksavepath;
	String url;
	String filename;
	String apkname;
	String AppId;
	private ProgressDialog progressDialog;

	String projectId;
	String platformId;
	TextView contenttext;

	Timer timer;
	TimerTask timerTask;
	String appver;

	/**
	 * Negative codes report failures and positive codes report outcomes; all are dispatched on
	 * msg.what in mHandler.
	 */
	private final static int ERROR_APK_UPDATEINFO = -1;
	private final static int ERROR_ConnectTimeOut = -2;
	private final static int ERROR_ConnectFail = -3;
	private final static int ERROR_NotEnoughMemory = -4;
	private final static int ERROR_PARSEINFO = -5;
	private final static int ERROR_IO = -6;
	private final static int ERROR_JSON_OPERATE = -7;
	private final static int ERROR_URL_ILLEGAL = -8;

	private final static int APK_UPDATE = 1;
	private final static int APK_OVER = 2;
	private final static int APK_UPDATE_NO = 10;
	private final static int APK_UPDATE_CAN = 11;
	/**
	 * When false, mHandler suppresses every alert except the not-enough-space one.
	 */
	public boolean showtips;
	public String versiontime;

	Notification noti;
	NotificationManager notimanager;
	PendingIntent pi;
	private Dialog noticeDialog;
	private ProgressDialog downProgress;
	private NotificationManager manager;
	Thread downLoadThread;
	String mobileType;

	/**
	 * Percentage written by the download thread and read by mHandler when APK_UPDATE arrives.
	 */
	private int progress;
	int timeout;
	/**
	 * Set by the cancel button to stop the read loop, and cleared each time the user chooses to
	 * download.
	 */
	private boolean interceptFlag;
	boolean hide;
	/**
	 * True while a check is running, so ChecktUpdate and StartRegularChecktUpdate do not start
	 * another.
	 */
	boolean isrun;
	String versionName, versionCode;

	/**
	 * Stores the caller's ids and version data; versionname doubles as appver, the local version
	 * compared against the server's.
	 */
	@SuppressWarnings("static-access")
	public BRITERA_APKVersionManagerS(Context context, String setpath,
			String plateformID, String projectID, String appID,
			String versionname, String versioncode, String versiontime,
			String moble_type) {
		this.platformId = plateformID;
		this.projectId = projectID;
		this.AppId = appID;
		this.context = context;
		if (context instanceof Activity)
			mActivity = (Activity) context;
		this.versionCode = versioncode;
		AppId = appID;
		this.versionName = versionname;
		this.appver = versionname;
		this.versiontime = versiontime;
		this.mobileType = moble_type;
		progressDialog = new ProgressDialog(context);
		appContext = context.getApplicationContext();
		try {
			UpgradeBean temp = UpdateSettingPullParser.getApkUpgradeBean(
					context, setpath);
			// Short periods are raised to the minimum: 600000 becomes 1800000, while 3600000 is
			// kept.
			if (temp.longtime >= 1800000L)
				timetocheck = temp.longtime;
			else
				timetocheck = 1800000L;

			// The configured value is multiplied by 1000, so 15 gives 15000; zero or a negative
			// value falls back to 20000.
			if (temp.timeout > 0)
				timeout = temp.timeout * 1000;
			else
				timeout = 20000;

			if (temp.apkurl != null && !temp.apkurl.equals(""))
				checkapkurl = temp.apkurl;
			else
				checkapkurl = "";

			if (temp.savepath != null && !temp.savepath.equals(""))
				apksavepath = temp.savepath;
			else
				apksavepath = "";

		} catch (Exception e) {
			// If reading the settings throws, only the stack trace is printed and the fields keep
			// their defaults of 0 and null.
			e.printStackTrace();
		}
	}

	/**
	 * Reads the same settings but no ids; appver and versiontime come from the arguments and are
	 * set after the settings.
	 */
	public BRITERA_APKVersionManagerS(Context context, String setpath,
			String appversion, String verisiontime) {

		this.context = context;
		if (context instanceof Activity)
			mActivity = (Activity) context;
		progressDialog = new ProgressDialog(context);
		appContext = context.getApplicationContext();
		try {
			UpgradeBean temp = UpdateSettingPullParser.getApkUpgradeBean(
					context, setpath);
			if (temp.longtime >= 1800000L)
				timetocheck = temp.longtime;
			else
				timetocheck = 1800000L;

			if (temp.timeout > 0)
				timeout = temp.timeout * 1000;
			else
				timeout = 20000;

			if (temp.apkurl != null && !temp.apkurl.equals(""))
				checkapkurl = temp.apkurl;
			else
				checkapkurl = "";

			if (temp.savepath != null && !temp.savepath.equals(""))
				apksavepath = temp.savepath;
			else
				apksavepath = "";
		} catch (Exception e) {
			e.printStackTrace();
		}

		appver = appversion;
		versiontime = verisiontime;
	}

	/**
	 * Applies the same 1800000 minimum as the constructors; a null or empty path stores "".
	 */
	public void setProperty(long timetochecks, String path) {
		if (timetochecks >= 1800000L)
			timetocheck = timetochecks;
		else
			timetocheck = 1800000L;
		if (path != null && !path.equals(""))
			apksavepath = path;
		else
			apksavepath = "";
	}

	/**
	 * Needs timer to be non-null, which StartRegularChecktUpdate ensures. The task runs at once
	 * and then every timetocheck on the Timer thread, passing false so a "no update" result shows
	 * nothing.
	 */
	private void CreateTask() {
		this.showtips = true;
		if (getStatisNetConnetcType() > 0) {
			timerTask = new TimerTask() {
				public void run() {
					getApkUpdateInfo(false);
				}
			};
			Log.e("timetocheck", timetocheck + "");
			timer.schedule(timerTask, 0, timetocheck);
		} else {
			Log.e("showtips", showtips + "");
			if (showtips) {

				showAlertDialogInfo("网络异常", "当前没有网络，请检测！");
			}
			isrun = false;
		}
	}

	public void setUrlapk(String url) {
		checkapkurl = url;
	}

	public void setUrl(String url) {

		this.url = url;
	}

	public void setApkname(String apkname) {
		this.apkname = apkname;
	}

	/**
	 * Runs off the main thread; every result, including failures, reaches the UI only as a message
	 * to mHandler.
	 */
	private void getApkUpdateInfo(boolean IsShowInfo) {
		isrun = true;
		try {
			String upapkdata = checkVersion();
			// A null or empty reply is reported as a bad server response.
			if (upapkdata == null || upapkdata.equals("")) {
				mHandler.sendMessage(mHandler.obtainMessage(ERROR_APK_UPDATEINFO));
				return;
			}
			JSONObject jsonobject = new JSONObject(upapkdata);
			String versionname = jsonobject.getString("versionname");
			String apkurl = jsonobject.getString("url");
			// A URL given through setUrl replaces the static base in UpgradeBean, and the server's
			// path is appended to it.
			if (url != null)
				UpgradeBean.url = url;
			apkurl = UpgradeBean.url + apkurl;
			Log.e("", apkurl);
			String content = jsonobject.getString("content");
			String isavailupdate = jsonobject.getString("newversion");
			// Kept in a field because downApkRunnable later saves the file under this name.
			filename = jsonobject.getString("fileName");

			if (isavailupdate != null) {
				Log.e("升级信息", isavailupdate);
				Log.e("本地版本", appver + "");
				// If compareVersion throws, vercompare stays 0 and the result counts as "no
				// update"; any result of 0 or more overrides the server's flag with "n".
				int vercompare = 0;
				try {
					vercompare = ApkUpateService.compareVersion(appver, versionname);
				} catch (Exception e) {
					e.printStackTrace();
				}

				Log.e("版本号", vercompare >= 0 ? "n" : "y");
				if (vercompare >= 0)
					isavailupdate = "n";
			}
			if (isavailupdate.equals("y")) {
				String[] data = new String[4];
				data[0] = "更新信息";
				data[1] = content;
				data[2] = apkurl;
				data[3] = versionname;
				// While the download dialog is visible, code 22 is sent, which no case handles, so
				// only the check dialog gets dismissed.
				if (downProgress == null) {
					mHandler.sendMessage(mHandler
							.obtainMessage(APK_UPDATE_CAN, data));
					return;
				} else {
					if (!downProgress.isShowing())
						mHandler.sendMessage(mHandler.obtainMessage(
								APK_UPDATE_CAN, data));
					else
						mHandler.sendMessage(mHandler.obtainMessage(22));
				}
			} else {
				// IsShowInfo is true only for a manual ChecktUpdate(true).
				if (IsShowInfo)
					mHandler.sendMessage(mHandler.obtainMessage(APK_UPDATE_NO));
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			mHandler.sendMessage(mHandler.obtainMessage(ERROR_ConnectTimeOut));
		} catch (ConnectException e) {
			e.printStackTrace();
			mHandler.sendMessage(mHandler.obtainMessage(ERROR_ConnectFail));
		} catch (SocketException e) {
			e.printStackTrace();
			mHandler.sendMessage(mHandler.obtainMessage(ERROR_ConnectFail));

		} catch (SoapFault e) {
			e.printStackTrace();
			mHandler.sendMessage(mHandler.obtainMessage(ERROR_ConnectFail));

		} catch (IOException e) {
			e.printStackTrace();
			mHandler.sendMessage(mHandler.obtainMessage(ERROR_ConnectFail));

		} catch (XmlPullParserException e) {
			e.printStackTrace();
			mHandler.sendMessage(mHandler.obtainMessage(ERROR_PARSEINFO));
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			isrun = false;
		}
	}

	/**
	 * Sends versiontime as "datetime" and apkname to Poststatis with checkapkurl and timeout, and
	 * returns the reply string unchanged.
	 */
	private String checkVersion() throws SocketTimeoutException,
			ConnectException, SocketException, SoapFault, IOException,
			XmlPullParserException, JSONException {
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("datetime", versiontime);
		maps.put("apkname", apkname);
		return CTVerUpgrade_Api.getInstance().Poststatis(checkapkurl, maps,
				timeout);

	}

	/**
	 * Created when the object is built, so it runs on the constructing thread's looper; each
	 * message first closes the check progress dialog.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			switch (msg.what) {
			case ERROR_APK_UPDATEINFO:
				if (showtips) {

					showAlertDialogInfo("服务器异常", "返回信息错误!");
				}
				break;
			case ERROR_ConnectTimeOut:
				if (showtips) {

					showAlertDialogInfo("连接超时", "请重新连接");
				}
				break;
			case ERROR_ConnectFail:
				if (showtips) {

					showAlertDialogInfo("出现网络异常", "请检查网络!");
				}
				break;
			case ERROR_NotEnoughMemory:
				showAlertDialogInfo("内存不足", "SD卡剩余空间不足，请释放部分空间再重试!");
				break;
			case ERROR_PARSEINFO:
				if (showtips) {

					showAlertDialogInfo("", "信息解析异常");
				}
				break;
			case ERROR_IO:
				if (showtips) {

					showAlertDialogInfo("", "IO异常");
				}
				break;
			case ERROR_JSON_OPERATE:
				if (showtips) {

					showAlertDialogInfo("", "JSON操作异常");
				}
				break;
			case ERROR_URL_ILLEGAL:
				if (showtips) {

					showAlertDialogInfo("", "URL格式不合法");
				}
				break;
			case APK_UPDATE_NO:
				if (showtips) {

					showAlertDialogInfo("版本更新", "当前版本已是最新版本");
				}
				break;
			// The array holds title, content, URL and version; an already open dialog gets new
			// text and URL rather than a second dialog.
			case APK_UPDATE_CAN:
			    String[] updateinfo = (String[]) msg.obj;

			    if (noticeDialog != null && noticeDialog.isShowing())
			    {
			    	UpdateDialogInfo(updateinfo[1], updateinfo[2]);
			    }
			    else
			    {
			    	ShowUpdateAPKDialog(updateinfo[0], updateinfo[1], updateinfo[2], updateinfo[3]);
			    }
				break;

			// Shows the shared progress field, not msg.obj.
			case APK_UPDATE:
				if (downProgress.isShowing())
					downProgress.setProgress(progress);
				break;
			// msg.obj carries the saved file path that downApkRunnable built.
			case APK_OVER:
				if (downProgress.isShowing())
					downProgress.dismiss();
				showToast("下载完毕");
				installApk(msg.obj.toString());

				break;

			}
		}
	};

	/**
	 * Shows msg.obj as a toast when an APK_UPDATE message arrives.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case APK_UPDATE:
				showToast(msg.obj.toString());
				break;
			}
		}
	};

	/**
	 * An empty URL gives only a toast. Newlines become <br> so Html.fromHtml keeps line breaks.
	 * The dialog uses the application context and TYPE_SYSTEM_ALERT so it can appear without an
	 * activity window, and "later" cancels the Timer so periodic checks stop.
	 */
	public void ShowUpdateAPKDialog(String titlename, String content,
			String apkurl, String version) {
		updateurl = apkurl;
		if (updateurl != null && !updateurl.equals("")) {
			Log.w("updateurl", updateurl);
			ScrollView sv = new ScrollView(context);
			LinearLayout show = new LinearLayout(context);
			show.setOrientation(LinearLayout.VERTICAL);
			contenttext = new TextView(context);
			if (!TextUtils.isEmpty(content)) {
				content=content.replaceAll("\n","<br>");
				contenttext.setText(Html.fromHtml(content));
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			lp.setMargins(15, 15, 15, 25);
			show.addView(contenttext, lp);
			sv.addView(show);
			AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
			builder.setTitle(titlename);
			builder.setView(sv);
			builder.setPositiveButton("下载",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							interceptFlag = false;
							if (apksavepath != null && !apksavepath.equals(""))
								ShowDownProgress(updateurl);
							else
								showAlertDialogInfo("路径不合法", "请正确设置下载路径!");
						}
					});
			builder.setNegativeButton("以后再说",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

							if (timer != null) {
								timer.cancel();
								timer = null;
							}
						}
					});
			// Replaces any open update dialog instead of stacking a second one.
			if (noticeDialog != null && noticeDialog.isShowing())
				noticeDialog.dismiss();
			noticeDialog = builder.create();
			noticeDialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			noticeDialog.show();
		} else
			showToast("服务端暂时无最新apk");
	}
	
	/**
	 * Writes into the text view made by the last ShowUpdateAPKDialog; the download button reads
	 * updateurl when clicked, so the new URL takes effect.
	 */
	public void UpdateDialogInfo(String content, String apkurl)
	{
		if (!TextUtils.isEmpty(content)) {
			content=content.replaceAll("\n","<br>");
			contenttext.setText(Html.fromHtml(content));
		}
		updateurl = apkurl;
	}

	/**
	 * The dialog cannot be closed with back. Cancel sets interceptFlag, and the worker stops at
	 * its next loop check, leaving the partial file. Hide closes the dialog, prepares a launcher
	 * intent for mActivity's component (or the package) through InitNotify, and sets hide.
	 */
	private void ShowDownProgress(String url) {
		downProgress = new ProgressDialog(appContext);
		downProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置风格为长进度条
		downProgress.setTitle("下载进度");// 设置标题
		downProgress.setIndeterminate(false);// 设置进度条是否为不明确
		downProgress.setProgress(100);// 设置当前值
		downProgress.setCancelable(false);
		downProgress.setButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				interceptFlag = true;
				dialog.dismiss();

			}
		});
		downProgress.setButton2("隐藏", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				if (mActivity != null) {
					ComponentName cn = new ComponentName(mActivity.getPackageName(), mActivity.getClass().getName());
					System.err.println(mActivity.getPackageName()+" "+mActivity.getPackageName()+"."+mActivity.getLocalClassName());
					intent.setComponent(cn);
				} else
					intent.setPackage(context.getPackageName());
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				InitNotify(context, R.drawable.actionsheet_bottom_normal, "版本升级中",
						intent, false, false);
				hide = true;
			}
		});
		downProgress.getWindow().setType(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		downProgress.show();

		// The file name is taken from the filename field at this moment.
		downLoadThread = new Thread(new downApkRunnable(url, filename));
		downLoadThread.start();
	}

	/**
	 * Shows the dialog again only if it was hidden and the download thread is still alive;
	 * downLoadThread is set whenever downProgress is.
	 */
	public void ShowProgress() {
		if (downProgress != null && !downProgress.isShowing() && hide
				&& downLoadThread.isAlive()) {
			downProgress.show();
			hide = false;
		}
	}

	/**
	 * Adds a 40x40 button overlay of type TYPE_PHONE and shows a system-alert dialog built from
	 * context.
	 */
	private void windowmanager() {
		Button bb = new Button(context);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
		wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;

		wmParams.format = 1;
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		wmParams.width = 40;
		wmParams.height = 40;
		wm.addView(bb, wmParams);
		AlertDialog d = new AlertDialog.Builder(context).setTitle("tanchulai")
				.setMessage("bucuo de tanchulai")
				.setPositiveButton("xqz", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		d.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		d.show();
	}

	private void showToast(String txt) {
		Toast.makeText(context, txt, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Uses the application context with TYPE_SYSTEM_ALERT so alerts can be shown from any caller
	 * state.
	 */
	private void showAlertDialogInfo(String title, String info) {
		AlertDialog dialog = new AlertDialog.Builder(appContext).setTitle(title)
				.setMessage(info).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).create();
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
	}

	/**
	 * Always cancels the current Timer first; if a check is running, nothing new is scheduled.
	 */
	public void StartRegularChecktUpdate() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (!isrun) {
			timer = new Timer();
			CreateTask();
		}
	}

	public void StopRegularChecktUpdate() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Compares canonical paths, so "base/../x.apk" resolves outside base and fails. The added
	 * separator stops "/data/appx" from matching base "/data/app".
	 */
	private boolean isInsideFolder(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		if (!basePath.endsWith(File.separator))
			basePath = basePath + File.separator;
		return filePath.startsWith(basePath);
	}

	/**
	 * A missing file returns silently. NEW_TASK is needed because context may not be an activity.
	 */
	private void installApk(String filepath) {

		File apkfile = new File(filepath);
		if (!apkfile.exists()) {
			return;
		}

		Log.i("installApk", "打开apk安装...");
		try {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(
					Uri.parse("file://" + apkfile.toString()),
					"application/vnd.android.package-archive");
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} catch (Exception e) {
			Log.e("installApk", "打开apk安装异常\n\r" + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Sets showtips from flag and shows the check dialog only when flag is true. isrun is set
	 * before the thread starts, so a second call meanwhile starts no thread; its dialog is closed
	 * by the running check's message.
	 */
	public void ChecktUpdate(final boolean flag) {
		showtips = flag;
		if (getStatisNetConnetcType() > 0) {
			if (flag) {
				progressDialog.setTitle("版本升级");
				progressDialog.setMessage("检测中....");
				progressDialog.getWindow().setType(
						WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				progressDialog.show();
			}
			if (!isrun) {
				isrun = true;
				Thread s = new Thread(new Runnable() {
					public void run() {
						getApkUpdateInfo(flag);
					}
				});
				s.start();
			}
		} else {
			Log.e("showtips", showtips + "");
			if (showtips) {

				showAlertDialogInfo("网络异常", "当前没有网络，请检测！");
			}
			isrun = false;
		}
	}

	/**
	 * Returns 1 when mobile data is connected, 2 when only wifi is connected and 0 otherwise;
	 * mobile is checked first, so both give 1.
	 */
	public int getStatisNetConnetcType() {
		// 获取手机的连接服务管理器，这里是连接管理器类
		tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State gprs = null, wifi = null;
		if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null)
			gprs = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
					.getState();

		wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		if (gprs == null)
			if (wifi == NetworkInfo.State.CONNECTED) {
				return 2;
			} else {
				return 0;
			}
		else if (gprs == NetworkInfo.State.CONNECTED) {
			return 1;
		} else if (wifi == NetworkInfo.State.CONNECTED) {
			return 2;
		} else {
			return 0;
		}
	}

	/**
	 * Only prepares the notification and its PendingIntent; nothing is posted until UpdateNotify.
	 * Any Icon other than -1 selects stat_sys_download; the vibration pattern is delay, on, off,
	 * on in milliseconds.
	 */
	public void InitNotify(Context context, int Icon, String TickerText,
			Intent mintent, boolean aduio, boolean vitbrate) {
		notimanager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		noti = new Notification();
		if (Icon != -1)
			noti.icon = android.R.drawable.stat_sys_download;
		noti.tickerText = TickerText;
		noti.when = System.currentTimeMillis();

		if (aduio)
			noti.defaults = Notification.DEFAULT_SOUND;

		if (vitbrate) {
			long[] vibrate = { 0, 50, 100, 150, };
			noti.vibrate = vibrate;
		}
		pi = PendingIntent.getActivity(context, 0, mintent, 0);
	}

	/**
	 * Does nothing until InitNotify has created noti.
	 */
	private void UpdateNotify(String contentTitle, String contentText,
			int notiID) {
		if (null != noti) {
			noti.setLatestEventInfo(context, contentTitle, contentText, pi);
			notimanager.notify(notiID, noti);
		}

	}

	/**
	 * Downloads url into apksavepath on its own thread, reporting progress, completion and errors
	 * to mHandler.
	 */
	class downApkRunnable implements Runnable {

		String saveFileName;
		String url;
		String filename;

		public downApkRunnable(String vurl, String vfile) {
			url = vurl;
			filename = vfile;
		}

		@Override
		public void run() {
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				Log.e("url", url);
				URL myURL = new URL(url);
				URLConnection conn = myURL.openConnection();
				conn.setReadTimeout(30 * 1000);
				conn.connect();
				int count = 0;

				// Free space is checked before any file is created; if there is too little, the
				// download ends with an alert.
				int fileSize = conn.getContentLength();// 根据响应获取文件大小
				boolean spaceisok = CTVerUpgrade_Api.getInstance()
						.isAvaiableUseSpace(fileSize);

				if (!spaceisok) {
					mHandler.sendMessage(mHandler
							.obtainMessage(ERROR_NotEnoughMemory));
					return;
				}

				// A file name that resolves outside apksavepath is rejected and reported as a bad
				// server response.
				saveFileName = apksavepath + File.separator + filename;
				Log.e("saveFileName", saveFileName);
				File file = new File(saveFileName);
				if (!isInsideFolder(new File(apksavepath), file)) {
					mHandler.sendMessage(mHandler
							.obtainMessage(ERROR_APK_UPDATEINFO));
					return;
				}
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}
				File file1 = new File(saveFileName);
				if (!file1.exists()) {
					file1.createNewFile();
				}

				is = conn.getInputStream();
				fos = new FileOutputStream(file);
				byte[] buff = new byte[5 * 1024];
				// Also stops when interceptFlag is set, in which case no APK_OVER is sent.
				while (!interceptFlag) {
					int numRead = is.read(buff);
					int lasprogress = 0;
					// A read of zero or less counts as end of stream; the 300 ms pause comes
					// before APK_OVER triggers the install.
					if (numRead <= 0) {
						try {
							Thread.sleep(300);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						mHandler.sendMessage(mHandler.obtainMessage(APK_OVER,
								saveFileName));
						break;
					} else {
						try {
							Thread.sleep(5);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						fos.write(buff, 0, numRead);
						count += numRead;
						// For example 51200 of 102400 bytes gives 50.
						progress = (int) ((float) count / fileSize * 100.0f);
						Log.w("下载进度:", progress + "");

						if (lasprogress != progress) {
							mHandler.sendMessage(mHandler.obtainMessage(
									APK_UPDATE, progress));
							lasprogress = progress;
						}
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				mHandler.sendMessage(mHandler.obtainMessage(ERROR_URL_ILLEGAL));
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendMessage(mHandler.obtainMessage(ERROR_ConnectFail));
			} finally {
				// Closes both streams after completion, cancellation or an error.
				try {
					if (is != null)
						is.close();
					if (fos != null)
						fos.close();
					System.gc();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

}
