/*
 * Wraps one named SharedPreferences file, opened with a mode given by the caller, and stores and
 * reads values by key. Each write opens a fresh editor and calls commit, which writes
 * synchronously, so the value is persisted when the call returns. Reads fall back to fixed
 * defaults when the key is absent. saveCache and readCache choose the typed accessor from the
 * value's runtime class name or from a lowercase type word. The stored context is also used to
 * show short toasts.
 */
package com.seldezo;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import java.util.Map;

public class CTIMSISharedpreferencesCache {
	
	  Context context;
	  SharedPreferences shareobj;
	  
	  
	  public CTIMSISharedpreferencesCache(Context ctx,String dataname,int VisitType) {
		this.context=ctx;
		// The third constructor argument is passed straight through as the SharedPreferences mode,
		// for example Context.MODE_PRIVATE.
		shareobj=context.getSharedPreferences(dataname, VisitType);
	        
	  }
	 
	  /**
	   * 储存字符串数据的方法（所有数据存储在key-value中，只需知道key的名称即可）
	   * @param key
	   * @param value
	   */
	  public  void saveStringCache(String key,String value){
		  shareobj.edit().putString(key, value).commit();
	  }
	  
	  /**
	   * 读取字符串数据的方法，未找到时返回"-1"
	   * @param key
	   * @return
	   */
	  public  String getStringCache(String key ){
	      // Because "-1" is returned for a missing key, a stored value of "-1" looks the same as
	      // an absent key.
	      return shareobj.getString(key,"-1");
	  }
	 
	  public  void saveCache(String key,Object obj) {
	          // Dispatch is by simple class name, so only Boolean, Float, Integer, Long and String
	          // values are written; any other type, such as Double, stores nothing.
	          String typename=obj.getClass().getSimpleName();
	          if(typename.equals("Boolean")){
	              shareobj.edit().putBoolean(key,(Boolean)obj).commit();
	          }
	          if(typename.equals("Float")){
	              shareobj.edit().putFloat(key,(Float)obj).commit();
	          }
	          if(typename.equals("Integer")){
	              shareobj.edit().putInt(key, (Integer)obj).commit();
	          }
	          if(typename.equals("Long")){
	              shareobj.edit().putLong(key, (Long)obj).commit();
	          }
	          if(typename.equals("String")){
	              shareobj.edit().putString(key, String.valueOf(obj)).commit();
	          }
	  }

	  /**
	   * 读取数据的方法（所有数据存储在key-value中，只需知道key的名称和数据类型即可，）
	   * @param key
	   * @param type
	   * @return
	   */
	  public  Object readCache(String key,String type) {
	      Map<String,?> shareM=shareobj.getAll();
	          for(int i=0;i<shareM.size();i++){
	          }
	      Object obj = null;

	          // type must be one of boolean, float, int, long or string in lowercase, and anything
	          // else returns null. A missing key gives false for boolean, -1 for the numeric types
	          // and "" for string.
	          if(type.equals("boolean")){
	              obj=shareobj.getBoolean(key,false);
	          }

	       	  if(type.equals("float")){
	              obj=shareobj.getFloat(key,-1);
	          }

	          if(type.equals("int")){
	              obj= shareobj.getInt(key,-1);
	          }

	          if(type.equals("long")){
	              obj= shareobj.getLong(key,-1);
	          }
	          if(type.equals("string")){
	              obj=shareobj.getString(key,"");
	          }

	      return obj;
	  }

	  /**
	      * 调用系统自带Toast显示信息
	      * @param msg
	      */
	     public  void bulidToast(String msg) {
	         Toast.makeText(this.context, msg, Toast.LENGTH_SHORT).show();
	     }  

}
