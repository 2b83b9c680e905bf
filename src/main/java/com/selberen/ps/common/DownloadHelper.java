/*
 * Downloads a file from a URL to a fixed local path while a web page is told how it went.
 * beginDownload posts a message to mHandler, which shows a confirm dialog; its download button
 * opens a horizontal progress dialog and starts DownloadThread on a new thread. The worker streams
 * the response into sSaveFileName and reports progress, completion or errors back as mHandler
 * messages. The handler runs on the looper of the thread that built this object, where it updates
 * the dialog or a notification, shows alerts and calls LoadJs so the page's callback receives a
 * status code and text. The worker and the dialogs share interceptFlag for cancelling and progress
 * for the percentage.
 */
package com.selberen.ps.common;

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
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solretec.apkupdate.CTVerUpgrade_Api;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

@SuppressWarnings("deprecation")
public class DownloadHelper {
	/** Download apk UpdateInfo error **/
	public static final int ERROR_APK_UPDATEINFO = -1;
	/** Download connect TimeOut  **/
	public static final int ERROR_ConnectTimeOut = -2;
	/** Download connect Fail  **/
	public static final int ERROR_ConnectFail = -3;
	public static final int ERROR_NotEnoughMemory = -4;
	public static final int  ERROR_PARSEINFO= -5; 
	/** Download IO Error **/
	public static final int ERROR_IO = -6;
	/** Download JSON Error **/
	public static final int ERROR_JSON_OPERATE = -7;
	/** Download URLILEGAL **/
	public static final int ERROR_URL_ILLEGAL = -8;

	/** Download finish **/
	public static final int APK_OVER = 2;
	/** Download progress update **/
	public static final int  APK_UPDATE=1;
	/** Show download dialog **/
	public static final int APK_UPDATE_CAN = 11;
	/** Current version is already the latest **/
	public static final int APK_UPDATE_NO=10;

	protected Dialog noticeDialog;
	protected NotificationManager notimanager;
	protected Notification noti;
	/**
	 * Percentage from 0 to 100, written by the worker thread before each APK_UPDATE message and
	 * read by the handler, which ignores the message's own payload.
	 */
	protected int progress;
	/**
	 * Set only when the handler processes APK_OVER and never cleared, so it reflects any earlier
	 * finished download on this instance.
	 */
	protected boolean isComplete = false;
	/**
	 * Cancel request set by the progress dialog's cancel button and polled by the worker before
	 * each read; the confirm button clears it before a new download starts.
	 */
	protected boolean interceptFlag;
	protected PendingIntent pi;
	protected Context context, appContext;
	protected Activity mActivity;

	protected ProgressDialog progressDialog, downProgress;

	/**
	 * Absolute target path; a null or empty value makes the confirm button report '-1' to the page
	 * instead of downloading.
	 */
	protected String sSaveFileName;

	public DownloadHelper(Context context, String setapktempfilename) {
		this.context = context;
		this.appContext = context.getApplicationContext();
		if (context instanceof Activity) {
			// mActivity stays null for non-Activity contexts, yet LoadJs and the worker's cancel
			// path call runOnUiThread on it, so callers are expected to pass an Activity.
			this.mActivity = (Activity) context;
		}
		progressDialog = new ProgressDialog(context);
		sSaveFileName= setapktempfilename;
		Log.e("apksavepath", sSaveFileName);
	}
	
	WebView webView;
	String callback;
	
