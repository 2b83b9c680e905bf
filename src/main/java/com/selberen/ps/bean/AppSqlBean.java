/*
 * Holds the number, operator type and SQL text of one entry. They are set through setters and can
 * be read only within com.selberen.ps.bean.
 */
package com.selberen.ps.bean;

/**
 * One SQL entry read by PullSqlXml.getSqlInfo.
 */
public class AppSqlBean {
	String number;
	String operatorType;
	String sql;
	public void setNumber(String number) {
		this.number = number;
	}
	public void setOperatorType(String operatorType) {
		this.operatorType = operatorType;
	}
	public void setSql(String sql) {
		this.sql = sql;
	}
}
