/*
 * Launch screen that stores values passed in the starting intent, shows an optional fading welcome
 * image, then decides where the app opens. Either at once or when the fade ends, handleUpdate
 * starts the APK update check. It then either opens the page named by pageCode, or checks the
 * project id and lets redirectTo pick the home or startup page. Every route ends with this
 * activity finishing, except the project-id error dialog, which finishes when its button is
 * pressed.
 */
package com.selberen.ps;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.SolraLor.ps.R;
import com.selberen.ps.apkupdate.ApkUpateService;
import com.selberen.ps.common.AppReader;
import com.selberen.ps.common.CPResourceUtil;
import com.selberen.ps.common.DensityUtil;
import com.selberen.ps.common.Methods;
import com.selberen.ps.set.InitSet;
import com.eltevan.bs.mytools.StringUtil;
import com.view.Dialog.DialogClass;

import org.json.JSONException;
import org.json.JSONObject;

public class InitNew extends BaseActivity {
	Activity mActivity;
	private String pageCode;
	private String pageParam;
	/**
	 * Static so the same update service stays reachable outside this activity; checkApkUpate also
	 * copies it into appContext.
	 */
	public static ApkUpateService ctVersionUpgradeManager;

	/**
	 * onCreate invokes this through Thread.run, which executes on the calling main thread rather
	 * than a new one, so CompareAppVer completes before the welcome image is set up.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			Methods.CompareAppVer();
		}
	};
	private ImageView welcomeImg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DensityUtil.getScreen(this);
		mActivity = this;
		Intent intent = getIntent();
		// 对intent判空！！
		if (intent != null) {
			pageParam = intent.getStringExtra("value");
			String key = intent.getStringExtra("key");
			pageCode = StringUtil.objToString(intent.getStringExtra("pageCode"));
			// Both key and value must be non-empty before the pair is stored in
			// appContext.RAMvalue for other pages to read.
			if (StringUtil.isNotNull(key) && StringUtil.isNotNull(pageParam)) {
				appContext.RAMvalue.put(key, pageParam);
			}
			String metoken = intent.getStringExtra("metoken");
			if (StringUtil.isNotNull(metoken)) {
				appContext.RAMvalue.put("metoken", metoken);
			}
		}
		int resId = CPResourceUtil.getLayoutId("activity_star");
		setContentView(resId);
		Thread t = new Thread(runnable);
		t.run();
		// 读取欢迎页图片根据图片id更新activity
		try {
			int drawableId = CPResourceUtil.getDrawableId("welcome_img");
			// A zero id means no welcome image resource exists, so the animation is skipped and
			// routing starts at once.
			if (drawableId == 0) {
				handleUpdate();
			} else {
				int id = CPResourceUtil.getId("welcome_img");
				welcomeImg = (ImageView) findViewById(id);
				// Fades from 30% to full opacity over 3000 ms; AnimationImpl.onAnimationEnd then
				// calls handleUpdate, so routing waits for the fade to finish.
				AlphaAnimation anima = new AlphaAnimation(0.3f, 1.0f);
				anima.setDuration(3000); // 设置动画显示时间

				welcomeImg.startAnimation(anima);
				anima.setAnimationListener(new AnimationImpl());
			}

		} catch (Exception e) {

			handleUpdate();
			e.printStackTrace();
		}
		CrashHandler crashHandler = new CrashHandler();
		crashHandler.init(this);
	}

	private void handleUpdate() {
		checkApkUpate();
		// A non-empty pageCode from the launching intent takes priority over the configured
		// startup page and is opened with the onAppOpen event and the passed value.
		if (StringUtil.isNotNull(pageCode)) {
			AppReader.Execute(pageCode, false, this, true, "onAppOpen", pageParam);
			finish();// 关闭启动页
		} else {
			CheckId();
		}
	}

	private class AnimationImpl implements Animation.AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {
			int id = CPResourceUtil.getDrawableId("welcome_img");
			welcomeImg.setBackgroundResource(id);
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			handleUpdate();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}
	}

	public void checkApkUpate() {
		// 检查版本
		String appver = getResources().getString(R.string.appver);
		String vertime = getResources().getString(R.string.versiontime);
		ctVersionUpgradeManager = new ApkUpateService(InitNew.this, "doc/Data", appver, vertime);
		appContext.ctVersionUpgradeManager = InitNew.ctVersionUpgradeManager;
		ctVersionUpgradeManager.setApkname(getResources().getString(R.string.apkname));
		ctVersionUpgradeManager.checkUpdate(false);

	}

	private void CheckId() {
		if (AppContext.projectID == null) {
			BuildWarm();
		} else {
			redirectTo();
		}
	}

	private void redirectTo() {
		InitSet set;
		set = AppReader.getInitSet();
		String function = set.Startup;
		boolean cangoback = true;
		boolean turnBack = false;
		// When a login key is configured and a non-empty value is stored under it, the home page
		// replaces the startup page.
		if (set.Key != null && !set.Key.equals("")) {
			String localkey = (String) Methods.ReadWebData(set.Key);
			if (localkey != null && localkey.length() > 0) {
				function = set.Home;
			}
		}
		// Opening home hides the login, disables going back and passes turnBack true; any other
		// start page keeps the login visible.
		if (function.equals(set.Home)) {
			appContext.hideLogin = true;
			cangoback=false;
			turnBack = true;
		} else {
			appContext.hideLogin = false;
		}
		JSONObject json = new JSONObject();
		boolean mNeedBackGesture = false;
		try {
			json.put("mNeedBackGesture", mNeedBackGesture);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AppReader.Execute(function, turnBack, this, cangoback, null, json.toString());
		finish();// 关闭启动页
	}

	private void BuildWarm() {
		DialogClass.getAlertDialog(this, 1, "projectId设置错误", "错误", new DialogInterface.OnClickListener[] { new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		} }, new String[] { "确定" }).show();
	}
}
