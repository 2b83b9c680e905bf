/*
 * Checks a server for a newer or older build of the running app, downloads the chosen APK to a
 * configured folder and hands it to the system installer. The constructor reads the check
 * interval, timeout, check URL and save path from a settings file. ChecktUpdate runs one visible
 * check on a worker thread, and StartRegularChecktUpdate repeats silent checks on a Timer. Both
 * reach getApkUpdateInfo, which calls checkVersion and posts result or error codes to mHandler,
 * whose cases drive every dialog. The download button starts downApkRunnable, which streams the
 * file, reports through the shared progress field and ends in installApk.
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
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.SolraLor.ps.R;
import com.bralalio.entity.ZipU;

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
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParserException;

public class BRITERA_APKVersionManager {

	/**
	 * Used only in the dialog text; the actual comparison in CompareVer uses the installed
	 * versionCode, not this string.
	 */
	String CurVersion;
	
	String versionName;
	String versionCode;
	String userId;
	String platformId;
	String deviceid;
	String projectId;
	String AppId;
	String checkappurl;
	String versiontime;
	String checkapkurl;
	/**
	 * Left empty when the settings give no path, and the download button then refuses to start.
	 */
	public String apksavepath;
	String updateurl;
	int timeout;
	int mobileType;
	/**
	 * Message codes for mHandler: positive values are progress and check results, negative values
	 * pick an error dialog; the download thread sends APK_OVER as the literal 2.
	 */
	private static final int APK_OVER = 2;//成功更新版本
	private static final int APK_UPDATE = 1;//下载进度
	private static final int APK_UPDATE_NO = 10;//版本不更新
	private static final int APK_UPDATE_CAN = 11;//版本更新
	private static final int ERROR_APK_UPDATEINFO = -1;//版本服务器返回错误的信息
	
	private static final int ERROR_ConnectTimeOut = -2;//连接超时
	private static final int ERROR_ConnectFail = -3;//连接服务器失败
	private static final int ERROR_NotEnoughMemory = -4;//内存空间不足
	private static final int ERROR_PARSEINFO = -5;//检测版本解析信息异常
	private static final int ERROR_IO= -6;
	private static final int ERROR_JSON_OPERATE= -7;//JSON操作异常
	private static final int ERROR_URL_ILLEGAL= -8;//下载连接错误

	/**
	 * Set by the cancel button and read by the download loop, which stops at its next pass once it
	 * is true.
	 */
	private boolean interceptFlag ;
	/**
	 * Period of the regular check in milliseconds, never below 30 minutes.
	 */
	long timetocheck;
	
	TelephonyManager tm;
	Context context,appContext;
	Thread downLoadThread;
	Timer timer;
	private Dialog noticeDialog;
	private ProgressDialog downProgress;
	private ProgressDialog progressDialog;
	Activity mActivity;
	
	Notification noti;
	PendingIntent pi;
	NotificationManager manager,notimanager;
	TimerTask timerTask;
	/**
	 * True after the download dialog was hidden; ShowProgress uses it to decide whether to reopen
	 * the dialog.
	 */
	boolean hide;
	/**
	 * Guards against overlapping checks: set while a check runs and cleared when getApkUpdateInfo
	 * returns.
	 */
	boolean isrun;

	/**
	 * Written by the download thread and read by mHandler on APK_UPDATE, so the message carries no
	 * value of its own.
	 */
	private int progress;
	TextView contenttext;
	
	public BRITERA_APKVersionManager(Context context, String setpath,
			String platform, String project, String app, int mobiletype,
			String user, String devicdid, String currentversion){
		// Settings bean supplying the interval, timeout, check URL and save path; it must not be
		// null, since its fields are read below without a check.
		UpgradeBean bean=UpdateSettingPullParser.getApkUpgradeBean(context,
				setpath);
		this.platformId=platform;
		this.projectId=project;
		this.AppId=app;
		this.userId=user;
		this.deviceid=devicdid;
		this.context=context;
		this.CurVersion=currentversion;
		// Kept only when an Activity is passed, so the hide button can target that exact activity
		// class.
		if(context instanceof Activity)
			mActivity=(Activity) context;
		AppId = app;
		this.mobileType=mobiletype;
		progressDialog =new ProgressDialog(context);
		appContext=context.getApplicationContext();
		// Example: a longtime of 10 minutes (600000) fails the test and becomes 1800000 ms; 45
		// minutes is kept as is.
		if(bean.longtime>=30*60000){
			timetocheck=bean.longtime;
		}else{
			timetocheck=30*60*1000;
		}
		// The setting is in seconds: 15 becomes 15000 ms, and 0 or a negative value falls back to
		// 20000 ms.
		if(bean.timeout>0){
			timeout=bean.timeout*1000;
		}else{
			timeout=20*1000;
		}
		// Null and empty both become "", so later code only has to test for the empty string.
		if(bean.apkurl!=null && !bean.apkurl.equals("")){
			checkapkurl=bean.apkurl;
		}else{
			checkapkurl="";
		}
		if(bean.savepath!=null && !bean.savepath.equals("")){
			apksavepath=bean.savepath;
		}else{
			apksavepath="";
		}
		Log.e("apksavepath", apksavepath);
	}
	/**
	 * Needs timer to be set beforehand, which StartRegularChecktUpdate does; the task first runs
	 * immediately (delay 0) and then every timetocheck ms, all in silent mode.
	 */
	private void CreateTask(){
		if (getStatisNetConnetcType() > 0) {
			timerTask = new TimerTask() {

				public void run() {
					getApkUpdateInfo(false);
				}
			};
			Log.e("timetocheck", timetocheck+"");
			timer.schedule(timerTask, 0, timetocheck);
		} else {
			showAlertDialogInfo("网络异常", "当前没有网络，请检测！");
			isrun=false;
		}
	}
	/**
	 * Runs off the main thread and reports only through mHandler. When IsShowInfo is false (timer
	 * checks), "no update" and exceptions stay silent, and only a found version or an empty reply
	 * reaches the user.
	 */
	private void getApkUpdateInfo(boolean IsShowInfo) {
		isrun=true;
		String upapkdata = "";
		try {
			upapkdata = checkVersion();
			Log.e("upapkdata", upapkdata);
			if (upapkdata != null && !upapkdata.equals("")) {
				// The server answers "[]" when it has no version entry for this app.
				if (upapkdata.equals("[]")) {
					if (!IsShowInfo) {
						isrun=false;
						return;
					}
					mHandler.sendMessage(mHandler.obtainMessage(APK_UPDATE_NO));
				} else {
					JSONArray array = new JSONArray(upapkdata);
					// Only the first array element is used.
					JSONObject object = array.getJSONObject(0);
					String updateVerName = object.getString("AppName");
					String Svercode = object.getString("AppVer");
					int vercode=object.getInt("AppVerInternal");
					// AppSize and AppUrl are read only so that a missing key throws JSONException
					// and the reply counts as malformed.
					object.getString("AppSize");
					String apk_url = object.getString("DownUrl");
					// The server returns a relative path that is prefixed with the static
					// UpgradeBean.url.
					apk_url = UpgradeBean.url + apk_url  ;
					Log.e("", apk_url);
					String content=object.getString("CurVerDesc");
					object.getString("AppUrl");
					// Stays 0 if the package lookup fails, which is then treated as "already up to
					// date".
					int VerUp = 0;
					try {
						VerUp = CompareVer(vercode);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					if (VerUp == 0) {
						if (!IsShowInfo) {
							isrun=false;
							return;
						}
						mHandler.sendMessage(mHandler
								.obtainMessage(APK_UPDATE_NO));
					} else {
						String []infos;
						// A positive difference offers an upgrade, a negative one offers a
						// rollback; infos holds title, description, URL and app name, in the
						// indexes mHandler reads.
						if (VerUp > 0) {
							infos=new String []{updateVerName + "当前版本"+CurVersion+"升级至"+"最新版本 :"
									+ Svercode,content,apk_url,updateVerName};
						} else
							infos=new String []{updateVerName + "当前版本"+CurVersion+"回退" + "至旧版本  :"
									+ Svercode,content,apk_url,updateVerName};
						// While a download dialog is showing, the offer is dropped and code 22
						// only closes the "checking" dialog.
						if(downProgress==null){
							mHandler.sendMessage(mHandler
									.obtainMessage(APK_UPDATE_CAN,infos));
						}else{
							if(!downProgress.isShowing())
								mHandler.sendMessage(mHandler
										.obtainMessage(APK_UPDATE_CAN,infos));
							else{
								mHandler.sendMessage(mHandler
										.obtainMessage(22));
							}
						}
					}
				}
			} else {
				// Sent even for silent checks, so a timer check that gets an empty reply still
				// shows the server error dialog.
				mHandler.sendMessage(mHandler.obtainMessage(ERROR_APK_UPDATEINFO));
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			if(IsShowInfo)
				mHandler.sendMessage(mHandler.obtainMessage(ERROR_ConnectTimeOut));
		} catch (ConnectException e) {
			e.printStackTrace();
			if(IsShowInfo)
				mHandler.sendMessage(mHandler.obtainMessage(ERROR_ConnectFail));
		} catch (SocketException e) {
			e.printStackTrace();
			if(IsShowInfo)
				mHandler.sendMessage(mHandler.obtainMessage(ERROR_ConnectFail));
		} catch (SoapFault e) {
			e.printStackTrace();
			if(IsShowInfo)
				mHandler.sendMessage(mHandler.obtainMessage(ERROR_ConnectFail));
		} catch (IOException e) {
			e.printStackTrace();
			if(IsShowInfo)
				mHandler.sendMessage(mHandler.obtainMessage(ERROR_ConnectFail));
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			if(IsShowInfo)
				mHandler.sendMessage(mHandler.obtainMessage(ERROR_PARSEINFO));
		}catch (JSONException e) {
			e.printStackTrace();
			if(IsShowInfo)
				mHandler.sendMessage(mHandler.obtainMessage(ERROR_APK_UPDATEINFO));
		}
		// Cleared here and in the early returns, so the next ChecktUpdate or timer start is
		// allowed.
		isrun=false;
	}
	/**
	 * Created with the no-argument Handler, so it posts to the Looper of the thread that builds
	 * this manager; that thread must have one, and all dialog work happens there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String[] info;
			switch (msg.what) {
			// The progress dialog's bar is updated while it is visible; once hidden, the same
			// value goes to notification 969, which only exists after the hide button set it up.
			case APK_UPDATE://下载进度
				progressDialog.dismiss();
				if (downProgress.isShowing()) {
					downProgress.setProgress(progress);
				} else {
					UpdateNotify("下载进度", progress+"", 969);
				}
				break;
			// msg.obj is the saved file path, which is passed straight to installApk.
			case APK_OVER://完成更新
				if (downProgress.isShowing()) {
					downProgress.dismiss();
				}
				progressDialog.dismiss();
				UpdateNotify("下载进度", "下载完成", 969);
				showToast("下载完毕");
				installApk(msg.obj.toString());
				break;
			case APK_UPDATE_CAN:
				 progressDialog.dismiss();
				 info=(String[])msg.obj;
				// If an offer dialog is already open, its text and URL are replaced instead of
				// stacking a second dialog.
				if (noticeDialog != null && noticeDialog.isShowing()) {
					UpdateDialogInfo(info[1], info[2]);
				} else {
					ShowUpdateAPKDialog(info[0],info[1],info[2],info[3]);
				}
				break;
			case APK_UPDATE_NO:
				progressDialog.dismiss();
				showAlertDialogInfo("版本更新", "当前版本已是最新版本");
				break;
			case ERROR_APK_UPDATEINFO:
				progressDialog.dismiss();
				showAlertDialogInfo("服务器异常","返回信息错误!");
				break;
			case ERROR_ConnectTimeOut:
				progressDialog.dismiss();
				showAlertDialogInfo("连接超时","请重新连接");
				break;
			case ERROR_ConnectFail:
				progressDialog.dismiss();
				showAlertDialogInfo("出现网络异常","请检查网络!");
				break;
			case ERROR_NotEnoughMemory:
				progressDialog.dismiss();
				showAlertDialogInfo("内存不足","SD卡剩余空间不足，请释放部分空间再重试!");
				break;
			case ERROR_PARSEINFO:
				progressDialog.dismiss();
				showAlertDialogInfo("","信息解析异常");
				break;
			case ERROR_IO:
				progressDialog.dismiss();
				showAlertDialogInfo("","IO异常");
				break;
			case ERROR_JSON_OPERATE:
				progressDialog.dismiss();
				showAlertDialogInfo("","JSON操作异常");
				break;
			case ERROR_URL_ILLEGAL:
				progressDialog.dismiss();
				showAlertDialogInfo("","URL格式不合法");
				break;
			// Code 22 comes from a check that ran while a download was showing; it only removes
			// the "checking" dialog.
			case 22:
				progressDialog.dismiss();
				break;
			}
		}
	};
	/**
	 * Shows msg.obj as a toast for code 1 and ignores every other code.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showToast(msg.obj.toString());
				break;
			}
		}
	};

	/**
	 * Builds a JSON request from the ids (deviceclass fixed at 1), compresses it with ZipU,
	 * URL-encodes it and posts it as the single "param" field. A non-empty reply is decompressed
	 * before it is returned.
	 */
	private String checkVersion() throws SocketTimeoutException,
			ConnectException, SocketException, SoapFault, IOException,
			XmlPullParserException, JSONException {
		Map<String,String> map=new HashMap<String,String>();
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("userid", userId);
		jsonObject.put("deviceclass", 1);
		jsonObject.put("platformid", platformId);
		jsonObject.put("appid", AppId);
		jsonObject.put("projectid", projectId);
		jsonObject.put("deviceid", deviceid);
		System.err.println(jsonObject.toString());
		String com1 = ZipU.compress(jsonObject.toString(),"UTF-8");
	    Log.e("upapkdata", com1);
	    String parma=URLEncoder.encode(com1);
	    Log.e("upapkdata", parma);
	    map.put("param", parma);
		String rlt=CTVerUpgrade_Api.getInstance().post(checkapkurl, map, timeout);
		// A null or empty reply is returned unchanged, and getApkUpdateInfo turns it into
		// ERROR_APK_UPDATEINFO.
		if(rlt!=null&&!rlt.equals("")){
			rlt=ZipU.decompress(rlt,"UTF-8");
		}
		Log.e("decode", rlt);
	    return rlt;
	}


	/**
	 * Returns the server code minus the installed versionCode: server 12 against installed 10
	 * gives 2 (upgrade), and 8 gives -2 (rollback).
	 */
	public int CompareVer(int Sver) throws PackageManager.NameNotFoundException {
		int versioncode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		return (Sver - versioncode);
	}
	
	/**
	 * Shows the offer with a scrollable description; the download button needs both a non-empty
	 * URL and a save path. contenttext is kept so UpdateDialogInfo can later change the text in
	 * place.
	 */
	public void ShowUpdateAPKDialog(String title,String content,String url,String versionname) {
		updateurl=url;
		if(updateurl!=null && !updateurl.equals("")){
		Log.w("updateurl", updateurl);
		ScrollView view = new ScrollView(context);
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		contenttext=new TextView(context);
		contenttext.setText(content);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		params.setMargins(12, 0, 0, 0);
		linearLayout.addView(contenttext, params);
		view.addView(linearLayout);
		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
		builder.setTitle(title);
		builder.setView(view);
		builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						// Cleared before each download so that a cancel from an earlier download
						// does not stop the new one at once.
						interceptFlag = false;
						if(apksavepath!=null&&!apksavepath.equals(""))
							ShowDownProgress(updateurl);
						else
							showAlertDialogInfo("路径不合法", "请正确设置下载路径!");
					}
				});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int whichButton) {
				dialog.dismiss();
				// Choosing "later" cancels the timer, so periodic checks stop until
				// StartRegularChecktUpdate is called again.
				if(timer!=null){
					timer.cancel();
					timer=null;
				}
			}
		});
		// Any older offer dialog is closed first, because noticeDialog only tracks the latest one.
		if (noticeDialog != null && noticeDialog.isShowing()) {
			noticeDialog.dismiss();
		}
	    noticeDialog=builder.create();
		//系统警告窗口类型，以便用Application上下文弹出
		noticeDialog.getWindow().setType(2003);
		noticeDialog.show();
		}else{
			showToast("服务端暂时无最新apk");
		}
	}

	/**
	 * Only valid after ShowUpdateAPKDialog has created contenttext; mHandler calls it only while
	 * noticeDialog is showing.
	 */
	public void UpdateDialogInfo(String Info, String url) {
		contenttext.setText(Info);
		updateurl = url;
	}

	/**
	 * Opens a non-cancelable horizontal progress dialog, then starts the download thread with a
	 * file name taken from the URL.
	 */
	private void ShowDownProgress(String updateurl) {
		downProgress = new ProgressDialog(appContext);
		downProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		downProgress.setTitle("下载进度");
		downProgress.setIndeterminate(false);
		downProgress.setProgress(100);
		downProgress.setCancelable(false);
		downProgress.setButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Only sets the flag; the loop in downApkRunnable sees it at its next pass and
				// exits without posting APK_OVER.
				interceptFlag = true;
				dialog.dismiss();
			}
		});
		downProgress.setButton2("隐藏", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Builds a launcher intent for the activity (or for the package when no Activity
				// was given) and prepares the notification that will carry progress while the
				// dialog is hidden.
				final Intent intent = new Intent("android.intent.action.MAIN");
				intent.addCategory("android.intent.category.LAUNCHER");
				if (mActivity != null)
					intent.setComponent(new ComponentName(mActivity, mActivity.getClass()));
				else
					intent.setPackage(context.getPackageName());
				System.err.println(context.getPackageName()+" "+intent.getComponent());
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				InitNotify(context, R.drawable.actionsheet_bottom_normal,
						"版本升级中", intent, false, false);
				hide=true;
			}
		});
		downProgress.getWindow().setType(2003);
		downProgress.show();
		// The name is the text after the last '/': "dir/app" becomes "app.apk", and "dir/app.apk"
		// is kept as is.
		String filename=updateurl.substring(updateurl.lastIndexOf("/")+1,updateurl.length());
		if(!filename.contains(".apk"))
			filename+=".apk";
		downLoadThread = new Thread(new downApkRunnable(updateurl,filename));
		downLoadThread.start();
	}
	/**
	 * Reopens the hidden download dialog, but only while the download thread is still running.
	 */
	public void ShowProgress(){
		if(downProgress!=null){
			if(!downProgress.isShowing()){
				if(hide && downLoadThread.isAlive()){
					downProgress.show();
					hide=false;
				}
			}
		}
	}
	/**
	 * Adds a 40x40 button as an overlay window and shows a simple dialog with the same window type
	 * as the others.
	 */
	private void windowmanager(){
		Button bb=new Button(context);
		WindowManager wm = (WindowManager) context  
	            .getSystemService(Context.WINDOW_SERVICE);  
	    WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams(); 
	    wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;  
        wmParams.format = PixelFormat.RGBA_8888;  
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE  
              | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL 
              ;
        wmParams.width = 40;  
        wmParams.height = 40;  
        wm.addView(bb, wmParams);
        
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(context)
        .setTitle("tanchulai")
        .setMessage("bucuo de tanchulai")
        .setPositiveButton("wjf", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
        AlertDialog d = builder.create();
        d.getWindow().setType(2003);
        d.show();
	}
	/**
	 * Duration 0 is Toast.LENGTH_SHORT.
	 */
	private void showToast(String txt) {
		Toast.makeText(context, txt, 0).show();
	}
	/**
	 * Builds the dialog on the application context with the same window type as the other dialogs,
	 * so no Activity is needed to show it.
	 */
	private void showAlertDialogInfo(String title,String message){
		AlertDialog dialog=new AlertDialog.Builder(appContext).setTitle(title)
				.setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		dialog.getWindow().setType(2003);
		dialog.show();
	}
	/**
	 * Clears any previous task and timer first, so repeated calls never leave two schedules
	 * running; no new timer is created while a check is still in progress.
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
		if(!isrun){
			timer = new Timer();
			CreateTask();
		}
	}
	/**
	 * Cancelling the timer also stops future runs; a check already running finishes normally.
	 */
	public void StopRegularChecktUpdate(){
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	private void installApk(String filePath) {
		File apkfile = new File(filePath);
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		context.startActivity(i);
	}

	/**
	 * Shows the "checking" dialog before starting the worker thread. If a check is already
	 * running, no new thread starts, and the running one dismisses the dialog when it posts its
	 * result.
	 */
	public void ChecktUpdate() {
		if (getStatisNetConnetcType() > 0) {
			progressDialog.setTitle("版本升级");
			progressDialog.setMessage("检测中....");
			progressDialog.getWindow().setType(2003);
			progressDialog.show();
			if(!isrun){
				isrun=true;
				Thread thread=new Thread(new Runnable() {
					
					public void run() {
						getApkUpdateInfo(true);
					}
				});
				thread.start();
			}
		} else {
			showAlertDialogInfo("网络异常", "当前没有网络，请检测！");
			isrun=false;
		}
	}

	/**
	 * Returns 1 when the mobile network (type 0) is connected, 2 when only Wi-Fi (type 1) is
	 * connected, and 0 otherwise, so mobile wins when both are up.
	 */
	public int getStatisNetConnetcType() {
		tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		ConnectivityManager conMan = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State mobile = null;
		if(conMan.getNetworkInfo(0)!=null)
			mobile=conMan.getNetworkInfo(0).getState();
		
		NetworkInfo.State wifi=conMan.getNetworkInfo(1).getState();
		if(mobile==null){
			if(wifi==NetworkInfo.State.CONNECTED)
				return 2;
			else
				return 0;
		}else{
			if(mobile==NetworkInfo.State.CONNECTED)
				return 1;
			else if(wifi==NetworkInfo.State.CONNECTED)
				return 2;
			else 
				return 0;
		}
	}
	/**
	 * Prepares the shared notification and PendingIntent used by UpdateNotify; it posts nothing
	 * itself.
	 */
	@SuppressWarnings("deprecation")
	public void InitNotify(Context context, int icon,String tickerText, Intent intent,
			boolean sound, boolean vitbrate) {
		notimanager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		noti = new Notification();
		// Any icon other than -1 gets the system download icon, not the value passed in.
		if(icon!=-1)
			noti.icon=android.R.drawable.stat_sys_download;
			
		noti.tickerText = tickerText;
		noti.when = System.currentTimeMillis();

		// 1 is Notification.DEFAULT_SOUND.
		if(sound)
			noti.defaults |= 1;
		if (vitbrate)
			noti.vibrate = new long[] { 0, 50, 100, 150 };
		pi= PendingIntent.getActivity(context, 0, intent, 0);
	}

	/**
	 * Does nothing until InitNotify has built noti, so progress only reaches the notification bar
	 * after the dialog was hidden.
	 */
	private void UpdateNotify(String contentTitle, String contentText,int notiID) {
		if (noti != null) {
			noti.setLatestEventInfo(context, contentTitle, contentText, pi);
			notimanager.notify(notiID, noti);
		}
	}
	/**
	 * Downloads url into apksavepath/filename on its own thread. It reports progress, completion
	 * or an error code through mHandler and stops early when interceptFlag is set.
	 */
	class downApkRunnable implements Runnable{
		String url;
		String filename;
		String saveFileName;
		public downApkRunnable(String url,String filename){
			this.url=url;
			this.filename=filename;
		}
		public void run() {
			InputStream fileInputStream = null;
			FileOutputStream fileOut = null;
			try {
				Log.e("url", url);
				URL fileUrl = new URL(url);
				URLConnection conn=fileUrl.openConnection();  
				conn.setReadTimeout(30*1000);
		        conn.connect();  
		        int length = conn.getContentLength(); 
				// Uses the server-reported content length to check free space before any file is
				// created.
				if(CTVerUpgrade_Api.getInstance().isAvaiableUseSpace(length)){
					saveFileName =apksavepath+File.separator+filename;
					Log.e("saveFileName", saveFileName);
					File file= new File(saveFileName); 
					if(!file.getParentFile().exists())
						file.getParentFile().mkdirs();
					File ApkFile = new File(saveFileName);
					if (!ApkFile.exists()) {
						ApkFile.createNewFile();
					} 
					fileInputStream = conn.getInputStream();
					fileOut = new FileOutputStream(file);

					byte[] buffer = new byte[1024*5];
					int len;
					int count = 0;
					// Reads 5 KB chunks with a short sleep between them until the stream ends or
					// the cancel button sets interceptFlag.
					while (!interceptFlag) {
						len = fileInputStream.read(buffer);
						int oldprogress=0;
						// A read of 0 or -1 bytes counts as the end of the file: after a short
						// pause, APK_OVER is posted with the path so the handler can install it.
						if(len<=0){
							try{
								Thread.sleep(300);
							}catch (InterruptedException e) {
								e.printStackTrace();
							}
							mHandler.sendMessage(mHandler.obtainMessage(2,saveFileName));
							break;
						}
						try{
							Thread.sleep(5);
						}catch (InterruptedException e) {
							e.printStackTrace();
						}
						fileOut.write(buffer, 0, len);
						count += len;
						// Example: 2560000 of 5120000 bytes gives 0.5 * 100 = 50.
						progress= (int) (((float) count / length) * 100);
					    Log.w("",progress + "");
					    if(oldprogress!=progress){
					    	mHandler.sendMessage(mHandler.obtainMessage(APK_UPDATE, progress));
							oldprogress=progress;
					    }
					}
				}else{
					mHandler.sendMessage(mHandler.obtainMessage(ERROR_NotEnoughMemory));
				}
			}catch (MalformedURLException e) {
				e.printStackTrace();
				mHandler.sendMessage(mHandler.obtainMessage(ERROR_URL_ILLEGAL));
			} catch (IOException e) {
				e.printStackTrace();
					mHandler.sendMessage(mHandler.obtainMessage(ERROR_ConnectFail));
			}finally{
				try {
					if (fileInputStream != null)
						fileInputStream.close();
					if (fileOut != null)
						fileOut.close();
					System.gc();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
