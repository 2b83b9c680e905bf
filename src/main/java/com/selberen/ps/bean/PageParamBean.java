/*
 * Serializable holder for a String funJs and an untyped funParam, each with a plain getter and
 * setter.
 */
package com.selberen.ps.bean;

import java.io.Serializable;

/**
 * 界面参数实体类
 * 
 */
public class PageParamBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private String funJs;
	/**
	 * Typed as Object, so serializing this bean throws NotSerializableException if the held value
	 * is not Serializable.
	 */
	private Object funParam;
	public String getFunJs() {
		return funJs;
	}

	public void setFunJs(String funJs) {
		this.funJs = funJs;
	}

	public Object getFunParam() {
		return funParam;
	}

	public void setFunParam(Object funParam) {
		this.funParam = funParam;
	}

}
