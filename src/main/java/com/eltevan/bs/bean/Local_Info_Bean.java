/*
 * Immutable snapshot of a device status report: device id, coordinates, address, speed, battery,
 * heading, user and signal strength, all kept as strings. The constructor also packs the values
 * into an array in a fixed order, which getValues returns, and toString renders them as
 * comma-separated name=value pairs.
 */
package com.eltevan.bs.bean;

public class Local_Info_Bean {

	/**
	 * 终端设备唯一编码
	 */
	public final String deviceid;
	/**
	 * 纬度
	 */
	public final String lat;
	/**
	 * 经度
	 */
	public final String lng;
	/**
	 * 定位所在的地址
	 */
	public final String address;
	public final String gpsclass;
	public final String site;
	/**
	 * 速度
	 */
	public final String speed;
	/**
	 * 电量
	 */
	public final String battery;
	/**
	 * 当前方向角
	 */
	public final String directionangle;
	/**
	 * 用户的标识
	 */
	public final String userid;

	/**
	 * 信号强度
	 */
	public final String signalstrength;

	public String[] local_values;

	public Local_Info_Bean(String deviceid, String lat, String lng,
			String address, String gpsclass, String site, String speed,
			String battery, String directionangle, String userid,
			String signalstrength) {
		this.deviceid = deviceid;
		this.lat = lat;
		this.lng = lng;
		this.address = address;
		this.gpsclass = gpsclass;
		this.site = site;
		this.speed = speed;
		this.battery = battery;
		this.directionangle = directionangle;
		this.userid = userid;
		this.signalstrength = signalstrength;
		// Index 0 is deviceid and index 10 is signalstrength; the order follows the constructor
		// parameters, so reordering either one changes what each position means.
		local_values = new String[] { deviceid, lat, lng, address, gpsclass,
				site, speed, battery, directionangle, userid, signalstrength };
	}

	/**
	 * Returns the array itself, not a copy, so writes through it change local_values, though the
	 * named final fields stay as constructed.
	 */
	public String[] getValues() {
		return local_values;
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder();
		s.append("deviceid=" + deviceid + ",")
		.append("lat=" + lat + ",")
		.append("lng=" + lng + ",")
		.append("address=" + address + ",")
		.append("gpsclass=" + gpsclass + ",")
		.append("site=" + site + ",")
		.append("speed=" + speed + ",")
		.append("battery=" + battery + ",")
		.append("directionangle=" + directionangle + ",")
		.append("userid=" + userid + ",")
		.append("signalstrength=" + signalstrength);
		return s.toString();
	}

}
