/*
 * Holds one record of 56 named values as a mutable bean. A shared static keys array lists the
 * names in a fixed order, and each name has a private field of the same spelling with a plain
 * getter and setter. toString prints every field as name=value pairs in the keys order. Five
 * values (Fobj, Fhide, Fsize, Completed, CompleteSize) are ints and the rest are Strings, so unset
 * ints read 0 and unset Strings read null. No method validates, converts or links values, so
 * setters can be called in any order and each one overwrites only its own field.
 */
package com.selberen.ps.bean;

/**
 * [FId], [FTypeId], [FEnabled], [Fobj],
 *           [Fhide], [PlatformId], [ProId], [AppId], [FName], [FReleaseTime], [FBTime], [FETime], [Fsize],
 *           [MA], [TA], [MI], [TI], [MW], [TW], [FVersion], [UFID], [FIcon], [FMax], [Fdesc], [Fpic], [FHttp],
 *           [FDownloads], [FScoreTotal], [FScoreNum], [Fcomments], [OpenPlatformId], [OpenProjectId], [FSet],
 *           [LoginUser], [FCreateTime], [FCreateUserId], [FReleaseUserId], [FKey], [FReasons], [CurVerDesc],
 *           [FFile], [OpenFobj], [ShowDesktop], [ShowOrder], [DeviceType], [FVerInternal], [AdminUser],
 *           [OpenNewId], [OpenNewVerInternal], [DonwloadIP], [OpenNewVer], [Completed], [FunctionPath], [FState],
 *           [CompleteSize], [FNameInternal]
 */
public class S_FunctionOk {

	/**
	 * The array is public, static and not final, so every instance and any caller share the same
	 * array. Its 56 entries equal the field names letter for letter. toString follows the order
	 * here, not the field declaration order: CompleteSize comes before FNameInternal here, while
	 * the fields below declare them the other way round.
	 */
	public static String[] keys = { "FId", "FTypeId", "FEnabled", "Fobj",
			"Fhide", "PlatformId", "ProId", "AppId", "FName", "FReleaseTime",
			"FBTime", "FETime", "Fsize", "MA", "TA", "MI", "TI", "MW", "TW",
			"FVersion", "UFID", "FIcon", "FMax", "Fdesc", "Fpic", "FHttp",
			"FDownloads", "FScoreTotal", "FScoreNum", "Fcomments",
			"OpenPlatformId", "OpenProjectId", "FSet", "LoginUser",
			"FCreateTime", "FCreateUserId", "FReleaseUserId", "FKey",
			"FReasons", "CurVerDesc", "FFile", "OpenFobj", "ShowDesktop",
			"ShowOrder", "DeviceType", "FVerInternal", "AdminUser",
			"OpenNewId", "OpenNewVerInternal", "DonwloadIP","OpenNewVer",
			"Completed","FunctionPath","FState","CompleteSize","FNameInternal" };

