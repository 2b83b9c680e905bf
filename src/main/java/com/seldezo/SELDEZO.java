/*
 * Gathers device, SIM, network, storage, battery, CPU and app data and hands each result back as a
 * JSON string, either to a named JavaScript function in a WebView or to a Java callback interface.
 * App, process and service size scans call the hidden getPackageSizeInfo through reflection once
 * per package; observer stubs fill shared lists and counters, and once the counter reaches the
 * list size the JSON goes to mHandler, which delivers it and clears the matching in-progress flag.
 * Network info is gathered once, then a Timer builds the JSON and a Handler delivers it. Battery,
 * cell and signal values live in fields that several methods read and write.
 */
package com.seldezo;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One instance ties together a Context, the TelephonyManager taken from it and an optional
 * WebView; the JavaScript-callback paths load URLs into that WebView, so they need one of the
 * WebView entry points to have run first.
 */
public class SELDEZO {

	/**
	 * Assigned from the TELEPHONY_SERVICE system service in both constructors and again in
	 * getStatisNetConnetcType.
	 */
	TelephonyManager tm;
	Context context;
	CTSimManager ctSimManager;
	private WebView webview;
	/**
	 * Cell identifiers filled by getCellInfo: lac and cid on GSM phones, sid, bid and nid on CDMA
	 * phones; untouched fields stay 0.
	 */
	int bid;
	int cid;
	int nid;
	int sid;
	int lac;
	/**
	 * Shared cursor for PkgSizeObserver: each completed stats callback takes the name at this
	 * index in appList and then advances it, so results are matched to packages by arrival order.
	 */
	private int appCount = 0;// APP总数据 获取一次 清零
	private int runCount = 0;// 正在运行中的应用总数 获取一次 清零
	private int SerCount = 0;// 获取运行中 的服务次数 获取一次 清零
	/**
	 * Rebuilt from getAppData at the start of each installed-app scan; its size is the target that
	 * appCount must reach before the JSON is sent.
	 */
	private ArrayList<HashMap<String, Object>> appList = new ArrayList<HashMap<String, Object>>();// 用来
																								// 储存获取的应用信息数据
	private ArrayList<HashMap<String, Object>> appRunList = new ArrayList<HashMap<String, Object>>();
	/**
	 * The service and process lists are reassigned to fresh lists by getPhoneService and
	 * getPhoneProcess, so the clear() calls there act on the old instances.
	 */
	private ArrayList<HashMap<String, Object>> appServiceList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Rows of appname, appversion and appsize that become the installed-app JSON; cleared before
	 * each scan.
	 */
	private ArrayList<HashMap<String, String>> appInfos = new ArrayList<HashMap<String, String>>();// 用来
																									// 储存
																									// 计算过
																									// 应用大小
																									// 的应用数据
	private ArrayList<HashMap<String, String>> runnigInfos = new ArrayList<HashMap<String, String>>();// 用来
																										// 储存获取的正在运行中的处理进程
	private ArrayList<HashMap<String, String>> serviceListInfos = new ArrayList<HashMap<String, String>>();// 存放获取的服务数据
	/**
	 * 数据获取状态 循环调用 PackageManager 的getPackageSizeInfo() 此方法 异步获取 应用的数据 然后把计算的大小 放入列表里面
	 * 最后 当数据抓取完 以json格式 返回交给用户处理 获取过程中为 true 防止重复获取导致数据出错
	 */
	boolean Isgetapkdata = false;
	/**
	 * Each flag is set while its scan is pending; a second request during that time only shows a
	 * toast (message 4), and the flag is cleared by mHandler on delivery or when reflection
	 * throws.
	 */
	boolean Isgetprocessdata = false;
	boolean IsgetPhoneService = false;
	/**
	 * Callback names are JavaScript function names; when null, the matching Java interface field
	 * is used instead.
	 */
	String getAllInstallApkCallBack;
	String SerCallbackname;
	String runcallbackname;
	RunningAppCallback Processcallback;
	RunningServiceCallback Sercallback;
	InstallAppCallback myappcallback;
	Timer appinfo_timer;
	private Timer phonestate_timer;

	/**
	 * @param context
	 */
	public SELDEZO(Context context) {
		// Without a WebView, every method that replies by JavaScript callback needs
		// addStatisJavascriptInterface to be called first.
		super();
		this.context = context;
		// tm must exist before any telephony method runs; ctSimManager is built from the same
		// context and serves getDeviceId and getSimInfos.
		tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		ctSimManager = new CTSimManager(context);
	}

	/**
	 * @param webView
	 */
	public SELDEZO(WebView webView) {
		super();
		this.webview = webView;
		// JavaScript is switched on before the object is exposed as ctIMSI, so page scripts can
		// call the String-callback overloads by that name.
		webView.getSettings().setJavaScriptEnabled(true);
		webview.addJavascriptInterface(this, "ctIMSI");
		// The context comes from the WebView, so getPhoneInfo and getStatisPhoneInfo only work
		// when that view's context is an Activity, because of their cast.
		this.context = webView.getContext();
		tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		ctSimManager = new CTSimManager(context);
	}

	/**
	 * Registered by getNetWorkInfo for signal strength only; it records one reading into the
	 * signal fields and then unregisters itself.
	 */
	private class CellListener extends PhoneStateListener // 获得服务状态的监听
	{
		@Override
		public void onCellLocationChanged(CellLocation location) // 小区发生变化
		{
			super.onCellLocationChanged(location);
		}

		@Override
		public void onDataConnectionStateChanged(int state, int networkType) {
			super.onDataConnectionStateChanged(state, networkType);

		}

		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			super.onSignalStrengthsChanged(signalStrength);

			// GSM reports ASU; dBm is derived as asu * 2 - 113, for example asu 20 gives 40 - 113
			// = -73 dBm.
			if (signalStrength.isGsm()) {
				gsmasu = signalStrength.getGsmSignalStrength();
				gsmdbm = gsmasu * 2 - 113;
			} else // cdma signal
			{
				// The CDMA path goes the other way, from dBm to an ASU-like value using integer
				// division: -85 / 2 is -42, plus 113 gives 71.
				cdmasu = signalStrength.getCdmaDbm() / 2 + 113;
				cdmdbm = signalStrength.getCdmaDbm();
				evdoasu = signalStrength.getEvdoDbm() / 2 + 113;
				evdodbm = signalStrength.getCdmaDbm();
				// The results of these three getters are not stored.
				signalStrength.getCdmaEcio();
				signalStrength.getEvdoSnr();
				signalStrength.getGsmBitErrorRate();
			}
			// Unregistering here means only the first strength report after listen() updates the
			// fields; a later getNetWorkInfo call registers a new listener.
			tm.listen(this, PhoneStateListener.LISTEN_NONE);
		}

