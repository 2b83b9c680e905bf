/*
 * Plain holder of one account mapping: the platform and project it belongs to, the user name,
 * password and user id there, and a start and end time. All values are kept as strings exactly as
 * set, so the times are never parsed, and only the two times lack getters.
 */
package com.selberen.ps.bean;

/**
 * The account a user holds on another platform/project (Methods.handleUserMapping).
 */
public class UserMapping {
	String platFormId;
	String projectId;
	String userName;
	String passWord;
	String userID;
	String startTime;
	String endTime;
	public String getPlatFormId() {
		return platFormId;
	}
	public void setPlatFormId(String platFormId) {
		this.platFormId = platFormId;
	}
	public String getProjectId() {
		return projectId;
	}
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getPassWord() {
		return passWord;
	}
	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
