/*
 * Turns horizontal flings into JavaScript calls in the WebActivity's web view. It uses a
 * left-swipe and a right-swipe script taken either from an App_Set or from a JSON string. Only
 * onFling acts; the other gesture callbacks return false or do nothing, so normal touch handling
 * continues.
 */
package com.selberen.ps.web;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.selberen.ps.WebActivity;
import com.selberen.ps.common.StringUtils;
import com.selberen.ps.view.R;

import org.json.JSONException;
import org.json.JSONObject;

public class BackGestureListener  implements GestureDetector.OnGestureListener {
	
	WebActivity activity;
	private String leftSwipeFunction; //向左滑动事件               
	private String rightSwipeFunction; //向右滑动事件
	boolean mNeedBackGesture;
	/**
	 * mSet must not be null. Both scripts are copied as they stand, and mNeedBackGesture stays
	 * false.
	 */
	public BackGestureListener(WebActivity webActivity, App_Set mSet){
		 activity = webActivity;
		 leftSwipeFunction = mSet.leftSwipeFunction; 
		 rightSwipeFunction = mSet.rightSwipeFunction;
	}
	public BackGestureListener(WebActivity mActivity , String appGestureJs){
		activity = mActivity;
		// With an empty string, all three fields keep their defaults: null scripts and false.
		if(!StringUtils.isEmpty(appGestureJs)){
			JSONObject gestureJson = null;
			// Each key is read in its own try, so one missing key does not lose the others. If the
			// JSON itself fails to parse, gestureJson stays null, leftSwipeFunction is set to ""
			// and the later reads are skipped.
			try {
				gestureJson = new JSONObject(appGestureJs);
				leftSwipeFunction = gestureJson.getString("leftSwipeFunction");
			} catch (JSONException e) {
				leftSwipeFunction = "";
				Log.e("WebBase", "解析JSON数据出错" + e.getMessage());
			}
			try {
				if(gestureJson != null)
				rightSwipeFunction = gestureJson.getString("rightSwipeFunction");
			} catch (JSONException e) {
				rightSwipeFunction = "";
				Log.e("WebBase", "解析JSON数据出错" + e.getMessage());
			}
			try {
				if(gestureJson != null)
				mNeedBackGesture = gestureJson.getBoolean("mNeedBackGesture");
			} catch (JSONException e) {
				mNeedBackGesture = false;
				Log.e("WebBase", "解析JSON数据出错" + e.getMessage());
			}
		}
	}
	public boolean onDown(MotionEvent e) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// This is two fifths of the screen width in integer pixels: a 1080 px wide screen needs
		// more than 432 px of horizontal travel.
		final int FLING_MIN_DISTANCE = getWindowsWidth(activity) * 2 /5;

		// The right swipe is checked first. The left branch runs only when there is no right
		// script or the drag did not go far enough to the right.
		if (!StringUtils.isEmpty(rightSwipeFunction)
				&& (e2.getX() - e1.getX()) > FLING_MIN_DISTANCE
				) {
			Log.i("rightSwipeFunction", "向右");
			activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			activity.webContent.mWebView.LoadJs(rightSwipeFunction, "");
			// Returning true marks the fling as consumed.
			return true;
		}
		else if(!StringUtils.isEmpty(leftSwipeFunction))
		{
			if ((e1.getX() - e2.getX()) > FLING_MIN_DISTANCE) {
				Log.i("leftSwipeFunction", "向左");
				activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				activity.webContent.mWebView.LoadJs(leftSwipeFunction, "");
				return true;
			}
		}
			
		return false;
	}

	public void onLongPress(MotionEvent e) {
		
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
		
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	 /** 
     * 获取当前屏幕的宽度px 
     */  
    public static final int getWindowsWidth(Activity context) { 
        DisplayMetrics dm = new DisplayMetrics();  
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);  
        return dm.widthPixels;  
    }
}
