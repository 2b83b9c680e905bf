/*
 * Lookup helpers for loosely typed Map<String,Object> data. getCascadeValue follows dotted key
 * paths through nested maps, and the list helpers turn a value into a List. The typed getters
 * convert the stored value through StringUtil or fall back to a default.
 */
package com.selberen.ps.common;

import com.selberen.ps.view.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MapUtil {
		/**
		 * The walk takes one key per segment; when a value is not a Map it stops and returns that
		 * value, even if segments remain. For {a:{b:5}}, the path a.b.c returns 5 and a.x returns
		 * null.
		 */
		public static Object getCascadeValue(Map<String,Object> map,String cascade){
				if(map == null || cascade == null) return null;
				String [] keyList = cascade.split("\\.");
				Object val = null;
				for(int i=0;i<keyList.length && map != null; i++){
						String key = keyList[i];
						val = map.get(key);
						if (val instanceof Map){
								map = (Map<String,Object>)val;
						}else{
								map = null;
						}
				}
				return val;
		}
		/**
		 * A null map gives null and a missing key gives an empty list. A List value comes back as
		 * the same instance, and any other value, null included, is wrapped in a one-element list.
		 */
		public static List<Object> getValueAsList(Map<String,Object> map,String key){
				List<Object> rs;
				if(map == null){
						rs = null;
				}else{
						rs = new ArrayList<Object>();
						if(map.containsKey(key)){
								Object datas = map.get(key);
								if(datas instanceof List){
										rs = (List<Object>)datas;
								}else{
										rs.add(datas);
								}
						}
				}
				return rs;
		}
		/**
		 * Unlike getValueAsList, a present non-List value gives null; the cast does not check
		 * element types.
		 */
		public static List<Map<String,Object>> getMapAsList(Map<String,Object> map,String key){
				List<Map<String,Object>> rs;
				if(map == null){
						rs = null;
				}else{
						rs = new ArrayList<Map<String,Object>>();
						if(map.containsKey(key)){
								Object datas = map.get(key);
								if(datas instanceof List){
										rs = (List<Map<String,Object>>)datas;
								}else{
										rs = null;
								}
						}
				}
				return rs;
		}
		/**
		 * params must be non-null. The stored value is used only when the key is present and
		 * StringUtil.checkObj accepts it; otherwise defaultVal is converted the same way. The
		 * other typed getters follow this pattern.
		 */
		public static String getString(Map params,String key,Object defaultVal){
			String rs;
			if(params.containsKey(key)&&StringUtil.checkObj(params.get(key))){
				rs=StringUtil.toString(params.get(key));
			}else{
				rs=StringUtil.toString(defaultVal);
			}
			return rs;
		}
		public static Integer getInteger(Map params,String key,Object defaultVal){
			Integer rs=0;
			if(params.containsKey(key)&&StringUtil.checkObj(params.get(key))){
				rs=StringUtil.toInteger(params.get(key));
			}else{
				rs=StringUtil.toInteger(defaultVal);
			}
			return rs;
		}
		public static Long getLong(Map params,String key,Object defaultVal){
			Long rs;
			if(params.containsKey(key)&&StringUtil.checkObj(params.get(key))){
				rs=StringUtil.toLong(params.get(key));
			}else{
				rs=StringUtil.toLong(defaultVal);
			}
			return rs;
		}
		/**
		 * Float.parseFloat throws NumberFormatException when the chosen text is not a number, even
		 * when that text comes from the default.
		 */
		public static Float getFloat(Map params,String key,Object defaultVal){
			Float rs=(float) 0.0;
			if(params.containsKey(key)&&StringUtil.checkObj(params.get(key))){
				rs=Float.parseFloat(StringUtil.toString(params.get(key)));
			}else{
				rs=Float.parseFloat(StringUtil.toString(defaultVal));
			}
			return rs;
		}
		public static Double getDouble(Map params,String key,Object defaultVal){
			Double rs=0.0;
			if(params.containsKey(key)&&StringUtil.checkObj(params.get(key))){
				rs=Double.parseDouble(StringUtil.toString(params.get(key)));
			}else{
				rs=Double.parseDouble(StringUtil.toString(defaultVal));
			}
			return rs;
		}
		/**
		 * Boolean.parseBoolean yields true only for the text true, in any letter case; anything
		 * else becomes false.
		 */
		public static Boolean getBoolean(Map params,String key,Object defaultVal){
			Boolean rs=false;
			if(params.containsKey(key)&&StringUtil.checkObj(params.get(key))){
				rs=Boolean.parseBoolean(StringUtil.toString(params.get(key)));
			}else{
				rs=Boolean.parseBoolean(StringUtil.toString(defaultVal));
			}
			return rs;
		}
		public static Object getObj(Map params,String key,Object defaultVal){
			Object rs;
			if(params.containsKey(key)&&StringUtil.checkObj(params.get(key))){
				rs=params.get(key);
			}else{
				rs=defaultVal;
			}
			return rs;
		}
}
