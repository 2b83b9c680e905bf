/*
 * Plain holder for one request's description: platform id, project id, URL node and data template.
 * All four are strings that stay null until set, and the accessors never check or convert them.
 */
package com.selberen.ps.bean;

/**
 * One request of config.jsp: the web.xml node of its URL, its data template and platform/project.
 */
public class RequestBean {
	String platFormId;
	String projectId;
	String url;
	String data;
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
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
}
