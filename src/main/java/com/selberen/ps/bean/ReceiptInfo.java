/*
 * Holds eleven String fields, each with a plain getter and setter. toString joins all eleven
 * through stradd into one comma-terminated line. The class is not Serializable and has no equals
 * or hashCode of its own.
 */
package com.selberen.ps.bean;

public class ReceiptInfo {
	/**
	 * All fields start null, so a fresh instance's toString prints "null" eleven times.
	 */
	private String iId;
	 private String sBackResult;
	 private String sDutyCompany;
	private String sMalunType;
	 private String sCompany;
	 private String sDeviceNo;
	 private String sSubSysName;
	private String sBoardName;
	 private String sRepType;
	private String sFaultRepClass;
	private String sFaultCause;
	public void setsBackResult(String sBackResult){
		this.sBackResult=sBackResult;
	}
	public String getsBackResult(){
		return  this.sBackResult;
	}
	public void setsDutyCompany(String sDutyCompany){
		this.sDutyCompany=sDutyCompany;
	}
	public String getsDutyCompany(){
		return  this.sDutyCompany;
	}
	public void setiId(String iId){
		this.iId=iId;
	}
	public String getiId(){
		return  this.iId;
	}
	public void setsMalunType(String sMalunType){
		this.sMalunType=sMalunType;
	}
	public String getsMalunType(){
		return  this.sMalunType;
	}
	public void setsCompany(String sCompany){
		this.sCompany=sCompany;
	}
	public String getsCompany(){
		return  this.sCompany;
	}
	public void setsDeviceNo(String sDeviceNo){
		this.sDeviceNo=sDeviceNo;
	}
	public String getsDeviceNo(){
		return  this.sDeviceNo;
	}
	public void setsSubSysName(String sSubSysName){
		this.sSubSysName=sSubSysName;
	}
	public String getsSubSysName(){
		return  this.sSubSysName;
	}


	public void setsBoardName(String sBoardName){
		this.sBoardName=sBoardName;
	}
	public String getsBoardName(){
		return  this.sBoardName;
	}
	public void setsRepType(String sRepType){
		this.sRepType=sRepType;
	}
	public String getsRepType(){
		return  this.sRepType;
	}
	public void setsFaultRepClass(String sFaultRepClass){
		this.sFaultRepClass=sFaultRepClass;
	}
	public String getsFaultRepClass(){
		return  this.sFaultRepClass;
	}
	public void setsFaultCause(String sFaultCause){
		this.sFaultCause=sFaultCause;
	}
	public String getsFaultCause(){
		return  this.sFaultCause;
	}

	/**
	 * Passes the fields in a fixed order in which sDutyCompany comes before sBackResult, unlike
	 * the declarations. For example, with only iId set to "7", the output is "7," followed by ten
	 * "null," entries.
	 */
	@Override 
	public String toString() {
		return stradd( this.iId,
				   this.sDutyCompany,
				 this.sBackResult,
				   this.sMalunType,
				   this.sCompany,
				   this.sDeviceNo,
				   this.sSubSysName,
				   this.sBoardName,
				   this.sRepType,
				   this.sFaultRepClass,
			   this.sFaultCause
		);		
 }

	/**
	 * Appends each argument followed by a comma. The result always ends with a comma and is "" for
	 * zero arguments; for example, ("a","b") gives "a,b,". A null element appends "null", and a
	 * null array throws NullPointerException at objects.length. Values containing commas cannot be
	 * told apart when the result is split.
	 */
	public String stradd( String ...objects){		
		String str="";
		for(int i=0;i<objects.length;i++){
			str+=objects[i]+",";
		}
		return str;
	}
}
