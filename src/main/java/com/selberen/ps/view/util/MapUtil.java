/*
 * Reads values out of loosely typed String-keyed maps, either as nested lookups, as lists, or as
 * typed scalars with a fallback. Every method is static and keeps no state. The scalar readers
 * share one pattern: they use the stored value when the key exists and passes StringUtil.checkObj,
 * and otherwise they convert the supplied default.
 */
package com.selberen.ps.view.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 封装常用的组件集合。
 */
public class MapUtil {

	/**
	 * 根据多层级的key，获取值
	 * @param map 值所在集合
	 * @param keyPath 层级key值路径，如：A.a
	 */
	public static Object getCascadeValue(Map<String, Object> map, String keyPath){
		// The value from the last step walked is returned, and a key missing at any level leaves
		// it null. Example: with {A:{a:1}} and "A.a", the method reads A, descends into its map,
		// reads a and returns 1.
		Object value = null;
		//集合为空或者路径为空，则直接返回空值
		if(map == null || keyPath == null){
			return value;
		}
		//将key的层级字段拆分成数组
		String[] keyList = keyPath.split("\\.");
		//遍历多级key，层级获取值
		for(int i=0; i<keyList.length && map != null; i++){
			String key = keyList[i];
			value = map.get(key);
			//若最后一级将取得对象，不为集合，则直接返回
			if(value instanceof Map){
				// Only a Map value can be descended into. Anything else sets map to null, which
				// ends the loop at its next check.
				map = (Map<String, Object>) value;
			}else{
				map = null;
			}
		}
		return value;
	}

	/**
	 * 根据key，获取值，并将值转换为集合。
	 */
	public static List<Object> getValueAsList(Map<String, Object> map, String key){
		// There are three outcomes. A null map gives null and a missing key gives an empty list. A
		// present key gives either the stored List itself, not a copy, so edits reach the map, or
		// a new one-element list holding the value, so "x" becomes ["x"].
		List<Object> result = null;
		if(map == null){
			result = null;
		}else{
			result = new ArrayList<Object>();
			Object value = null;
			if(map.containsKey(key)){
				value = map.get(key);
				if(value instanceof List){
					result = (List<Object>) value;
				}else {
					result.add(value);
				}
			}
		}
		return result;
	}

	/**
	 * 根据key，获取值为集合的值
	 */
	public static List<Map<String, Object>> getMapAsList(Map<String, Object> map, String key){
		// This has the same shape as getValueAsList, except that a present value that is not a
		// List yields null instead of a wrapped list.
		List list = null;
		if(map == null){
			list = null;
		}else{
			list = new ArrayList<Map<String, Object>>();
			Object value = null;
			if(map.containsKey(key)){
				value = map.get(key);
				if(value instanceof List){
					list = (List<Map<String, Object>>) value;
				}else{
					list = null;
				}
			}
		}
		return list;
	}

	/**
	 * 获取参数集合中的指定字符串参数，若不存在则返回默认值。
	 */
	public static String getString(Map params, String key, Object defaultValue){
		String result = null;
		// params must not be null, since containsKey is called on it directly.
		if(params.containsKey(key) && StringUtil.checkObj(params.get(key))){
			result = StringUtil.toString(params.get(key));
		}else{
			result = StringUtil.toString(defaultValue);
		}
		return result;
	}

	/**
	 * 获取参数集合中的指定数字参数，若不存在则返回默认值。
	 */
	public static Integer getInteger(Map params, String key, Object defaultValue){
		Integer result = 0;
		if(params.containsKey(key) && StringUtil.checkObj(params.get(key))){
			result = StringUtil.toInteger(params.get(key));
		}else{
			result = StringUtil.toInteger(defaultValue);
		}
		return result;
	}

	/**
	 * 获取参数集合中的指定数字参数，若不存在则返回默认值。
	 */
	public static Long getLong(Map params, String key, Object defaultValue){
		Long result = 0l;
		if(params.containsKey(key) && StringUtil.checkObj(params.get(key))){
			result = StringUtil.toLong(params.get(key));
		}else{
			result = StringUtil.toLong(defaultValue);
		}
		return result;
	}

	/**
	 * 获取参数集合中的指定浮点数参数，若不存在则返回默认值。
	 */
	public static Float getFloat(Map params, String key, Object defaultValue){
		Float result = 0f;
		if(params.containsKey(key) && StringUtil.checkObj(params.get(key))){
			// Text that Float.parseFloat cannot read throws NumberFormatException, whether it
			// comes from the stored value or from the default.
			result = Float.parseFloat(StringUtil.toString(params.get(key)));
		}else{
			result = Float.parseFloat(StringUtil.toString(defaultValue));
		}
		return result;
	}

	/**
	 * 获取参数集合中的指定浮点数参数，若不存在则返回默认值。
	 */
	public static Double getDouble(Map params, String key, Object defaultValue){
		Double result = 0d;
		if(params.containsKey(key) && StringUtil.checkObj(params.get(key))){
			result = Double.parseDouble(StringUtil.toString(params.get(key)));
		}else{
			result = Double.parseDouble(StringUtil.toString(defaultValue));
		}
		return result;
	}

	/**
	 * 获取参数集合中的指定布尔参数，若不存在则返回默认值。
	 */
	public static Boolean getBoolean(Map params, String key, Object defaultValue){
		Boolean result = false;
		if(params.containsKey(key) && StringUtil.checkObj(params.get(key))){
			// Boolean.parseBoolean returns true only for "true", ignoring case; every other text
			// gives false.
			result = Boolean.parseBoolean(StringUtil.toString(params.get(key)));
		}else{
			result = Boolean.parseBoolean(StringUtil.toString(defaultValue));
		}
		return result;
	}

	/**
	 * 获取参数集合中的指定对象参数，若不存在则返回默认值。
	 */
	public static Object getObj(Map params, String key, Object defaultValue){
		Object result = null;
		if(params.containsKey(key) && StringUtil.checkObj(params.get(key))){
			result = params.get(key);
		}else{
			result = defaultValue;
		}
		return result;
	}

}
