/*
 * Carries the inputs of one SQL request as a mutable bean: a callback, an appid, a sql string, a
 * database name, a parameter array and an operator type. Each has a plain getter and setter, and
 * toString prints them all.
 */
package com.selberen.ps.bean;

import java.util.Arrays;

public class SqlParam {
	private String callback;
	private String appid;
	private String sql;
	private String dataBse;
	private String[] params;//存放查询参数

	private String operatorType;

	public String getCallback() {
		return callback;
	}

	public String getOperatorType() {
		return operatorType;
	}

	public void setOperatorType(String operatorType) {
		this.operatorType = operatorType;
	}

	public void setCallback(String callback) {
		this.callback = callback;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public String getDataBse() {
		return dataBse;
	}

	public void setDataBse(String dataBse) {
		this.dataBse = dataBse;
	}

	public String[] getParams() {
		return params;
	}

	/**
	 * Stores the caller's array reference itself, so later changes to that array show through
	 * getParams.
	 */
	public void setParams(String[] params) {
		this.params = params;
	}

	/**
	 * Arrays.toString prints the parameters as [a, b], or null when params is unset.
	 */
	@Override
	public String toString() {
		return "SqlParam [callback=" + callback + ", appid=" + appid + ", sql="
				+ sql + ", dataBse=" + dataBse + ", params="
				+ Arrays.toString(params) + ", operatorType=" + operatorType
				+ "]";
	}
	
}
