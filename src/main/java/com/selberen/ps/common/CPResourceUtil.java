/*
 * Looks up resource ids by name at runtime through Resources.getIdentifier, with one method for
 * each resource type, always in the application's own package. Code such as AppReader can
 * therefore refer to strings like "msg_under_develop" or "className" without compile-time R
 * constants. Each method returns 0 when no resource of that name and type exists, so callers test
 * for 0 before using the id. All methods need AppContext.getInstance() to be set up before the
 * first call.
 */
package com.selberen.ps.common;

import com.selberen.ps.AppContext;

public class CPResourceUtil {

	/**
	 * Example: a layout file res/layout/main.xml is found with "main". The name takes no extension
	 * and no "R.layout." prefix.
	 */
	public static int getLayoutId(String idName) {
		int id = AppContext.getInstance().getApplicationContext()
				.getResources()
				.getIdentifier(
						idName, 
						"layout",
						AppContext.getInstance().getApplicationContext()
								.getPackageName());
		return id;
	}
	
	public static int getDimenId(String idName) {
		int id = AppContext.getInstance().getApplicationContext()
				.getResources()
				.getIdentifier(
						idName, 
						"dimen",
						AppContext.getInstance().getApplicationContext()
								.getPackageName());
		return id;
	}

	/**
	 * Passing the returned 0 for an unknown name to getString throws Resources.NotFoundException,
	 * which is why getActivityClassName checks the id first.
	 */
	public static int getStringId(String idName) {
		int id = AppContext.getInstance().getApplicationContext()
				.getResources()
				.getIdentifier(
						idName, 
						"string",
						AppContext.getInstance().getApplicationContext()
								.getPackageName());
		return id;
	}
	
	/**
	 * Looks in the "drawable" type only, so an image stored as mipmap is not found and gives 0.
	 */
	public static int getDrawableId(String idName) {
		int id = AppContext.getInstance().getApplicationContext()
				.getResources()
				.getIdentifier(
						idName, 
						"drawable",
						AppContext.getInstance().getApplicationContext()
								.getPackageName());
		return id;
	}
	
	public static int getStyleId(String idName) {
		int id = AppContext.getInstance().getApplicationContext()
				.getResources()
				.getIdentifier(
						idName, 
						"style",
						AppContext.getInstance().getApplicationContext()
								.getPackageName());
		return id;
	}
	
	public static int getAnimId(String idName) {
		int id = AppContext.getInstance().getApplicationContext()
				.getResources()
				.getIdentifier(
						idName, 
						"anim",
						AppContext.getInstance().getApplicationContext()
								.getPackageName());
		return id;
	}
	
	/**
	 * Finds ids declared with @+id or in an ids resource, such as view ids used by findViewById.
	 */
	public static int getId(String idName) {
		int id = AppContext.getInstance().getApplicationContext()
				.getResources()
				.getIdentifier(
						idName, 
						"id",
						AppContext.getInstance().getApplicationContext()
								.getPackageName());
		return id;
	}
	/**
	 * Returns the resource id of the color, not the color value itself; resolving it still needs a
	 * Resources call.
	 */
	public static int getColorId(String idName) {
		int id = AppContext.getInstance().getApplicationContext()
				.getResources()
				.getIdentifier(
						idName, 
						"color",
						AppContext.getInstance().getApplicationContext()
								.getPackageName());
		return id;
	}
	
	/**
	 * Attribute ids are needed to read themed values at runtime; unknown names give 0 as with the
	 * other types.
	 */
	public static int getAttrId(String idName) {
		int id = AppContext.getInstance().getApplicationContext()
				.getResources()
				.getIdentifier(
						idName, 
						"attr",
						AppContext.getInstance().getApplicationContext()
								.getPackageName());
		return id;
	}
	
	public static int getMenuId(String idName) {
		int id = AppContext.getInstance().getApplicationContext()
				.getResources()
				.getIdentifier(
						idName, 
						"menu",
						AppContext.getInstance().getApplicationContext()
								.getPackageName());
		return id;
	}
	
	/**
	 * Covers string, integer and typed arrays alike, since they all share the "array" type.
	 */
	public static int getArrayId(String idName) {
		int id = AppContext.getInstance().getApplicationContext()
				.getResources()
				.getIdentifier(
						idName, 
						"array",
						AppContext.getInstance().getApplicationContext()
								.getPackageName());
		return id;
	}
	
	public static int getIntegerId(String idName) {
		int id = AppContext.getInstance().getApplicationContext()
				.getResources()
				.getIdentifier(
						idName, 
						"integer",
						AppContext.getInstance().getApplicationContext()
								.getPackageName());
		return id;
	}
	
	/**
	 * Raw resources are opened as streams by id, for example through openRawResource.
	 */
	public static int getRawId(String idName) {
		int id = AppContext.getInstance().getApplicationContext()
				.getResources()
				.getIdentifier(
						idName, 
						"raw",
						AppContext.getInstance().getApplicationContext()
								.getPackageName());
		return id;
	}
	
	/**
	 * Like the other lookups, this builds the query from the application context, so it does not
	 * depend on the calling activity.
	 */
	public static int getBoolId(String idName) {
		int id = AppContext.getInstance().getApplicationContext()
				.getResources()
				.getIdentifier(
						idName, 
						"bool",
						AppContext.getInstance().getApplicationContext()
								.getPackageName());
		return id;
	}

}
