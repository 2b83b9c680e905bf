/*
 * Stand-in for the Baidu location SDK (a location service and device): called members only.
 * One fix as LocationClient reports it; coordinates are the device's own (WGS84), whatever
 * coordinate type the option asks for.
 */
package com.baidu.location;

public class BDLocation {
	/** No fix could be had. */
	public static final int TypeServerError = 167;

	int locType = TypeServerError;
	double latitude, longitude;
	String addrStr, country, province, city, district, street, streetNumber;

	public int getLocType() { return locType; }
	public double getLatitude() { return latitude; }
	public double getLongitude() { return longitude; }
	public String getAddrStr() { return addrStr; }
	public String getCountry() { return country; }
	public String getProvince() { return province; }
	public String getCity() { return city; }
	public String getDistrict() { return district; }
	public String getStreet() { return street; }
	public String getStreetNumber() { return streetNumber; }
}
