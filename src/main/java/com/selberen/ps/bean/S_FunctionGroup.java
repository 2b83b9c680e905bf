/*
 * Holds one function group record of fourteen attributes, eleven Strings and three ints, each with
 * a plain getter and setter. A static keys array lists fourteen strings in the same order as the
 * field declarations. toString prints every field in that same order. No method links one field to
 * another.
 */
package com.selberen.ps.bean;

public class S_FunctionGroup {

	/**
	 * Public, static and not final, so the single shared array can be replaced or edited by any
	 * code. It includes the int fields' names alongside the String ones.
	 */
	public static String[] keys = { 
		"FTypeId","GroupName","Icon","GroupType","State","AiliationId"
		,"FDesc","FOrder","ProId","PlatformId","Completed","GroupSize","FunctionPath","CompleteSize"
	};
	
	String  FTypeId; //: 功能ID
	String  GroupName;//: 功能菜单名称
	String  Icon;//: 小图标
	String  GroupType;//: 类型
	String  State;//: 状态
	String  AiliationId;//: 归属类型
	String  FDesc;//: 功能描述
	/**
	 * FOrder is text, so comparing two values with String.compareTo puts "10" before "9"; numeric
	 * ordering needs parsing first.
	 */
	String  FOrder;//: 顺序
	String  ProId;//: 配置ID
	String  PlatformId;//: 平台ID
	/**
	 * Starts at 0 when unset; the setter accepts any int.
	 */
	int  Completed;
	int  GroupSize;
	String  FunctionPath;//：功能操作路径
	/**
	 * Nothing in this class computes CompleteSize from Completed or GroupSize; setCompleteSize
	 * stores whatever int it is given.
	 */
	int  CompleteSize;//: 完成度
	
	public String getFTypeId() {
		return FTypeId;
	}
	public void setFTypeId(String fTypeId) {
		FTypeId = fTypeId;
	}
	public String getGroupName() {
		return GroupName;
	}
	public void setGroupName(String groupName) {
		GroupName = groupName;
	}
	public String getIcon() {
		return Icon;
	}
	public void setIcon(String icon) {
		Icon = icon;
	}
	public String getGroupType() {
		return GroupType;
	}
	public void setGroupType(String groupType) {
		GroupType = groupType;
	}
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	}
	public String getAiliationId() {
		return AiliationId;
	}
	public void setAiliationId(String ailiationId) {
		AiliationId = ailiationId;
	}
	public String getFDesc() {
		return FDesc;
	}
	public void setFDesc(String fDesc) {
		FDesc = fDesc;
	}
	public String getFOrder() {
		return FOrder;
	}
	public void setFOrder(String fOrder) {
		FOrder = fOrder;
	}
	public String getProId() {
		return ProId;
	}
	public void setProId(String proId) {
		ProId = proId;
	}
	public String getPlatformId() {
		return PlatformId;
	}
	public void setPlatformId(String platformId) {
		PlatformId = platformId;
	}
	public int getCompleted() {
		return Completed;
	}
	public void setCompleted(int completed) {
		Completed = completed;
	}
	public int getGroupSize() {
		return GroupSize;
	}
	public void setGroupSize(int groupSize) {
		GroupSize = groupSize;
	}
	public String getFunctionPath() {
		return FunctionPath;
	}
	public void setFunctionPath(String functionPath) {
		FunctionPath = functionPath;
	}
	public int getCompleteSize() {
		return CompleteSize;
	}
	public void setCompleteSize(int completeSize) {
		CompleteSize = completeSize;
	}
	/**
	 * On a fresh instance, prints "S_FunctionGroup [FTypeId=null, GroupName=null, ..." through
	 * "PlatformId=null, Completed=0, GroupSize=0, FunctionPath=null, CompleteSize=0]". Values are
	 * not escaped.
	 */
	@Override
	public String toString() {
		return "S_FunctionGroup [FTypeId=" + FTypeId + ", GroupName="
				+ GroupName + ", Icon=" + Icon + ", GroupType=" + GroupType
				+ ", State=" + State + ", AiliationId=" + AiliationId
				+ ", FDesc=" + FDesc + ", FOrder=" + FOrder + ", ProId="
				+ ProId + ", PlatformId=" + PlatformId + ", Completed="
				+ Completed + ", GroupSize=" + GroupSize + ", FunctionPath="
				+ FunctionPath + ", CompleteSize=" + CompleteSize + "]";
	}
	
	 
	
	
}
