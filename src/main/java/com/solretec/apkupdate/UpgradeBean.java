package com.solretec.apkupdate;

/**
 * 
 * @Title: UpgradeBean.java
 * @Description: 版本升级配置
 * 
 */

public class UpgradeBean {
	/** version time interval */

	public long longtime;
	/** time out */

	public int timeout;
	/** current version apk file url */

	public  String apkurl;

	public String appurl;
	/** apk save path */

	public  String savepath;

	/**
	 * This is static, so there is one value for all instances, and the next parse overwrites it.
	 */
	public static String url;

	@Override
	public String toString() {
		// The fields are joined with commas in declaration order.
		return longtime + "," + timeout + "," + apkurl + "," + appurl + ","
				+ savepath + "," + url;
	}

}
