/*
 * Application subclass that, on startup, reads platform, project and apply IDs from the bundled
 * doc/Data/setup.xml. It builds the storage folders from them, records screen metrics, may start a
 * background service and registers a crash handler. It also holds process-wide static caches and
 * settings, lazily built helpers, and wrappers that forward property reads and writes to
 * AppConfig. The static fields are filled in onCreate, so anything reading them before the
 * Application is created sees null or zero. Exit asks for confirmation, then stops services and
 * kills the process.
 */
package com.selberen.ps;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

import com.selberen.ps.api.NetApi;
import com.selberen.ps.apkupdate.ApkUpateService;
import com.selberen.ps.bean.UserMapping;
import com.selberen.ps.common.AppReader;
import com.selberen.ps.common.CPResourceUtil;
import com.selberen.ps.common.FilePath;
import com.selberen.ps.common.MD5;
import com.selberen.ps.common.Methods;
import com.selberen.ps.common.MyXmlParser;
import com.selberen.ps.common.StringUtils;
import com.selberen.ps.service.RunBackLOGOService;
import com.selberen.ps.set.InitSet;
import com.selberen.ps.view.R;
import com.selberen.ps.view.widget.AlertDialog;
import com.selberen.ps.web.SDKs;
import com.elvetix.MD5Tool;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 全局应用程序类：用于保存和调用全局应用配置及访问网络数据
 */
public class AppContext extends Application {

	NetApi netApi;
	/**
	 * Creates the NetApi on the first call and returns that same instance afterwards.
	 */
	public NetApi getNetApi(){
		if(netApi==null){
			netApi=new NetApi(this);
		}
		return netApi;
	}

	// 应用平台
	public static String PlatformID = null;
	// 项目ID
	public static String projectID = null;
	// 应用ID
	public static String ApplyID = null;
	public static String AuthPassWord = null;
	// 设备唯一标示ID
	public static String DeviceID = null;
	public static String PhoneData;
	/**
	 * Assigned in onCreate; getInstance returns it, so it is null until onCreate has run.
	 */
	public static AppContext mApp;
	public static String userInfo = "";
	// 设备可以支持的像素数目
	public static int Pixels = 0;
	/**
	 * Read from the display metrics in onCreate, in physical pixels.
	 */
	public static int heightPixels, widthPixels;
	public static float DPI = 0;
	// 皮肤
	public static String SKINTheme = "000";

	// 项目更目录
	public static File appRoot;
	// 图片根目录
	public static File imageRes;
	// 数据根目录
	public static File dataRes;
	// 临时文件根目录
	public static File tempRes;
	// 事件记录
	public static File eventRes;

	public static File appRes;
	// 随机数ID对应用户映射
	public static final Map<String, UserMapping> UserRondomCodeCache = new HashMap<String, UserMapping>();
	// 图片缓存
	public static Map<String, Bitmap> ApplictionImagesCaChe = new HashMap<String, Bitmap>();
	// 数据库资源文件
	public static MyXmlParser DBXmlParser = null;
	// 临时变量缓存
	public HashMap<String, String> RAMvalue = new HashMap<String, String>();
	/** 数据库文件 */
	public final static String APP_DATABASE = "database";
	// 数据库文件解析文件内存
	public static Map<String, File> DatabaseCache = new HashMap<String, File>();
	// 功能方法数据缓存 (支持多种资源加载) 此类数据生命周期 随Application生命周期
	public static Map<String, Object> FunctionDataCache = new HashMap<String, Object>();

	public Map<Integer, Integer> notifyList = new HashMap<Integer, Integer>();

	public Map<String, String> sessionMap = new HashMap<String, String>();

	public String mStrKey = "YOUR_KEY_HERE";

	boolean m_bKeyRight = true;

