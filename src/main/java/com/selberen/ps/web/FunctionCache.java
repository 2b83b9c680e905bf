/*
 * Keeps a process-wide static map from appid to a map of function name to parameter object.
 * setFunction creates an appid's inner map on first use and replaces the parameters of a function
 * already stored. getFunction returns one single-entry map per stored function, in HashMap
 * iteration order, or an empty list for an unknown appid.
 */
package com.selberen.ps.web;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class FunctionCache {
	public static boolean TaskFlag=false;
	
	public static HashMap<String, HashMap<String, Object>> cacheMap = new HashMap<String, HashMap<String, Object>>();

	public static void setFunction(String appid,String function,Object params){
		HashMap<String, Object> fuMap=getMap(appid);
			if(fuMap==null){
				fuMap=new HashMap<String, Object>();
				fuMap.put(function, params);
				setMap(appid, fuMap);
			}else{
				fuMap.put(function, params);
			}
	}

	public static ArrayList<HashMap<String, Object>> getFunction(String appid){
		ArrayList<HashMap<String, Object>> list=new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> hashMap=cacheMap.get(appid);
		if(hashMap==null){
			return list;
		}
		Set<String> fSet=hashMap.keySet();// 获取key的集合
		Iterator<String> iter = fSet.iterator();
		while(iter.hasNext()){
			String key=iter.next();
			HashMap<String, Object> fMap=new HashMap<String, Object>();
			fMap.put(key, hashMap.get(key));
			list.add(fMap);
		}
		return list;
	}
	
	private static void setMap(String appid, HashMap<String, Object> map) {
		cacheMap.put(appid, map);
	}

	/**
	 * Returns the stored inner map itself, so changes to it change the cache. For an unknown appid
	 * it returns null, which setFunction uses to decide when to create a map.
	 */
	public static HashMap<String, Object> getMap(String appid) {
		HashMap<String, Object> fuMap = cacheMap.get(appid);

		return fuMap;
	}
	
}
