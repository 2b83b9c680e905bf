/*
 * Serializable record of three ints and three Strings with plain getters and setters, plus a
 * toString for logging.
 */
package com.selberen.ps.bean;

import java.io.Serializable;

public class NoticeInfo implements Serializable {

	/**
	 * Fixed explicitly, so Java serialization matches streams by this number rather than by a
	 * value computed from the class shape.
	 */
	private static final long serialVersionUID = 7725682083960468378L;
	/**
	 * Fields are package-private, so other classes in com.selberen.ps.bean can read and write them
	 * without the accessors.
	 */
	int  hotid; 
	 int pid;
	 String name;
	 String path;
	 String  friendName;
	 int isavail;
	public int getHotid() {
		return hotid;
	}
	public void setHotid(int hotid) {
		this.hotid = hotid;
	}
	public int getPid() {
		return pid;
	}
	public void setPid(int pid) {
		this.pid = pid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getFriendName() {
		return friendName;
	}
	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}
	public int getIsavail() {
		return isavail;
	}
	public void setIsavail(int isavail) {
		this.isavail = isavail;
	}
	/**
	 * Lists fields alphabetically, not in declaration order. Unset Strings print null and unset
	 * ints print 0.
	 */
	@Override
	public String toString() {
		return "NoticeInfo [friendName=" + friendName + ", hotid=" + hotid
				+ ", isavail=" + isavail + ", name=" + name + ", path=" + path
				+ ", pid=" + pid + "]";
	}
	 
}
