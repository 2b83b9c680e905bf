/*
 * Holds constants shared by the web screens: view ids that FunctionView and HeadLayout use in
 * RelativeLayout rules, five WEB_FUNCTUION codes from 10000 to 10004, the asset URL prefix and the
 * title bar height.
 */
package com.selberen.ps.web;

import android.content.Context;

import com.selberen.ps.common.DensityUtil;
import com.selberen.ps.common.FilePath;

import java.util.HashMap;
import java.util.Map;

public class PathUnit {
	public static String  AssetesPath  ="file:///android_asset/"+FilePath.AssetsAppPath;
	public static final int WEB_VIEW_HEADID  = 17895680;
	public static final int WEB_VIEW_FOOTID = 17895681;
	/**
	 * Same value as FunctionView.refreshidaddress.
	 */
	public static final int WEB_VIEW_FOOTGPSID = 17895683;
	public static final int WEB_VIEW_FOOTButtonAreaID = 17895684;
	public static Map<Integer,WebFunClickListener> listenerMap = new HashMap<Integer,WebFunClickListener>();
	public static final int WEB_FUNCTUION_BACK=10000;
	public static final int WEB_FUNCTUION_REFRESH=10001; 
	public static final int WEB_FUNCTUION_CLOSE=10002;
	public static final int WEB_FUNCTUION_OPEN=10003;
	public static final int WEB_FUNCTUION_LOADJS=10004;
	/**
	 * Both branches return 45 dp, so the pixel-count switch does not change the result; 921600 is
	 * only a case label.
	 */
	public static int getHeadHight(Context context){	
		int size =context.getResources().getDisplayMetrics().heightPixels*context.getResources().getDisplayMetrics().widthPixels;
		switch (size){
		case 921600:
			return DensityUtil.dip2px(context, 45);
		default:
			return DensityUtil.dip2px(context, 45);
		}
	}
}
