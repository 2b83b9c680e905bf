/*
 * Static helpers for the app's shell: building authenticated request parameters, syncing the
 * server's authorization response into the local SQLite tables and the in-memory user cache,
 * loading and caching themed bitmaps from external storage with an asset fallback, starting and
 * cancelling app package downloads, unpacking zips, and copying bundled assets when their version
 * stamp is newer. Most methods read shared static state in AppContext, such as the platform and
 * project IDs, DeviceID, UserRondomCodeCache, ApplictionImagesCaChe and the resource folders. The
 * authorization path runs getUserAuthMappingList, then HandleAuthInfo, which fills the cache that
 * MergeAuthParams, getLoginUserInfo and StartApk later read. Downloads rely on queryFunctinById,
 * handleParams and getBean being applied in that order.
 */
package com.selberen.ps.common;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.selberen.ps.AppConfig;
import com.selberen.ps.AppContext;
import com.selberen.ps.Indexui.FunctionDownloadListener;
import com.selberen.ps.api.WebRequestApi;
import com.selberen.ps.bean.ApkInfoData;
import com.selberen.ps.bean.S_FunctionOk;
import com.selberen.ps.bean.UserMapping;
import com.selberen.ps.database.AppDBHelper;
import com.selberen.ps.database.AppSQLite;
import com.selberen.ps.listener.RequsetCallback;
import com.selberen.ps.unit.MyJSONObject;
import com.bralalio.DownManager;
import com.bralalio.Tools;
import com.bralalio.dao.Dao;
import com.bralalio.service.Downloader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.elderen.client.ServiceManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and two static fields; everything else they share is kept in
 * AppContext, so calls from any thread see the same caches and IDs.
 */
@SuppressWarnings({ "deprecation", "unused", "unchecked", "rawtypes" })
public class Methods {
	// Set to true while CopyEvent copies the event assets; a CopyEvent call that sees it true
	// returns without copying again.
	public static boolean EventCpy = false;
	
	/**
	 * 设置请求参数
	 * */
	public static JSONObject MergeAuthParams(JSONObject params,String UserId,
			String APwd, String PlatformId, String ProId)
			throws JSONException {
		// Adds the credentials passed in, overwriting any same-named keys already in params; the
		// same object is mutated and returned.
		params.put("UserId",UserId);
		params.put("APwd",APwd);
		params.put("PlatformId", PlatformId);
		params.put("ProId", ProId);	
		// DeviceID is created once as a random UUID and kept in AppContext, so every later request
		// from this process sends the same value.
		if (AppContext.DeviceID==null) {
			AppContext.DeviceID=UUID.randomUUID().toString();
		}
		params.put("DeviceId", AppContext.DeviceID);
		// Account is the logged-in user's ID when the cache holds an entry for the current
		// platform and project, otherwise the device ID.
		UserMapping Authinfo=getLoginUserInfo();
		if (Authinfo!=null) {
			params.put("Account", Authinfo.getUserID());
		}else{
			params.put("Account",AppContext.DeviceID);
		}
		// FunctionId is always sent as an empty string.
		params.put("FunctionId", "");
		return params;
	}
	
	/**
	 * 获取当前登陆的用户信息
	 * */
	public static UserMapping getLoginUserInfo(){
		// The cache key is the plain concatenation of platform ID and project ID, e.g. "P1" and
		// "X9" give "P1X9"; handleUserMapping stores entries under the same form, and a missing
		// entry returns null.
		UserMapping Authinfo=AppContext.UserRondomCodeCache.get(AppContext.PlatformID+AppContext.projectID);
		return Authinfo;
	}
	