	/**
	 * No constructor is declared, so only the implicit no-argument one exists, and every field
	 * starts unset: null for Strings and 0 for ints until a setter runs.
	 */
	private String FId;
	private String FTypeId;
	/**
	 * FEnabled is kept as text, so any flag value is stored exactly as given with no parsing or
	 * range check.
	 */
	private String FEnabled;
	/**
	 * Fobj is an int while the OpenFobj field further down is a String, so their setters take
	 * different argument types even though the names share a root.
	 */
	private int Fobj;
	private int Fhide;
	private String PlatformId;
	private String ProId;
	private String AppId;
	private String FName;
	private String FReleaseTime;
	private String FBTime;
	private String FETime;
	/**
	 * Fsize, like CompleteSize, is an int limited to 2147483647. A 0 read back can mean either a
	 * set zero or a value never set.
	 */
	private int Fsize;
	/**
	 * MA through TW are six separate String fields, and no code here ties any of them to another.
	 */
	private String MA;
	private String TA;
	private String MI;
	private String TI;
	private String MW;
	private String TW;
	private String FVersion;
	private String UFID;
	private String FIcon;
	private String FMax;
	private String Fdesc;
	private String Fpic;
	private String FHttp;
	/**
	 * FDownloads, FScoreTotal and FScoreNum are Strings, not numbers, so a caller must parse them
	 * before doing any arithmetic.
	 */
	private String FDownloads;
	private String FScoreTotal;
	private String FScoreNum;
	private String Fcomments;
	private String OpenPlatformId;
	private String OpenProjectId;
	private String FSet;
	private String LoginUser;
	/**
	 * Time values such as FCreateTime, FReleaseTime, FBTime and FETime are plain Strings, so no
	 * date format is checked or parsed here.
	 */
	private String FCreateTime;
	private String FCreateUserId;
	private String FReleaseUserId;
	private String FKey;
	private String FReasons;
	private String CurVerDesc;
	private String FFile;
	private String OpenFobj;
	private String ShowDesktop;
	private String ShowOrder;
	private String DeviceType;
	private String FVerInternal;
	private String AdminUser;
	private String OpenNewId;
	private String OpenNewVerInternal;
	/**
	 * DonwloadIP keeps this spelling in the keys entry, the field, the getter and the setter
	 * alike, so a search for any other spelling finds none of them.
	 */
	private String DonwloadIP;
	private String OpenNewVer;
	/**
	 * Completed is an int while FEnabled and FState are Strings, so setCompleted takes a number
	 * but the other two take text.
	 */
	private int Completed;
	private String FunctionPath;
	private String FState;
	private String FNameInternal;
	private int CompleteSize;
	/**
	 * Each getter returns the field exactly as stored, and each setter replaces it without checks.
	 * Null, empty text and any int, including negatives, are all accepted.
	 */
	public String getFId() {
		return FId;
	}
	public void setFId(String fId) {
		FId = fId;
	}
	public String getFTypeId() {
		return FTypeId;
	}
	public void setFTypeId(String fTypeId) {
		FTypeId = fTypeId;
	}
	public String getFEnabled() {
		return FEnabled;
	}
	public void setFEnabled(String fEnabled) {
		FEnabled = fEnabled;
	}
	/**
	 * On a fresh instance this returns 0, because int fields default to zero rather than null.
	 */
	public int getFobj() {
		return Fobj;
	}
	public void setFobj(int fobj) {
		Fobj = fobj;
	}
	public int getFhide() {
		return Fhide;
	}
	public void setFhide(int fhide) {
		Fhide = fhide;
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
	public String getAppId() {
		return AppId;
	}
	public void setAppId(String appId) {
		AppId = appId;
	}
	public String getFName() {
		return FName;
	}
	public void setFName(String fName) {
		FName = fName;
	}
	public String getFReleaseTime() {
		return FReleaseTime;
	}
	public void setFReleaseTime(String fReleaseTime) {
		FReleaseTime = fReleaseTime;
	}
	public String getFBTime() {
		return FBTime;
	}
	public void setFBTime(String fBTime) {
		FBTime = fBTime;
	}
	public String getFETime() {
		return FETime;
	}
	public void setFETime(String fETime) {
		FETime = fETime;
	}
	public int getFsize() {
		return Fsize;
	}
	public void setFsize(int fsize) {
		Fsize = fsize;
	}
	public String getMA() {
		return MA;
	}
	public void setMA(String mA) {
		MA = mA;
	}
	public String getTA() {
		return TA;
	}
	public void setTA(String tA) {
		TA = tA;
	}
	public String getMI() {
		return MI;
	}
	public void setMI(String mI) {
		MI = mI;
	}
	public String getTI() {
		return TI;
	}
	public void setTI(String tI) {
		TI = tI;
	}
	public String getMW() {
		return MW;
	}
	public void setMW(String mW) {
		MW = mW;
	}
	public String getTW() {
		return TW;
	}
	public void setTW(String tW) {
		TW = tW;
	}
	public String getFVersion() {
		return FVersion;
	}
	public void setFVersion(String fVersion) {
		FVersion = fVersion;
	}
	public String getUFID() {
		return UFID;
	}
	public void setUFID(String uFID) {
		UFID = uFID;
	}
	public String getFIcon() {
		return FIcon;
	}
	public void setFIcon(String fIcon) {
		FIcon = fIcon;
	}
	public String getFMax() {
		return FMax;
	}
	public void setFMax(String fMax) {
		FMax = fMax;
	}
	public String getFdesc() {
		return Fdesc;
	}
	public void setFdesc(String fdesc) {
		Fdesc = fdesc;
	}
	public String getFpic() {
		return Fpic;
	}
	public void setFpic(String fpic) {
		Fpic = fpic;
	}
	public String getFHttp() {
		return FHttp;
	}
	public void setFHttp(String fHttp) {
		FHttp = fHttp;
	}
	public String getFDownloads() {
		return FDownloads;
	}
	public void setFDownloads(String fDownloads) {
		FDownloads = fDownloads;
	}
	public String getFScoreTotal() {
		return FScoreTotal;
	}
	public void setFScoreTotal(String fScoreTotal) {
		FScoreTotal = fScoreTotal;
	}
	public String getFScoreNum() {
		return FScoreNum;
	}
	public void setFScoreNum(String fScoreNum) {
		FScoreNum = fScoreNum;
	}
	public String getFcomments() {
		return Fcomments;
	}
	public void setFcomments(String fcomments) {
		Fcomments = fcomments;
	}
	/**
	 * The Open* values are independent Strings. Setting OpenPlatformId, for example, changes
	 * nothing in PlatformId.
	 */
	public String getOpenPlatformId() {
		return OpenPlatformId;
	}
	public void setOpenPlatformId(String openPlatformId) {
		OpenPlatformId = openPlatformId;
	}
	public String getOpenProjectId() {
		return OpenProjectId;
	}
	public void setOpenProjectId(String openProjectId) {
		OpenProjectId = openProjectId;
	}
	public String getFSet() {
		return FSet;
	}
	public void setFSet(String fSet) {
		FSet = fSet;
	}
	public String getLoginUser() {
		return LoginUser;
	}
	public void setLoginUser(String loginUser) {
		LoginUser = loginUser;
	}
	public String getFCreateTime() {
		return FCreateTime;
	}
	public void setFCreateTime(String fCreateTime) {
		FCreateTime = fCreateTime;
	}
	public String getFCreateUserId() {
		return FCreateUserId;
	}
	public void setFCreateUserId(String fCreateUserId) {
		FCreateUserId = fCreateUserId;
	}
	public String getFReleaseUserId() {
		return FReleaseUserId;
	}
	public void setFReleaseUserId(String fReleaseUserId) {
		FReleaseUserId = fReleaseUserId;
	}
	public String getFKey() {
		return FKey;
	}
	public void setFKey(String fKey) {
		FKey = fKey;
	}
	public String getFReasons() {
		return FReasons;
	}
	public void setFReasons(String fReasons) {
		FReasons = fReasons;
	}
	public String getCurVerDesc() {
		return CurVerDesc;
	}
	public void setCurVerDesc(String curVerDesc) {
		CurVerDesc = curVerDesc;
	}
	public String getFFile() {
		return FFile;
	}
	public void setFFile(String fFile) {
		FFile = fFile;
	}
	public String getOpenFobj() {
		return OpenFobj;
	}
	public void setOpenFobj(String openFobj) {
		OpenFobj = openFobj;
	}
	public String getShowDesktop() {
		return ShowDesktop;
	}
	public void setShowDesktop(String showDesktop) {
		ShowDesktop = showDesktop;
	}
	public String getShowOrder() {
		return ShowOrder;
	}
	public void setShowOrder(String showOrder) {
		ShowOrder = showOrder;
	}
	public String getDeviceType() {
		return DeviceType;
	}
	public void setDeviceType(String deviceType) {
		DeviceType = deviceType;
	}
	public String getFVerInternal() {
		return FVerInternal;
	}
	public void setFVerInternal(String fVerInternal) {
		FVerInternal = fVerInternal;
	}
	public String getAdminUser() {
		return AdminUser;
	}
	public void setAdminUser(String adminUser) {
		AdminUser = adminUser;
	}
	public String getOpenNewId() {
		return OpenNewId;
	}
	public void setOpenNewId(String openNewId) {
		OpenNewId = openNewId;
	}
	public String getOpenNewVerInternal() {
		return OpenNewVerInternal;
	}
	public void setOpenNewVerInternal(String openNewVerInternal) {
		OpenNewVerInternal = openNewVerInternal;
	}
	public String getDonwloadIP() {
		return DonwloadIP;
	}
	public void setDonwloadIP(String donwloadIP) {
		DonwloadIP = donwloadIP;
	}
	public String getOpenNewVer() {
		return OpenNewVer;
	}
	public void setOpenNewVer(String openNewVer) {
		OpenNewVer = openNewVer;
	}
	
	/**
	 * Returns 0 until setCompleted is called, the same as for any value set to zero.
	 */
	public int getCompleted() {
		return Completed;
	}
	public void setCompleted(int completed) {
		Completed = completed;
	}
	public String getFunctionPath() {
		return FunctionPath;
	}
	public void setFunctionPath(String functionPath) {
		FunctionPath = functionPath;
	}
	public String getFState() {
		return FState;
	}
	public void setFState(String fState) {
		FState = fState;
	}
	/**
	 * CompleteSize is stored apart from Fsize, and no code here compares the two or keeps one
	 * within the other.
	 */
	public int getCompleteSize() {
		return CompleteSize;
	}
	public void setCompleteSize(int completeSize) {
		CompleteSize = completeSize;
	}
	/**
	 * FNameInternal is the last keys entry, and its pair is the last one toString prints.
	 */
	public String getFNameInternal() {
		return FNameInternal;
	}
	public void setFNameInternal(String fNameInternal) {
		FNameInternal = fNameInternal;
	}
	/**
	 * Builds one line by string concatenation in the keys order. A null String field shows as the
	 * text null, so a fresh instance gives S_FunctionOk [FId=null, FTypeId=null, FEnabled=null,
	 * Fobj=0, Fhide=0, ...].
	 */
	@Override
	public String toString() {
		// Pairs are separated by a comma and a space, and values are neither quoted nor escaped. A
		// value that itself contains ", " or "]" therefore cannot be told apart from the
		// separators when the output is read back.
		return "S_FunctionOk [FId=" + FId + ", FTypeId=" + FTypeId
				+ ", FEnabled=" + FEnabled + ", Fobj=" + Fobj + ", Fhide="
				+ Fhide + ", PlatformId=" + PlatformId + ", ProId=" + ProId
				+ ", AppId=" + AppId + ", FName=" + FName + ", FReleaseTime="
				+ FReleaseTime + ", FBTime=" + FBTime + ", FETime=" + FETime
				+ ", Fsize=" + Fsize + ", MA=" + MA + ", TA=" + TA + ", MI="
				+ MI + ", TI=" + TI + ", MW=" + MW + ", TW=" + TW
				+ ", FVersion=" + FVersion + ", UFID=" + UFID + ", FIcon="
				+ FIcon + ", FMax=" + FMax + ", Fdesc=" + Fdesc + ", Fpic="
				+ Fpic + ", FHttp=" + FHttp + ", FDownloads=" + FDownloads
				+ ", FScoreTotal=" + FScoreTotal + ", FScoreNum=" + FScoreNum
				+ ", Fcomments=" + Fcomments + ", OpenPlatformId="
				+ OpenPlatformId + ", OpenProjectId=" + OpenProjectId
				+ ", FSet=" + FSet + ", LoginUser=" + LoginUser
				+ ", FCreateTime=" + FCreateTime + ", FCreateUserId="
				+ FCreateUserId + ", FReleaseUserId=" + FReleaseUserId
				+ ", FKey=" + FKey + ", FReasons=" + FReasons + ", CurVerDesc="
				+ CurVerDesc + ", FFile=" + FFile + ", OpenFobj=" + OpenFobj
				+ ", ShowDesktop=" + ShowDesktop + ", ShowOrder=" + ShowOrder
				+ ", DeviceType=" + DeviceType + ", FVerInternal="
				+ FVerInternal + ", AdminUser=" + AdminUser + ", OpenNewId="
				+ OpenNewId + ", OpenNewVerInternal=" + OpenNewVerInternal
				+ ", DonwloadIP=" + DonwloadIP + ", OpenNewVer=" + OpenNewVer
				+ ", Completed=" + Completed + ", FunctionPath=" + FunctionPath
				+ ", FState=" + FState + ", CompleteSize=" + CompleteSize
				+ ", FNameInternal=" + FNameInternal + "]";
	}
	
}
