/*
 * In-memory cache shared across the process, holding bitmaps by string id and lists by field name.
 * getInstance returns one shared instance; each map is created on its first put, and reads before
 * then return null.
 */
package com.eltevan.bs.mytools;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;

public class CacheManager {

	private static CacheManager cache = null;
	private HashMap<String, ArrayList> SqlCache;
	
	private HashMap<String, Bitmap> bitmap_Map;
	
	private static Object lock = new Object();
	
	public static CacheManager getInstance(){
		
		// The outer check skips locking once the instance exists; the inner check stops two
		// threads that both saw null from creating two instances.
		if(cache == null){
			synchronized (lock) {
				if(cache == null){
					cache = new CacheManager();
				}
			}
		}
		
		return cache;
	}

	private CacheManager(){

	}
	
	public void putBitmap(String uuid,Bitmap b){
		
		if(bitmap_Map == null){
			bitmap_Map = new HashMap<String, Bitmap>();
		}
		bitmap_Map.put(uuid, b);
		
	}
	public Bitmap getBitmap(String id){
		Bitmap bm = null;
		if(bitmap_Map != null){
			bm = bitmap_Map.get(id);
		}
		
		return bm;
	}
	public void clearBitmap(){
		if(bitmap_Map != null)bitmap_Map.clear();
	}
	public void putSqlCache(String field , ArrayList value){
		
		
		// While SqlCache is null, getValue also returns null, so the map is created on the first
		// put. A later put with the same field replaces the earlier list.
		if(SqlCache == null && getValue(field) == null){
			SqlCache = new HashMap<String, ArrayList>();
		}
		SqlCache.put(field, value);
		
	}

	public ArrayList getValue(String field){
		ArrayList value = null;
		if(SqlCache != null){
			 value = SqlCache.get(field);
		}
		 return value;
	}
}