	/**
	 * @param ctx  上下文
	 * @param nowpath 当前文件路径
	 * @param dbname 数据库名
	 * @param recopy 重新拷贝
	 * */
	public static void CopyFileDir(Context ctx, String nowpath,
			String dbname, boolean recopy) {

		// Does nothing when the target file exists and recopy is false; otherwise the parent
		// folders are made and an empty file is created first.
		File file = new File(nowpath);
		if (!file.exists() || recopy) {
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs(); // / 创建父目录
			}
			if (file.exists() && recopy) {
				file.delete();
				try {
					file.createNewFile();

				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			InputStream is = null;
			// The source is always read from the bundled assets under doc/Data; if it is missing
			// only a warning is logged and the target stays as the empty file just created.
			String orig = "doc/Data/" + dbname;
			try {
				is = ctx.getAssets().open(orig);
			} catch (IOException e) {
				Log.w("文件没找到", orig);
			}

			if (is != null) {
				FileOutputStream fos = null;
				// 读出原文件,并写到新的位置
				File nowFile = new File(nowpath);
				try {
					fos = new FileOutputStream(nowFile);
					// Copies in 2048-byte chunks until read returns a non-positive count.
					byte[] buffer = new byte[2048];
					int length;
					while ((length = is.read(buffer)) > 0) {
						fos.write(buffer, 0, length);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						is.close();
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * 获取StatusBars的高度
	 */
	public static int getStatusBarHeight(Context act) {
		int height = 0;
		Class<?> localClass;
		try {
			// Reads the status bar dimension ID by reflection on the platform's internal R$dimen
			// class, then resolves it to pixels with the caller's resources; any failure returns
			// 0.
			localClass = Class.forName("com.android.internal.R$dimen");
			Object localObject = localClass.newInstance();
			int resId = Integer.parseInt(localClass.getField("status_bar_height")
					.get(localObject).toString());
			height = act.getResources().getDimensionPixelSize(resId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return height;
	}
	
	public static long getNowTimeMill(){
		Date d = new Date();
		return d.getTime();
	}
	
	// Shared formatter used by Compare and CompareAppVer to parse version stamps; getNowTime
	// builds its own formatter instead.
	public static SimpleDateFormat timeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	// Current local time in the same "yyyy-MM-dd HH:mm:ss" pattern that timeFormat parses, so
	// values from here compare correctly with stored stamps.
	public static String getNowTime(){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return df.format(new Date());
	}
	
	/***
	 * 保存webView用到的数据 
	 * **/
	public static boolean SaveWebData(String key,Object value){
		// Values are stored as text in the "WebPageData" preferences file: value+"" turns a null
		// into the string "null", and commit writes synchronously and returns whether it
		// succeeded.
		SharedPreferences save = AppContext.appContext.getSharedPreferences("WebPageData", 0);
		boolean f = save.edit().putString(key, value+"").commit();
		return f;
	}
	
	/**
	 * 读出保存的 WebView页面数据
	 * **/
	public static Object ReadWebData(String key){
		SharedPreferences read = AppContext.appContext.getSharedPreferences("WebPageData", 0);
		// Missing keys come back as an empty string, so the result is never null and always a
		// String despite the Object return type.
		String value = read.getString(key, "");
		Log.w("读出数据", "数据="+value);
		return value;
	}
	
	public static void getUserAuthMappingList(final Activity activity,final RequsetCallback callback){
		// Without a cached login user for the current platform and project the callback fires at
		// once with code 0 and no request is sent.
		final UserMapping user =  AppContext.UserRondomCodeCache.get(AppContext.PlatformID+AppContext.projectID);
		if (user==null) {
			callback.done(0, "授权不存在");
			return ; 
		}
		//接下来请求UserMapping 信息
		String Url = MD5.DeCodeUrl(activity, "UserMapping", "");
		// The body names the user and the last stored update time; see setMappinglistParams. The
		// address comes from MD5.DeCodeUrl.
		String params = setMappinglistParams(user.getUserID()).toString();
		WebRequestApi api = new WebRequestApi(activity);
		api.doPosturl(Url, params, new RequsetCallback(){ 
			
			@Override
			public void done(final int code, final String res) {
				Log.w("授权信息", "信息:"+res);
				// Parsing and database writes run on a new thread; the caller's callback is posted
				// to the UI thread only after HandleAuthInfo finishes, so it can read the freshly
				// saved data. The original code and response body are passed through unchanged.
				new Thread(){
					public void run() {
						HandleAuthInfo(res, user.getUserID());	
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								callback.done(code, res);	
							}
						});
					}
				}.start();
			}
		});
	}
	
	/**
	 * 处理授权信息
	 * */
	static void HandleAuthInfo(String res,String uid){
		// Expects the response to hold arrays Authorization, UserMInfo, sAppAll and sGroupAll,
		// using only the first element of the first two.
		try {
			JSONObject auth = new JSONObject(res);
			JSONObject Author = auth.getJSONArray("Authorization").getJSONObject(0);
			int  FunctionAuthorize = Author.getInt("FunctionAuthorize");
			// FunctionAuthorize 0 leaves local tables and the user cache untouched.
			if (FunctionAuthorize==0) {
				return;//授权无效,直接返回
			}
			int FunctionShowType = Author.getInt("FunctionShowType");
			JSONObject userMinfo = auth.getJSONArray("UserMInfo").getJSONObject(0);
			JSONArray usermapping = userMinfo.getJSONArray("UserMapping");
			// Fills the in-memory cache for the other platforms before the user record is saved.
			handleUserMapping(usermapping);
			// Copies the mapping plus the user level and authority fields onto the Authorization
			// object so one record holds the whole user; saveAppUser persists it.
			Author.put("UserMapping", usermapping);
			Author.put("FUserLevel", userMinfo.getString("FUserLevel"));
			Author.put("S_FunctionAuthorityGroup", userMinfo.getString("S_FunctionAuthorityGroup"));
			Author.put("FUserAuthority", userMinfo.getString("FUserAuthority"));
			Author.put("AppUserId", uid);
			Author.put("UTimeAuthority",userMinfo.getString("UTimeAuthority"));
			AppSQLite appDao = new AppSQLite();
			appDao.saveAppUser(Author);//保存用户主信息到本地数据
			//授权信息保存到本地后,接下来解析应用信息及图标的URL地址
			JSONArray apps = auth.getJSONArray("sAppAll");//返回的应用列表
			for (int i = 0; i < apps.length(); i++) {
				JSONObject app = apps.getJSONObject(i);
				String plat = app.getString("PlatformId");
				String fid = app.getString("FId");
				String version = app.getString("FVersion");
				String project = app.getString("ProId");
				String icon = app.getString("FIcon");//图标文件
				// Download URLs are relative here; handleParams later prefixes the server address.
				// For PlatformId "P", ProId "Q", FId "F" and FVersion "2", DonwloadIP becomes
				// "Files/html5/P/Q/F/2/F.zip".
				String url = "Files/html5/"+plat+"/"+project+"/"+fid+"/"+version+"/";
				app.put("DonwloadIP",url+fid+".zip");//下载地址
				// Only the default icon path is rewritten under the app's version folder; any
				// other icon value is kept as sent.
				if (icon.equals("content/images/bgs/default72.png")) {
					app.put("FIcon", url+"/"+fid+"/"+icon);
				}else{
					app.put("FIcon", icon);
				}
				// FunctionPath is the local folder the package belongs in, AppContext.appRes plus
				// the function ID.
				app.put("FunctionPath", AppContext.appRes + "/" + fid);// //把应用路径放到JSON数据里面...
				appDao.saveFunction(app);
			}
			//保存完成 继续解析分组
			JSONArray groups = auth.getJSONArray("sGroupAll");
			for (int i = 0; i < groups.length(); i++) {
				JSONObject group = groups.getJSONObject(i);
				String icon = group.getString("Icon");
				String gid = group.getString("FTypeId");
				// Group icons are made relative to this fixed image folder.
				String url = "Content/Images/AppGroup/";
				icon = url + icon;
				group.put("Icon", icon);
				group.put("FunctionPath", AppContext.appRes + "/" + gid);// 把应用路径放到JSON数据里面...
				// 保存到数据库中..............
				appDao.saveFunctionGroup(groups.getJSONObject(i));
			}

		} catch (JSONException e) {
			AppSQLite appDao = new AppSQLite();
			try {
				JSONObject user = appDao.queryAuthInfo(uid).getJSONObject(0);// 用户授权信息
				JSONArray usermapping = user.getJSONArray("UserMapping");// 用户映射数据
				handleUserMapping(usermapping);
			} catch (JSONException e1) {
			}
		}
	}
	
	/**
	 * 加载本地图标 从文件路径
	 * @param path 文件路径
	 * @param id 应用Id 为应用的uuid
	 * @return Bitmap
	 * */
	 public static Bitmap getIcon(String path,String id){
		// Reads Icon.png from the given folder when it exists, otherwise from the bundled assets
		// under the app ID; a missing file leaves the stream null and the decoded result is then
		// null too.
		File dir = new File(path);
		InputStream is = null;
		if (dir.exists()) {
			//有目录在sd卡 去SD卡读取
			File icon = new File(dir,"Icon.png");
			try {
				is = new FileInputStream(icon);
			} catch (FileNotFoundException e) {e.printStackTrace();}
		}else{
			//无目录在Assets下读取
			try {
				is = AppContext.appContext.getAssets().open(FilePath.AssetsAppPath+File.separator+id+File.separator+"Icon.png");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		return bitmap;
	}
	
	// Rebuilds cache entries for every mapping except the one for the current platform and
	// project, which stays as the login user; each entry is keyed by platformId+proId and replaces
	// any earlier one. A malformed entry is logged and skipped, and the rest still load.
	private static void handleUserMapping(JSONArray users) {
		int len = users.length();
		for (int i = 0; i < len; i++) {
			try {
				JSONObject user = users.getJSONObject(i);
				String plat = user.getString("platformId");
				String project = user.getString("proId");
				if (plat.equals(AppContext.PlatformID) && project.equals(AppContext.projectID)) {
					continue;
				}
				String username = user.getString("userName");
				String userPwd = user.getString("userPwd");
				String userid = user.getString("userId");
				String btime = user.optString("2013-1-13");
				String etime = user.optString("2013-1-13");
				UserMapping userMapping = new UserMapping();
				userMapping.setPlatFormId(plat);
				userMapping.setProjectId(project);
				userMapping.setUserName(username);
				userMapping.setPassWord(userPwd);
				userMapping.setUserID(userid);
				userMapping.setStartTime(btime);
				userMapping.setEndTime(etime);
				AppContext.UserRondomCodeCache.put(plat+project, userMapping);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	// Builds the body for the UserMapping request with deviceclass fixed to "1".
	public static JSONObject setMappinglistParams(String uid) {
		AppSQLite appDao = new AppSQLite();
		JSONArray array = appDao.queryAuthInfo(uid);
		String time = null;
		// A missing stored record throws here and is caught, leaving time null so the current time
		// is used; the same happens for an empty UTimeAuthority.
		try {
			time = array.getJSONObject(0).getString("UTimeAuthority");
		} catch (JSONException e1) {e1.printStackTrace();}
		if (time == null || time.equals("")) {
			time = getNowTime();
		}
		JSONObject params = setParams(
				new String[] { "platformid", "projectid", "deviceclass",
						"updatetime", "appuserid" }, new String[] {
						AppContext.PlatformID, AppContext.projectID, "1", time,
						uid });
		return params;
	}
	
	
	// Returns the first S_FunctionOk row whose FId matches as a JSON object with every column as a
	// string, or null when none matches.
	public static JSONObject queryFunctinById(String id) throws JSONException{
		AppDBHelper appDBHelper = AppDBHelper.getInstance();
		// //连接数据库
		SQLiteDatabase database = appDBHelper.getDb();// / 打开数据库管理接口
		Cursor c = database.rawQuery(
				"SELECT * FROM \"S_FunctionOk\" where FId = ?",
				new String[] { String.valueOf(id) });
		JSONArray jArray = cursorToArray(c);
		if (jArray.length()>0) {
			return jArray.getJSONObject(0);
		}
		return null;
	}
	
	
	
	// Pairs keys with values by index; when values is shorter the loop stops at the first missing
	// value through the caught index exception, e.g. five keys and four values give four entries.
	// Extra values are ignored.
	public static JSONObject setParams(String[] keys, String[] valuses) {
		JSONObject json = new JSONObject();
		try {
			for (int i = 0; i < keys.length; i++)
				json.put(keys[i], valuses[i]);
		} catch (ArrayIndexOutOfBoundsException e) {
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return json;
	}

	// Upserts one row: only the listed keys present in json are copied, and keys missing from json
	// are skipped rather than written as null.
	public static long JSONTODB(SQLiteDatabase database, String tableName,
			JSONObject json,
			String[] keys,
			String mainKey, String mainValue) {
		ContentValues values = new ContentValues();
		long res = 0;
		for (String k : keys) {
			String value1;
			try {
				value1 = json.getString(k);
				if (value1 != null)
					values.put(k, value1);
			} catch (JSONException e) {
			}
		}
		if (mainKey != null && !mainKey.equals(""))
			try {
				// With a key column, tries an update first and inserts when no row matched or the
				// update rejected the values; the result is then the update count or the new row
				// ID. Without a key column, replace inserts or replaces based on the table's own
				// constraints.
				res = database.update(tableName, values, mainKey + " =?",
						new String[] { String.valueOf(mainValue) });
				if (res == 0) {
					res = database.insert(tableName, null, values);
				}
			} catch (IllegalArgumentException e) {
				res = database.insert(tableName, null, values);
			}

		else
			res = database.replace(tableName, null, values);

		Log.w("数据库", "认证信息新增结果" + res);
		return res;
	}
	
	
	// Reads every row into a JSON object keyed by column name, turning SQL NULL into "" so callers
	// never see JSON nulls; the cursor is closed here, so callers must not reuse it.
	public static JSONArray cursorToArray(Cursor cursor) {
		JSONArray jArray = new JSONArray();
		while (cursor.moveToNext()) {
			MyJSONObject json = new MyJSONObject();
			String name, value;
			int Columns = cursor.getColumnCount();
			for (int i = 0; i < Columns; i++) {
				try {
					name = cursor.getColumnName(i);
					value = cursor.getString(i);
					if (value == null)
						value = "";
					json.put(name, value);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			jArray.put(json);

		}
		cursor.close();
		return jArray;
	}
	/**
	 * 解析颜色的RGB数据
	 * */
	public static int ColorDecode(String skin) {
		// Accepts "RRGGBB" or any 7-character string whose first character is dropped, such as
		// "#1A2B3C", which yields r=26, g=43, b=60. Null or other lengths give black, and non-hex
		// digits throw NumberFormatException.
		int r = 0, g = 0, b = 0;
		if (skin == null)
			return Color.rgb(r, g, b);
		if (skin.length() == 6 || skin.length() == 7) {
			skin = skin.length() == 7 ? skin.substring(1) : skin;
			String redt = skin.substring(0, 2);
			String greent = skin.substring(2, 4);
			String bluet = skin.substring(4, 6);
			r = Integer.valueOf(redt, 16);
			g = Integer.valueOf(greent, 16);
			b = Integer.valueOf(bluet, 16);
		}
		return Color.rgb(r, g, b);

	}
	
	public static Bitmap getImages(String name){
		
		// All image loaders share AppContext.ApplictionImagesCaChe keyed by name only, so a name
		// first loaded by one variant is returned unchanged by the others, whatever scaling each
		// would apply.
		Bitmap icon = AppContext.ApplictionImagesCaChe.get(name);
		if (icon==null) {
			String PiexlLevel = "xh";
			if (name==null||"".equals(name)) {
				return null;
			}
			// Looks in the external image folder for the current skin at the "xh" density first
			// and falls back to the same relative path inside the assets; if both fail the stream
			// is null and decoding gives null.
			String bitmapPath = AppContext.imageRes+File.separator+ AppContext.SKINTheme +File.separator+PiexlLevel +File.separator+ name;
			InputStream is = null;
			try {
				is = new FileInputStream(bitmapPath);
			} catch (FileNotFoundException e) {
				//sd卡没有这个目录
				bitmapPath = FilePath.AssetsImagePath+File.separator+ AppContext.SKINTheme+File.separator+PiexlLevel +File.separator+ name;
				try {
					is = AppContext.appContext.getAssets().open(bitmapPath);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			icon = BitmapFactory.decodeStream(is);
			AppContext.ApplictionImagesCaChe.put(name, icon);
		}
		return icon;
	}
	
	/**
	 * 获取地图上用的图标
	 * */
	public static Bitmap getMapImages(String name){
		Bitmap icon = AppContext.ApplictionImagesCaChe.get(name);
		if (icon==null) {
			String PiexlLevel = null;
			// Picks the density folder from AppContext.DPI: up to 1 uses "m", up to 1.5 uses "h",
			// anything higher "xh".
			if (AppContext.DPI<=1) {
				PiexlLevel = "m";
			}else if (AppContext.DPI<=1.5) {
				PiexlLevel = "h";
			}else {
				PiexlLevel = "xh";
			}
			if (name==null||"".equals(name)) {
				return null;
			}
			String bitmapPath = AppContext.imageRes+File.separator+ AppContext.SKINTheme+File.separator+PiexlLevel +File.separator+ name;
			InputStream is = null;
			try {
				is = new FileInputStream(bitmapPath);
			} catch (FileNotFoundException e) {
				//sd卡没有这个目录
				bitmapPath = FilePath.AssetsImagePath+File.separator+AppContext.SKINTheme+File.separator+PiexlLevel +File.separator+ name;
				try {
					is = AppContext.appContext.getAssets().open(bitmapPath);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			icon = BitmapFactory.decodeStream(is);
			if (icon == null) {
				return null;
			}
			// 取得图片的宽高  
			int width = icon.getWidth();  
			int height = icon.getHeight();  
			//放大图片
			Matrix matrix = new Matrix();
			// Map markers are enlarged three times in each direction, so a 24x24 source becomes
			// 72x72 before caching.
			matrix.postScale(3,3); //长和宽放大倍数   
			Bitmap resizeBmp = Bitmap.createBitmap(icon,0,0,width,height,matrix,true);  
			icon=resizeBmp;
			AppContext.ApplictionImagesCaChe.put(name, icon);
		}
		return icon;
	}
	
	/**
	 * 加载图标并按请求的宽度缩放 (给首页的显示图标用...)
	 * 
	 * @param context
	 *            上下文
	 * @param name
	 *            图标名称
	 * @param requestWidth
	 *            请求的宽度
	 * 
	 * */
	public static Bitmap getImages(Context context, String name,
			int requestWidth) {

		Bitmap icon = AppContext.ApplictionImagesCaChe.get(name);
		if (icon == null) {
			String PiexlLevel = "xh";
			if (name == null || "".equals(name)) {
				return null;
			}
			String bitmapPath = AppContext.imageRes + File.separator
					+ AppContext.SKINTheme + File.separator + PiexlLevel
					+ File.separator + name;
			InputStream is = null;
			try {
				is = new FileInputStream(bitmapPath);
			} catch (FileNotFoundException e) {
				// sd卡没有这个目录
				bitmapPath = FilePath.AssetsImagePath + File.separator
						+ AppContext.SKINTheme + File.separator + PiexlLevel
						+ File.separator + name;
				try {
					is = context.getAssets().open(bitmapPath);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			// Unlike the single-argument version, a missing file or failed decode returns null
			// without caching anything.
			if (is == null) {
				return null;
			}
			icon = BitmapFactory.decodeStream(is);
			if (icon == null) {
				return null;
			}
			// 取得图片的宽高
			int width = icon.getWidth();
			int height = icon.getHeight();
			// 放大图片
			float scaleHeight = (float) requestWidth / height;
			Log.e("放大或缩小", scaleHeight + "");
			Matrix matrix = new Matrix();
			matrix.postScale(scaleHeight, scaleHeight); // 长和宽放大倍数
			Bitmap resizeBmp = Bitmap.createBitmap(icon, 0, 0, width, height,
					matrix, true);
			icon = resizeBmp;
			AppContext.ApplictionImagesCaChe.put(name, icon);
		}
		return icon;
	}
	
/***
 * 查询数据库所有功能
 * **/
public static JSONObject getAllFunctions(){
	// Packs every stored function and group into one object under "app_function" and "group"; a
	// JSON error leaves whatever was already added.
	AppSQLite appDao=new AppSQLite();
	JSONObject json=new JSONObject();
	try {
		json.put("app_function", appDao.queryAllFunction());
		json.put("group", appDao.queryAllGroup());
	} catch (JSONException e) {
		e.printStackTrace();
	}
	return json;
}

/**
 * 从JSONObject 获取 数据对象
 * */
public static <T>T getBean(JSONObject json,T t){
	// Creates a fresh instance through the public no-argument constructor; t only supplies the
	// class and is not filled. If construction fails obj stays null.
	Class<?> classType = t.getClass();
	Field[] fields = classType.getDeclaredFields();
	
	Object obj = null;
	try {
		Constructor<?> construct = classType.getConstructor();
		obj = construct.newInstance();
	} catch (IllegalArgumentException e) {
	} catch (SecurityException e) {
	} catch (InstantiationException e) {
	} catch (IllegalAccessException e) {
	} catch (InvocationTargetException e) {
	} catch (NoSuchMethodException e) {
	}	
	for (int i = 0; i < fields.length; i++) {
		Field field = fields[i];
		String fieldName = field.getName();
		Object value = null;
		// String fields take the same-named JSON string; anything absent becomes "".
		if(field.getType().equals(String.class)){
			try {
				value = json.getString(fieldName);
			} catch (JSONException e) {
				
			}
		}
		if (value==null) {
			value = "";
		}
		// int fields are read with getInt; when that fails the value stays "", the setter call
		// below throws IllegalArgumentException and the field keeps its default.
		if(field.getType().equals(int.class)){
			try {
				value = json.getInt(fieldName);
			} catch (JSONException e) {
				
			}
		}
		// The setter name is "set" plus the exact field name with no case change, so a field FId
		// needs setFId; fields without such a setter are silently skipped.
		String setMethodName = "set"+fieldName;
		try {
			Method setMethod = classType.getMethod(setMethodName,field.getType());
			setMethod.invoke(obj, value);
		} catch (SecurityException e) {
		} catch (NoSuchMethodException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		}
	}
	return (T) obj;
}

/**
 * 通过DownManager 下载应用
 * @param context
 * @param Okbean
 * @param main 是否为主应用
 * @param downloadPath 下载路径
 * */
public static void downloadApp(Context context,S_FunctionOk Okbean,boolean main,String downloadPath){
	// Registers the listener in Tools.listeners under the download URL before starting, replacing
	// any listener already stored for that URL; errors from the manager are only printed.
	DownManager manager=new DownManager(context);
	FunctionDownloadListener mListener=new FunctionDownloadListener( Okbean);
	Tools.listeners.put(Okbean.getDonwloadIP(), mListener);
	try {
		manager.setDownloadPath(downloadPath);
		manager.startDownLoader( Okbean.getDonwloadIP(), mListener, main);
	} catch (Exception e) {
		e.printStackTrace();
	}
}

/**
 * 处理需要的下载参数  将下载路径等必要地址拼接完整 
 * */
public static JSONObject handleParams(JSONObject json,String ip){
	// Mutates json in place by prefixing the given address to DonwloadIP, so calling it twice on
	// one object doubles the prefix.
	try {
		String DonwloadIP = json.getString("DonwloadIP");
		DonwloadIP =  ip + DonwloadIP;
		json.put("DonwloadIP", DonwloadIP);
	} catch (JSONException e) {e.printStackTrace();}
	return json;
}
/**
 * 下载应用
 * @param ctx
 * @param action 是否显示下载百分比 是否是自动下载
 * @param desk 是否创建桌面快捷方式 
 * @param apps 主应用(+隐藏的应用)
 * **/
public static void DownloadFunction(Context ctx, String action,
		String desk, String apps) {
	try {
		 // apps is a JSON array text whose first element names the main app in "appid"; a missing
		 // local record ends the call without downloading anything.
		 JSONArray arr = new JSONArray(apps);
		 JSONObject UF = arr.getJSONObject(0);
		 JSONObject mainapp = queryFunctinById(UF.getString("appid"));
		 if (mainapp == null) {
			return;
		 }
		// 先下载主应用
		 Download(ctx, action, desk, mainapp);
		//先解析 再下隐藏应用
		 String[] appids = mainapp.getString("UFID").replace(" ", "").split(",");
		 
		 for (int i = 0; i < appids.length; i++) {
			 String id = appids[i];
			 if (id==null||id.equals("")) {
				continue;
			 }
			DownloadHideFunction(ctx, action, desk, appids[i]);
		 }
		
	} catch (JSONException e) {
		e.printStackTrace();
	}
	
}

/**
 * 下载应用 //合并地址 //转换成bean 对象  执行操作!!
 * */
static void Download(Context ctx, String action, 
		String desk,JSONObject mainapp) {
	// Each call gets the address from MD5.DeCodeUrl, completes the URL and converts the record
	// through getBean; a download starts only when desk is "1", always with main set to false, and
	// action is not read.
	String ip = MD5.DeCodeUrl(ctx, "AppCenter", "");
	handleParams(mainapp, ip);
	  S_FunctionOk functionOk = new S_FunctionOk();
	  functionOk =getBean(mainapp,functionOk);
	    if ("1".equals(desk)) {//生成桌面快捷方式
	    	Log.w("下载", "functionOk="+functionOk.toString());
			downloadApp(ctx, functionOk,false,AppContext.appRes.getAbsolutePath());
		}
}

/**
 * 下载隐藏应用
 * 1 查出数据 解析出参数
 * 2 解析出下载地址 加上参数 下载
 * */
public static void DownloadHideFunction(Context ctx, String action, String desk,
		String appid ) {
	try {
		// A hidden app absent from the local table is skipped without error.
		JSONObject mainapp = queryFunctinById(appid);
		if (mainapp == null) {
			return;
		}
		Download(ctx, action, desk, mainapp);
	} catch (JSONException e) {
		e.printStackTrace();
	}
}

// Gathers the main app and all hidden apps with completed URLs first, then downloads only when
// action is "1".
public static void DownloadFunction2(Context ctx, String action,
		String desk, String apps) {
	String ip = MD5.DeCodeUrl(ctx, "AppCenter", "");
	//拿到应用对象 根据当前的UFID 将其下载
	
	JSONArray alldownload = new JSONArray();
	try {
		 JSONArray arr = new JSONArray(apps);
		 JSONObject UF = arr.getJSONObject(0);
		// 先下载主应用
		 JSONObject mainapp = queryFunctinById(UF.getString("appid"));
		 if (mainapp == null) {
			return;
		 }
		 handleParams(mainapp, ip);
		 alldownload.put(mainapp);
		 //先解析 再下隐藏应用
		 String[] appids = mainapp.getString("UFID").split(",");
		 
		 for (String appid : appids) {
			 appid = appid.replaceAll(" ", "");
			 if (appid.equals("")) {
				continue;
			 }
			 JSONObject app = queryFunctinById(appid);
			 if (app == null) {
				continue;
			 }
			 handleParams(app, ip);
			 alldownload.put(app);
		 }
		if (action.equals("1")) {
			for (int i = 0; i < alldownload.length(); i++) {
				JSONObject appjson = alldownload.getJSONObject(i);
				  S_FunctionOk functionOk = new S_FunctionOk();
				  functionOk =getBean(appjson,functionOk);
				// Index 0 is always the main app; it downloads with main true only when desk is
				// "1".
				if (i==0) {//主应用
				    if ("1".equals(desk)) {//生成桌面快捷方式
				    	Log.w("下载", "functionOk="+functionOk.toString());
						downloadApp(ctx, functionOk,true,AppContext.appRes.getAbsolutePath());
					}
				}else{//隐藏应用..
					int completed = functionOk.getCompleted();
					// Hidden apps download regardless of desk, but only when Completed is 0 or 2,
					// so other states are left alone.
					if (completed==0||completed==2) {
						downloadApp(ctx, functionOk,false,AppContext.appRes.getAbsolutePath());
					}
				}
			 }
		}
	} catch (JSONException e1) {
		e1.printStackTrace();
	}
}

/**
 * 根据路径解压文件到某一个地方
 * */
public static File unZipFiles(File zipFile,String descDir)throws IOException{  
    // Extracts every entry of zipFile under descDir, creating folders as needed, and returns the
    // File for the last entry handled, or null for an empty archive.
    File pathFile = new File(descDir);  
    File tager = null;
    if(!pathFile.exists()){  
        pathFile.mkdirs();  
    }  
    ZipFile zip = new ZipFile(zipFile);  
    for(Enumeration<? extends ZipEntry> entries = zip.entries();entries.hasMoreElements();){  
        ZipEntry entry = entries.nextElement();  
        String zipEntryName = entry.getName();  
        InputStream in = zip.getInputStream(entry);  
        //指定解压后的文件夹+当前条目的名称  
        String outPath = (descDir+"/"+zipEntryName).replaceAll("\\*", "/");  
        // An entry whose resolved path leaves descDir aborts the whole extraction with an
        // IOException; files already written stay.
        if (!isInsideDir(pathFile, new File(outPath))) {
            in.close();
            throw new IOException("Zip entry outside of target directory: " + zipEntryName);
        }
        //判断路径是否存在,不存在则创建文件路径  
        File file = new File(outPath.substring(0, outPath.lastIndexOf('/')));  
        if(!file.exists()){  
            file.mkdirs();  
        }  
        // 判断文件全路径是否为文件夹  
        tager = new File(outPath);
        if(tager.isDirectory()){  
            continue;  
        }  
        System.out.println(outPath);  
        // Existing files are overwritten.
        if(!tager.exists()){  
            tager.createNewFile();  
        }  
        OutputStream out = new FileOutputStream(tager);  
        byte[] buf1 = new byte[1024];  
        int len;  
        while((len=in.read(buf1))>0){  
            out.write(buf1,0,len);  
        }  
        in.close();  
        out.close();  
    }  
    return tager;
} 

private static boolean isInsideDir(File base, File target) throws IOException {
    // Canonical paths resolve ".." segments and symbolic links before comparing.
    String basePath = base.getCanonicalPath();
    String targetPath = target.getCanonicalPath();
    // The trailing separator stops sibling names from matching: with base "/data/app",
    // "/data/app2/x" is rejected while "/data/app/x" and "/data/app" itself pass.
    String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
    return targetPath.equals(basePath) || targetPath.startsWith(prefix);
}

/**
 * 打开 应用的动画 需要赋予返回结果的方法
 * */
public static void OpenAppforResl(Activity a,Intent i,int requestCode){
	// setFlags replaces any flags already on the intent with SINGLE_TOP alone.
	i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	a.startActivityForResult(i, requestCode);
	a.overridePendingTransition(CPResourceUtil.getAnimId("slide_in_right"), CPResourceUtil.getAnimId("slide_out_left"));
}
// The context must be an Activity, since it is cast to one for the transition; NEW_TASK replaces
// the intent's existing flags and the activity is started without a result.
public static void OpenAppforResl(Context c,Intent i,int requestCode) {
	i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	c.startActivity(i);
	((Activity)c).overridePendingTransition(CPResourceUtil.getAnimId("slide_in_right"), CPResourceUtil.getAnimId("slide_out_left"));
}
/**
 * 打开 应用的动画 
 * */
public static void OpenApp1(Activity a,Intent i) {
	// Adds SINGLE_TOP to the intent's flags, starts the target with the slide transition and then
	// finishes the calling activity.
	i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	a.startActivity(i);
    a.overridePendingTransition(CPResourceUtil.getAnimId("slide_in_right"),CPResourceUtil.getAnimId("slide_out_left"));
    a.finish();
}
// Starts without a transition and leaves the caller running; NEW_TASK lets a non-activity context
// start it.
public static void OpenApp1(Context c,Intent i) {
	i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	c.startActivity(i);
}

/**
 * 拷贝事件驱动器资源 并与SD卡中的资源做对比 版本不一致 则重新拷贝
 * */
public static void CopyEvent(){
	//先对比版本信息
	boolean f = Methods.Compare(AppContext.appContext, "doc/Event/Set.txt", AppContext.eventRes + "/Set.txt");
	// Copies bundled event assets to AppContext.eventRes when the bundled Set.txt is newer or the
	// comparison fails, for example on first run when the external copy is missing.
	if (f) {
		if (EventCpy) {
			return;
		}
		// The copy runs while holding the application context's monitor, so two CopyEvent copies
		// cannot overlap.
		synchronized (AppContext.appContext) {
			EventCpy= true;
			FilePath.CopyAssets("doc/Event", AppContext.eventRes.getAbsolutePath()+File.separator, AppContext.appContext);
			EventCpy =false;
		}
	}
}

/*
 * 版本比较
 * @param d1:将要加载的版本; d2:被对比的版本
 * @return boolean: ture 代码版本高于SD卡版本; false 代码版本不高于SD卡版本
 */
public static boolean CompareTime(Date d1, Date d2) {
	// True only when d1 is strictly later than d2; equal times give false.
	Calendar c1 = Calendar.getInstance();
	Calendar c2 = Calendar.getInstance();
	c1.setTime(d1);
	c2.setTime(d2);
	int result = c1.compareTo(c2);
	if (result > 0) {
		return true;
	} else {
		return false;
	}
}

// Both files must be JSON with a "ver" string in timeFormat's pattern. Any read, parse or JSON
// failure, including a missing external file, returns true so the caller copies.
public static boolean Compare(Context context, String apkPath, String sdPath) {
	try {
		boolean z = true;
		// 从assets中读取
		InputStream in = context.getAssets().open(apkPath);
		String localjs = readTextInputStream(in);

		String localVer = new JSONObject(localjs).getString("ver");

		// 打开文件输入流
		FileInputStream sdStream = new FileInputStream(new File(sdPath));
		String sdjs = readTextInputStream(sdStream);
		String sdVer = new JSONObject(sdjs).getString("ver");

		z = CompareTime(timeFormat.parse(localVer), timeFormat.parse(sdVer));
		return z;
	} catch (FileNotFoundException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	} catch (ParseException e) {

	} catch (JSONException e) {
		e.printStackTrace();
	}
	return true;
}

// Joins lines without line separators, so multi-line JSON still parses but line breaks inside
// string values are lost; the stream is closed before returning.
public static String readTextInputStream(InputStream is) throws IOException {
	StringBuffer strbuffer = new StringBuffer();
	String line;
	BufferedReader reader = null;
	try {
		reader = new BufferedReader(new InputStreamReader(is));
		while ((line = reader.readLine()) != null) {
			strbuffer.append(line);
		}

	} finally {
		if (reader != null) {
			reader.close();
		}
	}
	return strbuffer.toString();
}

/**
 * 对比版本信息
 * **/
public static boolean CompareAppVer(){
	// Reloads the function tables from the bundled appinit.txt when no version is stored yet or
	// the bundled appSet.txt version is newer, then saves that version under "appVerSet". Returns
	// true when a reload happened and false when it was not needed or any step failed.
	try {
		InputStream appsetStream = AppContext.appContext.getAssets().open("doc/Data/appSet.txt");
		String localjs = readTextInputStream(appsetStream);
		String localVer = new JSONObject(localjs).getString("ver");
		String sdVer = AppConfig.getAppConfig(AppContext.appContext).get("appVerSet");
		if (sdVer==null||sdVer.equals("")) {
			updataAPPdb();
			AppConfig.getAppConfig(AppContext.appContext).set("appVerSet", localVer);
			return true;
		}
		boolean z = CompareTime(timeFormat.parse(localVer), timeFormat.parse(sdVer));
		if (z) {
			updataAPPdb();
			AppConfig.getAppConfig(AppContext.appContext).set("appVerSet", localVer);
		}
		return z;
	} catch (IOException e1) {
		e1.printStackTrace();
	} catch (JSONException e) {
		e.printStackTrace();
	} catch (ParseException e) {
		e.printStackTrace();
	}
	return false;
}
// Clears S_FunctionOk and refills it from the "apps" array, then saves each entry of "groups"; the
// group table is not cleared first.
private static void updataAPPdb() {
	try {
		InputStream in = AppContext.appContext.getAssets().open("doc/Data/appinit.txt");
		String localjs = readTextInputStream(in);
		JSONObject jObj = new JSONObject(localjs);
		JSONArray jArray =jObj.getJSONArray("apps");
		int len = jArray.length();
		AppSQLite appSQLite = new AppSQLite();
		appSQLite.cleanTable("S_FunctionOk");
		for (int i = 0; i < len; i++) {
			JSONObject jsonObject = jArray.getJSONObject(i);
			String fid = jsonObject.getString("FId");
			jsonObject.put("FunctionPath", AppContext.appRes + "/" + fid);
			// //把应用路径放到JSON数据里面...
			// 保存到数据库中..............
			appSQLite.saveFunction(jsonObject);
		}
		 JSONArray group = jObj.getJSONArray("groups");
		 int glen =group.length();
		 for (int i = 0; i < glen; i++) {
			 JSONObject jsonObject = group.getJSONObject(i);
				String fid = jsonObject.getString("FTypeId");
				jsonObject.put("FunctionPath", AppContext.appRes + "/" + fid);// //把应用路径放到JSON数据里面...
				appSQLite.saveFunctionGroup(jsonObject);
		 }
	} catch (IOException e) {
		e.printStackTrace();
	} catch (JSONException e) {
		e.printStackTrace();
	}
}



/**
 * 连接服务器
 * */
public static void ConnectXmpp(){
	// Start and stop both obtain the manager from getInctance with the same context and IDs; the
	// notification icon is set before the service starts.
	ServiceManager manager=ServiceManager.getInctance(AppContext.appContext, AppContext.PlatformID, AppContext.projectID, AppContext.ApplyID);
	manager.setNotificationIcon(android.R.drawable.stat_notify_more);
	manager.startService();
}
/**
 * 断开Xmpp连接
 * */
public static void disConnectXmpp(){
	ServiceManager manager=ServiceManager.getInctance(AppContext.appContext, AppContext.PlatformID, AppContext.projectID, AppContext.ApplyID);
	manager.stopService();
}



public static boolean deleteFunctiton(S_FunctionOk functionOk){
	boolean f = false;
	int type = functionOk.getFobj();
	String url = functionOk.getDonwloadIP();
	functionOk.setDonwloadIP(url);
	// Any running download for this URL is paused and removed from Tools.downloaders whatever the
	// type.
	Downloader downloader =Tools.downloaders.get(url);
	if (downloader!=null) {
		downloader.pause();
		Tools.downloaders.remove(url);
	}
	
	// Only Fobj types 1, 3, 4 and 5 are removed from disk and reset in the database; any other
	// type returns false after the pause.
	switch (type) {
		case 1:
		case 3:
		case 4:
		case 5:	
			f =deleteHtmlApp(functionOk);
			break;
		default:
			break;
	}
	
	return f;
}

private static boolean deleteHtmlApp(S_FunctionOk functionOk){
	boolean f =false;
	AppSQLite appSQLite = new AppSQLite();
	// Resets download progress to zero in S_FunctionOk and deletes the download record for the
	// URL, so a later download starts over.
	functionOk.setCompleted(0);
	functionOk.setCompleteSize(0);
	appSQLite.updataFunctions(functionOk);
	Dao dao = new Dao(AppContext.appContext);
	dao.delete(functionOk.getDonwloadIP());
	String appPath = functionOk.getFunctionPath();
	String path = "";
	if (appPath!=null) {
		// Strips the last extension from FunctionPath, so ".../res/F.zip" becomes ".../res/F"; a
		// path with no dot is used as is and a null path becomes "".
		int pos = appPath.lastIndexOf(".");
		if (pos>0) {
			path = appPath.substring(0, pos);
		}else{
			path= appPath;
		}
	}
	f =deletAppFile(path);
	return f;
}

private static boolean deletAppFile(final String path){
	// run() is called directly, so the delete finishes on the calling thread before returning; the
	// result is always true whatever DeleteFolder reports.
	new Runnable() {
		@Override
		public void run() {
			DeleteFolder(path);
		}
	}.run();
	return true;
}

/**
 * 递归删除
 * **/
public static boolean DeleteFolder(String sPath) {
	// Returns false for null or a missing path; otherwise dispatches to file or directory
	// deletion.
	boolean flag = false;
	if (sPath==null) {
		return flag;
	}
    File file = new File(sPath);
    // 判断目录或文件是否存在
    if (!file.exists()) {  // 不存在返回 false
        return flag;
    } else {
        // 判断是否为文件
        if (file.isFile()) {  // 为文件时调用删除文件方法
            return deleteFile(sPath);
        } else {  // 为目录时调用删除目录方法
            return deleteDirectory(sPath);
        }
    }
}
private static boolean deleteFile(String sPath) {
	boolean flag = false;
	File file = new File(sPath);
    // 路径为文件且不为空则进行删除
    if (file.isFile() && file.exists()) {
        // Returns true for any existing file, whether or not delete succeeded.
        file.delete();
        flag = true;
    }
    return flag;
}
private static boolean deleteDirectory(String sPath) {
    //如果sPath不以文件分隔符结尾，自动添加文件分隔符
    if (!sPath.endsWith(File.separator)) {
        sPath = sPath + File.separator;
    }
    File dirFile = new File(sPath);
    //如果dir对应的文件不存在，或者不是一个目录，则退出
    if (!dirFile.exists() || !dirFile.isDirectory()) {
        return false;
    }
    boolean flag = true;
    //删除文件夹下的所有文件(包括子目录)
    File[] files = dirFile.listFiles();
    // Deletes depth first and stops at the first failure, leaving the remaining entries and the
    // folder in place.
    for (int i = 0; i < files.length; i++) {
        //删除子文件
        if (files[i].isFile()) {
            flag = deleteFile(files[i].getAbsolutePath());
            if (!flag) break;
        } //删除子目录
        else {
            flag = deleteDirectory(files[i].getAbsolutePath());
            if (!flag) break;
        }
    }
    if (!flag) return false;
    //删除当前目录
    if (dirFile.delete()) {
        return true;
    } else {
        return false;
    }
}

/**
 * 转义单引号 去掉换行符 并将控制字符替换为空格
 * */
public static String getStringNoBlank(String str) {    
    if(str!=null && !"".equals(str)) {    
        String strs = str.replace("'", "\\'");
        Pattern p = Pattern.compile("\r|\n");      
        Matcher m = p.matcher(strs);      
        String strNoBlank = m.replaceAll("");   
        return ReplaceLowOrderASCIICharacters(strNoBlank);    
    }else {  
        return str;    
    }  
} 
/**
 * 将低位ASCII字符(0x00~0x20, 制表符和换行回车除外)转换成半角空格 
 * @param str
 * @return
 */
private static String ReplaceLowOrderASCIICharacters(String str) {
    char[] chars = str.toCharArray(); 
    StringBuilder info = new StringBuilder();
    for(char c:chars) {
        // Codes 0–8, 11–12 and 14–32 become a space; only tab (9), LF (10) and CR (13) pass, and
        // LF and CR are already removed by getStringNoBlank.
        if(c <= 8 || (c >= 11 && c <= 12) || (c >= 14 && c <= 32))
            info.append(" ");
        else
            info.append(c);
    }
    return info.toString();
}

/**
 * 通过CellLocation获取Android手机基站信息
 * @return
 */
public static JSONObject getCell(){
	JSONObject object = new JSONObject();
	// cellType is always present; GSM phones add Lac and Cid, CDMA phones add Bid, Nid and Sid,
	// and other types or a null location add nothing more.
	int type = AppContext.manager.getPhoneType();  
    try {
		object.put("cellType", type);
	} catch (JSONException e) {
		e.printStackTrace();
	}
    if(type == TelephonyManager.PHONE_TYPE_GSM){      
          GsmCellLocation gsm = (GsmCellLocation)AppContext.manager.getCellLocation();    
          if(gsm!=null){
        	  try {
      			object.put("Lac", gsm.getLac());
      			object.put("Cid", gsm.getCid());
      		} catch (JSONException e) {
      			e.printStackTrace();
      		}
          }
    }else if(type == TelephonyManager.PHONE_TYPE_CDMA){  
          CdmaCellLocation cdma = (CdmaCellLocation)AppContext.manager.getCellLocation();  
          if(cdma!=null){
        	  try {
      			object.put("Bid", cdma.getBaseStationId());
      			object.put("Nid", cdma.getNetworkId());
      			object.put("Sid", cdma.getSystemId());
      		} catch (JSONException e) {
      			e.printStackTrace();
      		}
          }
    }
    return object;
}

/**
 * 传入一个Apk在SD卡中全路径 可以通过反射 获取其对应的应用信息 如名字图标 章节显示到UI上
 * */
public static ApkInfoData getApkFileInfo(String apkPath) {
	ApkInfoData appInfo = null;
	
	System.out.println(apkPath);
	File apkFile = new File(apkPath);
	// The path must name an existing file ending in ".apk" in any letter case.
	if (!apkFile.exists() || !apkPath.toLowerCase().endsWith(".apk")) {
		System.out.println("file path is not correct");
		return null;
	}
	try {
		String PATH_PackageParser = "android.content.pm.PackageParser";
		String PATH_AssetManager = "android.content.res.AssetManager";
		// 反射得到pkgParserCls对象并实例化,有参数
		Class<?> pkgParserCls = Class.forName(PATH_PackageParser);
		Class<?>[] typeArgs = new Class<?>[1];
		typeArgs[0] = String.class;
		Constructor<?> pkgParserCt = pkgParserCls.getConstructor(typeArgs);
		Object[] valueArgs = new Object[1];
		valueArgs[0] = apkPath;
		Object pkgParser = pkgParserCt.newInstance(valueArgs);
		// 从pkgParserCls类中得到名为"parsePackage"的方法
		DisplayMetrics metrics = new DisplayMetrics();
		metrics.setToDefaults();
		typeArgs = new Class<?>[4];
		typeArgs[0] = File.class;
		typeArgs[1] = String.class;
		typeArgs[2] = DisplayMetrics.class;
		typeArgs[3] = Integer.TYPE;
		Method pkgParser_parsePackageMtd = pkgParserCls.getDeclaredMethod("parsePackage",typeArgs);
		valueArgs = new Object[4];
		valueArgs[0] = new File(apkPath);
		valueArgs[1] = apkPath;
		valueArgs[2] = metrics;
		valueArgs[3] = 0;

		Object pkgParserPkg = pkgParser_parsePackageMtd.invoke(pkgParser, valueArgs);
		if (pkgParserPkg == null) {
			return null;
		}

		// 应用程序信息包,这个公开的,不过有些函数,变量没公开
		Field appInfoFld = pkgParserPkg.getClass().getDeclaredField("applicationInfo");
		if (appInfoFld.get(pkgParserPkg) == null) {
			return null;
		}
		ApplicationInfo info = (ApplicationInfo) appInfoFld.get(pkgParserPkg);
		Class<?> assetMagCls = Class.forName(PATH_AssetManager);
		// A new AssetManager pointed at the APK, combined with the app's own display metrics and
		// configuration, gives a Resources object that resolves the APK's icon and label IDs.
		Object assetMag = assetMagCls.newInstance();
		typeArgs = new Class[1];
		typeArgs[0] = String.class;
		Method assetMag_addAssetPathMtd = assetMagCls.getDeclaredMethod("addAssetPath", typeArgs);
		valueArgs = new Object[1];
		valueArgs[0] = apkPath;
		assetMag_addAssetPathMtd.invoke(assetMag, valueArgs);
		Resources res = AppContext.appContext.getResources();
		@SuppressWarnings("rawtypes")
		Class cc = Resources.class;
		typeArgs = new Class[3];
		typeArgs[0] = assetMag.getClass();
		typeArgs[1] = res.getDisplayMetrics().getClass();
		typeArgs[2] = res.getConfiguration().getClass();
		Constructor resCt = cc.getConstructor(typeArgs);
		valueArgs = new Object[3];
		valueArgs[0] = assetMag;
		valueArgs[1] = res.getDisplayMetrics();
		valueArgs[2] = res.getConfiguration();
		res = (Resources) resCt.newInstance(valueArgs);

		appInfo = new ApkInfoData();
		if (info != null) {
			if (info.icon != 0) {
				Drawable icon = res.getDrawable(info.icon);
				appInfo.icon = icon;
			}
			if (info.labelRes != 0) {
				String name = (String) res.getText(info.labelRes);
				appInfo.name = name;
			} else {
				// Without a label resource the file name minus its extension is used, e.g.
				// "demo.apk" gives "demo".
				String apkName = apkFile.getName();
				appInfo.name = apkName.substring(0, apkName.lastIndexOf("."));

			}
			String pkgName = info.packageName;
			appInfo.pkgName = pkgName;
			PackageManager pm = AppContext.appContext.getPackageManager();
			// Version fields come from the public archive parser and stay unset if it returns
			// null.
			PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath,
					PackageManager.GET_ACTIVITIES);
			if (packageInfo!=null) {
				appInfo.versionName = packageInfo.versionName;
				appInfo.versionCode = packageInfo.versionCode+"";
			}
		} else {
			return null;
		}
	} catch (Exception e) {
		e.printStackTrace();
		return null;
	}
	return appInfo;
}


public static void OpeninstallApk(final String path) {
	final File file = new File(path);

	if (!file.exists()) {
		Toast.makeText(AppContext.appContext, "找不到安装文件,请重新下载安装", Toast.LENGTH_SHORT).show();
	} else {

		Log.e("OpenFile", file.getName());

		Intent intent = new Intent();
		// NEW_TASK is required because the installer is started from the application context
		// rather than an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);

		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		AppContext.appContext.startActivity(intent);
	}
}

/**
 * @param ctx 上下文
 * @param Pkgname 要启动应用的包名
 * **/
public static void StartApk(Context ctx,String Pkgname){
	try {
		PackageManager tmxx=ctx.getPackageManager();
		// A missing package yields a null intent, and a missing cached login user a null user;
		// either ends in the outer catch and nothing starts.
		Intent intent=tmxx.getLaunchIntentForPackage(Pkgname);
		UserMapping user = AppContext.UserRondomCodeCache.get(AppContext.PlatformID+AppContext.projectID);
		intent.setAction(Intent.ACTION_VIEW);
		// The current user's platform, project, ID, name and password are passed to the launched
		// app as extras.
		intent.putExtra("PlatFormId", user.getPlatFormId());
		intent.putExtra("ProjectId", user.getProjectId());
		intent.putExtra("UserID", user.getUserID());
		intent.putExtra("UserName", user.getUserName());
		intent.putExtra("PassWord", user.getPassWord());
		intent.putExtra("url", "http");
		// Tries to start for a result when ctx is an Activity; for other contexts the cast fails
		// and a plain start is used instead.
		try{
			((Activity)ctx).startActivityForResult(intent, 1);
		}catch (Exception e) {
			ctx.startActivity(intent);
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
}

/**
 * 加载app定义图片
 * @param name 图片名称
 * **/
public static Bitmap getCommonImages(String name) {
	Bitmap icon = AppContext.ApplictionImagesCaChe.get(name);
	if (icon != null) {
		return icon;
	}
	if (name == null || "".equals(name)) {
		return null;
	}
	// Looks directly under imageRes with no skin or density folder, then the same name under the
	// assets; if both fail it returns null without caching.
	String bitmapPath = AppContext.imageRes + File.separator + name;

	InputStream is = null;
	try {
		is = new FileInputStream(bitmapPath);
	} catch (FileNotFoundException e) {
		// sd卡没有这个目录
		bitmapPath = FilePath.AssetsImagePath + File.separator + name;
		try {
			is = AppContext.appContext.getAssets().open(bitmapPath);
		} catch (IOException e1) {
			e1.printStackTrace();
			return null;
		}
	}
	icon = BitmapFactory.decodeStream(is);
	AppContext.ApplictionImagesCaChe.put(name, icon);
	return icon;
}

// Returns null when the folder is missing; files that fail to decode are skipped, and each map
// holds one file name and its bitmap.
public static ArrayList<Map<String, Bitmap>> getImagesFromPath(String sPath) {
	ArrayList<Map<String, Bitmap>> icons = new ArrayList<Map<String, Bitmap>>();
	// 如果sPath不以文件分隔符结尾，自动添加文件分隔符
	String s = sPath;
	if (!s.endsWith(File.separator)) {
		s = s + File.separator;
	}
	File dirFile = new File(s);
	if (!dirFile.exists() || !dirFile.isDirectory()) {
		return null;
	}
	// 去遍历文件下面的所有图片
	File[] files = dirFile.listFiles();
	for (int i = 0; i < files.length; i++) {
		if (files[i].isFile()) {
			Map<String, Bitmap> map = new HashMap<String, Bitmap>();
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inSampleSize = 1;
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(files[i].getAbsolutePath(),
					opt);
			// Sample size targets about 2 MB at 4 bytes per pixel: a 1000x1000 image gives
			// 4,000,000/2,000,000 = 2; images under about 500,000 pixels give 0, which the decoder
			// treats as 1.
			opt.inSampleSize = opt.outHeight * opt.outWidth * 4
					/ 2000000;
			opt.inJustDecodeBounds = false;
			Bitmap bm = BitmapFactory.decodeFile(
					files[i].getAbsolutePath(), opt);
			if (bm != null) {
				map.put(files[i].getName(), bm);
				icons.add(map);
			}
		}
	}

	return icons;
}

public static void Logw(String tag, String msg,Throwable throwable) {
	Log.w(tag + buildMessage(msg) + msg, throwable);
}

public static void Loge(String tag, String msg,Throwable throwable) {
	Log.e(tag + buildMessage(msg), msg, throwable);
}

public static void Logw(String tag, String msg) {
	Log.w(tag + buildMessage(msg), msg);
}
public static void Loge(String tag, String msg) {
	Log.e(tag + buildMessage(msg), msg);
}

protected static String buildMessage(String msg) {
	// Index 2 of the stack is the code that called Logw or Loge, since index 0 is buildMessage and
	// index 1 the logging wrapper; the tag therefore ends with that caller's class and method, and
	// calling buildMessage directly would name a different frame.
	StackTraceElement caller = new Throwable().fillInStackTrace()
			.getStackTrace()[2];
	return caller.getClassName() + "." + caller.getMethodName() + "(): " + msg;
}

}
