/*
 * Launcher variant that also accepts a single sign-on hand-off. onCreate stores an intent
 * key/value pair, inflates initlayout, synchronously runs the YDT.db copy step, starts the update
 * check and then calls CheckId. When projectID is set and the key is "ssoLogin", the value is
 * parsed as a JSON string map. Each entry is saved with SaveWebData, the raw JSON is saved as
 * "userCache", and the page named by "pagecode" is opened. Any other key, or no intent, goes to
 * InitSet.Startup.
 */
package com.selberen.ps;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.selberen.ps.apkupdate.ApkUpateService;
import com.selberen.ps.common.AppReader;
import com.selberen.ps.common.DensityUtil;
import com.selberen.ps.common.Methods;
import com.selberen.ps.set.InitSet;
import com.selberen.ps.view.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.eltevan.bs.mytools.StringUtil;
import com.view.Dialog.DialogClass;

import java.util.Iterator;
import java.util.Map;

public class InitApp extends BaseActivity{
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
			String value = intent.getStringExtra("value");
			String key = intent.getStringExtra("key");

			// The pair is stored only when both the key and the value are non-null and non-empty.
			// It goes into a local AppContext taken from getApplication.
			if (key != null && !key.equals("") && value != null && !value.equals("")) {
				AppContext appContext = (AppContext) getApplication();
				appContext.RAMvalue.put(key, value);
			}

		}

		View view= LayoutInflater.from(mActivity).inflate(R.layout.initlayout, null);
		setContentView(view);
		
		Thread thread = new Thread(runnable);
		// This runs on the calling thread, so the database copy finishes before the update check
		// and CheckId.
		thread.run();
		checkApkUpate();
		CheckId();
		//异常处理类
		CrashHandler crashHandler = new CrashHandler();
		// 注册crashHandler
		crashHandler.init(this);
	}

	// ---------检查更新
	public void checkApkUpate() {
		String appver = getResources().getString(R.string.appver);
		String vertime = getResources().getString(R.string.versiontime);
		ctVersionUpgradeManager = new ApkUpateService(appContext,
				"doc/Data", appver, vertime);
		appContext.ctVersionUpgradeManager = ctVersionUpgradeManager;
		ctVersionUpgradeManager.setApkname(getResources().getString(
				R.string.apkname));
		ctVersionUpgradeManager.checkUpdate(false);
	}

	private Gson mGson = null;

	/**
	 * Created once and reused. The Expose filter applies to reflected class fields, and the
	 * Map<String,String> parsed here has none.
	 */
	private Gson getGson() {
		if (mGson == null) {
			mGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
		}
		return mGson;
	}

	// ---------判定项目ID是否为空
	private void CheckId() {
		if (AppContext.projectID == null) {
			BuildWarm();
		} else {
			Intent intent = getIntent();
			if (intent != null) {
				String value = intent.getStringExtra("value");
				String key = intent.getStringExtra("key");

				// With "ssoLogin" and an empty value, nothing navigates and the activity stays
				// open. A JSON parse failure is only logged, with the same result.
				if (StringUtil.isNotNull(key)&&"ssoLogin".equals(key)){
					if(StringUtil.isNotNull(value)){
						try {
							// For example, the value {"pagecode":"home","uid":"7"} yields a
							// two-entry map.
							Map<String, String> map = getGson().fromJson(value, new TypeToken<Map<String, String>>() {}.getType());
							pageRedirectTo(map,value);
						} catch (JsonSyntaxException e){
							Log.e("InitApp","解析数据失败" +e.getMessage());
						}
					}
				} else {
					redirectTo();
				}
			} else {
				redirectTo();
			}
		}
	}


	private void pageRedirectTo(Map<String,String> map,String value){
		String pagecode = StringUtil.objToString(map.get("pagecode"));
		Iterator it = map.keySet().iterator();
		// Every entry is saved under its own key, including pagecode. For the example,
		// SaveWebData("uid","7") is called, then the whole JSON is saved under "userCache", and
		// "home.app" is opened.
		while (it.hasNext()) {
			String key = (String)it.next();
			Methods.SaveWebData(key, StringUtil.objToString(map.get(key)));
		}
		Methods.SaveWebData("userCache", value);
		// Unlike redirectTo, this path does not finish the activity.
		AppReader.Execute(pagecode + ".app", false, InitApp.this, false);
	}

	// --------实现页面跳转
	private void redirectTo() {
		InitSet set = AppReader.getInitSet();
		String function = set.Startup;
		// finish is called before Execute opens the Startup page.
		finish();
		AppReader.Execute(function, false, InitApp.this);
	}

	// -----------Warning
	private void BuildWarm() {
		// The confirm button finishes the activity, so a null projectID ends startup here.
		DialogClass.getAlertDialog(this, 1,"projectId设置错误",
				"错误", new DialogInterface.OnClickListener[] { new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				} }, new String[] { "确定" }).show();
	}

}
