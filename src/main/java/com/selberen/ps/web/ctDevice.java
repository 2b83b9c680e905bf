/*
 * Gathers device, system, app-version, locale and network details for the web layer and returns
 * them as strings, JSON text or a boolean. The constructor takes TelephonyManager from the context
 * of the WebView's WebContent, so setWebContent must be called first, and every telephony method
 * reads that one manager. The app version name is looked up once and then kept in versionname.
 */
package com.selberen.ps.web;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.selberen.ps.common.CPResourceUtil;
import com.eltevan.bs.mytools.StringUtil;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS 获取 本地设备信息类
 * 
 */
public class ctDevice {
	private TelephonyManager telephonyManager; // Android获取设备信息管理类
	WebView mWebView;
	String versionname;
	String versionCode;
	public ctDevice(WebView mWebView) {
		this.mWebView = mWebView;
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager) mWebView.getWebContent().context
					.getSystemService(Context.TELEPHONY_SERVICE);
		}
	}

	public String getDeviceModel() {
		return Build.MODEL;
	}
	public String getDeviceType() {
		// Always returns "1", whatever the device.
		return "1";
	}
	/**
	 * 获取手机ISMI码，国际移动用户识别码
	 * @return
	 */
	public String getIMSI() {
		// "" comes back only when the call throws; a null from getSubscriberId is returned as
		// null.
		String imsi = "";
		try {
			// 手机IMSI号，国际移动用户识别码
			imsi = telephonyManager.getSubscriberId();
		} catch (Exception e) {
			Log.e("ctDevice", "获取国际移动用户识别码失败： " + e.getMessage());
		}
		return imsi;
	}

	/**
	 * 获取手机信息
	 * 
	 * @return
	 */
	public String getPhoneParam() {

		// Any exception, such as a SecurityException from a missing phone permission, stops
		// filling at that key, and the keys already put are still returned, so the JSON can be
		// partial.
		JSONObject jo = new JSONObject();

		try {
			jo.put("deviceType", Build.MODEL);
			// Build.VERSION.SDK is the API level as a string.
			jo.put("sdkVersion", Build.VERSION.SDK);
			jo.put("releaseVersion", Build.VERSION.RELEASE);
			jo.put("phoneFactory", Build.MANUFACTURER);
			jo.put("callState", telephonyManager.getCallState());
			jo.put("deviceId", telephonyManager.getDeviceId());
			jo.put("devideSoftVersion", telephonyManager.getDeviceSoftwareVersion());
			jo.put("phoneNumber", telephonyManager.getLine1Number());
			jo.put("networkOperator", telephonyManager.getNetworkOperator());
			jo.put("networkType", telephonyManager.getNetworkType());
			jo.put("phoneType", telephonyManager.getPhoneType());
			jo.put("simOperator", telephonyManager.getSimOperator());
			jo.put("simSerialNumber", telephonyManager.getSimSerialNumber());
			jo.put("imsi", telephonyManager.getSubscriberId());
		} catch (Exception e) {
			Log.e("ctDevice", "获取手机信息失败： " + e.getMessage());
		}
		return jo.toString();
	}

	public String getPhoneSDK() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("phoneSDKVerison", Build.VERSION.SDK); // 系统版本号
			jo.put("phoneReleaseVerison", Build.VERSION.RELEASE); // 系统显示版本号
			jo.put("phoneFactory", Build.MANUFACTURER); // 生产厂商
			jo.put("seriesNumber", Build.SERIAL);// 序列号
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("ctDevice", "获取手机信息失败： " + e.getMessage());
		}
		return jo.toString();
	}

	public String getAppVersion() {
		return getAppVersionName();
	}

	public String getAppVersionName() {
		// Only the first call queries PackageManager; later calls return the cached name,
		// including the resource fallback.
		if (versionname!=null){
			return versionname;
		}
		Context mContext = mWebView.getContext();
		PackageInfo  container=null;
		try {
			container=mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		versionname = container.versionName; // 获取版本名称
		// Falls back to the appver string resource when StringUtil.isNull reports the package's
		// version name as empty.
		if (StringUtil.isNull(versionname)){
			versionname=mContext.getString(CPResourceUtil.getStringId("appver"));
		}
		return versionname;
	}


	/**
	 * 判断语言环境是否是中文
	 * @return
	 */
	public boolean isZhSetting(){
		String language =getLanguageEnv();
		// Only zh-CN and zh-TW count; a Chinese locale for any other region, such as HK, comes
		// back as plain "zh" and gives false.
		if (language != null
				&& (language.trim().equals("zh-CN") || language.trim()
				.equals("zh-TW"))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取当前系统语言环境
	 * @return
	 */
	private String getLanguageEnv() {
		// Example: zh_CN gives "zh-CN" and pt_BR gives "pt-BR", while en_US gives just "en"
		// because the country is dropped for other languages.
		Locale l = Locale.getDefault();
		String language = l.getLanguage();
		String country = l.getCountry().toLowerCase();
		if ("zh".equals(language)) {
			if ("cn".equals(country)) {
				language = "zh-CN";
			} else if ("tw".equals(country)) {
				language = "zh-TW";
			}
		} else if ("pt".equals(language)) {
			if ("br".equals(country)) {
				language = "pt-BR";
			} else if ("pt".equals(country)) {
				language = "pt-PT";
			}
		}
		return language;
	}

	/**
	 * 获取本地IP地址
	 * @return
	 */
	public  String getLocalIpAddress(){
		String address="";

		try {

			Enumeration<NetworkInterface> en;
			en = NetworkInterface.getNetworkInterfaces();

			// Returns the first non-loopback address in enumeration order, which may be IPv4 or
			// IPv6, and returns "" when there is none or a SocketException occurs.
			while (en.hasMoreElements()) {
				NetworkInterface intf = en.nextElement();
				Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
				while (enumIpAddr.hasMoreElements()) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("getLocalIpAddress", ex.toString());
		}
		return address;
	}
}
