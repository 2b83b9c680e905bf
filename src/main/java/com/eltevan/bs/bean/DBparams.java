/*
 * Plain mutable pair of strings, Key and value, both null until assigned.
 */
package com.eltevan.bs.bean;

public class DBparams {
	public String Key    = null ;
	public String value  = null ;
	
	
	public DBparams(){
		
	}
	
	
}
