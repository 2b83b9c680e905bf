/*
 * Mutable key and value string pair, both null until assigned.
 */
package com.selberen.ps.bean;

public class DBparams {
	public String Key = null;
	public String value = null;
}
