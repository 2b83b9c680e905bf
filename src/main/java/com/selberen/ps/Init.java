/*
 * Splash launcher. onCreate first stores an intent key/value pair in appContext.RAMvalue, sets the
 * layout, runs the app-version comparison and connects XMPP. If a welcome image exists, it fades
 * the image in and calls handleUpdate when the animation ends. If the image is missing or the
 * setup throws, it calls handleUpdate at once. handleUpdate starts the APK update check, then
 * either opens the requested pageCode or, after checking the project ID, opens the startup or home
 * page; both paths finish this activity. The crash handler is registered last.
 */
package com.selberen.ps;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.selberen.ps.apkupdate.ApkUpateService;
import com.selberen.ps.common.AppReader;
import com.selberen.ps.common.CPResourceUtil;
import com.selberen.ps.common.DensityUtil;
import com.selberen.ps.common.Methods;
import com.selberen.ps.set.InitSet;
import com.selberen.ps.view.R;
import com.eltevan.bs.mytools.StringUtil;
import com.view.Dialog.DialogClass;

import org.json.JSONException;
import org.json.JSONObject;

public class Init extends BaseActivity {
	private ImageView welcomeImg;
	public static ApkUpateService ctVersionUpgradeManager;
	private String pageCode;
	private String pageParam;
	Activity mActivity;

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			//进行版本比较
			Methods.CompareAppVer();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DensityUtil.getScreen(this);
		mActivity = this;
		Intent intent = getIntent();
		if (intent != null) {
			pageParam = intent.getStringExtra("value");
			String key = intent.getStringExtra("key");
			pageCode=StringUtil.objToString(intent.getStringExtra("pageCode"));
			// The pair goes into RAMvalue only when both the key and the value are present. A
			// launch with only one of them records nothing.
			if(StringUtil.isNotNull(key)&&StringUtil.isNotNull(pageParam)){
				appContext.RAMvalue.put(key, pageParam);
			} 
		}		
		int resId=CPResourceUtil.getLayoutId("activity_star");
		setContentView(resId);
		
		Thread thread = new Thread(runnable);
		// run() executes the runnable on the calling UI thread, so the version comparison finishes
		// before ConnectXmpp is called.
		thread.run();
		Methods.ConnectXmpp();
		
		try{
			int drawableId=CPResourceUtil.getDrawableId("welcome_img");
			// A zero id is treated as "no welcome image", so the animation is skipped and startup
			// continues immediately.
			if(drawableId==0){
				//如果没有启动图,直接进行调用
				handleUpdate();
			}else{
				int id=CPResourceUtil.getId("welcome_img");
				welcomeImg=(ImageView)findViewById(id);
				// The image fades from 30% to full opacity over 3000 ms. handleUpdate runs from
				// onAnimationEnd, so the next screen appears about three seconds after launch.
				AlphaAnimation anima = new AlphaAnimation(0.3f, 1.0f);
				anima.setDuration(3000);// 设置动画显示时间
				welcomeImg.startAnimation(anima);
				anima.setAnimationListener(new AnimationImpl());
			}
		}catch(Exception e){
			//出现异常时直接进行调用
			handleUpdate();
			// This catch covers a failed resource lookup or a missing ImageView. It falls back to
			// handleUpdate so startup does not stall on the splash.
			e.printStackTrace();
		}
		
		//异常处理类
		CrashHandler crashHandler = new CrashHandler();
		// 注册crashHandler
		crashHandler.init(this);
	}
	
	/**
	 * 处理更新操作
	 */
	private void handleUpdate(){
		// The update check always starts before navigation, whichever branch follows.
		checkApkUpate();
		if(StringUtil.isNotNull(pageCode)){
			// Opens the page named by the intent with turnBack false, cangoback true, the
			// "onAppOpen" event and the raw value as the parameter. finish then removes the splash
			// from the back stack.
			AppReader.Execute(pageCode, false, this,
					true, "onAppOpen",pageParam);
			finish();
		}else{
			CheckId();
		}
	}

	// ---------检查更新
	public void checkApkUpate() {
		String appver = getResources().getString(R.string.appver);
		String vertime = getResources().getString(R.string.versiontime);
		ctVersionUpgradeManager = new ApkUpateService(this, "doc/Data",
				appver, vertime);
		appContext.ctVersionUpgradeManager = ctVersionUpgradeManager;
		ctVersionUpgradeManager.setApkname(getResources().getString(
				R.string.apkname));
		ctVersionUpgradeManager.checkUpdate(false);
	}

	// ---------判定项目ID是否为空
	private void CheckId() {
		// A null static projectID stops startup. Only the warning dialog is shown, and nothing
		// navigates.
		if (AppContext.projectID == null) {
			BuildWarm();
		} else {
			redirectTo();
		}
	}

	// --------实现页面跳转
	private void redirectTo() {
		InitSet set = AppReader.getInitSet();
		String function = set.Startup;
		boolean cangoback = true;boolean turnBack = false,mNeedBackGesture = false;
		//本地已保存Key的值时跳转到Home
		if(set.Key!=null&&!set.Key.equals("")) {
			String localkey = (String) Methods.ReadWebData(set.Key);
			if(localkey!=null&&localkey.length()>0){
				function = set.Home;
			}
		}
		// Home is opened with hideLogin true, cangoback false and turnBack true. Any other target
		// sets hideLogin false and leaves going back allowed.
		if(function.equals(set.Home)){
			appContext.hideLogin = true;
			cangoback=false;
			turnBack=true;
		}else{
			appContext.hideLogin = false;
		}
		// The parameter is always {"mNeedBackGesture":false}. The catch exists only because put
		// declares the checked JSONException.
		JSONObject json=new JSONObject();
		try {
			json.put("mNeedBackGesture",mNeedBackGesture);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AppReader.Execute(function, turnBack, this,
				cangoback,null,json.toString());
		finish();
	}

	// -----------Warning
	private void BuildWarm() {
		// The dialog's single button finishes the activity, so the app closes after the user
		// confirms.
		DialogClass.getAlertDialog(this, 1, "projectId设置错误",
				"错误", new DialogInterface.OnClickListener[] { new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				} }, new String[] { "确定" }).show();
	}

	/**
	 * onAnimationStart sets the welcome drawable as the background, and onAnimationEnd continues
	 * startup through handleUpdate.
	 */
	private class AnimationImpl implements Animation.AnimationListener {
		public void onAnimationEnd(Animation paramAnimation) {
			handleUpdate();
		}
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
		@Override
		public void onAnimationStart(Animation animation) {
			int id=CPResourceUtil.getDrawableId("welcome_img");
			welcomeImg.setBackgroundResource(id);
		}
	}

}
