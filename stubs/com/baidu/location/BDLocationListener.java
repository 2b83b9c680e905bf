/* Stand-in for the Baidu location SDK (a location service and device): called members only. */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
