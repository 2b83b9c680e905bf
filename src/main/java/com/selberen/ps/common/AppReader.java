/*
 * Turns launch codes into screens and opens web apps stored either in the downloaded app resource
 * folder or in the assets bundled with the package. Execute cuts the suffix off a code: ".fun"
 * codes go to DeCodeFunction, which maps fixed numbers to activities, and ".app" codes go to
 * DecoderApp. DecoderApp looks up a function record and passes it to openAppCase1, or falls back
 * to OpenAppInAssets when there is no record. Every opener loads its App_Set through getSetting,
 * which checks APP_SET_CACHE first. It then builds an Intent for the class from
 * getActivityClassName and starts it either for a result or plainly, depending on turnback.
 */
package com.selberen.ps.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.selberen.ps.AppContext;
import com.selberen.ps.Index;
import com.selberen.ps.Indexui.LogAct;
import com.selberen.ps.WebActivity;
import com.selberen.ps.bean.S_FunctionOk;
import com.selberen.ps.set.IndexConfig;
import com.selberen.ps.set.InitSet;
import com.selberen.ps.view.widget.AlertDialog;
import com.selberen.ps.web.App_Set;
import com.selberen.ps.web.PathUnit;
import com.eltevan.bs.mytools.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppReader {

	static String tag = "AppReader";

	/**
	 * Keyed by app id. getSetting returns an entry found here instead of parsing Set.xml, so a
	 * stored App_Set overrides the file contents.
	 */
	public static Map<String, App_Set> APP_SET_CACHE = new HashMap<String, App_Set>();
	public static void getSetting(String onLine,String app_id){
	}

	/**
	 * On a cache hit the given stream is not read. Otherwise SettingPull parses it, and the result
	 * may be null, which the callers treat as "app not available".
	 */
	public static App_Set getSetting(InputStream path, String app_id) {
		App_Set set = APP_SET_CACHE.get(app_id);
		if(set == null){
			set = SettingPull.getAppData(path);
		}
		return set;
	}

	/**
	 * Prefers the downloaded copy of Set.xml under appRes/000000 and falls back to the assets
	 * copy. Returns null only when neither can be opened.
	 */
	public static InitSet getInitSet() {
		InputStream iss = null;
		try {
			iss = new FileInputStream(new File(AppContext.appRes + "/"
					+ "000000" + "/Set.xml"));
		} catch (FileNotFoundException e1) {
			try {
				iss = AppContext.appContext
						.getResources()
						.getAssets()
						.open(FilePath.AssetsAppPath + "/000000" + "/Set.xml");
			} catch (IOException e) {
			}
		}

		InitSet set = null;
		if (iss != null)
			set = SettingPull.getInitSet(iss);
		return set;
	}

	/**
	 * battet is true when the downloaded Set.xml was opened and false for the assets copy.
	 * app_path is reassigned in the fallback so that the path handed to SettingPull matches the
	 * source actually read. If both opens fail, a null stream is passed on.
	 */
	public static IndexConfig getIndexSet() {
		InputStream iss = null;

		boolean battet = true;
		String app_path = AppContext.appRes + "/" + "909002";
		try {
			iss = new FileInputStream(new File(app_path + "/Set.xml"));
			
		} catch (FileNotFoundException e1) {
			// fall back to the copy bundled in assets
			battet = false;
			try {
				app_path = FilePath.AssetsAppPath + "/" + "909002";
				iss = AppContext.appContext
						.getResources()
						.getAssets()
						.open(app_path + "/Set.xml");
			} catch (IOException e) {
			}
		}
		return SettingPull.getIndexConfig(iss, battet, app_path);
	}

	/**
	 * Example: "909002.fun" gives "909002", parsed to 909002 for DeCodeFunction. "abc.app" gives
	 * "abc" for DecoderApp. A code with neither suffix does nothing, and a non-numeric ".fun" code
	 * throws NumberFormatException from Integer.valueOf. This overload always allows going back.
	 */
	public static void Execute(String code, boolean turnback, Context context) {
		String Funcode =getFunCode(code);
		if (Funcode != null) {
			if (code.endsWith(".fun")) {
				DeCodeFunction(Integer.valueOf(Funcode), turnback, context);
			} else if (code.endsWith(".app")) {
				DecoderApp(Funcode, turnback, context, true, null, null);
			}
		}
	}
	/**
	 * Same dispatch as above, but the caller decides cangoback for ".app" codes.
	 */
	public static void Execute(String code, boolean turnback, Context context,
			boolean cangoback) {
		String Funcode =getFunCode(code);
		if (Funcode != null) {
			if (code.endsWith(".fun")) {
				DeCodeFunction(Integer.valueOf(Funcode), turnback, context);
			} else if (code.endsWith(".app")) {
				DecoderApp(Funcode, turnback, context, cangoback, null, null);
			}
		}
	}

	/**
	 * initJS and initVal reach only the ".app" path; ".fun" codes ignore them.
	 */
	public static void Execute(String code, boolean turnback,
			Context context, boolean cangoback,String initJS,String initVal) {
		String Funcode =getFunCode(code);
		if (Funcode != null) {
			if (code.endsWith(".fun")) {
				DeCodeFunction(Integer.valueOf(Funcode), turnback, context);
			} else if (code.endsWith(".app")) {
				DecoderApp(Funcode, turnback, context, cangoback, initJS, initVal);
			}
		}
	}

	/**
	 * Cuts at the last dot, so "a.b.app" gives "a.b". pos > 0 keeps a string that starts with its
	 * only dot, such as ".fun", whole. For a non-null code the result is never null.
	 */
	public static String getFunCode(String code) {
		String funcode = code;
		int pos = code.lastIndexOf(".");
		if (pos > 0) {
			funcode = code.substring(0, pos);
		}
		return funcode;
	}

	/**
	 * Only 909001 (LogAct) and 909002 (Index) open screens. Both use request code 909002 when
	 * turnback is set. If context is not an Activity, the cast fails and the error is shown as a
	 * toast. 500001 to 500003 only log, and any other code is ignored.
	 */
	private static void DeCodeFunction(int Funcode, boolean turnback,
			Context context) {
		Intent intent;
		switch (Funcode) {
		case 909001:
			Intent intentLogin = new Intent(context, LogAct.class);
			if (turnback) {
				try {
					Activity activity = (Activity) context;
					activity.startActivityForResult(intentLogin,
							909002);
				} catch (Exception e) {
					Toast.makeText(context, "运行出错" + e.toString(),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				context.startActivity(intentLogin);
			}
			break;
		case 909002:
			intent = new Intent(context, Index.class);
			if (turnback) {
				try {
					Activity activity = (Activity) context;
					activity.startActivityForResult(intent,
							909002);
				} catch (Exception e) {
					Toast.makeText(context, "运行出错" + e.toString(),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				context.startActivity(intent);
			}
			break;

		case 500003:
			Log.e("功能未开通", "");
			break;
		case 500002:
			Log.e("功能未开通", "");
			break;
		case 500001:
			Log.e("功能未开通", "");
			break;
		}

	}

	/**
	 * Only fobj 1 opens anything. Other values leave the switch without effect. When no record is
	 * found, the assets path is tried with null init script, value and title.
	 */
	public static void DecoderApp(String appId, boolean turnback,
			Context context, boolean cangoback,
			String initJS,String initVal) {
		S_FunctionOk s_fa = new S_FunctionOk();
		try {
			JSONObject funObject = Methods.queryFunctinById(appId);
			if (funObject != null) {
				s_fa = Methods.getBean(funObject, s_fa);
				switch (s_fa.getFobj()) {
				case 1:
					Log.w(tag, "打开类型:" + s_fa.getFobj());
					openAppCase1(s_fa, initJS, initVal, null, turnback, context,
							cangoback);
					break;
				}
			} else {
				
				OpenAppInAssets(appId,null,null, null, turnback, context,
						cangoback);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * url keeps the caller's id before app_id may be rewritten. An id starting with "http" loads
	 * the settings of assets app 888888 and stays the page address. Any other id becomes
	 * PathUnit.AssetesPath/app_id/app_name.
	 */
	public static void OpenAppInAssets(String app_id,String app_initJS, String initVal, String title,
			boolean turnback, Context context, boolean cangoback) {
		String url = app_id;
		// remote apps share the settings of the built-in web container
		if(StringUtil.isNotNull(app_id)){
			if(app_id.startsWith("http")){
				app_id = "888888";
			}
		}
		String app_path = FilePath.AssetsAppPath + "/" + app_id;
		App_Set mApp_Set = null;
		try {
			mApp_Set = getSetting(context.getAssets().open(app_path + "/Set.xml"), app_id);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A missing or unparsable Set.xml shows a non-cancelable notice whose OK button does
		// nothing, and no activity is started.
		if (mApp_Set == null) {
			AlertDialog dialog = new AlertDialog(context)
					.builder()
					.setTitle(title)
					.setMsg(
							context.getString(CPResourceUtil
									.getStringId("msg_under_develop")))
					.setCancelable(false);
			dialog.setPositiveButton(
					context.getString(CPResourceUtil.getStringId("button_ok")),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
			dialog.show();
			return;
		}
		mApp_Set.app_id = app_id;
		// "0", "" and null all mean "keep the init script from Set.xml"; a title replaces the
		// caption only when it is non-empty.
		if ( app_initJS != null && !app_initJS.equals("0") && !app_initJS.equals("")) {
			mApp_Set.app_initJs = app_initJS;
		}
		if (title != null && !title.equals("")) {
			mApp_Set.caption_CaptionName = title;
		}
		
		if(!url.startsWith("http")){
			url = PathUnit.AssetesPath + "/" + app_id + "/"
					+ mApp_Set.app_name;
		}
		
		// 使用预定的类型
		Class activityName = getActivityClassName(context);
		Intent intent = new Intent(context, activityName);
		intent.putExtra("titleTemplate", mApp_Set.caption_CaptionTemplate);
		intent.putExtra("appset", mApp_Set);
		intent.putExtra("value", initVal);
		intent.putExtra("url", url);
		intent.putExtra("cangoback", cangoback);
		// 101011 is the request code for every web app launch. If context is not an Activity, the
		// cast throws, and the Context overload of the same Methods call is used instead.
		if (turnback) {
			try {
				Methods.OpenAppforResl((Activity) context, intent, 101011);
			} catch (Exception e) {
				Methods.OpenAppforResl(context, intent, 101011);
			}
		} else {
			try {
				Methods.OpenApp1((Activity) context, intent);
			} catch (Exception e) {
				Methods.OpenApp1(context, intent);
			}
		}
	}

	/**
	 * Defaults to WebActivity. A string resource named className, when present (id other than 0)
	 * and non-empty, names the class to load instead. Any failure, such as an unknown class name,
	 * reverts to WebActivity.
	 */
	private static Class getActivityClassName(Context context) {
		Class activityName = null;
		try {
			activityName = WebActivity.class;
			int id = CPResourceUtil.getStringId("className");
			String aName = "";
			if (id != 0) {
				aName = context.getString(CPResourceUtil
						.getStringId("className"));
			}
			if (StringUtil.isNotNull(aName)) {
				activityName = Class.forName(aName);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activityName = WebActivity.class;
		}
		return activityName;
	}

	/**
	 * Unlike the overload above, the id is not checked for "http". The url is always built from
	 * the assets path, and the Orientation extra is added to the Intent.
	 */
	public static void OpenAppInAssets(String app_id,String app_initJS, String initVal, String title,
			boolean turnback, Context context, boolean cangoback,
			int Orientation) {
		String app_path = FilePath.AssetsAppPath + "/" + app_id;
		App_Set mApp_Set = null;
		try {
			mApp_Set = getSetting(context.getAssets().open(app_path + "/Set.xml"), app_id);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (mApp_Set == null) {
			AlertDialog dialog = new AlertDialog(context)
					.builder()
					.setTitle(title)
					.setMsg(
							context.getString(CPResourceUtil
									.getStringId("msg_under_develop")))
					.setCancelable(false);
			dialog.setPositiveButton(
					context.getString(CPResourceUtil.getStringId("button_ok")),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
			dialog.show();
			return;
		}
		mApp_Set.app_id = app_id;
		if (app_initJS != null && !app_initJS.equals("0") && !app_initJS.equals("")) {
			mApp_Set.app_initJs = app_initJS;
		}
		if (title != null && !title.equals("")) {
			mApp_Set.caption_CaptionName = title;
		}
		String url = PathUnit.AssetesPath + "/" + app_id + "/"
				+ mApp_Set.app_name;
		// 使用预定的类型
		Class activityName = getActivityClassName(context);
		Intent intent = new Intent(context, activityName);
		intent.putExtra("titleTemplate", mApp_Set.caption_CaptionTemplate);
		intent.putExtra("appset", mApp_Set);
		intent.putExtra("value", initVal);
		intent.putExtra("url", url);
		intent.putExtra("cangoback", cangoback);
		intent.putExtra("Orientation", Orientation);
		if (turnback) {
			try {
				Methods.OpenAppforResl((Activity) context, intent, 101011);
			} catch (Exception e) {
				Methods.OpenAppforResl(context, intent, 101011);
			}
		} else {
			try {
				Methods.OpenApp1((Activity) context, intent);
			} catch (Exception e) {
				Methods.OpenApp1(context, intent);
			}
		}
	}

	public static void openAppCase1(S_FunctionOk s_fa, String initJS, String initVal,
			String text, boolean turnback, Context context, boolean cangoback) {

		// appId
		String app_path = AppContext.appRes + "/" + s_fa.getFId();
		App_Set mApp_Set = null;
		try {
			mApp_Set = getSetting(new FileInputStream(app_path + "/Set.xml"), s_fa.getFId());
		} catch (Exception e) {
		}
		if (mApp_Set == null) {
			OpenAppInAssets(s_fa.getFId(),initJS, initVal, text, turnback, context, cangoback);
			return;
		}
		mApp_Set.app_id = s_fa.getFId();
		if (initJS != null && !initJS.equals("0") && !initJS.equals("")) {
			mApp_Set.app_initJs = initJS;
		}
		if (text != null && !text.equals("")) {
			mApp_Set.caption_CaptionName = text;
		}
		String url = "file:///" + AppContext.appRes + "/" + mApp_Set.app_id
				+ "/" + mApp_Set.app_name;
		Log.w("测试", "url=" + url);

		// 内置webActivity 名称
		Class activityName = getActivityClassName(context);
		Intent intent = new Intent(context, activityName);
		intent.putExtra("titleTemplate", mApp_Set.caption_CaptionTemplate);
		intent.putExtra("appset", mApp_Set);
		intent.putExtra("value", initVal);
		intent.putExtra("url", url);
		intent.putExtra("cangoback", cangoback);
		if (turnback) {
			try {
				Methods.OpenAppforResl((Activity) context, intent, 101011);
			} catch (Exception e) {
				Methods.OpenAppforResl(context, intent, 101011);
			}
		} else {
			try {
				Methods.OpenApp1((Activity) context, intent);
			} catch (Exception e) {
				Methods.OpenApp1(context, intent);
			}
		}
	}

	/**
	 * Same flow as the overload above, with Orientation passed to the assets fallback and added as
	 * an Intent extra.
	 */
	public static void openAppCase1(S_FunctionOk s_fa, String initJS, String initVal,
			String text, boolean turnback, Context context,
			boolean cangoback, int Orientation) {

		// appId
		String app_path = AppContext.appRes + "/" + s_fa.getFId();
		App_Set mApp_Set = null;
		try {
			mApp_Set = getSetting(new FileInputStream(app_path + "/Set.xml"), s_fa.getFId());
		} catch (Exception e) {
		}
		if (mApp_Set == null) {
			OpenAppInAssets(s_fa.getFId(),initJS, initVal, text, turnback, context, cangoback,
					Orientation);
			return;
		}
		mApp_Set.app_id = s_fa.getFId();
		if (initJS != null && !initJS.equals("0") && !initJS.equals("")) {
			mApp_Set.app_initJs = initJS;
		}
		if (text != null && !text.equals("")) {
			mApp_Set.caption_CaptionName = text;
		}
		String url = "file:///" + AppContext.appRes + "/" + mApp_Set.app_id
				+ "/" + mApp_Set.app_name;
		Log.w("测试", "url=" + url);

		// 内置webActivity 名称
		Class activityName = getActivityClassName(context);
		Intent intent = new Intent(context, activityName);
		intent.putExtra("titleTemplate", mApp_Set.caption_CaptionTemplate);
		intent.putExtra("appset", mApp_Set);
		intent.putExtra("value", initVal);
		intent.putExtra("url", url);
		intent.putExtra("cangoback", cangoback);
		intent.putExtra("Orientation", Orientation);
		if (turnback) {
			try {
				Methods.OpenAppforResl((Activity) context, intent, 101011);
			} catch (Exception e) {
				Methods.OpenAppforResl(context, intent, 101011);
			}
		} else {
			try {
				Methods.OpenApp1((Activity) context, intent);
			} catch (Exception e) {
				Methods.OpenApp1(context, intent);
			}
		}
	}
}
