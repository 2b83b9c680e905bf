/*
 * Wraps a location SDK client to get one location fix with address details and hand it back as
 * JSON. getGPS stores the wanted result type, coordinate type and listener in fields, adjusts the
 * coordinate type, and then start() starts the client and requests a fix. MyLocationListener reads
 * those same fields when the fix arrives. It copies the location into the string fields, builds
 * the JSON, delivers it once, and stops the client. Because the state lives in shared fields, a
 * second getGPS made before the first result arrives replaces the first call's result type and
 * listener.
 */
package com.britera.gps;

import android.content.Context;
import android.os.Vibrator;
import android.util.Log;
import android.webkit.WebView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.eltevan.bs.mytools.StringUtil;

import org.json.JSONObject;

public class CTAPI {
	private WebView mWebView;

	private Context mContext;
	public LocationClient mLocationClient = null;
	public MyLocationListener mMyLocationListener;
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;// 定位模式
	private LocalListener listener;
	private String tempcoor = "gcj02";// 设置返回值的坐标类型

	private String resultType; // 1：经纬度，2：地址信息，3：经纬度和地址信息
	private String latitude; // 纬度
	private String longitude; // 经度
	private String address; // 全部地址，包括省市区
	private String country; // 国家
	private String province; // 省名
	private String city; // 城市名
	private String district; // 区县
	private String street; // 街道信息
	private String streetNumber; // 门牌信息
	public String locationType; // 坐标类型
	/**
	 * Results are delivered only while gPSCallback is non-null and gPSCall is true. The listener
	 * clears gPSCall after delivering, so later fixes are ignored until the next getGPS.
	 */
	private String gPSCallback = null;
	private boolean gPSCall = false;
	public Vibrator mVibrator;

	/**
	 * Registers the listener and applies the options before any start(), so the first fix already
	 * uses the address-enabled settings.
	 */
	public CTAPI(WebView webview) {
		mWebView = webview;

		mContext = mWebView.getContext();
		mLocationClient = new LocationClient(mContext.getApplicationContext());

		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener); // 注册监听器
		mVibrator = (Vibrator) mContext.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);

		initLocation();
	}

	public CTAPI(Context context) {
		mContext = context;
		mLocationClient = new LocationClient(mContext.getApplicationContext());
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener); // 注册监听器
		mVibrator = (Vibrator) mContext.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);

		initLocation();
	}

	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);// 设置定位模式
		option.setCoorType(tempcoor);// 返回的定位结果坐标类型，默认值gcj02
		// The interval is zero, and the listener calls stop() after every fix, so each getGPS ends
		// in a single result.
		int span = 0;
		option.setScanSpan(span);// 设置发起定位请求的间隔时间ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setOpenGps(true);// 打开gps
		option.setLocationNotify(true);// 可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
		option.setIgnoreKillProcess(true);// 设置在stop的时候不杀死定位进程

		option.setAddrType("all");

		mLocationClient.setLocOption(option);
	}

	public void setWebView(WebView webView) {
		mWebView = webView;
		mContext = mWebView.getContext();
	}

	/**
	 * Only detaches the listener, so later fixes no longer reach this object. The client itself is
	 * neither stopped nor released here.
	 */
	public void removeWebView() {
		mContext = null;
		if (mLocationClient != null)
			mLocationClient.unRegisterLocationListener(mMyLocationListener);
	}

	/**
	 * Builds a client only if none exists; such a new client has no listener or options.
	 * requestLocation is issued right after start so that a fix is asked for on every call.
	 */
	public void start() {
		if (mLocationClient == null)
			mLocationClient = new LocationClient(mContext.getApplicationContext());
		mLocationClient.start();
		mLocationClient.requestLocation();
	}

	/**
	 * Stops only a running client, and any exception from the client is only logged.
	 */
	public void stop() {
		try {
			if (mLocationClient != null) {
				if (mLocationClient.isStarted())
					// 退出时销毁定位
					mLocationClient.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The fields must be set before start(), because the listener reads them when the fix comes
	 * back. An empty locationType keeps whatever coordinate type was last set.
	 */
	public void getGPS(String resultType, String locationType, String callback, LocalListener listener) {
		this.resultType = resultType;
		this.locationType = locationType;
		this.listener = listener;
		gPSCallback = callback;
		gPSCall = true;
		if (StringUtil.isNotNull(locationType)) {
			setCoorType();
		}
		start();
	}

	/**
	 * Reads the current options and changes only the coordinate type, so the other settings from
	 * initLocation stay in place. For example, "4" selects bd09ll, while an unknown value such as
	 * "9" falls back to gcj02.
	 */
	public void setCoorType() {
		LocationClientOption option = mLocationClient.getLocOption();
		if ("1".equals(locationType)) {
			option.setCoorType("gcj02"); // 返回国测局经纬度坐标系:gcj02
		} else if ("2".equals(locationType)) {
			option.setCoorType("gps"); // 返回原始的GPS坐标:gps
		} else if ("3".equals(locationType)) {
			option.setCoorType("bd09"); // 返回百度墨卡托坐标系:bd09
		} else if ("4".equals(locationType)) {
			option.setCoorType("bd09ll"); // 返回百度经纬度坐标系:bd09ll
		} else {
			option.setCoorType("gcj02");
		}
		mLocationClient.setLocOption(option);
	}

	/**
	 * 定位结果监听，按resultType组装JSON并回调
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			try {
				JSONObject res = new JSONObject();
				// A null location or a server error leaves res empty. That empty object is still
				// delivered below with status 1.
				if (location != null && location.getLocType() != BDLocation.TypeServerError) {
					latitude = String.valueOf(location.getLatitude());
					longitude = String.valueOf(location.getLongitude());
					address = location.getAddrStr();
					city = location.getCity();
					district = location.getDistrict();
					province = location.getProvince();
					street = location.getStreet();
					streetNumber = location.getStreetNumber();
					country = location.getCountry();

					// A resultType outside "1" to "3" also leaves res empty.
					if (StringUtil.isNotNull(resultType)) {
						if (resultType.equals("1")) {
							res.put("latitude", latitude + "");
							res.put("longitude", longitude + "");
						} else if (resultType.equals("2")) {
							// Concatenating with "" turns a missing value into the text "null".
							// For example, a fix with no city gives "city":"null".
							res.put("address", address + "");
							res.put("city", city + "");
							res.put("district", district + "");
							res.put("province", province + "");
							res.put("street", street + "");
							res.put("streetNumber", streetNumber + "");
							res.put("country", country + "");
						} else if (resultType.equals("3")) {
							res.put("latitude", latitude + "");
							res.put("longitude", longitude + "");
							res.put("address", address + "");
							res.put("city", city + "");
							res.put("district", district + "");
							res.put("province", province + "");
							res.put("street", street + "");
							res.put("streetNumber", streetNumber + "");
							res.put("country", country + "");
						}
					}
				}

				Log.i("BaiduLocationApiDem", res.toString());

				if (listener != null && gPSCallback != null && gPSCall) {
					listener.getResult(1, res);
					gPSCall = false;
				}

				// Runs after every fix, even one that was not delivered, so the client never keeps
				// producing updates.
				stop();
			} catch (Exception e) {
				e.printStackTrace();
				listener.getResult(0, "");
			}
		}

	}
}
