/*
 * Holds one app entry for a list: its identity, download link and local file path, group, sizes
 * and progress, version strings and status codes. It is a plain mutable bean with no logic beyond
 * getters, setters and toString. Any consistency between fields, such as progress against total
 * size, is up to the code that fills it.
 */
package com.selberen.ps.web;

/**
 * 应用信息
 */
public class AppBean
{

	private String Appid;

	private String Appname;

	private String filePath;

	private String UpdateTime;

	private String relevancy;

	private String downUrl;

	/**
	 * Set by callers; nothing here keeps it matching the entry's real position in a list.
	 */
	private int pos = 0;// 标示在列表中的位置

	/**
	 * Starts at 0, and the setter accepts any int, so the listed codes are not checked here.
	 */
	private int type = 0;// 0:本地，1:下载中(暂停其他状态)，2：排队等待下载，3：删除，4：下载完成

	private String groupid;
	
	private String groupIcon;
	
	private String groupName;
	
	/**
	 * Defaults to 1, the not-installed state.
	 */
	private int unstall = 1;//未安装为1，安装隐藏中2

	/**
	 * Neither setter keeps CompleteSize at or below AppSize.
	 */
	private long CompleteSize = 0; // 已完成size
	private long AppSize = 0; // 文件大小
	/**
	 * An int flag, not a boolean, starting at 0.
	 */
	private int isComplete = 0; // 是否下载完成
	
	private String  FunctionVer;	//功能版本号
	private String  AppVer;			//应用版本号
	
	/**
	 * Read and written only through getFhide and setFhide; no meaning is applied to it here.
	 */
	private int Fhide;//功能开关
	
	private String pkgname;
	
	private int Isready;//废弃，无用！
	
	
	public int getFhide() {
		return Fhide;
	}

	public void setFhide(int fhide) {
		Fhide = fhide;
	}

	@Override
	public String toString()
	{
		// groupIcon, groupName, Fhide, pkgname and Isready are left out of this text, so it does
		// not show every field.
		return "AppBean [appid=" + Appid + ", appname=" + Appname + ", filePath=" + filePath + ", UpdateTime="
				+ UpdateTime + ", relevancy=" + relevancy + ", downUrl=" + downUrl + ", pos=" + pos + ", type=" + type
				+ ", groupid=" + groupid + ", unstall=" + unstall + ", CompleteSize=" + CompleteSize + ", AppSize="
				+ AppSize + ", isComplete=" + isComplete+ ", FunctionVer=" + FunctionVer+ ", AppVer=" + AppVer +"]";
	}

	public AppBean()
	{
		super();
	}

	public String getUpdateTime()
	{
		return UpdateTime;
	}

	public void setUpdateTime(String updateTime)
	{
		UpdateTime = updateTime;
	}

	
	public String getRelevancy()
	{
		return relevancy;
	}

	public void setRelevancy(String relevancy)
	{
		this.relevancy = relevancy;
	}

	
	public String getGroupIcon()
	{
		return groupIcon;
	}

	public void setGroupIcon(String groupIcon)
	{
		this.groupIcon = groupIcon;
	}

	public String getGroupName()
	{
		return groupName;
	}

	public void setGroupName(String groupName)
	{
		this.groupName = groupName;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public long getCompleteSize()
	{
		return CompleteSize;
	}

	public void setCompleteSize(long completeSize)
	{
		CompleteSize = completeSize;
	}

	public long getAppSize()
	{
		return AppSize;
	}

	public void setAppSize(long appSize)
	{
		AppSize = appSize;
	}

	public int getIsComplete()
	{
		return isComplete;
	}

	public void setIsComplete(int isComplete)
	{
		this.isComplete = isComplete;
	}

	public int getPos()
	{
		return pos;
	}

	public void setPos(int pos)
	{
		this.pos = pos;
	}

	public String getGroupid()
	{
		return groupid;
	}

	public void setGroupid(String groupid)
	{
		this.groupid = groupid;
	}

	public int getUnstall()
	{
		return unstall;
	}

	public void setUnstall(int unstall)
	{
		this.unstall = unstall;
	}

	public String getDownUrl()
	{
		return downUrl;
	}

	public void setDownUrl(String downUrl)
	{
		this.downUrl = downUrl;
	}

	public String getAppid()
	{
		return Appid;
	}

	public void setAppid(String appid)
	{
		Appid = appid;
	}

	public String getAppname()
	{
		return Appname;
	}


	public void setAppname(String appname)
	{
		Appname = appname;
	}
	
	public String getFilePath()
	{
		return filePath;
	}

	public void setFilePath(String filePath)
	{
		this.filePath = filePath;
	}

	public void setFunctionVer(String functionVer) {
		FunctionVer = functionVer;
	}

	public String getFunctionVer() {
		return FunctionVer;
	}

	public void setAppVer(String appVer) {
		AppVer = appVer;
	}

	public String getAppVer() {
		return AppVer;
	}

	public void setPkgname(String pkgname) {
		this.pkgname = pkgname;
	}

	public String getPkgname() {
		return pkgname;
	}

	public void setIsready(int isready) {
		Isready = isready;
	}

	public int getIsready() {
		return Isready;
	}
	
}
