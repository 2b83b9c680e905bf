/*
 * Collects Android device statistics: identifiers and model, CPU frequency, RAM and storage as
 * "available/total" byte strings, network, operator and cell codes, battery, temperature and
 * signal strength. Construction starts a signal-strength listener and a battery broadcast
 * receiver. Values that do not change, such as identifiers, OS version, resolution and maxima, are
 * cached in PhoneBean on first read, so later calls refresh only the changing part. Package-size
 * results from IPackageStatsObserver stubs become name/version/size maps, paired with appList
 * entries through the shared counter appCount. The finished install list is serialized to JSON and
 * handed through mHandler to a WebView JavaScript function or to an InstallAppCallback.
 */
package com.seldezo;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

public class AppStatisManager {

	/**
	 * Cache for values read once: each getStatis* method fills its field while it is still null
	 * and returns the stored value afterward.
	 */
	class PhoneBean {

		public String MobileId;
		public String IMSI;
		public String MAXRam;
		public String MAXRom;
		public String Resolution;
		public String MobileModel;
		public String MAXCpu;
		public String OperatingSystemVersion;
	}
	
    private static final String ATTR_PACKAGE_STATS = "PackageStats";
    Timer appinfo_timer;
	/**
	 * Shared index into appList used by all three handlers and PkgSizeObserver; each recorded
	 * result takes the name at this index and then advances it, so results are paired with entries
	 * purely by arrival order.
	 */
	private int appCount = 0;	
//	附带信息的列表
	private ArrayList<HashMap<String, Object>> appList = new ArrayList<HashMap<String, Object>>();
//	应用信息
	private ArrayList<HashMap<String, String>> appInfos = new ArrayList<HashMap<String, String>>();	
	private ArrayList<HashMap<String, String>> runnigInfos = new ArrayList<HashMap<String, String>>();	
	private ArrayList<HashMap<String, String>> serviceListInfos = new ArrayList<HashMap<String, String>>();		
	private Timer network_timer;
	private String network_connect_type;
	String network_result = "";
	private CdmaCellLocation cdmac = null;// 联通CDMA信息
	private GsmCellLocation gsmc = null;// 移动、联通GSM信息
	public int wifi_connect = -1;	
	public int mobile_connect = -1;
	private int network_connect = 0;
	String address = "-1", cityName = "-1";
	private int gsmasu = -1;// 用于移动网络的信号强度asu
	private int gsmdbm = -1;// 移动GSM信号强度dbm
	private int cdmasu = -1;// cdma的联通信号强度asu
	private int cdmdbm = -1;// cdma的联通信号强度dbm
	private int evdoasu;// cdma的联通信号强度asu
	private int evdodbm;// cdma的联通信号强度dbm
	private Timer phonestate_timer;
	private int gps_status;
	String phoneState_result = null;
	private double latitude = 0.0;
	private double longitude = 0.0;
	private int locatioType = 0;
	private boolean flag_gps = false;
	/**
	 * Built without a Looper argument, so its messages run on the looper of the thread that
	 * constructs this manager; what 1 records one installed-app size, while 2 and 3 both deliver a
	 * finished JSON string.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 记录一个应用的大小信息
			case 1:
				PackageStats newPs = (PackageStats) msg.getData().getParcelable(
						ATTR_PACKAGE_STATS);
				if(newPs != null){
					HashMap<String, String> map = new HashMap<String, String>();
					// Size is code plus data plus cache bytes; for example, 1572864 bytes becomes
					// "1.50MB".
					String appSize = formatFileSize(newPs.codeSize + newPs.dataSize + newPs.cacheSize);
					
					map.put("appname", appList.get(appCount)
							.get("appname").toString());
					String appversion = appList.get(appCount).get("appversion")
							.toString();
					// An empty version string is reported as "1.0".
					if("".equals(appversion) || appversion == null){
						appversion = "1.0";
					}
					map.put("appversion", appversion);
					map.put("appsize", appSize);
					System.out.println( map.toString() + "===" +appCount);
					appInfos.add(map);
					appCount++;
				}
				break;

		case 2:
			if (getAllInstallApkCallBack != null) {
				// 转义后放入JS单引号字符串
				String data = msg.obj.toString().replace("\\", "\\\\").replace("'", "\\'");
				String url = "javascript: "+getAllInstallApkCallBack+"('" +data + "')";
				webview.loadUrl(url);
			} else {
				// Without a JavaScript function name the raw JSON goes to myappcallback, so one of
				// the two has to be set before a message arrives.
				myappcallback.getAllInstallInfo(msg.obj.toString());
			}
			break;
		case 3:
			// Same delivery as case 2; PkgSizeObserver posts its finished list with what 3.
			if (getAllInstallApkCallBack != null) {
				// 转义后放入JS单引号字符串
				String data = msg.obj.toString().replace("\\", "\\\\").replace("'", "\\'");
				String url = "javascript: "+getAllInstallApkCallBack+"('" +data + "')";
				webview.loadUrl(url);
			} else {
				myappcallback.getAllInstallInfo(msg.obj.toString());
			}
			break;	
				default:
					break;
				}
			};
		};

		/**
		 * Records running-app sizes forwarded by PkgRunningserver into runnigInfos; it shares
		 * appCount and appList with the other handlers, so only one listing pass at a time keeps
		 * names paired correctly.
		 */
		private Handler processHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				// 记录一个运行中应用的大小信息
				case 1:
					PackageStats newPs = (PackageStats) msg.getData().getParcelable(
							ATTR_PACKAGE_STATS);
					if(newPs != null){
						HashMap<String, String> map = new HashMap<String, String>();
						String appSize = formatFileSize(newPs.codeSize + newPs.dataSize + newPs.cacheSize);
						
						map.put("appname", appList.get(appCount)
								.get("appname").toString());
						map.put("appsize", appSize);
						System.out.println(map.toString() + "===" +appCount);
						runnigInfos.add(map);
						appCount++;
					}
					break;

