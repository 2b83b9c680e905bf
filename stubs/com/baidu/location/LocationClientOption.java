/* Stand-in for the Baidu location SDK (a location service and device): called members only. */
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode { Hight_Accuracy }

	LocationMode mode = LocationMode.Hight_Accuracy;
	String coorType = "gcj02";
	String addrType;
	int scanSpan;
	boolean needAddress, openGps, locationNotify, ignoreKillProcess;

	public void setLocationMode(LocationMode mode) { this.mode = mode; }
	public void setCoorType(String coorType) { this.coorType = coorType; }
	/**
	 * Only stored: unlike Baidu's option, no repeated fixes follow from it.
	 */
	public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
	/** Address fields are filled from Geocoder when set. */
	public void setIsNeedAddress(boolean needAddress) { this.needAddress = needAddress; }
	/** Lets the GPS provider's fix count besides the network one. */
	public void setOpenGps(boolean openGps) { this.openGps = openGps; }
	public void setLocationNotify(boolean locationNotify) { this.locationNotify = locationNotify; }
	public void setIgnoreKillProcess(boolean ignoreKillProcess) { this.ignoreKillProcess = ignoreKillProcess; }
	/** "all" also asks for the address. */
	public void setAddrType(String addrType) { this.addrType = addrType; }
}