		@Override
		public void onSignalStrengthChanged(int asu) {
			super.onSignalStrengthChanged(asu);
		}

	}

	
	/**
	 * Attaches this object to a WebView after construction; the String-callback methods then reply
	 * by loading javascript: URLs into this same view.
	 */
	public void addStatisJavascriptInterface(WebView webView) {
		this.webview = webView;
		webView.getSettings().setJavaScriptEnabled(true);
		webview.addJavascriptInterface(this, "ctIMSI");
	}
	
	/**
	 * Pass-through to CTSimManager; whatever it returns is returned unchanged.
	 */
	public String getDeviceId() {
		return ctSimManager.getDeviceId();
	}
	
	public String getSimInfos() {
		return ctSimManager.getSimInfos();
	}
	
   /**
    * 获取手机SIM卡信息
    * @param callback 获取结果的回调
    */
	public void getSimInfos(String callback) {
		// The result is escaped and wrapped as callback('...'), so a SIM string containing It's
		// arrives in script as 'It\'s'.
		String url = "javascript: " + callback + "('" + escapeJs(getSimInfos()) + "')";
		webview.loadUrl(url);
	}

	/**获取手机上所有应用（包括系统应用）的信息
	 * 繁琐且耗时 异步
	 * @param callback 获取结果的回调
	 * @param appcallback 获取结果的回调
	 */
	public void getAllInstallApk(String callback, InstallAppCallback appcallback) {
		// The flag check and set are plain field accesses, so the guard only stops repeat calls
		// made while a scan is still waiting on size callbacks.
		if (Isgetapkdata == false) {
			appCount = 0;
			Isgetapkdata = true;
			// A JavaScript name takes priority; appcallback is stored only when callback is null,
			// and message 3 then calls myappcallback.
			if (callback != null) {
				getAllInstallApkCallBack = callback;
			} else {
				getAllInstallApkCallBack = null;
				myappcallback = appcallback;
			}
			// The Runnable is run directly by myrun.run(), on the caller's thread, so package
			// listing and all reflective requests happen before getAllInstallApk returns; only the
			// size results arrive later.
			Runnable myrun = new Runnable() {
				@Override
				public void run() {
					appList.clear();
					appInfos.clear();
					PackageManager pm = context.getPackageManager();
					// appList is replaced here, so the earlier clear() has no lasting effect on
					// the list the observers read.
					appList = getAppData();
					// For every package the hidden PackageManager.getPackageSizeInfo is looked up
					// and invoked with a new PkgSizeObserver; each call returns at once and the
					// sizes come back later in onGetStatsCompleted.
					for (int i = 0; i < appList.size(); i++) {
						String res = appList.get(i).get("apppage").toString();

						// An empty package name ends the loop at once, so later packages get no
						// size request.
						if (res.equals("") || res == null) {
							break;
						} else {
							// 希望循环发送请求，否则不能获取数据
							try {
								// java反射机制 ，通过发送消息 获得 packagemanager 里 无法获取的数据
								// packagemanager
								// 是 activity 下的 管理应用 的方法 封装 可以获得已安装应用的信息
								Method getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo",
										String.class, IPackageStatsObserver.class);
								/** 方法调用结果是 在 PkgSizeObserver 封装的 方法中 作为 Callback返回 */
								getPackageSizeInfo.invoke(pm, res, new PkgSizeObserver());
							} catch (Exception e) {
								// A reflection failure clears the in-progress flag so a later call
								// can start over, but requests already sent may still deliver
								// results.
								e.printStackTrace();
								Isgetapkdata = false;
							}
						}
					}
				}
			};
			myrun.run();
		} else {
			// Message 4 makes mHandler show the text as a short toast.
			mHandler.sendMessage(mHandler.obtainMessage(4, "数据获取中...请稍后"));
		}
	}

	/**
	 * 用来 储存获取的 已安装应用信息列表
	 */
	public ArrayList<HashMap<String, Object>> getAppData() {
		// Builds one map per installed package with appname (label), appversion and apppage
		// (package name); flags 0 asks for no extra package details.
		ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();
		// 获取应用程序管理器
		PackageManager packManager = context.getPackageManager();
		// 获取系统中安装的所有软件信息
		List<PackageInfo> packages = packManager.getInstalledPackages(0);
		for (int i = 0; i < packages.size(); i++) {
			// 获取APK信息 实体类对象 APK实体类
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("appname", packages.get(i).applicationInfo.loadLabel(packManager)); // APK名称
			String version = packages.get(i).versionName;
			// A null or empty versionName is reported as "1.0" so the size JSON always has a
			// version string.
			if (version == null || "".equals(version)) {
				version = "1.0";
			}
			map.put("appversion", version);
			map.put("apppage", packages.get(i).packageName); // APK包名
			arrayList.add(map);
		}
		return arrayList;
	}

	/**
	 * 用来 储存 正在运行的服务列表
	 */
	public ArrayList<HashMap<String, Object>> getRunningServiceData() {
		// Lists up to 150 running services; each row holds apppage, appid (pid), appuid and
		// appname, and a package with several services appears several times.
		ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// 列表
		List<ActivityManager.RunningServiceInfo> listService = mActivityManager.getRunningServices(150);
		PackageManager mPackageManager = context.getPackageManager();

		for (int i = 0; i < listService.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("apppage", listService.get(i).service.getPackageName());
			map.put("appid", listService.get(i).pid);
			map.put("appuid", listService.get(i).uid);

			String pkgName = listService.get(i).service.getPackageName();
			ApplicationInfo appInfo = null;
			try {
				// Services whose package can't be resolved throw NameNotFoundException and are
				// skipped by the continue, so the result can be shorter than the raw service list.
				appInfo = mPackageManager.getApplicationInfo(pkgName, 0);
				map.put("appname", appInfo.loadLabel(mPackageManager));

				arrayList.add(map);

				String page = listService.get(i).service.getPackageName();
				System.out.println("servicepageName ==" + page);
				System.out.println(
						"appname ==" + appInfo.loadLabel(mPackageManager) + "        i===" + i);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				continue;
			}
		}
		return arrayList;
	}

	/**
	 * 判断百度定位服务是否在运行
	 */
	public boolean IsBaiduServiceOpen() {
		// Scans up to 150 running services and answers true when any of them belongs to the one
		// fixed package name; there is no caching, so every call queries ActivityManager again.
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> listService = mActivityManager.getRunningServices(150);
		for (int i = 0; i < listService.size(); i++) {
			// The first match returns; every non-matching package name before it is logged at
			// error level.
			if (listService.get(i).service.getPackageName().equals("com.baidu.location.f")) {
				return true;
			}
			Log.e("service", listService.get(i).service.getPackageName());
		}
		return false;
	}

	/**
	 * 用来 储存 正在运行的进程数据列表
	 */
	public ArrayList<HashMap<String, Object>> getRunningProData() {
		// Builds one row per running process, looking each process name up through
		// PackagesInfo.getInfo and storing appname, apppage, appid (pid) and appuid.
		ActivityManager actManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();
		// 获取应用程序管理器
		PackageManager packManager = context.getPackageManager();
		// 获取正在运行的进程
		List<ActivityManager.RunningAppProcessInfo> listProcess = actManager.getRunningAppProcesses();
		PackagesInfo packInfo = new PackagesInfo(context);
		// getInfo is called four times per process; any exception, for example from a process that
		// has no matching entry, drops just that process and logs the message with the list size.
		for (int i = 0; i < listProcess.size(); i++) {
			try {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("appname", packInfo.getInfo(listProcess.get(i).processName).loadLabel(packManager));
				map.put("apppage", packInfo.getInfo(listProcess.get(i).processName).packageName);
				map.put("appid", listProcess.get(i).pid);
				map.put("appuid", listProcess.get(i).uid);

				String res = packInfo.getInfo(listProcess.get(i).processName).loadLabel(packManager).toString();
				String packagere = packInfo.getInfo(listProcess.get(i).processName).packageName;

				System.out.println("res---" + res);
				System.out.println("res---" + packagere);
				arrayList.add(map);
			} catch (Exception ex) {
				Log.e("err", ex.getMessage() + " | " + listProcess.size());
			}
		}
		return arrayList;
	}

	/**
	 * java 的 反射机制 要实现 获取应用大小 总数据大小 一定要 new 一个 IPackageStatsObserver
	 * 回调 computer 创建 并 调用父类的方法才行
	 */

	class PkgSizeObserver extends IPackageStatsObserver.Stub {

		/***
		 * 回调函数，
		 * 
		 * @param pStats
		 *            ,返回,包含了,被测量对象的,内存信息
		 * @param succeeded
		 *            代表回调成功
		 */

		@Override
		public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {

			// A null pStats adds no row and leaves appCount where it was; the completion check
			// below still runs on every callback.
			if (pStats != null) {
				HashMap<String, String> map = new HashMap<String, String>();
				// Size is code plus data plus cache bytes, formatted by formatFileSize, for
				// example 1536 bytes gives "1.50KB".
				String appSize = formatFileSize(pStats.codeSize + pStats.dataSize + pStats.cacheSize);
				map.put("appname", appList.get(appCount).get("appname").toString());
				String appversion = appList.get(appCount).get("appversion").toString();
				if ("".equals(appversion) || appversion == null) {
					appversion = "1.0";
				}
				map.put("appversion", appversion);
				map.put("appsize", appSize);
				System.out.println(map.toString() + "===" + appCount);
				appInfos.add(map);
				// appCount is the index for the next callback, so the rows line up with appList
				// only if callbacks come back in request order.
				appCount++;

			}
			// When every package has a row, the rows are turned into JSON and message 3 passes it
			// to mHandler, which delivers it on the handler's thread and clears Isgetapkdata.
			if (appList.size() == appCount) {
				String res = JsonUtils.objectToJson(appInfos);
				mHandler.sendMessage(mHandler.obtainMessage(3, res));
			}
		}
	}

	/**
	 * Same scheme as PkgSizeObserver for the process scan: rows take names from appRunList by
	 * runCount, and message 5 sends the JSON once runCount equals the list size.
	 */
	class PkgRunningserver extends IPackageStatsObserver.Stub {
		@Override
		public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
			if (pStats != null) {
				HashMap<String, String> map = new HashMap<String, String>();
				String appSize = formatFileSize(pStats.codeSize + pStats.dataSize + pStats.cacheSize);
				map.put("appname", appRunList.get(runCount).get("appname").toString());
				map.put("appsize", appSize);
				System.out.println(map.toString() + "===" + runCount);
				runnigInfos.add(map);
				runCount++;
			}
			if (appRunList.size() == runCount) {
				String res = JsonUtils.objectToJson(runnigInfos);
				mHandler.sendMessage(mHandler.obtainMessage(5, res));
			}
		}
	}

	/**
	 * Same scheme for the service scan: rows take names from appServiceList by SerCount, and
	 * message 6 sends the JSON when SerCount equals the list size.
	 */
	class PkgServiceserver extends IPackageStatsObserver.Stub {
		@Override
		public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
			if (pStats != null) {
				HashMap<String, String> map = new HashMap<String, String>();
				String appSize = formatFileSize(pStats.codeSize + pStats.dataSize + pStats.cacheSize);
				map.put("appname", appServiceList.get(SerCount).get("appname").toString());
				map.put("appsize", appSize);
				System.out.println(map.toString() + "===" + SerCount);
				serviceListInfos.add(map);
				SerCount++;
			}
			if (appServiceList.size() == SerCount) {
				String res = JsonUtils.objectToJson(serviceListInfos);
				mHandler.sendMessage(mHandler.obtainMessage(6, res));
			}
		}
	}

	/**
	 * 获取运行中服务的 所有数据
	 */
	public void getPhoneService(String callback, RunningServiceCallback appcallback) {
		// Runs inline on the caller's thread: lists the services, then asks for each package's
		// size by reflection with a new PkgServiceserver, so results arrive only through message
		// 6.
		if (IsgetPhoneService == false) {
			IsgetPhoneService = true;
			SerCallbackname = callback;
			Sercallback = appcallback;
			// The counter is reset before the list is rebuilt, so the first observer callback
			// writes to index 0.
			SerCount = 0;
			PackageManager pm = context.getPackageManager();
			appServiceList.clear();
			serviceListInfos.clear();
			// A package shows up once per running service, so the same package may get several
			// size requests and several rows.
			appServiceList = getRunningServiceData();

			for (int i = 0; i < appServiceList.size(); i++) {
				System.out.println("i===" + i);
				String res = appServiceList.get(i).get("apppage").toString();
				if (res.equals("") || res == null) {
					break;
				} else {
					try {
						Method getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", String.class,
								IPackageStatsObserver.class);
						/** 方法调用结果是 在 PkgServiceserver 封装的 方法中 作为 Callback返回 */
						getPackageSizeInfo.invoke(pm, res, new PkgServiceserver());

					} catch (Exception e) {
						e.printStackTrace();
						IsgetPhoneService = false;
					}
				}
			}
			// With no services no observer would ever fire, so an empty JSON array is sent
			// directly to finish the request and clear the flag.
			if (appServiceList.isEmpty()) {
				mHandler.sendMessage(mHandler.obtainMessage(6, JsonUtils.objectToJson(serviceListInfos)));
			}
		} else {
			mHandler.sendMessage(mHandler.obtainMessage(4, "数据获取中...请稍后"));
		}

	}

	/**
	 * 获取运行中进程的 所有数据
	 */
	public void getPhoneProcess(String callback, RunningAppCallback appcallback) {
		// Mirrors getPhoneService for running processes, using PkgRunningserver and message 5.
		if (Isgetprocessdata == false) {
			Isgetprocessdata = true;
			runCount = 0;
			runcallbackname = callback;
			Processcallback = appcallback;
			PackageManager pm = context.getPackageManager();
			appRunList.clear();
			runnigInfos.clear();
			appRunList = getRunningProData();
			for (int i = 0; i < appRunList.size(); i++) {
				System.out.println("i===" + i);
				String res = appRunList.get(i).get("apppage").toString();
				if (res.equals("") || res == null) {
					break;
				} else {
					try {
						Method getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", String.class,
								IPackageStatsObserver.class);
						/** 方法调用结果是 在 PkgRunningserver 封装的 方法中 作为 Callback返回 */
						getPackageSizeInfo.invoke(pm, res, new PkgRunningserver());

					} catch (Exception e) {
						e.printStackTrace();
						Isgetprocessdata = false;
					}
				}
			}
			// The empty list case is sent at once for the same reason: no size callback would ever
			// reach the completion check.
			if (appRunList.isEmpty()) {
				mHandler.sendMessage(mHandler.obtainMessage(5, JsonUtils.objectToJson(runnigInfos)));
			}
		} else {
			mHandler.sendMessage(mHandler.obtainMessage(4, "数据获取中...请稍后"));
		}

	}

	/**
	 * Collects time, CPU name, total RAM, battery level and temperature, internal and external
	 * storage, Bluetooth and unknown-sources state into one JSON object and hands it back
	 * synchronously.
	 */
	public void getPhoneState(String callback, PhoneStateInfoCallback listener) {
		// Bluetooth state is read before the Runnable, which is then run directly on the caller's
		// thread, so the reply is delivered before this method returns.
		final int buleStatus = getBuleToothStatus();

		Runnable run = new Runnable() {
			@Override
			public void run() {
				HashMap<String, Object> map = new HashMap<>();
				String time = getTime();
				long memorySize = getTotalMemory();
				String cpuName = getCpuName();
				// Sets mobile_battery and mobile_temperature from the sticky battery intent; those
				// fields feed the map below.
				getMobileBatteryValue();
				long[] dataMemory = getDataMemory2();
				long[] sdcardMemory = getSDCardMemory2();
				int unknowappstatus = getUnknowAppStatus();

				System.out.println(mobile_battery);

				// If no battery value has ever been read, mobile_battery stays -1 and no reply of
				// any kind is sent.
				if (mobile_battery != -1) {

					map.put("time", time);
					map.put("cpuName", cpuName);
					map.put("temperature", mobile_temperature);
					map.put("batteryvalue", mobile_battery);
					map.put("memorysize", memorySize);
					map.put("mobileavailsize", dataMemory[0]);
					map.put("mobiletotalsize", dataMemory[1]);
					map.put("sdcardavailsize", sdcardMemory[0]);
					map.put("sdcardtotalsize", sdcardMemory[1]);
					map.put("buleStatus", buleStatus);
					map.put("unknowappstatus", unknowappstatus);

					phoneState_result = JsonUtils.objectToJson(map);

					Message msg = new Message();
					msg.what = 1;
					msg.obj = phoneState_result;

					// A non-null JavaScript name wins; otherwise listener gets the JSON, so
					// listener must be non-null when callback is null.
					if (callback != null) {
						String url = "javascript: " + callback + "('" + escapeJs(msg.obj.toString()) + "')";
						webview.loadUrl(url);
					} else {
						listener.getPhoneStateInfo(msg.obj.toString());
					}
				}
			}
		};

		run.run();
	}

	/**
	 * Holds the last JSON built by getPhoneState or getStatisPhoneState.
	 */
	String phoneState_result = null;

	/** 
	 * 
	 * @return 返回蓝牙开关状态  1 为开 0为关闭 
	 */
	public int getBuleToothStatus() {
		// Returns 1 when the default adapter reports enabled and 0 otherwise.
		int res = 0;
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter.isEnabled()) {
			res = 1;
		} else {
			res = 0;
		}
		return res;
	}

	/** 获得总内存 */
	public long getTotalMemory() {
		// Reads only the first line of /proc/meminfo, the MemTotal line, and converts kilobytes to
		// bytes; returns 0 if the file can't be read.
		long res = 0;
		String path = "/proc/meminfo";
		try {
			FileReader fr = new FileReader(path);
			BufferedReader reader = new BufferedReader(fr);
			String line = reader.readLine();
			// The number sits between the colon and "kB": for "MemTotal:   2048000 kB" the trimmed
			// text is "2048000", giving 2048000 * 1024 = 2097152000 bytes.
			int end = line.indexOf("kB");
			int start = line.indexOf(":");
			String rs = line.substring(start + 1, end).trim();
			System.out.println("---" + line);
			System.out.println("start==" + start);
			System.out.println("end==" + end);
			System.out.println(" rs==" + rs);
			totalMemory = Long.parseLong(rs) * 1024;
			res = totalMemory;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Caches the last value parsed by getTotalMemory; nothing else reads it.
	 */
	private long totalMemory = 0;

	/**获取 手机已经开机多长时间*/
	public String getOpenTimes() {
		// Uptime in whole seconds, counting deep sleep; a value of 0 is raised to 1.
		long ut = SystemClock.elapsedRealtime() / 1000;
		if (ut == 0) {
			ut = 1;
		}
		// Minutes are the remainder within the hour and hours are not wrapped: 3725 seconds gives
		// h 1 and m 2, shown as "1 时2 分".
		int m = (int) ((ut / 60) % 60);
		int h = (int) (ut / 3600);
		System.out.println(h + " " + "时" + m + " " + "分");
		return h + " " + "时" + m + " " + "分";
	}

	/** 获得cpu最大频率 */
	public static String getMaxCpuFreq() {
		// Runs cat on the cpu0 cpuinfo_max_freq file in a child process and returns its output as
		// text, or "N/A" when the process can't start.
		String result = "";
		ProcessBuilder cmd;
		try {
			String[] args = { "/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" };
			cmd = new ProcessBuilder(args);
			Process process = cmd.start();
			InputStream in = process.getInputStream();
			// Output is read in 24-byte chunks and each chunk is turned into a string of all 24
			// bytes; for short output such as "1800000\n" the unfilled zero bytes become NUL
			// characters that trim() removes at the end.
			byte[] re = new byte[24];
			while (in.read(re) != -1) {
				result = result + new String(re);
			}
			in.close();
		} catch (IOException ex) {
			ex.printStackTrace();
			result = "N/A";
		}
		System.out.println("getMaxCpuFreq==" + result);
		return result.trim();

	}

	/** 获取CPU最小频率（单位KHZ） */
	public static String getMinCpuFreq() {
		// Same as getMaxCpuFreq but for cpuinfo_min_freq; the value is in kHz.
		String result = "";
		ProcessBuilder cmd;
		try {
			String[] args = { "/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq" };
			cmd = new ProcessBuilder(args);
			Process process = cmd.start();
			InputStream in = process.getInputStream();
			byte[] re = new byte[24];
			while (in.read(re) != -1) {
				result = result + new String(re);
			}
			in.close();
		} catch (IOException ex) {
			ex.printStackTrace();
			result = "N/A";
		}
		System.out.println("getMinCpuFreq==" + result);
		return result.trim();
	}

	/**
	 * 实时获取CPU当前频率（单位KHZ）
	 * 
	 * @return
	 */
	public static String getCurCpuFreq() {
		// Reads the first line of cpu0's scaling_cur_freq directly; "N/A" stays as the result when
		// the file can't be opened or read.
		String result = "N/A";
		try {
			FileReader fr = new FileReader(
					"/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
			BufferedReader br = new BufferedReader(fr);
			String text = br.readLine();
			System.out.println(text);
			result = text.trim();
		} catch (FileNotFoundException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		}
		System.out.println("result===" + result);
		return result;
	}

	/**
	 * 获取CPU名字 读取 /proc/cpuinfo 的第一行 按冒号拆分 返回冒号后面的部分
	 * 
	 * @return
	 */
	public static String getCpuName() {
		// Takes the first line of /proc/cpuinfo and splits once on a colon followed by whitespace,
		// so "model name : X" gives "X"; a line with no such separator makes array[1] throw.
		try {
			FileReader fr = new FileReader("/proc/cpuinfo");
			BufferedReader br = new BufferedReader(fr);
			String text = br.readLine();
			System.out.println("getCpuName--" + text);
			String[] array = text.split(":\\s+", 2);
			for (int i = 0; i < array.length; i++) {
			}
			System.out.println("result===" + array[1]);
			return array[1];
		} catch (FileNotFoundException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		}

		// Reached only after an I/O error, so callers can get null for the CPU name.
		return null;
	}

	////////// 计算

	private static double getDecimalCal(long value) {
		// The long division by 1024 truncates before the division by 1024.0: 5000000 gives 4882,
		// then 4.767578 MB, formatted with at most two decimals to 4.77.
		double megabytes = value / 1024 / 1024.0;
		String parten = "#.##"; // 保留位数
		DecimalFormat decimal = new DecimalFormat(parten);
		String formatted = decimal.format(megabytes);
		System.out.println(formatted);
		// Parsing the formatted text back gives a double rounded to two places.
		double res = Double.parseDouble(formatted);
		return res;
	}

	/**
	 * 获取手机内存的 总容量和可用容量
	 * 
	 * @返回 可用容量/总容量
	 */
	public String getDataMemory() {
		// Sizes for the internal data partition: available bytes are blockSize * availableBlocks
		// and total bytes are blockSize * blockCount, returned as "available/total".
		long[] sdCardInfo = new long[2];
		File sdcardDir = Environment.getDataDirectory();
		StatFs sf = new StatFs(sdcardDir.getPath());
		long bSize = sf.getBlockSize();
		long bCount = sf.getBlockCount();
		long availBlocks = sf.getAvailableBlocks();
		sdCardInfo[0] = bSize * availBlocks;
		sdCardInfo[1] = bSize * bCount;
		System.out.println("sdCardInfo[0]" + sdCardInfo[0]);
		System.out.println("sdCardInfo[1]" + sdCardInfo[1]);

		return sdCardInfo[0] + "/" + sdCardInfo[1];
	}

	/**
	 * Same numbers as getDataMemory, returned as an array: index 0 available bytes, index 1 total
	 * bytes.
	 */
	public long[] getDataMemory2() {
		long[] sdCardInfo = new long[2];
		File sdcardDir = Environment.getDataDirectory();
		StatFs sf = new StatFs(sdcardDir.getPath());
		long bSize = sf.getBlockSize();
		long bCount = sf.getBlockCount();
		long availBlocks = sf.getAvailableBlocks();
		sdCardInfo[0] = bSize * availBlocks;
		sdCardInfo[1] = bSize * bCount;
		System.out.println("sdCardInfo[0]" + sdCardInfo[0]);
		System.out.println("sdCardInfo[1]" + sdCardInfo[1]);

		return sdCardInfo;
	}

	/**
	 * 获取SD卡的 总容量和可用容量
	 * 
	 * @返回 可用容量/总容量
	 */
	public String getSDCardMemory() {
		// Same layout for external storage; when it is not mounted both entries stay 0 and the
		// result is "0/0".
		long[] sdCardInfo = new long[2];
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) // 判断SD卡是否存在
		{
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath());
			long bSize = sf.getBlockSize();
			long bCount = sf.getBlockCount();
			long availBlocks = sf.getAvailableBlocks();
			sdCardInfo[0] = bSize * availBlocks;
			sdCardInfo[1] = bSize * bCount;
		}
		return sdCardInfo[0] + "/" + sdCardInfo[1];
	}

	/**
	 * Array form of getSDCardMemory: {available, total}, both 0 when external storage is not
	 * mounted.
	 */
	public long[] getSDCardMemory2() {
		long[] sdCardInfo = new long[2];
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) // 判断SD卡是否存在
		{
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath());
			long bSize = sf.getBlockSize();
			long bCount = sf.getBlockCount();
			long availBlocks = sf.getAvailableBlocks();
			sdCardInfo[0] = bSize * availBlocks;
			sdCardInfo[1] = bSize * bCount;
		}
		return sdCardInfo;
	}

	/** 转义为 JavaScript 单引号字符串内容 */
	private static String escapeJs(String s) {
		// Backslashes are doubled first so the backslashes added for quotes and line breaks are
		// not doubled again; % becomes \x25 so the data can't be read as a URL escape when loaded
		// as a javascript: URL.
		return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
				.replace("%", "\\x25");
	}

	/**格式化储存空间*/
	private static String formatFileSize(long length) {
		// Picks the largest unit the length reaches and keeps two digits after the point by
		// cutting the text, not rounding: 5000000 bytes is 4.768372 MB, cut to "4.76MB".
		String result = null;
		int sub_string = 0;
		if (length >= 1073741824) {
			sub_string = String.valueOf((float) length / 1073741824).indexOf(".");
			// Appending "000" makes sure there are two characters after the point to cut, so 1.5
			// becomes "1.5000" and then "1.50".
			result = ((float) length / 1073741824 + "000").substring(0, sub_string + 3) + "GB";
		} else if (length >= 1048576) {
			sub_string = String.valueOf((float) length / 1048576).indexOf(".");
			result = ((float) length / 1048576 + "000").substring(0, sub_string + 3) + "MB";
		} else if (length >= 1024) {
			sub_string = String.valueOf((float) length / 1024).indexOf(".");
			result = ((float) length / 1024 + "000").substring(0, sub_string + 3) + "KB";
		} else if (length < 1024) {
			result = Long.toString(length) + "B";
		}
		return result;
	}

	/**
	 * Label set by getNetConnetcType; network types not in its switch, such as LTE, leave the
	 * previous value, which starts as null.
	 */
	private String network_connect_type;
	/** 基站 网络类型 */
	private int network_connect = 0;

	/** wifi 接入状态 0 为未接入 1为 接入 **/
	public int wifi_connect = -1;
	/** 运营商网络接入状态 0 为未接入 1 为接入 **/
	public int mobile_connect = -1;
	/**GPS定位获得的 经纬度 **/
	private double latitude = 0d;
	/**
	 * The location fields and address strings are not written anywhere in this class.
	 */
	private double longitude = 0d;
	private int locatioType = 0;
	String address = "-1";
	String cityName = "-1";
	/**是否打开gps返回数据 */
	private boolean flag_gps = false;
	/**
	 * Last network JSON built by the timer task in getNetWorkInfo.
	 */
	String network_result = "";
	/**
	 * One timer per getNetWorkInfo call; the Handler cancels it and sets it to null on the first
	 * message.
	 */
	private Timer network_timer;

	private CdmaCellLocation cdmac = null;
	private GsmCellLocation gsmc = null;

	/**获取网络信息 
	 * 调用一次 定时记录 1s
	 * 
	 */
	public void getNetWorkInfo(final String callback, final NetWorkInfoCallback listener) {
		// The Handler is bound to the calling thread's Looper, so this method must be called from
		// a thread that has one, and the reply is delivered on that thread.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				// Cancelling on the first message means the 1000 ms period yields one reply per
				// call, not a stream.
				network_timer.cancel();
				network_timer = null;
				if (callback != null) {
					String url = "javascript: " + callback + "('" + escapeJs(msg.obj.toString()) + "')";
					webview.loadUrl(url);
				} else {
					listener.getNetInfos(msg.obj.toString());
				}
			}
		};
		// Starts a CellListener so cdmdbm and cdmasu can be filled before the timer fires; if no
		// reading arrives within 100 ms the JSON carries the -1 defaults.
		tm.listen(new CellListener(), PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		LocationManager locationManager = (LocationManager) context.getApplicationContext()
				.getSystemService(Context.LOCATION_SERVICE);
		// gps_status is 1 when the GPS provider is enabled in settings and 0 otherwise; it says
		// nothing about a fix.
		flag_gps = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
		if (flag_gps) {
			gps_status = 1;
		} else {
			gps_status = 0;
		}
		// These three calls fill the connection, battery and cell fields once; the timer task only
		// reads them.
		getNetConnetcType();
		getMobileBatteryValue();
		getCellInfo(tm.getCellLocation());
		
		network_timer = new Timer();
		// Runs on the Timer's own thread, first after 100 ms and then every 1000 ms; it builds the
		// JSON and passes it to the Handler rather than touching the WebView itself.
		network_timer.schedule(new TimerTask() {
			@Override
			public void run() {

				String time = getTime();
				int planstatus = getPlaneStatus();// 获得飞行模式开关状态
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("time", time);
				map.put("gps_status", gps_status);
				map.put("mobile_connect", mobile_connect);
				map.put("wifi_connect", wifi_connect);
				map.put("network_connecttpye", network_connect_type);
				map.put("network_connect", network_connect);
				map.put("mobile_battery", mobile_battery);
				map.put("cdmdbm", cdmdbm);
				map.put("cdmasu", cdmasu);
				map.put("planstatus", planstatus);

				map.put("lac", lac);
				map.put("cid", cid);
				map.put("sid", sid);
				map.put("bid", bid);
				map.put("nid", nid);
				network_result = JsonUtils.objectToJson(map);
				Message message = new Message();
				message.obj = network_result;
				// Sending through the Handler moves delivery to the Looper thread, where the
				// WebView or listener is called.
				handler.sendMessage(message);
			}
		}, 100, 1000);
	}

	/**
	 * 获取当前时间 格式为 yyyy-MM-dd HH:mm:ss
	 */
	public static String getTime() {
		// Local time from the default Calendar, with MONTH shifted by one because Calendar months
		// start at 0.
		Calendar cal = Calendar.getInstance();
		String ty = String.valueOf(cal.get(Calendar.YEAR));
		String tm = String.valueOf((cal.get(Calendar.MONTH) + 1));
		String td = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));

		String th = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
		String tmin = String.valueOf(cal.get(Calendar.MINUTE));
		String ts = String.valueOf(cal.get(Calendar.SECOND));

		// Every part but the year is left-padded to two digits, so 5 March 9:04:07 becomes "-03-05
		// 09:04:07" after the year.
		if (tm.length() < 2) {
			tm = "0" + tm;
		}
		if (td.length() < 2) {
			td = "0" + td;
		}
		if (th.length() < 2) {
			th = "0" + th;
		}
		if (tmin.length() < 2) {
			tmin = "0" + tmin;
		}
		if (ts.length() < 2) {
			ts = "0" + ts;
		}
		String time = ty + "-" + tm + "-" + td + " " + th + ":" + tmin + ":" + ts;
		return time;
	}

	/**获取飞行模式开关的状态*/
	public int getPlaneStatus() {
		// Reads the airplane-mode system setting with default 0 and maps exactly 1 to 1; any other
		// value gives 0.
		boolean isEnabled = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON,
				0) == 1;
		System.out.println("isEnabled===" + isEnabled);
		int res = isEnabled ? 1 : 0;
		return res;
	}

	/** wifi 连接的信号强度 */
	public int getWifiSignalValue() {
		// Returns the RSSI of the current Wi-Fi connection as WifiInfo reports it, in dBm.
		int wifi = 0;
		WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();

		wifi = mWifiInfo.getRssi();
		System.out.println("wifi----" + wifi);
		return wifi;
	}

	/** 可用内存 */
	public void getMemory() {
		// Reads available memory and prints it in KB; the shift by 10 divides by 1024, so
		// 2147483648 bytes prints as 2097152K; nothing is returned.
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo menInfo = new ActivityManager.MemoryInfo();
		mActivityManager.getMemoryInfo(menInfo);
		String msg = "可用的内存：" + (menInfo.availMem >> 10) + "K";
		System.out.println("msg===" + msg);
	}

	/**
	 * Receiver and filter from the most recent getMobileBatteryValue call; each call makes a new
	 * pair.
	 */
	BroadcastReceiver batteryLevelRcvr;
	IntentFilter batteryLevelFilter;
	/**
	 * -1 means no battery reading yet; getPhoneState and getStatisPhoneState send nothing while it
	 * is -1.
	 */
	private int mobile_battery = -1;
	private double mobile_temperature = -1;

	/**获取手机电量*/
	public void getMobileBatteryValue() {
		// The receiver handles the next battery broadcast: it stores percent and temperature and
		// unregisters itself, so it updates the fields at most once.
		batteryLevelRcvr = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				int current = intent.getExtras().getInt("level");// 获得当前电量
				int total = intent.getExtras().getInt("scale");// 获得总电量
				System.out.println("totalbattery===" + total);
				// Percent is level * 100 / scale in integer maths, for example level 45 and scale
				// 100 give 45.
				mobile_battery = (current * 100) / total;
				// Temperature is reported in tenths of a degree, so 312 becomes 31.2.
				mobile_temperature = (intent.getExtras().getInt("temperature") * 0.1);
				System.out.println("mobile_tempeture==" + mobile_temperature);
				System.out.println("mobile_battery----" + mobile_battery);
				context.unregisterReceiver(this);
			}
		};
		batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// ACTION_BATTERY_CHANGED is sticky, so registerReceiver returns the last broadcast at
		// once; that is what lets callers read mobile_battery right after this method returns.
		Intent batteryIntent = context.registerReceiver(batteryLevelRcvr, batteryLevelFilter);
		if (batteryIntent != null) {
			mobile_battery = (batteryIntent.getExtras().getInt("level") * 100) / batteryIntent.getExtras().getInt("scale");
			mobile_temperature = (batteryIntent.getExtras().getInt("temperature") * 0.1);
		}
	}

	/**
	 * GSM_ASU
	 */
	private int gsmasu = -1;
	/**
	 * GSM_Signal_DBM 信号强度<br>
	 */

	private int gsmdbm = -1;
	/**
	 * Signal fields start at -1 and are written only by CellListener; the network JSON reports
	 * cdmdbm and cdmasu.
	 */
	private int cdmasu = -1;// Cdma 信号强度
	private int cdmdbm = -1;// Cdma db
	private int evdoasu;
	private int evdodbm;
	/**
	 * 1 or 0 from getNetWorkInfo's GPS provider check.
	 */
	private int gps_status;

	/**
	 * getNetConnetcType(获取当前网络连接类型)
	 * 获取 wifi 和 移动网络 的连接情况 以及 sim卡 的网络类型
	 */
	@SuppressWarnings("deprecation")
	public void getNetConnetcType() {
		// Sets network_connect to the raw TelephonyManager network type, network_connect_type to
		// its label, and mobile_connect and wifi_connect to 1 or 0.
		ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// 接入方式为 GPRS 3G 等网络 需要sim卡
		NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// No mobile network info, for example on a device without telephony, is treated as
		// UNKNOWN, so mobile_connect becomes 0.
		NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : NetworkInfo.State.UNKNOWN;
		// 接入方式为 wifi 方式
		NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		System.out.println("mobile----" + mobile.toString());
		System.out.println("wifi----" + wifi.toString());

		network_connect = tm.getNetworkType();

		System.out.println("NETWORK_TYPE_1xRTT------" + TelephonyManager.NETWORK_TYPE_1xRTT);
		System.out.println("NETWORK_TYPE_CDMA------" + TelephonyManager.NETWORK_TYPE_CDMA);
		System.out.println("NETWORK_TYPE_EDGE-----" + TelephonyManager.NETWORK_TYPE_EDGE);
		System.out.println("NETWORK_TYPE_EVDO_0-----" + TelephonyManager.NETWORK_TYPE_EVDO_0);
		System.out.println("NETWORK_TYPE_EVDO_A-----" + TelephonyManager.NETWORK_TYPE_EVDO_A);
		System.out.println("NETWORK_TYPE_GPRS-----" + TelephonyManager.NETWORK_TYPE_GPRS);
		System.out.println("NETWORK_TYPE_HSDPA----" + TelephonyManager.NETWORK_TYPE_HSDPA);
		System.out.println("NETWORK_TYPE_HSPA-----" + TelephonyManager.NETWORK_TYPE_HSPA);
		System.out.println("NETWORK_TYPE_HSUPA-----" + TelephonyManager.NETWORK_TYPE_HSUPA);
		System.out.println("NETWORK_TYPE_UMTS----" + TelephonyManager.NETWORK_TYPE_UMTS);
		System.out.println("NETWORK_TYPE_UNKNOWN----" + TelephonyManager.NETWORK_TYPE_UNKNOWN);

		System.out.println("network_connect===" + network_connect);
		// Only the listed types get a label; NETWORK_TYPE_UNKNOWN becomes "UNKNOW" and any other
		// type keeps the old label.
		switch (network_connect) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
			network_connect_type = "GPRS";
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			network_connect_type = "EDGE";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			network_connect_type = "EVDO_0";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			network_connect_type = "EVDO_A";
			break;
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			network_connect_type = "1xRTT";
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			network_connect_type = "HSDPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			network_connect_type = "HSUPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			network_connect_type = "HSPA";
			break;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			network_connect_type = "IDEN";
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			network_connect_type = "CDMA";
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			network_connect_type = "UMTS";
			break;
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			network_connect_type = "UNKNOW";
			break;

		default:
			break;
		}

		// Only the CONNECTED state counts; CONNECTING or SUSPENDED give 0.
		if (mobile == NetworkInfo.State.CONNECTED) {
			mobile_connect = 1;
			// 在GPRS 连接里
		} else {
			mobile_connect = 0;
		}
		if (wifi == NetworkInfo.State.CONNECTED) {
			wifi_connect = 1;
			// 在WIFI连接里
		} else {
			wifi_connect = 0;
		}

	}

	/**
	 * 获取基站信息
	 * 
	 * @param location
	 */
	private int getCellInfo(CellLocation location) {
		// Fills the cell fields from the given location according to phone type and returns that
		// type; a null location changes no fields.
		Log.w("基站", "接收");

		// Phone type 1 is PHONE_TYPE_GSM and 2 is PHONE_TYPE_CDMA; the cast in each case relies on
		// the location matching the phone type.
		int type_phone = tm.getPhoneType();
		if (location != null) {
			switch (type_phone) {
			case 1:
				// GSM 网络类型
				gsmc = (GsmCellLocation) location;
				lac = gsmc.getLac();
				cid = gsmc.getCid();
				break;
			case 2:
				cdmac = (CdmaCellLocation) location;
				sid = cdmac.getSystemId();
				bid = cdmac.getBaseStationId();
				nid = cdmac.getNetworkId();
				break;
			}

		}
		return type_phone;

	}

	/**
	 * 获取手机信息 包括 手机号 IMEI IMSI 型号 系统版本 分辨率等 以json格式返回
	 * 
	 * @return
	 */
	public String getPhoneInfo() {
		Log.e("", "1");
		HashMap<String, Object> map = new HashMap<String, Object>();
		String time = getTime();
		// cardType is always 1 and phoneTypeName starts as "CDMA", which stays for any phone type
		// not in the switch.
		int cardType = 1;
		int phoneType = tm.getPhoneType(); // 获取移动终端类型
		String phoneTypeName = "CDMA";
		switch (phoneType) {
		case TelephonyManager.PHONE_TYPE_CDMA:
			phoneTypeName = "CDMA";
			break;
		case TelephonyManager.PHONE_TYPE_GSM:
			phoneTypeName = "GSM";
			break;

		case TelephonyManager.PHONE_TYPE_NONE:
			phoneTypeName = "UNKNOWN";
			break;
		case TelephonyManager.PHONE_TYPE_SIP:
			phoneTypeName = "SIP";
			break;
		}
		String telnum = tm.getLine1Number();
		if (telnum == null || telnum.equals("null") || telnum.equals("")) {
			telnum = "0";
		}
		String imei = tm.getDeviceId();// 在CDMA手机中由MEID代替，GSM手机中由IMEI代替。
		// 手机串号唯一，即使 SIM 卡被更换，手机的 IMEI 也不会变化

		String simnum = tm.getSimSerialNumber();
		System.out.println("simnum===" + simnum);
		if (simnum == null || simnum.equals("")) {
			simnum = "0";
		}
		String imsi = tm.getSubscriberId();// 用户身份识别码 在中国很多也叫国际移动用户识别码手机在入网时将该码存入 SIM 卡。
		if (imsi == null || imsi.equals("")) {
			imsi = "0";
		}
		String model = Build.MODEL;// 型号
		String release = Build.VERSION.RELEASE;
		// Screen size comes from the Activity's default display, so context must be an Activity
		// here or the cast throws.
		DisplayMetrics dm = new DisplayMetrics(); // 获取手机屏幕分辨率
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widht = dm.widthPixels;
		int height = dm.heightPixels;
		map.put("time", time);
		map.put("cardType", cardType);
		map.put("phoneTypeName", phoneTypeName);
		map.put("telnum", telnum);
		map.put("simnum", simnum);
		map.put("imei", imei);
		map.put("imsi", imsi);
		map.put("model", model);
		map.put("release", release);
		map.put("widht", widht);
		map.put("height", height);
		// Keys are time, cardType, phoneTypeName, telnum, simnum, imei, imsi, model, release,
		// widht and height.
		String result = JsonUtils.objectToJson(map);
		System.out.println(result);
		return result;
	}

	/**统计平台所接口*/
	public String getStatisPhoneInfo() {
		// Builds the statistics form of the phone JSON: network type name, number, device id,
		// IMSI, model, OS version, OS code "1", operator code, resolution and connection code.
		HashMap<String, Object> map = new HashMap<String, Object>();
		String time = getTime();

		int phoneType = tm.getPhoneType(); // 获取移动终端类型
		String phoneTypeName = "CDMA";
		switch (phoneType) {
		case TelephonyManager.PHONE_TYPE_CDMA:
			phoneTypeName = "CDMA";
			break;
		case TelephonyManager.PHONE_TYPE_GSM:
			phoneTypeName = "GSM";
			break;

		case TelephonyManager.PHONE_TYPE_NONE:
			phoneTypeName = "UNKNOWN";
			break;
		case TelephonyManager.PHONE_TYPE_SIP:
			phoneTypeName = "SIP";
			break;
		}
		String telnum = tm.getLine1Number();
		if (telnum == null || telnum.equals("null") || telnum.equals("")) {
			telnum = "0";
		}
		String imei = tm.getDeviceId();// 在CDMA手机中由MEID代替，GSM手机中由IMEI代替。
		// 手机串号唯一，即使 SIM 卡被更换，手机的 IMEI 也不会变化

		String simnum = tm.getSimSerialNumber();
		System.out.println("simnum===" + simnum);
		if (simnum == null || simnum.equals("")) {
		}
		String imsi = tm.getSubscriberId();// 用户身份识别码 在中国很多也叫国际移动用户识别码手机在入网时将该码存入 SIM 卡。
		if (imsi == null || imsi.equals("")) {
			imsi = "0";
		}
		// An empty or null operator name becomes "0", which matches none of the three substrings
		// below and so leads to Operator "0".
		String NetworkOperatorName = tm.getNetworkOperatorName();
		// 1移动 2电信 3联通
		if (NetworkOperatorName == null || NetworkOperatorName.equals("")) {
			NetworkOperatorName = "0";
		}

		// Each of three fixed operator substrings sets its own slot to 1, 2 or 3.
		int[] OperatorType = new int[3];
		String Operator = "";
		if (NetworkOperatorName.contains("移动")) {
			OperatorType[0] = 1;
		}
		if (NetworkOperatorName.contains("电信")) {
			OperatorType[1] = 2;
		}
		if (NetworkOperatorName.contains("联通")) {
			OperatorType[2] = 3;
		}
		// Each non-zero slot replaces Operator with its code plus "/", so the last matching slot
		// decides the value; a name matching only the second gives "2/".
		for (int i = 0; i < OperatorType.length; i++) {
			if (OperatorType[i] > 0) {
				Operator = OperatorType[i] + "/";
			}
		}

		// Dropping the trailing slash turns "2/" into "2"; with no match the code is "0".
		if (!Operator.equals("")) {
			Operator = Operator.substring(0, Operator.length() - 1);
		} else {
			Operator = "0";
		}

		String model = Build.MODEL;// 型号 获取当前系统的版本
		String release = Build.VERSION.RELEASE;

		DisplayMetrics dm = new DisplayMetrics(); // 获取手机屏幕分辨率

		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widht = dm.widthPixels;
		int height = dm.heightPixels;

		// 0没网络 1移动网络 2WIFI
		int Netconnet = getStatisNetConnetcType();

		// The resolution is sent as "width*height", for example "1080*1920", and Networking is the
		// 0/1/2 code as text.
		map.put("NetworkType", phoneTypeName);
		map.put("MobileNumber", telnum);
		map.put("MobileId", imei);
		map.put("MobileIMSI", imsi);
		map.put("MobileModel", model);
		map.put("OperatingSystemVersion", release);
		map.put("OperatingSystem", "1");
		map.put("Operators", Operator);
		map.put("Resolution", widht + "*" + height);
		map.put("Networking", Netconnet + "");
		String result = JsonUtils.objectToJson(map);
		System.out.println(result);
		return result;
	}

	/***0没网络 1移动网络 2WIFI */
	public int getStatisNetConnetcType() {

		// Returns 0 for no connection, 1 for mobile, 2 for Wi-Fi; tm is refreshed here as a side
		// effect.
		tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State mobile = null;
		// Mobile info is looked up twice, and its state is read only when it exists.
		if (conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
			mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
		}
		NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

		// Without mobile info only Wi-Fi is checked.
		if (mobile == null) {
			if (wifi == NetworkInfo.State.CONNECTED) {
				return 2;
			} else {
				return 0;
			}
		} else {
			// Mobile is checked before Wi-Fi, so with both connected the result is 1.
			if (mobile == NetworkInfo.State.CONNECTED) {
				return 1;
			} else if (wifi == NetworkInfo.State.CONNECTED) {
				return 2;
			} else {
				return 0;
			}
		}
	}

	/**
	 * Same collection and delivery as getPhoneState, run inline on the caller's thread; nothing is
	 * sent while mobile_battery is -1.
	 */
	public void getStatisPhoneState(final String callback, final PhoneStateInfoCallback listener) {
		final int buleStatus = getBuleToothStatus();

		Runnable run = new Runnable() {
			@Override
			public void run() {
				HashMap<String, Object> map = new HashMap<String, Object>();
				String time = getTime();
				long memorySize = getTotalMemory();
				String cpuName = getCpuName();
				getMobileBatteryValue();
				long[] dataMemory = getDataMemory2();
				long[] sdcardMemory = getSDCardMemory2();
				int unknowappstatus = getUnknowAppStatus();
				System.out.println(mobile_battery);
				if (mobile_battery != -1) {

					map.put("time", time);
					map.put("cpuName", cpuName);
					map.put("temperature", mobile_temperature);
					map.put("batteryvalue", mobile_battery);
					map.put("memorysize", memorySize);
					map.put("mobileavailsize", dataMemory[0]);
					map.put("mobiletotalsize", dataMemory[1]);
					map.put("sdcardavailsize", sdcardMemory[0]);
					map.put("sdcardtotalsize", sdcardMemory[1]);
					map.put("buleStatus", buleStatus);
					map.put("unknowappstatus", unknowappstatus);

					phoneState_result = JsonUtils.objectToJson(map);

					Message msg = new Message();
					msg.what = 1;
					msg.obj = phoneState_result;

					if (callback != null) {
						String url = "javascript: " + callback + "('" + escapeJs(msg.obj.toString()) + "')";
						webview.loadUrl(url);
					} else {
						listener.getPhoneStateInfo(msg.obj.toString());
					}
				}
			}
		};

		run.run();
	}

	/**
	 * 
	 * @return 返回开启未知应用的状态 1为开启 0为关闭
	 */
	public int getUnknowAppStatus() {
		// Returns the raw "install_non_market_apps" system setting, 0 when unset; any non-zero
		// value means installs from unknown sources are allowed.
		int res = Settings.System.getInt(context.getContentResolver(), "install_non_market_apps",
				0);/* 非0就是打开了 */
		return res;
	}

	/**
	 * 获取手机信息
	 * @param callback 获取结果的回调
	 */
	public void getPhoneInfo(String callback) {
		// Wraps getPhoneInfo's escaped JSON as callback('...') and loads it into the WebView.
		String url = "javascript: " + callback + "('" + escapeJs(getPhoneInfo()) + "')";
		webview.loadUrl(url);
	}

	/**
	 * Bundle key that message 1 reads its PackageStats from.
	 */
	private static final String ATTR_PACKAGE_STATS = "PackageStats";

	/**
	 * Created when the instance is built, so it runs on the Looper of the constructing thread; the
	 * observer stubs post here so results are delivered on that thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 1 expects a PackageStats in its data Bundle and adds a row the same way
			// PkgSizeObserver does, sharing appCount; it sends no completion message.
			case 1:
				PackageStats newPs = msg.getData().getParcelable(ATTR_PACKAGE_STATS);
				if (newPs != null) {
					HashMap<String, String> map = new HashMap<String, String>();
					String appSize = formatFileSize(newPs.codeSize + newPs.dataSize // 格式化应用大小
					+ newPs.cacheSize);
					map.put("appname", appList.get(appCount).get("appname").toString());
					String appversion = appList.get(appCount).get("appversion").toString();
					if ("".equals(appversion) || appversion == null) {
						appversion = "1.0";
					}
					map.put("appversion", appversion);
					map.put("appsize", appSize);

					System.out.println(map.toString() + "===" + appCount);

					appInfos.add(map);
					appCount++;

				}
				break;
			// Message 2 falls through to 3; both deliver the installed-app JSON and clear
			// Isgetapkdata so a new scan can begin.
			case 2:
			case 3:
				// 当数据 抓取完毕 返回 的数据 包括 应用的 名称 版本号 和 应用大小 格式为json格式字符串
				Log.e("res", msg.obj + "");
				// With no JavaScript name, myappcallback must have been given to getAllInstallApk.
				if (getAllInstallApkCallBack != null) {
					String url = "javascript: " + getAllInstallApkCallBack + "('" + escapeJs(msg.obj.toString()) + "')";
					webview.loadUrl(url);
				} else {
					myappcallback.getAllInstallInfo(msg.obj.toString());
				}
				Isgetapkdata = false;
				break;
			// Message 4 only shows its text as a short toast; it is used for "busy" replies.
			case 4:
				String txt = msg.obj.toString();
				Toast.makeText(context, txt, Toast.LENGTH_SHORT).show();
				break;
			// Delivers the process JSON and resets runCount before clearing Isgetprocessdata.
			case 5:
				Log.e("res", msg.obj + "");
				runCount = 0;
				if (runcallbackname != null) {
					String url = "javascript: " + runcallbackname + "('" + escapeJs(msg.obj.toString()) + "')";
					webview.loadUrl(url);
				} else {
					Processcallback.getAllRunningInfo(msg.obj.toString());
				}
				Isgetprocessdata = false;
				break;
			// Delivers the service JSON; SerCount is reset only when the next getPhoneService call
			// starts.
			case 6:
				// 当数据 抓取完毕 返回 的数据 包括 应用的 名称 和 应用大小 格式为json格式字符串
				if (SerCallbackname != null) {
					String url = "javascript: " + SerCallbackname + "('" + escapeJs(msg.obj.toString()) + "')";
					webview.loadUrl(url);
				} else {
					Sercallback.getAllServiceInfo(msg.obj.toString());
				}
				IsgetPhoneService = false;
				break;
			}
		};
	};

	/**
	 * Receives the network JSON from getNetWorkInfo when no JavaScript function name is given.
	 */
	public interface NetWorkInfoCallback {
		public void getNetInfos(String msg);
	}

	/**
	 * Receives the device-state JSON from getPhoneState and getStatisPhoneState when callback is
	 * null.
	 */
	public interface PhoneStateInfoCallback {
		public void getPhoneStateInfo(String msg);
	}

	/**
	 * Receives the installed-app size JSON through message 3 when getAllInstallApk had no
	 * JavaScript name.
	 */
	public interface InstallAppCallback {
		public void getAllInstallInfo(String msg);
	}

	/**
	 * Receives the running-process JSON through message 5 when getPhoneProcess had no JavaScript
	 * name.
	 */
	public interface RunningAppCallback {
		public void getAllRunningInfo(String msg);
	}

	/**
	 * Receives the running-service JSON through message 6 when getPhoneService had no JavaScript
	 * name.
	 */
	public interface RunningServiceCallback {
		public void getAllServiceInfo(String msg);
	}
}
