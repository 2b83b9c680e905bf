/*
 * Reads and writes download progress rows in download_info through the connection held by the
 * shared DBHelper2, fetching that connection on each call. Methods that return a Cursor leave
 * closing it to the caller, while isHasInfors and getInfos close their own. Rows are looked up by
 * url, so progress and completion updates touch every row with that url.
 */
package com.bralalio.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bralalio.DBHelper.DBHelper2;
import com.bralalio.entity.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class Dao {
	private DBHelper2 dbHelper;
	public Dao(Context context){
		 dbHelper=DBHelper2.getInstance(context);
	}
	/**
	 * Counts rows matching both url and filepath and returns true only when that count is zero,
	 * meaning nothing has been saved yet for this pair.
	 */
	public boolean isHasInfors(String urlstr,String filepath){
		int count=-1;
		SQLiteDatabase database=dbHelper.getDb();
		String sql="select count(*)  from download_info where url=? and filepath=?";
		Cursor cursor=database.rawQuery(sql, new String[]{urlstr,filepath});
		cursor.moveToFirst();
		count=cursor.getInt(0);
		cursor.close();
		return (count==0);
	}
	public Cursor QueryAllUrl(){
		SQLiteDatabase database=dbHelper.getDb();
		String sql="select url from download_info";
		Cursor cursor=database.rawQuery(sql, null);
		return cursor;
	}
	public Cursor QueryAll(){
		SQLiteDatabase database=dbHelper.getDb();
		String sql="select * from download_info";
		Cursor cursor=database.rawQuery(sql, null);
		return cursor;
	}
	/**
	 * rawQuery binds only strings, so the state is turned into text; for example, 1 becomes "1".
	 */
	public Cursor QueryAllByState(int state){
		SQLiteDatabase database=dbHelper.getDb();
		String sql="select * from download_info where iscompleted=?";
		Cursor cursor=database.rawQuery(sql, new String[]{state + ""});
		return cursor;
	}
	public Cursor QuerySizeForFile(String url){
		SQLiteDatabase database=dbHelper.getDb();
		String sql="select end_pos from download_info where url=?";
		Cursor cursor=database.rawQuery(sql, new String[]{url});
		return cursor;
	}
	public int DeleteAll(){
		SQLiteDatabase database=dbHelper.getDb();
		return database.delete(DBHelper2.dBname, null, null);
	}
	/**
	 * 保存下载的具体信息
	 */
	public void saveInfos(List<DownloadInfo> infos,String state){
		// Inserts one row per info, each with the same state string as iscompleted. If an insert
		// throws, for example on a filepath already present, the loop stops there. Rows inserted
		// before it stay, and the exception is dropped here.
		try {
			SQLiteDatabase database=dbHelper.getDb();
			for(DownloadInfo info:infos){
				Log.w("\ufffd\ufffd\ufffd", info.toString());
				String sql="insert into download_info(start_pos, end_pos,compelete_size,url,filepath,filename,isCompleted) values (?,?,?,?,?,?,?)";
				Object[] bindArgs={info.getStartPos(), info.getEndPos(),info.getCompeleteSize(),info.getUrl(),info.getFilePath(),info.getFileName(),state};
				database.execSQL(sql, bindArgs);
			}
		} catch (Exception e) {
			
		}
	}
	public List<DownloadInfo> getInfos(String urlstr){
		List<DownloadInfo> list=new ArrayList<DownloadInfo>();
		SQLiteDatabase database=dbHelper.getDb();
		String sql = "select start_pos, end_pos,compelete_size,url,filepath,filename,iscompleted from download_info where url=?";
		Cursor cursor=database.rawQuery(sql, new String[]{urlstr});
		while(cursor.moveToNext()){
			// Columns are read by position in the order of the select list above, so changing that
			// list means changing these indexes.
			DownloadInfo info=new DownloadInfo(0,cursor.getInt(0),cursor.getInt(1),cursor.getInt(2),cursor.getString(3),cursor.getString(4),cursor.getString(5), cursor.getInt(6));
			list.add(info);
		}
		cursor.close();
		return list;
	}
	/**
	 * Sets the same compelete_size on every row with this url.
	 */
	public void updataInfos(int compeleteSize,String urlstr){
		SQLiteDatabase database=dbHelper.getDb();
		String sql="update download_info set compelete_size=?  where url=?";
		Object[] bindArgs={compeleteSize,urlstr};
		database.execSQL(sql, bindArgs);
	}
	public void updatacomplete(int compeleted, String urlstr) {
		SQLiteDatabase database=dbHelper.getDb();
		String sql="update download_info set iscompleted=? where url=?";
		Log.w("\ufffd\ufffd\ufffd", "compeleted="+compeleted);
		Object[] bindArgs={compeleted,urlstr};
		database.execSQL(sql, bindArgs);
	}
	public void closeDb(){
		dbHelper.close();
	}
	/**
	 * 删除下载任务
	 */
	public int delete(String url) {
		SQLiteDatabase database=dbHelper.getDb();
		return database.delete("download_info", "url=?", new String[]{url});
	}
}
