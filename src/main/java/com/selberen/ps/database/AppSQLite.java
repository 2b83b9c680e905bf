/*
 * Reads and writes the function, function-group and app-user tables of the shared database from
 * AppDBHelper, converting query results to org.json arrays through Methods.cursorToArray. The
 * function and group listings rewrite each row before returning it. They prefix a URL value
 * decoded by MD5.DeCodeUrl for the key "AppCenter", and for enabled functions they point FIcon at
 * a local icon file. The save methods hand JSON objects to Methods.JSONTODB, and saveFunction
 * first compares versions against the stored row to set Completed. The update methods change
 * download progress columns of one S_FunctionOk row chosen by FId.
 */
package com.selberen.ps.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selberen.ps.AppContext;
import com.selberen.ps.bean.S_AppUser;
import com.selberen.ps.bean.S_FunctionGroup;
import com.selberen.ps.bean.S_FunctionOk;
import com.selberen.ps.bean.UserMapping;
import com.selberen.ps.common.MD5;
import com.selberen.ps.common.Methods;
import com.selberen.ps.web.AppBean;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppSQLite {
	/**
	 * Field initializer, so constructing an AppSQLite triggers the helper's first-time database
	 * open or creation.
	 */
	private AppDBHelper aHelper = AppDBHelper.getInstance();

	public AppBean QueryApp(String appid) {
		return null;
	}
	
	/**
	 * Passes empty strings as the key column and key value, unlike saveFunction and
	 * saveFunctionGroup, which pass their primary key.
	 */
	public void saveAppUser(JSONObject json){
		Methods.JSONTODB(aHelper.getDb(), "S_AppUser", json, S_AppUser.keys, "", "");
	}

	/**
	 * The table name is concatenated into the SQL text, so it must be an existing table's name;
	 * every row of that table is removed.
	 */
	public void cleanTable(String tablename) {
		SQLiteDatabase database = aHelper.getDb();
		database.execSQL("delete from " + tablename);
	}

	/**
	 * Returns null when no user is logged in. When no S_AppUser row matches, getJSONObject(0) on
	 * the empty array throws a JSONException, which is swallowed, so null is returned then too.
	 */
	public JSONObject getUserAuth() {
		JSONObject object = null;
		SQLiteDatabase database = aHelper.getDb();
		UserMapping userMapping = Methods.getLoginUserInfo();
		if (userMapping != null) {
			Cursor c = database.rawQuery("SELECT * FROM \"S_AppUser\" where AppUserId = ?",
					new String[] { String.valueOf(userMapping.getUserID()) });
			JSONArray array = Methods.cursorToArray(c);
			try {
				object = array.getJSONObject(0);
			} catch (JSONException e) {
			}
		}
		return object;
	}

	public JSONArray queryAllFunction() {
		Cursor c = aHelper.getDb().rawQuery("SELECT * FROM \"S_FunctionOk\"", null);
		JSONArray jArray = Methods.cursorToArray(c);

		// Decoded once and prepended to every enabled row's DonwloadIP.
		String ip = MD5.DeCodeUrl(AppContext.appContext, "AppCenter", "");
		for (int i = 0; i < jArray.length(); i++) {
			try {
				JSONObject json = jArray.getJSONObject(i);
				int Enable = json.getInt("FEnabled");
				if (Enable != 0) {
					String DonwloadIP = json.getString("DonwloadIP");
					DonwloadIP = ip + DonwloadIP;
					json.put("DonwloadIP", DonwloadIP);
					// Tries Icon.png, then Icon72.png, then Icon144.png in the row's FunctionPath,
					// and uses the first that exists; if none exist, FIcon becomes an empty
					// string. Rows with FEnabled 0 skip this block and keep their stored
					// DonwloadIP and FIcon.
					File iconFile = new File(json.getString("FunctionPath") + "/Icon.png");
					if (!iconFile.exists()) {
						iconFile = new File(json.getString("FunctionPath") + "/Icon72.png");
						if (!iconFile.exists()) {
							iconFile = new File(json.getString("FunctionPath") + "/Icon144.png");
						}
					}
					if (iconFile.exists()) {
						json.put("FIcon", iconFile.getAbsolutePath());
					} else {
						json.put("FIcon", "");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jArray;
	}

	public JSONArray queryAllGroup() {
		Cursor c = aHelper.getDb().rawQuery("SELECT * FROM \"S_FunctionGroup\"", null);
		JSONArray jArray = Methods.cursorToArray(c);
		// Every group row, with no enabled check, gets this prefix in front of its stored Icon
		// value.
		String ip = MD5.DeCodeUrl(AppContext.appContext, "AppCenter", "");
		for (int i = 0; i < jArray.length(); i++) {
			try {
				JSONObject json = jArray.getJSONObject(i);
				String Icon = json.getString("Icon");
				Icon = ip + Icon;
				json.put("Icon", Icon);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jArray;
	}

	/**
	 * Writes only the progress columns of the row whose FId matches; the returned count is 0 or 1,
	 * since FId is the primary key.
	 */
	public int updataFunctions(S_FunctionOk functionOk) {
		SQLiteDatabase database = aHelper.getDb();
		ContentValues values = new ContentValues();
		values.put("CompleteSize", functionOk.getCompleteSize());
		values.put("Completed", functionOk.getCompleted());
		String where = "FId = ?";
		int res = database.update("S_FunctionOk", values, where, new String[] { String.valueOf(functionOk.getFId()) });
		return res;
	}
	
	/**
	 * Same as updataFunctions, but also stores the install path and internal name.
	 */
	public int updataApkFunctions(S_FunctionOk functionOk) {
		SQLiteDatabase database = aHelper.getDb();
		ContentValues values = new ContentValues();
		values.put("CompleteSize", functionOk.getCompleteSize());
		values.put("Completed", functionOk.getCompleted());
		values.put("FunctionPath", functionOk.getFunctionPath());
		values.put("FNameInternal", functionOk.getFNameInternal());
		String where = "FId = ?";
		int res = database.update("S_FunctionOk", values, where, new String[] { String.valueOf(functionOk.getFId()) });
		return res;
	}

	/**
	 * Before saving, sets Completed from a version comparison with the stored row, using the
	 * existing codes 3 for a newer version and 4 for an older one.
	 */
	public void saveFunction(JSONObject json) {
		try {
			String Fid = json.getString("FId");
			JSONObject funtcion = Methods.queryFunctinById(Fid);
			if (funtcion != null) {
				double new_version = json.getDouble("FVersion");
				// Both versions are read as doubles, so a value such as "1.2.3" throws a
				// JSONException and the row is not saved at all.
				double local_version = funtcion.getDouble("FVersion");
				int local_Completed = funtcion.getInt("Completed");
				// 本地已有记录时，按版本比较标记升级或降级
				if (local_Completed != 0) {
					if (new_version > local_version) {
						json.put("Completed", 3);
					} else if (new_version < local_version) {
						// 降级
						json.put("Completed", 4);
					}
				}
			}
			Methods.JSONTODB(aHelper.getDb(), "S_FunctionOk", json, S_FunctionOk.keys, "FId", Fid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void saveFunctionGroup(JSONObject json) {
		try {
			Methods.JSONTODB(aHelper.getDb(), "S_FunctionGroup", json, S_FunctionGroup.keys,
					"FTypeId", json.getString("FTypeId"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * String.valueOf turns a null uid into the text "null", so a null uid matches no real user
	 * rather than throwing.
	 */
	public JSONArray queryAuthInfo(String uid) {
		SQLiteDatabase database = aHelper.getDb();
		Cursor c = database.rawQuery("SELECT * FROM \"S_AppUser\"  where AppUserId = ?",
				new String[] { String.valueOf(uid) });
		JSONArray jArray = Methods.cursorToArray(c);
		return jArray;
	}

	/**
	 * Lists one group's functions by FTypeId and applies the same download-prefix and icon rewrite
	 * to enabled rows as queryAllFunction.
	 */
	public JSONArray queryFunctionByGroupId(String GroupId) {
		SQLiteDatabase database = aHelper.getDb();
		Cursor c = database.rawQuery("SELECT * FROM \"S_FunctionOk\" where FTypeId = ?",
				new String[] { String.valueOf(GroupId) });

		JSONArray jArray = Methods.cursorToArray(c);
		String ip = MD5.DeCodeUrl(AppContext.appContext, "AppCenter", "");
		for (int i = 0; i < jArray.length(); i++) {
			try {
				JSONObject json = jArray.getJSONObject(i);
				int Enable = json.getInt("FEnabled");
				if (Enable != 0) {
					String DonwloadIP = json.getString("DonwloadIP");
					DonwloadIP = ip + DonwloadIP;
					json.put("DonwloadIP", DonwloadIP);
					File iconFile = new File(json.getString("FunctionPath") + "/Icon.png");
					if (!iconFile.exists()) {
						iconFile = new File(json.getString("FunctionPath") + "/Icon72.png");
						if (!iconFile.exists()) {
							iconFile = new File(json.getString("FunctionPath") + "/Icon144.png");
						}
					}
					if (iconFile.exists()) {
						json.put("FIcon", iconFile.getAbsolutePath());
					} else {
						json.put("FIcon", "");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jArray;
	}

}