				default:
					break;
				}
			};
		};
		/**
		 * Same as processHandler, but fills serviceListInfos from PkgServiceserver results; no
		 * version is recorded for running apps or services.
		 */
		private Handler serviceHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				// 记录一个服务应用的大小信息
				case 1:
					PackageStats newPs = (PackageStats) msg.getData().getParcelable(
							ATTR_PACKAGE_STATS);
					if(newPs != null){
						HashMap<String, String> map = new HashMap<String, String>();
						String appSize = formatFileSize(newPs.codeSize + newPs.dataSize + newPs.cacheSize);
						map.put("appname", appList.get(appCount)
								.get("appname").toString());
						map.put("appsize", appSize);
						System.out.println( map.toString() + "===" +appCount);
						serviceListInfos.add(map);
						appCount++;
					}
					break;

				default:
					break;
				}
			};
		};
	/**
	 * Name of a JavaScript function in webview; when it is non-null, JSON results go to that
	 * function instead of to myappcallback.
	 */
	String getAllInstallApkCallBack;
	private WebView webview;

	/**
	 * 获取安装应用
	 */
	InstallAppCallback myappcallback;
	Context context;
	TelephonyManager tm;
	CTSimManager ctSimManager;
	MyPhoneStateListener MyListener;
	public int mobile_battery = -1;
	public double mobile_temperature = -1;
	public int mobile_signal = -1;
	BroadcastReceiver batteryLevelRcvr;
	IntentFilter batteryLevelFilter;
	int lac;
	int cid;
	int sid;	//联通CDMA
	int bid;	//查询基站Id
	int nid;	//查询网络Id
	PhoneBean phoneBean = new PhoneBean();
	/**
	 * Construction already starts signal listening and registers TempBatteryReceiver.
	 */
	public AppStatisManager(Context context){
		this.context = context;
		tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		ctSimManager = new CTSimManager(context);
		MyListener   = new MyPhoneStateListener();
		StartStatisBatteryTempSignal();
	}
	
	
	private class MyPhoneStateListener extends PhoneStateListener {
		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			super.onSignalStrengthsChanged(signalStrength);
			// Stores the raw GSM strength value from SignalStrength, unconverted, unlike
			// CellListener, which derives a dBm value.
			mobile_signal = signalStrength.getGsmSignalStrength();
		}
	}

	
	Intent intent = new Intent("com.TempBatteryService");
	
	
	
	/**
	 * Returns the field as text, which is "-1" before any update.
	 */
	public String getmobile_battery(){
		return mobile_battery+"";
	}
	/**
	 * 开启电量，温度，信号强度
	 */
	public void StartStatisBatteryTempSignal(){
	
		// The receiver is created inline, so no reference is kept that could later unregister it.
		tm.listen(MyListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		context.registerReceiver(new TempBatteryReceiver(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}
	/**
	 * 关闭信号强度监听
	 */
	public void StopStatisBatteryTempSignal(){
		// Stops only the signal listener; the battery receiver registered in
		// StartStatisBatteryTempSignal stays.
		if (MyListener != null) {
			tm.listen(MyListener, PhoneStateListener.LISTEN_NONE);
		}
	}
	
	/**
	 * 获取电池、温度、信号
	 * @return String[0] 电池，String[1] 温度，String[2] 信号
	 */
	public String[] getStatisTempBatterySignal(){
		// Battery and temperature come from the cache named "BatteryTemp" rather than from the
		// mobile_battery and mobile_temperature fields; only the signal value is the live field.
		CTIMSISharedpreferencesCache ctshare = new CTIMSISharedpreferencesCache(context, "BatteryTemp", 2);
		String[] strs = {ctshare.getStringCache("mobile_battery"),ctshare.getStringCache("mobile_temperature"),mobile_signal+""};
		return strs;
		
	}
	
	/**
	 * 获取CPU,当前频率/最大频率
	 * @return
	 */
	 public String getStatisCPU(){
		String s;
		// The maximum is read once and cached, and the current frequency is read on every call,
		// giving text such as "1200000/1512000".
		if(phoneBean.MAXCpu == null){
			phoneBean.MAXCpu = getMaxCpuFreq();
			s = getCurCpuFreq()+"/"+phoneBean.MAXCpu;
		}else{
			s = getCurCpuFreq()+"/"+phoneBean.MAXCpu;
		}
		return s;
	}
	private long totalMemory = 0;
	    /**
	     * 获取RAM,剩余可用/总内存
	     * @return
	     */
public 	String getStatisRamMemory(){
	String s;
	// Only the first line of /proc/meminfo is parsed: for "MemTotal:  1024000 kB", the text
	// between ':' and "kB" trims to 1024000, and multiplying by 1024 gives 1048576000 bytes.
	if(phoneBean.MAXRam == null){
		String str1 = "/proc/meminfo";// 系统内存信息文件
		long res = 0;
		try {
			FileReader  fr = new FileReader(str1);
			BufferedReader localBufferedReader = new BufferedReader(fr);
			String str2 = localBufferedReader.readLine();
			int end = str2.indexOf("kB");
			int start = str2.indexOf(":");
			String rs = str2.substring(start+1,end).trim();
			System.out.println("---"+str2);
			System.out.println("start=="+start);
			System.out.println("end=="+end);
			System.out.println(" rs=="+rs);
			totalMemory = Long.parseLong(rs)*1024;
			res = totalMemory;
		} catch (IOException e) {
			e.printStackTrace();
		} 
		// On IOException res stays 0 and "0" is cached as the total, so later calls never try the
		// file again.
		phoneBean.MAXRam = res+"";
		// Available memory comes first, so both halves are in bytes, e.g. "512000000/1048576000".
		s = getMemory()+"/"+phoneBean.MAXRam;
	}else{
		s = getMemory()+"/"+phoneBean.MAXRam;
    }
	return s;
}
	public String getMaxCpuFreq() {
		String result;
		try {
			result = "";
			// Reads the sysfs file through a cat process and collects its output in 24-byte reads
			// before trimming; any IOException yields "N/A".
			String[] args = {"/system/bin/cat","/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};		
			ProcessBuilder cmd = new ProcessBuilder(args);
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
		System.out.println("getMaxCpuFreq" +result);
		return result.trim();
	}
	
	/**
	 * Static counterpart of getMaxCpuFreq for the minimum-frequency file, with the same "N/A"
	 * fallback.
	 */
	public static String getMinCpuFreq() {
		String result;
		try {
			result = "";
			String[] args = {"/system/bin/cat","/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"};		
			ProcessBuilder cmd = new ProcessBuilder(args);
			java.lang.Process process = cmd.start();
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
		System.out.println("getMinCpuFreq" +result);
		return result.trim();
	}
	
	public String getCurCpuFreq() {
		  // Stays "N/A" when the file cannot be opened or read.
		  String result = "N/A";
		  try {
			  FileReader fr = new FileReader(
					  "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
			   BufferedReader br = new BufferedReader( fr); 
			   String text = br.readLine(); 
			   System.out.println(text);
			   result = text.trim();
			  } catch (FileNotFoundException e) {
			   e.printStackTrace();
			  } catch (IOException e) {
			   e.printStackTrace();
			  } 
			  System.out.println("result==="+result);
			  return result; 
			 } 

	/**
	 * 返回手机内存信息，剩余可用/总存储容量
	 * @return
	 */
	public String getStatisDataMemory(){
		String s;
		// The first call caches the data partition's total bytes; later calls recompute only the
		// available part. For example, 4096-byte blocks with 1000 available give 4096000.
		if(phoneBean.MAXRom == null){
			long[] sdCardInfo = new long[2];
			//内部存储路径为： /data
			File sdcardDir = Environment.getDataDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath());
			//得到一个区块的字节大小，返回值为Byte
			long bSize = sf.getBlockSize();
			//文件系统中区块的总数目
			long bCount = sf.getBlockCount();
			//可用区块的数目
			long availBlocks = sf.getAvailableBlocks();
			sdCardInfo[0] = bSize * availBlocks;// 可用大小   
			sdCardInfo[1] = bSize * bCount;
			System.out.println("sdCardInfo[0]"+ sdCardInfo[0]);
			System.out.println("sdCardInfo[1]" + sdCardInfo[1]);
			phoneBean.MAXRom = sdCardInfo[1]+"";
			s = sdCardInfo[0] + "/" + phoneBean.MAXRom;
		}else{
			File dataDir = Environment.getDataDirectory();
			StatFs sf1 = new StatFs(dataDir.getPath());
			long bsize = sf1.getBlockSize();
			long availableBlocks = sf1.getAvailableBlocks();
			long available = bsize * availableBlocks;
			s = available + "/" + phoneBean.MAXRom;
		}
		return s;
	}
	
	/**
	 * 获取手机外存的可用容量/总容量
	 * @return
	 */
	public String getStatisSDCardMemory(){
		long[] sdCardInfo = new long[2];
		String state = Environment.getExternalStorageState();
		// When external storage is not mounted both slots stay 0, so the result is "0/0".
		if (Environment.MEDIA_MOUNTED.equals(state)) {
		    File sdcardDir = Environment.getExternalStorageDirectory();
		    StatFs sf = new StatFs(sdcardDir.getPath());
		    //得到一个区块的字节大小
		    long bSize = sf.getBlockSize();
		    //文件系统中区块的总数目
		    long bCount = sf.getBlockCount();
		    //可用区块的数目
		    long availBlocks = sf.getAvailableBlocks();
		    sdCardInfo[0] = bSize * availBlocks;// 可用大小   
		    sdCardInfo[1] = bSize * bCount;
		}
		String rlt = sdCardInfo[0]+"/"+sdCardInfo[1];
	    return rlt;
	}
	
	/**
	 * 返回剩余多少可用内存
	 * 
	 * @return
	 */
	private String getMemory() {
		// 取得ActivityManager
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// 取得剩余的内存空间
		ActivityManager.MemoryInfo menInfo = new ActivityManager.MemoryInfo();
		// availMem is in bytes, matching the total derived from /proc/meminfo.
		mActivityManager.getMemoryInfo(menInfo);
		return menInfo.availMem + "";
	}

	public void getMobileBatteryValue() {
		// The receiver object is created only once, but every call registers it again with a new
		// filter.
		if (batteryLevelRcvr == null) {

			batteryLevelRcvr = new BroadcastReceiver() {
				public void onReceive(Context context, Intent intent) {
					int current = intent.getExtras().getInt("level");// 获得当前电量
					// 获得手机总电量
					int total = intent.getExtras().getInt("scale");
					// Percent is computed from level and scale, e.g. level 45 of scale 100 gives
					// 45; the temperature extra is in tenths of a degree, so 305 becomes 30.5.
					mobile_battery = current * 100 / total;
					mobile_temperature = intent.getExtras().getInt("temperature") * 0.1;
					System.out.println("mobile_tempeture==" + mobile_temperature);
					System.out.println("mobile_battery----"
							+ mobile_battery);
				}
			};
		}
		batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		context.registerReceiver(batteryLevelRcvr, batteryLevelFilter);
	}
/**
 * Its only override calls super, so registering it records nothing.
 */
public PhoneStateListener celllistener = new PhoneStateListener() {

		public void onCellLocationChanged(CellLocation location) {
			super.onCellLocationChanged(location);
			
		}
	};
	/**
	 * 获取基站信息 低端手机无法
	 * @return lac-cid || sid-bid-nid <br>
	 * 
	 * 
	 * lac=位置区域码          <br>
	 * cid=基站编号              <br>
	 * sid=系统ID #（SID） <br>
	 * nid=网络ID #   <br>
	 * bid=基站ID #   <br>
	 */
	public String getCellInfo(){
        Log.w("基站", "接收");
        int type_phone=tm.getPhoneType();
        CellLocation location=tm.getCellLocation();
        String s="";
        // Only GSM and CDMA phone types produce text; other types or a null location return "".
        if(location!=null){
        	switch (type_phone) {
    		case TelephonyManager.PHONE_TYPE_GSM:   //type_phone=1	联通，移动，GSM		1.获取lac和cid方法
    				gsmc=(GsmCellLocation)location;
    				lac=gsmc.getLac();//gsm位置区域码	
    				cid=gsmc.getCid();//cid 基站,基站编号 
    				// The location area code and cell id are joined by a hyphen, e.g.
    				// "4321-12345"; both are also kept in fields.
    				s=lac+"-"+cid;
    			break;
    		case TelephonyManager.PHONE_TYPE_CDMA:  //type_phone=2	CDMA
    			cdmac=(CdmaCellLocation)location;
    			sid=cdmac.getSystemId();                     //系统编号ID  ( SID) ;
    			bid=cdmac.getBaseStationId();                //基站编号ID  ; 
    			nid=cdmac.getNetworkId();                    //网络编号ID  ( network ID) ; 
    			// CDMA gives three hyphen-joined numbers in the order sid, bid, nid.
    			s=sid+"-"+bid+"-"+nid;
    			break;
    		default:
    			break;
        	}
        }
		return s;
	}
	
	public String getStatisNetworkType(){
		int phoneType=tm.getNetworkType();
		String phonetype = "";
		// Each recognized type sets only its own slot to its code, so the loop returns that code:
		// GPRS or EDGE give "1", HSDPA or UMTS "3", CDMA, EVDO_0 or EVDO_A "4", and any other type
		// "0".
		int[] phoneTypes = new int[5];
		switch (phoneType) {
		case TelephonyManager.NETWORK_TYPE_CDMA:
			phoneTypes[4] = 4;
			break;
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:  
			phonetype = "0";
			break;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			phoneTypes[1] = 1;
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			phoneTypes[1] = 1;
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			phoneTypes[4] = 4;
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			phoneTypes[4] = 4;
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			phoneTypes[3] = 3;
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			phoneTypes[3] = 3;
			break;
		default:   
			phonetype = "0";
			break;
		}
		for (int i = 0; i < phoneTypes.length; i++) {
			if(phoneTypes[i] > 0)
				phonetype = phoneTypes[i]+"";
		}
		return phonetype;
	}
	
	public String getStatisMobileNumber()
	{
		String telnum = tm.getLine1Number();
		// A null line number, the literal text "null" and an empty string all become "".
		if(telnum == null || telnum.equals("null") || telnum.equals("")){
			telnum = "";		
		}
		return telnum ;
	}
	
	public String getStatisMobileId(){
		String s;
		// If the device id lookup returns null the field stays null, so the next call asks again.
		if(phoneBean.MobileId == null){
			phoneBean.MobileId = ctSimManager.getDeviceId();
			s = phoneBean.MobileId;
		}else{
			s = phoneBean.MobileId;
		}
		return s;
	}
	
	public String getStatisMobileIMSI(){
		String s;
		if(phoneBean.IMSI == null){
			phoneBean.IMSI = ctSimManager.getSubscriberId();
			s = phoneBean.IMSI;
		}else{
			s = phoneBean.IMSI;
		}
		return s;
	}
	 /**
     * 获取手机型号
     */  
   public String getStatisMobileModel(){
	    String s;
	   if(phoneBean.MobileModel == null){
			phoneBean.MobileModel = android.os.Build.MODEL;
			s = phoneBean.MobileModel;
		}else{
			s = phoneBean.MobileModel;
		}
		return s;
	}
   
   /**
    * 获取 操作系统版本
    */
    public String getStatisOperatingSystemVersion(){
    	 String s;
		   if(phoneBean.OperatingSystemVersion == null){
				phoneBean.OperatingSystemVersion = android.os.Build.VERSION.RELEASE;
				s = phoneBean.OperatingSystemVersion;
			}else{
				s = phoneBean.OperatingSystemVersion;
			}
			return s;
		}
    /**
     * 操作系统 1.Android系统
     */
    public String getStatisOperatingSystem(){
		return "1";	
	}
	 /**
     * 获取屏幕分辨率
     */
    public String getStatisResolution(){
    	String s;
		if(phoneBean.Resolution == null){
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
			int widht = dm.widthPixels;
			int height = dm.heightPixels;
			phoneBean.Resolution =  widht+"*" + height;
			s = phoneBean.Resolution;
		}else{
			s = phoneBean.Resolution;
		}
		return s;
	}
	  /**
     * 获取运营商
     * 0(未知) 1(中国移动) 2(中国电信) 3(中国联通)
     */
	public  String getStatisOperators(){
		String NetworkOperatorName = ctSimManager.getSimOperatorName();
		Log.w("NetworkOperatorName", NetworkOperatorName);
		// Each keyword pair sets its own slot to 1, 2 or 3, and the loop keeps the last positive
		// slot, so a name matching both the first and third pairs yields "3"; no match yields "0".
		int[] OperatorType = new int[3]; 
		String Operator = "";
        if(NetworkOperatorName.contains("移动") || NetworkOperatorName.contains("CMCC")){  
            OperatorType[0] = 1;  
        }
        if(NetworkOperatorName.contains("电信") || NetworkOperatorName.contains("CTCC")){  
        	OperatorType[1] = 2;  
        }
        if(NetworkOperatorName.contains("联通") || NetworkOperatorName.contains("CUCC")){  
        	OperatorType[2] = 3;  
        }
        for (int i = 0; i < OperatorType.length; i++) {
			if(OperatorType[i] > 0)
				Operator = OperatorType[i]+"";
		}
        if(Operator.equals(""))
        	Operator = "0";
        return Operator;
	}
	 /**
     * 获取当前网络连接类型
     * 0(无网络) 1(移动网络) 2(Wifi)
     */
	public int getStatisNetConnetcType() {// 获得网络状态
		tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		ConnectivityManager conMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State mobile = null;
		// mobile stays null when the device reports no mobile network info; then Wi-Fi alone
		// decides between 2 and 0.
		if (conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
			mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
					.getState();
		}
		NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
				.getState();

		if (mobile == null) {
			if (wifi == NetworkInfo.State.CONNECTED) {
				return 2;
			} else {
				return 0;
			}
		} else
		if (mobile == NetworkInfo.State.CONNECTED) {
			// A connected mobile network wins, so 1 is returned even while Wi-Fi is also
			// connected.
			return 1;
		} else if (wifi == NetworkInfo.State.CONNECTED) {
			return 2;
		} else {
			return 0;
		}
	}

	/**
	 * 格式化文件大小
	 * @param length 单位为byte
	 * @return 返回带单位的字符串
	 */
	private static String formatFileSize(long length) {
		String result = null;
		int sub_string = 0;
		// Each branch divides by its unit as a float, appends "000" so that at least two digits
		// follow the point, and cuts two places after it without rounding: 1536 gives 1.5, then
		// "1.5000", then "1.50KB". Values below 1024 stay whole, e.g. "500B".
		if (length >= 1073741824) {
			sub_string = String.valueOf((float) length / 1073741824).indexOf(
					".");
			result = ((float) length / 1073741824 + "000").substring(0,
					sub_string + 3)
					+ "GB";
		} else if (length >= 1048576) {
			sub_string = String.valueOf((float) length / 1048576).indexOf(".");
			result = ((float) length / 1048576 + "000").substring(0,
					sub_string + 3)
					+ "MB";
		} else if (length >= 1024) {
			sub_string = String.valueOf((float) length / 1024).indexOf(".");
			result = ((float) length / 1024 + "000").substring(0,
					sub_string + 3)
					+ "KB";
		} else if (length < 1024) {
			result = Long.toString(length) + "B";
		}
		return result;
	}
	/**
	 * Converts between asu and dBm: a GSM asu of 20 gives 20*2-113 = -73, and a CDMA reading of
	 * -75 gives -75/2 = -37 by integer division, plus 113 = 76.
	 */
	private class CellListener extends PhoneStateListener {
		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			super.onSignalStrengthsChanged(signalStrength);
			if (signalStrength.isGsm()) {
				gsmasu = signalStrength.getGsmSignalStrength();
				gsmdbm = gsmasu * 2 - 113;
			} else {
				cdmasu = signalStrength.getCdmaDbm() / 2 + 113;
				cdmdbm = signalStrength.getCdmaDbm();
				evdoasu = signalStrength.getEvdoDbm() / 2 + 113;
				evdodbm = signalStrength.getCdmaDbm();
				// These three getter calls discard their results.
				signalStrength.getCdmaEcio();
				signalStrength.getEvdoSnr(); // 信噪比
				signalStrength.getGsmBitErrorRate();
			}
			tm.listen(new CellListener(), PhoneStateListener.LISTEN_NONE);
		}

		@Override
		public void onSignalStrengthChanged(int asu) {
			super.onSignalStrengthChanged(asu);
		}

		@Override
		public void onDataConnectionStateChanged(int state, int networkType) {
			super.onDataConnectionStateChanged(state, networkType);
		}

		@Override
		public void onCellLocationChanged(CellLocation location) {
			super.onCellLocationChanged(location);
		}
	}
	
	
	/**
	 * Each callback receives one string; InstallAppCallback is the only one held by a field in
	 * this class.
	 */
	public interface NetWorkInfoCallback {
		public void getNetInfos(String array);
	}
	
	public interface RunningAppCallback {
		public void getAllRunningInfo(String array);
	}
	public interface RunningServiceCallback {
		public void getAllServiceInfo(String array);
	}
	public interface InstallAppCallback {
		public void getAllInstallInfo(String array);
	}
	
	public interface PhoneStateInfoCallback {
		public void getPhoneStateInfo(String array);
	}
	/**
	 * Appends directly inside the binder callback instead of going through mHandler case 1. When
	 * appCount reaches appList.size(), the list is serialized and posted as what 3, so WebView
	 * access happens on mHandler's thread.
	 */
	class PkgSizeObserver extends IPackageStatsObserver.Stub {

		
		/*
		 * 回调函数，
		 * pStats,返回的数据
		 * succeeded:是否正常返回
		 */
		public void onGetStatsCompleted(PackageStats pStats, boolean succeeded){
			if(pStats != null){
				HashMap<String, String> map = new HashMap<String, String>();
				String appSize = formatFileSize(pStats.codeSize + pStats.dataSize + pStats.cacheSize);
				map.put("appname", appList.get(appCount)
						.get("appname").toString());
				String appversion = appList.get(appCount).get("appversion")
						.toString();
				if("".equals(appversion) || appversion == null){
					appversion = "1.0";
				}
				map.put("appversion", appversion);
				map.put("appsize", appSize);
				System.out.println( map.toString() + "===" +appCount);
				appInfos.add(map);
				appCount++;
			}
			
			if(appList.size() == appCount){
				String res = JsonUtils.objectToJson(appInfos);
				mHandler.sendMessage(mHandler.obtainMessage(3, res));
			}
			
		}
		
	}
	
	
	/**
	 * Forwards stats in a Bundle to processHandler, so runnigInfos and appCount are changed on
	 * that handler's thread; no completion message is sent.
	 */
	class PkgRunningserver extends IPackageStatsObserver.Stub {
		public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
			Message msg = processHandler.obtainMessage(1);
			Bundle data = new Bundle();
			data.putParcelable(ATTR_PACKAGE_STATS, pStats);
			msg.setData(data);
			processHandler.sendMessage(msg);
			
		}
	}
	
	
	/**
	 * Forwards stats the same way to serviceHandler, which fills serviceListInfos.
	 */
	class PkgServiceserver extends IPackageStatsObserver.Stub {
		public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
			Message msg = serviceHandler.obtainMessage(1);
			Bundle data = new Bundle();
			data.putParcelable(ATTR_PACKAGE_STATS, pStats);
			msg.setData(data);
			serviceHandler.sendMessage(msg);
			
		}
	}
}
