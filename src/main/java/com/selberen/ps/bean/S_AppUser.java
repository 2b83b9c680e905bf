/*
 * Holds thirteen String attributes of an app user with getters and setters, plus a static keys
 * array of thirteen strings. The keys are in the same order as the field declarations, so index i
 * lines up with the i-th declared field. There is no toString override, so printing an instance
 * shows the class name and hash code.
 */
package com.selberen.ps.bean;

public class S_AppUser {
	/**
	 * Public, static and not final, so a single array is shared across the process. Replacing it,
	 * or changing one of its elements, is visible to every user of the class.
	 */
	public static String[] keys={		
		"AppUserId"," AppUserName","UserNameShow","FunctionAuthorize","PlatformId","ProId"
		,"UserMapping","FUserLevel","FUserAuthorityGroup","FUserAuthority","UTimeAuthority","FunctionShowType","S_FunctionAuthorityGroup"
	};
	/**
	 * Fields are package-private and start null. Other classes in this package can bypass the
	 * accessors.
	 */
	String AppUserId;
	String	AppUserName;
	String	UserNameShow;
	String	FunctionAuthorize;
	String	PlatformId;
	String	ProId;
	String	UserMapping;
	String	FUserLevel;
	String	FUserAuthorityGroup;
	String	FUserAuthority;
	String	UTimeAuthority;
	String	FunctionShowType;
	String	S_FunctionAuthorityGroup;
	
	public String getAppUserId() {
		return AppUserId;
	}
	/**
	 * Like every setter in this class, stores the argument unchanged, with no null or format
	 * check.
	 */
	public void setAppUserId(String appUserId) {
		AppUserId = appUserId;
	}
	public String getAppUserName() {
		return AppUserName;
	}
	public void setAppUserName(String appUserName) {
		AppUserName = appUserName;
	}
	public String getUserNameShow() {
		return UserNameShow;
	}
	public void setUserNameShow(String userNameShow) {
		UserNameShow = userNameShow;
	}
	public String getFunctionAuthorize() {
		return FunctionAuthorize;
	}
	/**
	 * FunctionAuthorize is kept as plain text; this class does not split or interpret it.
	 */
	public void setFunctionAuthorize(String functionAuthorize) {
		FunctionAuthorize = functionAuthorize;
	}
	public String getPlatformId() {
		return PlatformId;
	}
	public void setPlatformId(String platformId) {
		PlatformId = platformId;
	}
	public String getProId() {
		return ProId;
	}
	public void setProId(String proId) {
		ProId = proId;
	}
	public String getUserMapping() {
		return UserMapping;
	}
	public void setUserMapping(String userMapping) {
		UserMapping = userMapping;
	}
	public String getFUserLevel() {
		return FUserLevel;
	}
	public void setFUserLevel(String fUserLevel) {
		FUserLevel = fUserLevel;
	}
	public String getFUserAuthorityGroup() {
		return FUserAuthorityGroup;
	}
	public void setFUserAuthorityGroup(String fUserAuthorityGroup) {
		FUserAuthorityGroup = fUserAuthorityGroup;
	}
	public String getFUserAuthority() {
		return FUserAuthority;
	}
	public void setFUserAuthority(String fUserAuthority) {
		FUserAuthority = fUserAuthority;
	}
	public String getUTimeAuthority() {
		return UTimeAuthority;
	}
	/**
	 * UTimeAuthority is plain text as well; nothing here parses it into a time value.
	 */
	public void setUTimeAuthority(String uTimeAuthority) {
		UTimeAuthority = uTimeAuthority;
	}
	public String getFunctionShowType() {
		return FunctionShowType;
	}
	public void setFunctionShowType(String functionShowType) {
		FunctionShowType = functionShowType;
	}
	public String getS_FunctionAuthorityGroup() {
		return S_FunctionAuthorityGroup;
	}
	public void setS_FunctionAuthorityGroup(String s_FunctionAuthorityGroup) {
		S_FunctionAuthorityGroup = s_FunctionAuthorityGroup;
	}

	
}
