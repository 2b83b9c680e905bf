/*
 * Startup settings as public fields; RunBackLOGOService reads isNotStopNotifyService to decide
 * whether to disconnect.
 */
package com.selberen.ps.set;

public class InitSet {
	public String[] Resident;
	public String Home;
	public String Key;
	public String loginview;
	public String[] Views;
	public String time;
	public String Startup;
	public String isNotStopNotifyService;
}