	public void setWebview(WebView webView,String callback){
		this.webView=webView;
		this.callback=callback;
	}
	public void LoadJs(final String content){
			
		// Runs on the UI thread because WebView methods must be called there, and this is also
		// reached from the worker thread.
		mActivity.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				if (webView!=null&&callback!=null) {
					// content is spliced in verbatim as the argument list, so callers must pass
					// already quoted JavaScript, for example '-2','...' becomes
					// callback('-2','...').
					String js = "javascript: "+callback+ "("+content+")";
					Log.w("JS", "js="+js);
					webView.loadUrl(js);
				}
			}
			
		});
		
	}
	/**
	 * Only posts a message and returns at once, so the result is the saved path only if an earlier
	 * download already finished, otherwise an empty string.
	 */
	public String beginDownload(String updateurl){
		String titleinfo = "文件下载";
		String buttonleftText = "文件下载";
		
		String[] roetinfo = { titleinfo, buttonleftText, updateurl };
		Infonotify = buttonleftText;
		
		// The confirm dialog is offered only when no download progress dialog is visible; while
		// one is showing, message 22 just dismisses progressDialog and the running download goes
		// on.
		if (downProgress==null) {
			mHandler.sendMessage(mHandler.obtainMessage(APK_UPDATE_CAN, roetinfo));
		}else if (!downProgress.isShowing()) {
			mHandler.sendMessage(mHandler.obtainMessage(APK_UPDATE_CAN, roetinfo));
		}else {
			mHandler.sendMessage(mHandler.obtainMessage(22));
		}	
		
		String result = isComplete ? sSaveFileName : "";
		
		return result;
		
	}
	public void UpdateDialogInfo(String text,String updateurl) {
		contenttext.setText(text);
		// Replacing the field changes the URL that an already open confirm dialog will download,
		// because its button reads this field when pressed.
		this.updateurl = updateurl;
	}
	public void dissmissAllDialog() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();//隐藏progressDialog
		if (downProgress != null && downProgress.isShowing())
			downProgress.dismiss();//隐藏downProgress
	}
	
	/**
	 * Show update dialog.
	 */
	String updateurl;
	TextView contenttext;
	public void ShowUpdateAPKDialog(String title, String content,String updateurl) {
		this.updateurl = updateurl;
		if (this.updateurl != null && !this.updateurl.equals("")) {
			Log.w("updateurl",this.updateurl);
			ScrollView scrollView= new ScrollView(context); 
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			contenttext = new TextView(context);
			contenttext.setText(content);
			LinearLayout.LayoutParams textviewparan =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			textviewparan.setMargins(12, 0, 0, 0);
			linearLayout.addView(contenttext,textviewparan);
			scrollView.addView(linearLayout);
			// Built on the application context and given the system alert window type so it can
			// appear without an activity window.
			AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
			builder.setTitle(title);
			builder.setView(scrollView);
			builder.setPositiveButton("下载", new Dialog.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
					interceptFlag = false;
					if (sSaveFileName!=null && !sSaveFileName.equals("")) 
						ShowDownProgress(DownloadHelper.this.updateurl);
					else 
						{LoadJs("'-1','路径不合法'");} 
				}
			});

			builder.setNegativeButton("以后再说", new Dialog.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
			});
			// Only one confirm dialog is kept: a visible earlier one is closed before the new one
			// replaces the reference.
			if (noticeDialog != null && noticeDialog.isShowing()) {
				noticeDialog.dismiss();
			}

			noticeDialog = builder.create();
			noticeDialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

			noticeDialog.show();
		} else {
			showToast("服务端暂时无最新apk");
		}

	}

	/**
	 * Show download progress.
	 */
	private void ShowDownProgress(String url) {
		downProgress = new ProgressDialog(appContext);

		downProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		downProgress.setTitle("下载进度");
		downProgress.setIndeterminate(false);
		// The bar starts full at 100 and drops to the real value with the first APK_UPDATE
		// message.
		downProgress.setProgress(100);
		downProgress.setCancelable(false);// 设置progressdialog不能cancle,除非进行操作
		downProgress.setButton("取消", new Dialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				interceptFlag = true;// 设置取消下载
				dialog.dismiss();// 并隐藏对话框
			}
		});
		downProgress.setButton2("隐藏", new Dialog.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// Hiding dismisses the dialog, which switches APK_UPDATE handling to the
				// notification; this intent brings the app's task back when the notification is
				// tapped.
				Intent intent = new Intent("android.intent.action.MAIN");
				intent.addCategory("android.intent.category.LAUNCHER");
				if (mActivity != null)
					intent.setComponent(new ComponentName(mActivity
							.getPackageName(), mActivity.getClass().getName()));
				else
					intent.setPackage(context.getPackageName());
				System.err.println(context.getPackageName() + " " + intent.getComponent());

				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
				// Infonotify is set by beginDownload, so downloads started there get the file
				// download ticker text.
				if (Infonotify!=null) 
					InitNotify(context,android.R.drawable.ic_menu_more,"文件下载中",intent,false,false);
				else 
					InitNotify(context,android.R.drawable.ic_menu_more,"版本升级中",intent,false,false);
				
				hide = true;

			}

		});
		downProgress.getWindow().setType(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		downProgress.show();// 显示progressdialog
		// The worker receives the save path by value at start, so later changes to sSaveFileName
		// do not affect a running download.
		downLoadThread = new Thread(new DownloadThread(url, sSaveFileName));
		downLoadThread.start();

	}

	/**
	 * get filename.
	 * 
	 * @param sFile
	 * @return return filename
	 */
	protected String getFileName(String sFile) {
		String ret = "";
		if (sFile.indexOf("/") > 0)
			ret = sFile.substring(sFile.lastIndexOf("/") + 1, sFile.length());
		if (ret.indexOf("?") > 0)
			ret = ret.substring(0, ret.indexOf("?"));
		return ret;
	}

	String Infonotify;
	boolean hide;

	/**
	 * handle message
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//显示下载对话框
			case APK_UPDATE_CAN:
				DownloadHelper.this.dissmissAllDialog();
				// Array is title, body text, URL as built in beginDownload; the body replaces the
				// text of an open dialog instead of stacking a second one.
				String[] info = (String[]) msg.obj;
				
				if (noticeDialog != null && noticeDialog.isShowing()) {
					UpdateDialogInfo(info[1],info[2]);
				}else {ShowUpdateAPKDialog(info[0], info[1], info[2]);}
				
				break;
			//已是最新版本
			case APK_UPDATE_NO:
				dissmissAllDialog();
				showAlertDialogInfo("版本更新", "当前版本已是最新版本");
				break;
			//下载完毕
			case APK_OVER:
				DownloadHelper.this.dissmissAllDialog();
				
				// Uses notification id 969, the same id as progress updates, so the finished text
				// replaces the progress entry.
				if (noti != null) 
					UpdateNotify("下载进度", "下载完成", 969);
				
				showAlertDialogInfo("下载完毕", "保存目录为"+sSaveFileName);
						
				// The path is escaped before being placed inside a single-quoted JavaScript
				// literal.
				String up="'1','"+escapeJsString(sSaveFileName)+"'";
				LoadJs(up);
				
				isComplete=true;
				break;
				
			//下载失败
			case ERROR_ConnectFail:
				DownloadHelper.this.dissmissAllDialog();
				
				String downfail="'-2','网络异常，请检查！'";
				LoadJs(downfail);
				
				break;
				
			case ERROR_ConnectTimeOut:
				DownloadHelper.this.dissmissAllDialog();
				showAlertDialogInfo("连接超时", "请重新连接");
				break;
			case ERROR_APK_UPDATEINFO:
				DownloadHelper.this.dissmissAllDialog();
				showAlertDialogInfo("服务器异常", "返回信息错误!");
				break;
			case ERROR_PARSEINFO:
				DownloadHelper.this.dissmissAllDialog();
				showAlertDialogInfo("", "信息解析异常");
				break;
			case ERROR_NotEnoughMemory:
				DownloadHelper.this.dissmissAllDialog();
				showAlertDialogInfo("内存不足", "SD卡剩余空间不足，请释放部分空间再重试!");
				break;
			case ERROR_URL_ILLEGAL:
				DownloadHelper.this.dissmissAllDialog();
				String urlfail="'-3','URL格式不合法'";
				LoadJs(urlfail);
				break;
			case ERROR_IO:
				DownloadHelper.this.dissmissAllDialog();
				showAlertDialogInfo("", "IO异常");
				break;
			case ERROR_JSON_OPERATE:
				DownloadHelper.this.dissmissAllDialog();
				showAlertDialogInfo("", "JSON操作异常");
				break;
			// Sent by beginDownload when a download progress dialog is already visible.
			case 22:
				progressDialog.dismiss();//隐藏progressDialog
				break;
			case APK_UPDATE:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// Once the user hid the dialog it is no longer showing, so progress goes to the
				// notification, which only exists if InitNotify ran.
				if (downProgress.isShowing()) {

					downProgress.setProgress(progress);
				} else {
					UpdateNotify("下载进度", "" + progress, 969);
				}
				break;
			default:
				break;
			}
		}
	};

	private Thread downLoadThread;

	private void UpdateNotify(String title, String text, int notiID) {
		// Does nothing until InitNotify has created the notification.
		if (noti != null) {
			noti.setLatestEventInfo(context, title, text, pi);
			notimanager.notify(notiID, noti);
		}
	}

	private void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	private static String escapeJsString(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| (c >= '0' && c <= '9') || "/._-".indexOf(c) >= 0) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	/**
	 * 提示框.
	 * 
	 * @param msg
	 */
	private void showAlertDialogInfo(String title, String msg) {
		android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(appContext)
                .setTitle(title).setMessage(msg)
                .setPositiveButton("确定",
                new android.app.AlertDialog.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                        int whichButton) {
                                dialog.dismiss();
                        }
                }).create();
		// Same system alert window type as the other dialogs because the builder uses the
		// application context.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
	}

	/**
	 * 根据传过来的参数要求显示通知栏信息 需要在manifest中定义
	 * <uses-permission android:name="android.permission.VIBRATE"/> 支持震动
	 * 
	 * @param context
	 *            需要传入当前activity
	 * @param drawableID
	 *            为-1时不设置图标,否则使用系统下载图标
	 * @param tickerText
	 *            显示提示文字
	 * @param intent
	 *            需要跳转的activity
	 * @param sound
	 *            是否支持声音
	 * @param vitbrate
	 *            是否支持震动
	 */
	public void InitNotify(Context context, int drawableID, String tickerText,
			Intent intent, boolean sound, boolean vitbrate) {
		// Stores the manager, notification and pending intent in fields that UpdateNotify later
		// reuses.
		notimanager = (NotificationManager) context
				.getSystemService(context.NOTIFICATION_SERVICE);
		noti = new Notification();
		if (drawableID != -1){
			// drawableID only decides whether an icon is set; any value other than -1 gives the
			// system download icon.
			noti.icon = android.R.drawable.stat_sys_download;
		}
		noti.tickerText = tickerText;
		noti.when = System.currentTimeMillis();
		if (sound) {
			noti.defaults = Notification.DEFAULT_SOUND;// 默认声音
		}
		if (vitbrate) {
			long[] vibrate = { 0, 50, 100, 150 };
			noti.vibrate = vibrate;
		}
		// Request code 0 and no flags, so the pending intent just opens the given intent when the
		// notification is tapped.
		pi = PendingIntent.getActivity(context, 0, intent, 0);
	}

	/**
	 * download apk
	 */
	class DownloadThread implements Runnable {
		String url, saveFileName;

		public DownloadThread(String urlstr, String saveFile) {
			url = urlstr;
			saveFileName = saveFile;
		}

		public void run() {
			InputStream myInputStream = null;
			FileOutputStream myFileOutputStream = null;
			File ApkFile = null;

			try {
				Log.e("url", url);
				URL myURL = new URL(url);
				URLConnection conn = myURL.openConnection();
				// Only a 30 second read timeout is set; connect uses the default timeout.
				conn.setReadTimeout(30 * 1000);
				conn.connect();// 连接自定义的http地址
				// getContentLength returns -1 when the server sends no length; the custom fileSize
				// header is then used instead.
				int length = conn.getContentLength();// 取得文件的长度
				
				// 长度未知时从fileSize头中取得文件长度
				if (length == -1 && !StringUtils.isEmpty(conn.getHeaderField("fileSize"))) length =Integer.parseInt(conn.getHeaderField("fileSize"));

				if (!CTVerUpgrade_Api.getInstance().isAvaiableUseSpace(length)) {
					mHandler.sendMessage(mHandler.obtainMessage(ERROR_NotEnoughMemory));
				} else {

					// An unknown length cannot drive the percentage, so it is reported to the page
					// as a network failure.
					if (length == -1) {
						mHandler.sendMessage(mHandler.obtainMessage(ERROR_ConnectFail));
					} 						
					else {								
						Log.e("saveFileName", saveFileName);
						File mFile = new File(saveFileName);
						if (!mFile.getParentFile().exists())
							mFile.getParentFile().mkdirs();
						ApkFile = new File(saveFileName);

						if (!ApkFile.exists()) {
							ApkFile.createNewFile();
						}
						myInputStream = conn.getInputStream();
						myFileOutputStream = new FileOutputStream(mFile);
						int count=0;
						byte buf[] = new byte[1024 * 5];
						// Each pass first checks for cancellation, then reads one chunk of up to
						// 5120 bytes.
						do {
							if (interceptFlag) {
								if (ApkFile != null && ApkFile.exists()) {

									// A cancelled download removes the partial file and reports
									// '-5' to the page.
									ApkFile.delete();

								}
								mActivity.runOnUiThread(new Runnable(){

									@Override
									public void run() {
										String downfail="'-5','手动中断下载！'";
										LoadJs(downfail);
										
									}
									
								});
								
								break;
							}
							int oldprogress=0;
							int numread = myInputStream.read(buf);
							if (numread > 0) {
								try {
									// A 5 ms pause per chunk throttles the loop and the rate of
									// progress messages.
									Thread.sleep(5);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								myFileOutputStream.write(buf, 0, numread);
								count += numread;
								// Float division avoids integer truncation to zero: 51200 of
								// 204800 bytes gives 0.25 times 100, which is 25.
								progress = (int) (((float) count / length) * 100);

								if (oldprogress != progress) {
									mHandler.sendMessage(mHandler.obtainMessage(APK_UPDATE, progress));
								} 								
								oldprogress = progress;
							} else {
								try {
									Thread.sleep(300);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								mHandler.sendMessage(mHandler.obtainMessage(APK_OVER, saveFileName));
								break;
							}
						} while (true);
						

					}
				
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
				if (ApkFile != null && ApkFile.exists()) {
					ApkFile.delete();
				}
				mHandler.sendMessage(mHandler.obtainMessage(ERROR_URL_ILLEGAL));
			} catch (IOException e) {
				e.printStackTrace();
				if (ApkFile != null && ApkFile.exists()) {
					ApkFile.delete();
				}
				mHandler.sendMessage(mHandler.obtainMessage(ERROR_ConnectFail));
			} finally {
				// Closes both streams on every path, including cancel, completion and failure.
				try {
					if (myInputStream != null) {
						myInputStream.close();
					}
					if (myFileOutputStream != null) {
						myFileOutputStream.close();
					}
					System.gc();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

		}
	}
}
