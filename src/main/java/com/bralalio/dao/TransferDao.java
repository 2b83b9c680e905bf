/*
 * Stores and reads transfer task rows in trans_info through the shared TransDBHelper connection,
 * using orderid as the key for lookups, updates and deletes. saveInfos writes a full row with
 * replace, and getInfo rebuilds a TransferInfo from one row. The updata methods change progress,
 * completion or params in place. Queries that return a Cursor leave closing it to the caller.
 */
package com.bralalio.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bralalio.DBHelper.TransDBHelper;
import com.bralalio.entity.TransferInfo;

/**
 * 数据底层操作
 */
public class TransferDao {
	private TransDBHelper tHelper;
	public TransferDao(Context context){
		tHelper=TransDBHelper.getInstance(context);
	}
	/**
	 * Returns true when no row has this orderid. If rawQuery itself fails, the answer is true. Any
	 * later exception returns from count as it stood, which is still 0 unless getInt already ran.
	 */
	public boolean isHasInfor(String orderid){
		int count=0;
		SQLiteDatabase database=tHelper.getDb();
		String sql="select count(*)  from trans_info where orderid=?";
		Cursor cursor =null;
		try {
			 cursor = database.rawQuery(sql, new String[]{orderid});
			cursor.moveToFirst();
			count=cursor.getInt(0);
			cursor.close();
		} catch (Exception e) {
			if(cursor!=null){
				return (count==0);
			}else {
				return true;
			}
			
		}
		return (count==0);
	}
	/**
	 * 根据文件名称查询参数
	 */
	public Cursor QueryDBfile(String filename) {
		SQLiteDatabase database=tHelper.getDb();
		String sql="select params from trans_info where filename =? and filetype=3 ";
		String[] select={filename};
		Cursor cursor=database.rawQuery(sql, select);
		return cursor;
	}

	/**
	 * Returns every row whose iscompleted differs from state; with state "1", rows marked 1 are
	 * left out.
	 */
	public Cursor QueryAll(String state){
		SQLiteDatabase database=tHelper.getDb();
		String sql="select * from trans_info where iscompleted <>?";
		String[] select={state};
		Cursor cursor=database.rawQuery(sql, select);
		return cursor;
	}
	public Cursor QueryAllByState(int state){
		SQLiteDatabase database=tHelper.getDb();
		String sql="select * from trans_info where iscompleted=?";
		Cursor cursor=database.rawQuery(sql, new String[]{state + ""});
		return cursor;
	}
	/**
	 * 保存下载的具体信息
	 */
	public void saveInfos(TransferInfo infos){
	
				// replace is SQLite INSERT OR REPLACE: a row that clashes on filepath, filename or
				// orderid is deleted before the new one is inserted. Saving an existing orderid
				// therefore overwrites it rather than failing. SQLite column names ignore case, so
				// isCompleted fills iscompleted.
				SQLiteDatabase database=tHelper.getDb();

				Log.w("\ufffd\ufffd\ufffd", infos.toString());
				
				ContentValues values=new ContentValues();
				values.put("start_pos", infos.getStartPos());
				values.put("end_pos", infos.getEndPos());
				values.put("compelete_size", infos.getCompeleteSize());
				values.put("url", infos.getUrl());
				values.put("filepath", infos.getFilePath());
				values.put("filename", infos.getFileName());
				values.put("isCompleted", infos.getIsCompelete());
				values.put("type", infos.getType());
				values.put("filetype", infos.getFiletype());
				values.put("orderid", infos.getOrdid());
				values.put("networktype",infos.getNetworktyp());
				values.put("params", infos.getParams());
				values.put("queue", infos.getQueue());
				database.replace("trans_info", null, values);
	}
	/**
	 * orderid is unique, so the loop sees at most one row, and null is returned when none matches.
	 */
	public TransferInfo getInfo(String OrdId){
		SQLiteDatabase database=tHelper.getDb();
		TransferInfo info = null;
		String sql = "select start_pos, end_pos,compelete_size,url,filepath,filename,iscompleted,type,filetype ,orderid,networktype,params,queue from trans_info where orderid=?";
		Cursor cursor=database.rawQuery(sql, new String[]{OrdId});
		while(cursor.moveToNext()){
			  info=new TransferInfo(cursor.getInt(0),
					  cursor.getInt(1),
					  cursor.getInt(2),
					  cursor.getString(3),
					  cursor.getString(4),
					  cursor.getString(5),
					  cursor.getInt(6),
					  cursor.getInt(7), 
					  cursor.getInt(8),
					  cursor.getString(9),
					  cursor.getInt(10),
					  cursor.getString(11),
					  cursor.getString(12));
		}
		cursor.close();
		return info;
	}
	public void updataInfos(TransferInfo info){
		SQLiteDatabase database=tHelper.getDb();
		Log.w("\u04e6\ufffd\ufffd\ufffd\ufffd\u03e2", info.toString());
		ContentValues values=new ContentValues();
		values.put("iscompleted", info.getIsCompelete());
		values.put("compelete_size",info.getCompeleteSize());
		// Only iscompleted and compelete_size change. update returns the number of rows changed, 0
		// when the orderid is unknown, and that number is logged.
		long res = database.update("trans_info", values, "orderid=?", new String[]{info.getOrdid()});
		
		Log.w("\ufffd\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd" + res);
	}
	public void updataInfo(int compeleteSize,String ordid){
		SQLiteDatabase database=tHelper.getDb();
		String sql="update trans_info set compelete_size=?  where orderid=?";
		Log.w("\ufffd\ufffd\ufffd", "compeleteSize="+compeleteSize);
		Object[] bindArgs={compeleteSize,ordid};
		database.execSQL(sql, bindArgs);
	}
	
   /**
    * Stores the given url into params of the row with this filename, which can be at most one row
    * because filename is unique.
    */
   public void updataurl(String url,String filename) {
	   SQLiteDatabase database=tHelper.getDb();
		String sql="update trans_info set params=?  where filename=?";
		Object[] bindArgs={url,filename};
		database.execSQL(sql, bindArgs);
}
public void updatacompleted(int compeleted, String ordid) {
		SQLiteDatabase database=tHelper.getDb();
		String sql="update trans_info set iscompleted=? where orderid=?";
		Log.w("\ufffd\ufffd\ufffd", "compeleted="+compeleted);
		Object[] bindArgs={compeleted,ordid};
		database.execSQL(sql, bindArgs);
	}
	public void closeDb(){
		tHelper.close();
	}
	/**
	 * 删除下载任务
	 */
	public int deleteinfo(String ordid) {
		// Returns how many rows were removed, 0 or 1 given the unique orderid.
		SQLiteDatabase database=tHelper.getDb();
		return database.delete("trans_info", "orderid=?", new String[]{ordid});
	}
	
}
