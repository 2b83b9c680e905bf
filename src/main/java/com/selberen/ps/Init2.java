/*
 * Launcher without a splash animation. onCreate records an intent key/value pair, inflates
 * initlayout and synchronously runs a step that copies YDT.db when CompareAppVer returns true. It
 * then starts the update check and calls handleInit, which opens the intent's pageCode or, once
 * projectID is known to be set, opens InitSet.Startup. The crash handler is registered last.
 */
package com.selberen.ps;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.selberen.ps.apkupdate.ApkUpateService;
import com.selberen.ps.common.AppReader;
import com.selberen.ps.common.DensityUtil;
import com.selberen.ps.common.Methods;
import com.selberen.ps.set.InitSet;
import com.selberen.ps.view.R;
import com.eltevan.bs.mytools.StringUtil;
import com.view.Dialog.DialogClass;

public class Init2 extends BaseActivity {
	private String pageCode;
	private String pageParam;
	public static ApkUpateService ctVersionUpgradeManager;
	Activity mActivity;

	// 用于判定是否要移动文件
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
		
			boolean f = Methods.CompareAppVer();
			if (f) {
				try {

					Methods.CopyFileDir(mActivity, AppContext.dataRes.getAbsolutePath()
							+ "/YDT.db", "YDT.db", f);


				} catch (Exception e) {

					e.printStackTrace();
					try {

						Methods.CopyFileDir(mActivity, AppContext.PhoneData
								+ "/YDT.db", "YDT.db", f);

					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			}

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
			if(StringUtil.isNotNull(key)&&StringUtil.isNotNull(pageParam)){
				appContext.RAMvalue.put(key, pageParam);
			} 
		}
		//调用以前的布局页面
		View view= LayoutInflater.from(mActivity).inflate(R.layout.initlayout, null);
		setContentView(view);
		
		Thread thread = new Thread(runnable);
		// Because run() executes on the calling thread, the database copy completes before the
		// update check and navigation begin.
		thread.run();
		checkApkUpate();
		handleInit();
		//异常处理类
		CrashHandler crashHandler = new CrashHandler();
		// 注册crashHandler
		crashHandler.init(this);
	}

	// ---------检查更新
	public void checkApkUpate() {
		String appver = getResources().getString(R.string.appver);
		String vertime = getResources().getString(R.string.versiontime);
		// Here the service is built with the application context rather than the activity.
		ctVersionUpgradeManager = new ApkUpateService(appContext,
				"doc/Data", appver, vertime);
		appContext.ctVersionUpgradeManager = ctVersionUpgradeManager;
		ctVersionUpgradeManager.setApkname(getResources().getString(
				R.string.apkname));
		ctVersionUpgradeManager.checkUpdate(false);
	}
	
	/***
	 * 所有不带参数的初始化操作方法
	 */
	private void handleInit(){
		// A non-empty pageCode opens that page with the "onAppOpen" event and pageParam. Otherwise
		// the project ID is checked.
		if(StringUtil.isNotNull(pageCode)){
			AppReader.Execute(pageCode, false, this,
					true, "onAppOpen",pageParam);
			finish();
		}else{
			CheckId();
		}
	}

	// ---------判定项目ID是否为空
	private void CheckId() {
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
		// This activity finishes before Execute. The redirect always uses Startup, with no
		// stored-key switch to Home and no parameter.
		finish();
		AppReader.Execute(function, false, Init2.this);
	}

	// -----------Warning
	private void BuildWarm() {
		// Confirming the dialog finishes the activity, so startup ends there when projectID is
		// null.
		DialogClass.getAlertDialog(this, 1, "projectId设置错误",
				"错误", new DialogInterface.OnClickListener[] { new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				} }, new String[] { "确定" }).show();
	}

}