	// 未捕获异常时结束进程
	private UncatchListener mListener = new UncatchListener() {
		@Override
		public void handlerUncatch() {
			// Kills this process, and System.exit ends the VM if it is still running.
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	};

	// 应用环境
	public static Context appContext;
	public Map<Integer, Integer> getNotifyList() {
		return notifyList;
	}

	public void setNotifyList(Map<Integer, Integer> notifyList) {
		this.notifyList = notifyList;
	}

	public static TelephonyManager manager;

	public boolean hideLogin;

	public static AppContext getInstance() {
		return mApp;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Order matters: the IDs must be loaded before setDefaultPath joins them into Apply_ROOT,
		// and Apply_ROOT must be set before appRoot is built from it.
		this.getProjectID();
		this.setDefaultPath();
		PhoneData = Environment.getDataDirectory().getAbsolutePath();
		appRoot = new File(FilePath.Apply_ROOT);
		AppContext.appRes = FilePath.buildAppPath();
		imageRes = FilePath.buildImgePath();
		dataRes = FilePath.buildDataPath();
		tempRes = FilePath.buildTempPath();
		eventRes = FilePath.buildEventPath();
		appContext = getApplicationContext();
		heightPixels = appContext.getResources().getDisplayMetrics().heightPixels;
		widthPixels = appContext.getResources().getDisplayMetrics().widthPixels;
		// Total pixel count, e.g. 1080 × 1920 gives 2,073,600.
		Pixels = heightPixels * widthPixels;
		DPI = appContext.getResources().getDisplayMetrics().density;
		manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// mApp must be set before initRunBackground, whose thread builds its Intent from mApp.
		mApp = this;
		this.initRunBackground();
		// 全局异常捕捉
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(this);
		// Marks the moment startup finished.
		lasttime = System.currentTimeMillis();
	}

	/**
	 * 加载后台服务
	 */
	private void initRunBackground() {
		// The service starts only when the stored value is exactly "1", and it starts on a
		// separate thread.
		String isShowBackgroundIcon = MD5.DeCodeUrl(this, "isShowBackgroundIcon", "a");
		if ("1".equals(isShowBackgroundIcon)) {
			Thread serviceThread = new Thread(new Runnable() {
				@Override
				public void run() {
					Intent service = new Intent(mApp, RunBackLOGOService.class);
					mApp.startService(service);
				}
			});
			serviceThread.start();
		}
	}

	// 设置升级类
	public ApkUpateService ctVersionUpgradeManager;

	/**
	 * Reads this build's version and version time from string resources and passes them, with the
	 * doc/Data asset folder, to ApkUpateService before running checkUpdate(false).
	 */
	public void checkApkUpate() {
		String ver = this.getResources().getString(R.string.appver);
		String stime = this.getResources().getString(R.string.versiontime);
		ctVersionUpgradeManager = new ApkUpateService(AppContext.this,
				"doc/Data", ver, stime);
		ctVersionUpgradeManager.setApkname(this.getResources().getString(
				R.string.apkname));
		ctVersionUpgradeManager.checkUpdate(false);

	}

	String CmdAgentUser;

	public String getSpgtUser() {
		// The value is read once and cached. If the read returns null, it is read again on each
		// call.
		if (CmdAgentUser == null) {
			CmdAgentUser = MD5.DeCodeUrl(this, "CmdAgentUser", "a");
		}
		return CmdAgentUser;
	}

	String CmdAgentPwd;

	public String getCmdAgentPwd() {
		if (CmdAgentPwd == null) {
			CmdAgentPwd = MD5.DeCodeUrl(this, "CmdAgentPwd", "a");
			MD5Tool md5 = new MD5Tool();
			// The cached value is the hex encoding produced by MD5Tool, not the stored value. The
			// null check ensures it is encoded only once.
			CmdAgentPwd = md5.HexEncode(CmdAgentPwd);
		}
		return CmdAgentPwd;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	/**
	 * 从setup.xml读取平台ID、项目ID和应用ID
	 */
	private void getProjectID() {
		// If the file cannot be opened, the three IDs stay null, and concatenating them in
		// setDefaultPath inserts the text "null" into Apply_ROOT.
		try {

			MyXmlParser mParser = new MyXmlParser(getAssets().open(
					"doc/Data/setup.xml"));

			PlatformID = mParser.getTextByTag("PlatformId");
			projectID = mParser.getTextByTag("ProjectId");
			ApplyID = mParser.getTextByTag("ApplyId");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设定默认的存储地址
	 */
	private void setDefaultPath() {

		// External storage is used only when it is mounted and its directory exists. Otherwise the
		// app's internal files directory is the root.
		if ((Environment.getExternalStorageState())
				.equals(Environment.MEDIA_MOUNTED)
				&& Environment.getExternalStorageDirectory().exists()) {
			FilePath.ROOT = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
		} else {
			FilePath.ROOT = this.getFilesDir().getAbsolutePath();
		}
		// Builds ROOT + PATH_ROOT + /PlatformID/projectID/ApplyID, so the IDs must already be
		// loaded.
		FilePath.Apply_ROOT = FilePath.ROOT + FilePath.PATH_ROOT
				+ File.separator + AppContext.PlatformID + File.separator
				+ AppContext.projectID + File.separator + AppContext.ApplyID;

	}

	// 保存内容
	public void setProperties(Properties ps) {
		// Each property method opens AppConfig through getAppConfig(this) and forwards the call to
		// it.
		AppConfig.getAppConfig(this).set(ps);
	}

	// 获取内容
	public Properties getProperties() {
		return AppConfig.getAppConfig(this).get();
	}

	// 设置某属性值
	public void setProperty(String key, String value) {
		AppConfig.getAppConfig(this).set(key, value);
	}

	// 获取某属性值
	public String getProperty(String key) {
		return AppConfig.getAppConfig(this).get(key);
	}

	public void removeProperty(String... key) {
		AppConfig.getAppConfig(this).remove(key);
	}

	/**
	 * 退出
	 */
	public static void Exit(final Activity cont) {
		// Shows a confirm dialog. Only the OK button tears anything down.
		AlertDialog dialog = new AlertDialog(cont)
				.builder()
				.setTitle("退出当前应用")
				.setMsg(
						cont.getString(CPResourceUtil
								.getStringId("msg_exit_confirm")))
				.setCancelable(true);
		dialog.setPositiveButton(
				cont.getString(CPResourceUtil.getStringId("button_ok")),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						InitSet set = AppReader.getInitSet();
						// The XMPP connection is kept only when isNotStopNotifyService holds a
						// non-empty value other than "0".
						if(StringUtils.isEmpty(set.isNotStopNotifyService)||"0".equals(set.isNotStopNotifyService)){
							Methods.disConnectXmpp();
						}
						SDKs.destroySDK();
						stopRunService();
						// The result code 900 is set before finish so that it accompanies the
						// closing activity. The process is then killed outright.
						cont.setResult(900);
						cont.finish();
						int pid = android.os.Process.myPid();
						android.os.Process.killProcess(pid);
					}
				});
		// Cancel runs an empty listener and leaves the app running.
		dialog.setNegativeButton(
				cont.getString(CPResourceUtil.getStringId("button_cancel")),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});
		dialog.show();
	}

	/**
	 * Returns true as soon as any network reports CONNECTED. Returns false when the
	 * ConnectivityManager or its network list is null.
	 */
	public boolean isNetworkAvailable() {
		boolean availabale = false;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						availabale = true;
						break;
					}
				}
			}
		}
		return availabale;
	}

	/**
	 * 描述：显示短的Toast提示消息.
	 * 
	 * @param msg
	 *            要显示的消息文本.
	 */
	public void showToast(final String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 停止服务
	 */
	public static void stopRunService() {
		// Applies the same "1" check as initRunBackground, so it stops only a service that startup
		// would have started. It uses the static appContext, which onCreate must already have set.
		String isShowBackgroundIcon = MD5.DeCodeUrl(appContext, "isShowBackgroundIcon", "a");
		if ("1".equals(isShowBackgroundIcon)) {
			Intent service = new Intent(appContext, RunBackLOGOService.class);
			appContext.stopService(service);
		}
	}

	public long lasttime;
}
