/*
 * Gets a location through the platform LocationManager and Geocoder and returns it as JSON.
 * getGPS, GetGPS and getCity record the callback, listener and result type in fields, then
 * register the shared locationListener with a provider chosen by number. The first fix, or a
 * disabled provider, goes to updateWithNewLocation. That method reverse-geocodes the fix, builds
 * the JSON, hands it once to the WebView callback and/or the listener, and removes the updates.
 * start and stop only log.
 */
package com.britera.gps;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

public class LocationAPI {
	/**
	 * WebView
	 */
	private WebView mWebView;

	public LocalListener mainListener;
	/**
	 * 当前Activity Context
	 */
	private Context mContext;
	private int resultType = 3;
	private String gPSCallback = null;
	/**
	 * Gates delivery to the WebView callback and is cleared once that callback has run.
	 */
	private boolean gPSCall = false;

	private LocationManager locationManager;

	public LocationAPI(WebView webView) {
		mWebView = webView;

		mContext = mWebView.getContext();
		setLocationOption();
	}

	public LocationAPI(Context context) {
		mContext = context;
		setLocationOption();
	}

	public void start() {
		Log.i("CTAPI", "start");
	}

	public void stop() {
		Log.i("CTAPI", "stop");
	}

	public void setWebView(WebView webView) {
		mWebView = webView;
		mContext = mWebView.getContext();
	}

	public void removeWebView() {
		locationManager.removeUpdates(locationListener);
	}

	/**
	 * Fetches the manager once. It is called again before each request so that both constructors
	 * end up with one.
	 */
	private void setLocationOption() {
		if (locationManager == null)
			locationManager = (LocationManager) mContext
					.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * 1 selects GPS and 2 selects the network provider. Any other value picks the best enabled
	 * provider that is fine-accuracy, low-power and may cost.
	 */
	private String getProvider(int l) {
		String provider;
		if (l == 1) {
			provider = LocationManager.GPS_PROVIDER;
		} else if (l == 2) {
			provider = LocationManager.NETWORK_PROVIDER;
		} else {
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_FINE);//高精度
			criteria.setAltitudeRequired(false);
			criteria.setBearingRequired(false);
			criteria.setCostAllowed(true);
			criteria.setPowerRequirement(Criteria.POWER_LOW);//低功耗
			// 从可用的位置提供器中，匹配以上标准的最佳提供器
			provider = locationManager.getBestProvider(criteria, true);
		}
		Log.d("CTAPI", " provider: " + provider);
		return provider;
	}

	public void getGPS(String callback, LocalListener listener, int local_t, int result_t) {
		Log.i("CTAPI", "getGPS");
		setLocationOption();
		this.resultType = result_t;
		gPSCallback = callback;
		mainListener = listener;
		gPSCall = true;
		// Asks for updates at most every 500 ms and 10 m. GetGPS is the same except for a 1000 ms
		// interval.
		locationManager.requestLocationUpdates(getProvider(local_t), 500, 10, locationListener);
	}

	public void GetGPS(String callback, LocalListener listener, int local_t, int result_t) {
		Log.i("CTAPI", "GetGPS");
		setLocationOption();
		this.resultType = result_t;
		gPSCallback = callback;
		mainListener = listener;
		gPSCall = true;
		locationManager.requestLocationUpdates(getProvider(local_t), 1000, 10, locationListener);
	}

	private void updateWithNewLocation(Location location) {
		JSONObject res = new JSONObject();
		// A null location, which comes from a disabled provider, delivers nothing and leaves the
		// updates registered.
		if (location != null) {
			Geocoder gc = new Geocoder(mContext);
			List<Address> places = null;
			String placename = "";
			try {
				try {
					// Requests up to five addresses but uses only the first. An IOException is
					// logged, and the JSON is then built without the place fields.
					places = gc.getFromLocation(location.getLatitude(), location.getLongitude(), 5);
				} catch (IOException e) {
					Log.e("Location", String.valueOf(e.getMessage()));
				}
				if (places != null && places.size() > 0) {
					// Joins the first three address lines. Geocoder returns null for a line past
					// the last one, which shows up as "null" in the text.
					placename = places.get(0).getAddressLine(0) + ", "
							+ System.getProperty("line.separator")
							+ places.get(0).getAddressLine(1) + ", "
							+ places.get(0).getAddressLine(2);

					Address ad = places.get(0);

					res.put("province", ad.getAdminArea());
					res.put("city", ad.getLocality());
					res.put("town", ad.getThoroughfare());

				}

				// Coordinates are added only for result types 1 and 3.
				if (resultType == 1 || resultType == 3) {
					res.put("latitude", location.getLatitude());
					res.put("longitude", location.getLongitude());

				}
				if (resultType == 2 || resultType == 3)
					res.put("address", placename);
				res.put("address", placename);
				res.put("level", 1);
				res.put("speed", location.getSpeed());
				res.put("bearing", location.getBearing());
				res.put("country", "中国");

				// getCity sets gPSCall to false, so its result reaches only mainListener and not
				// this direct WebView call.
				if (mWebView != null && gPSCallback != null && gPSCall) {
					String url = "javascript: " + gPSCallback + "(" + res + ")";
					Log.i("CTAPI", res.toString());
					mWebView.loadUrl(url);
					gPSCall = false;
				}
				// The listener is cleared after one use, so a late fix cannot call it again.
				if (mainListener != null) {
					mainListener.getResult(1, res);
					mainListener = null;
				}
				// Removing updates after the first handled fix makes each request a single shot.
				// An exception thrown earlier skips this step.
				locationManager.removeUpdates(locationListener);
			} catch (Exception e) {
				Log.e("Location", e.getMessage());
			}

		}
	}

	private final LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			updateWithNewLocation(location);
		}

		// Routes a disabled provider to the null-location path.
		@Override
		public void onProviderDisabled(String provider) {
			updateWithNewLocation(null);
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	/**
	 * Uses the best-provider choice with a 1000 ms, 10 m request. The listener reads "city" with
	 * getString, which throws when geocoding added no city. That exception is caught and printed,
	 * so in that case the callback never runs.
	 */
	public void getCity(final String callback) {
		Log.i("CTAPI", "getCity");
		setLocationOption();

		gPSCallback = callback;
		mainListener = new LocalListener() {

			@Override
			public void getResult(int status, Object obj) {
				try {
					JSONObject object = new JSONObject(obj.toString());
					String url = "javascript: " + callback + "(" + JSONObject.quote(object.getString("city")) + ")";
					mWebView.loadUrl(url);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		gPSCall = false;
		locationManager.requestLocationUpdates(getProvider(3), 1000, 10, locationListener);
	}

	/**
	 * @param lat
	 *            纬度
	 * @param lng
	 *            经度
	 */
	public void openMap(String lat, String lng) {

	}

}
