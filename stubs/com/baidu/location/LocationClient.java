/*
 * Stand-in for the Baidu location SDK (a location service and device): called members only.
 * A request reports the newest last-known fix of Android's LocationManager (GPS when the option
 * opens it, and network), with address fields from Geocoder where it has them, or a location of
 * type TypeServerError when there is no fix. The lookup runs on the calling thread; listeners
 * are told on the main thread, once per request, while the client is started.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static final int TYPE_GPS = 61, TYPE_NETWORK = 161;
	private final Context context;
	private final Geocoder geocoder; // one per client: the address source stays the same between requests
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler main = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started, pending;

	public LocationClient(Context context) {
		this.context = context;
		this.geocoder = new Geocoder(context);
	}

	public synchronized void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) listeners.add(listener);
	}

	public synchronized void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public LocationClientOption getLocOption() {
		return option;
	}

	public boolean isStarted() {
		return started;
	}

	/**
	 * Does one lookup per start only. Baidu's client instead locates again every scan span
	 * milliseconds; this stub never reads the span.
	 */
	public void start() {
		started = true;
		request();
	}

	public void stop() {
		started = false;
	}

	public void requestLocation() {
		if (started) request();
	}

	private void request() {
		synchronized (this) {
			if (pending) return;
			pending = true;
		}
		final BDLocation loc = locate();
		main.post(new Runnable() {
			public void run() {
				List<BDLocationListener> copy;
				synchronized (LocationClient.this) {
					pending = false;
					if (!started) return;
					copy = new ArrayList<BDLocationListener>(listeners);
				}
				for (BDLocationListener l : copy) l.onReceiveLocation(loc);
			}
		});
	}

	private BDLocation locate() {
		BDLocation loc = new BDLocation();
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		if (lm != null) {
			String[] providers = option.openGps
					? new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }
					: new String[] { LocationManager.NETWORK_PROVIDER };
			for (String p : providers) {
				try {
					Location l = lm.getLastKnownLocation(p);
					if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
				} catch (RuntimeException e) { // no permission or no such provider
				}
			}
		}
		if (best == null) return loc;
		loc.locType = LocationManager.GPS_PROVIDER.equals(best.getProvider())
				? TYPE_GPS : TYPE_NETWORK;
		loc.latitude = best.getLatitude();
		loc.longitude = best.getLongitude();
		if ((option.needAddress || "all".equals(option.addrType)) && Geocoder.isPresent()) {
			try {
				List<Address> list = geocoder.getFromLocation(loc.latitude, loc.longitude, 1);
				if (list != null && !list.isEmpty()) {
					Address a = list.get(0);
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) sb.append(a.getAddressLine(i));
					loc.addrStr = sb.length() > 0 ? sb.toString() : null;
					loc.country = a.getCountryName();
					loc.province = a.getAdminArea();
					loc.city = a.getLocality();
					loc.district = a.getSubLocality();
					loc.street = a.getThoroughfare();
					loc.streetNumber = a.getSubThoroughfare();
				}
			} catch (Exception e) { // no geocoder service or network
			}
		}
		return loc;
	}
}
