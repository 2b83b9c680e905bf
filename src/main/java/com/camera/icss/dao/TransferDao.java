/*
 * Stores transfer tasks in trans_info through the shared TransDBHelper database, keyed mostly by
 * orderid. saveInfos writes a whole TransferInfo as one row, getInfo rebuilds it, and the updata
 * methods change progress, completion or params in place. The Query methods return open cursors
 * that the caller must close, and closeDb closes the database that every TransferDao shares.
 */
package com.camera.icss.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.camera.icss.DBHelper.TransDBHelper;
import com.bralalio.entity.TransferInfo;

/**
 * 传输任务的数据库管理类
 */
public class TransferDao {

	private TransDBHelper tHelper;

	public TransferDao(Context context) {
		tHelper = TransDBHelper.getInstance(context);
	}

	/**
	 * 判断记录是否存在
	 * 
	 * @return 不存在该 orderid 的记录时返回 true
	 */
	public boolean isHasInfor(String orderid) {
		SQLiteDatabase database = tHelper.getDb();
		String sql = "select count(*)  from trans_info where orderid=?";
		Cursor cursor = database.rawQuery(sql, new String[] { orderid });
		// count(*) yields one row even with no match, so true means the orderid is not stored yet.
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count == 0;
	}

	public Cursor QueryDBfile(String filename) {
		SQLiteDatabase database = tHelper.getDb();
		// Only rows with filetype 3 are searched, and only their params column is returned.
		String sql = "select params from trans_info where filename =? and filetype=3 ";
		String[] select = {filename};
		Cursor cursor = database.rawQuery(sql, select);
		return cursor;
	}

	/**
	 * @return 完成状态不等于 state 的所有传输信息
	 */
	public Cursor QueryAll(String state) {
		SQLiteDatabase database = tHelper.getDb();
		// Returns rows whose completion state differs from state; e.g. state "1" yields every row
		// not marked 1.
		String sql = "select * from trans_info where iscompleted <>?";
		String[] select = {state};
		Cursor cursor = database.rawQuery(sql, select);
		return cursor;
	}

	/**
	 * @return 获取所有的文件下载状态信息
	 */
	public Cursor QueryAllByState(int state) {
		SQLiteDatabase database = tHelper.getDb();
		String sql = "select * from trans_info where iscompleted=?";
		Cursor cursor = database.rawQuery(sql, new String[] { state + "" });
		return cursor;
	}

	public void saveInfos(TransferInfo infos) {
		SQLiteDatabase database = tHelper.getDb();
		Log.w("数据", infos.toString());
		ContentValues cv = new ContentValues();
		cv.put("start_pos", infos.getStartPos());
		cv.put("end_pos",  infos.getEndPos());
		cv.put("compelete_size",  infos.getCompeleteSize() );
		cv.put("url", infos.getUrl());
		cv.put("filepath",infos.getFilePath() );
		cv.put("filename",  infos.getFileName());
		// SQLite column names ignore case, so isCompleted fills the iscompleted column.
		cv.put("isCompleted",  infos.getIsCompelete());
		cv.put("type",  infos.getType());
		cv.put("filetype",infos.getFiletype());
		cv.put("orderid",infos.getOrdid());
		cv.put("networktype",infos.getNetworktyp());
		cv.put("params",infos.getParams());
		cv.put("queue", infos.getQueue());
		// replace deletes any row that clashes on filepath, filename or orderid before inserting,
		// so saving the same orderid again overwrites the old row and gives it a new _id.
		database.replace("trans_info", null, cv);
	}

	/**
	 * @return 该 OrdId 的传输任务，不存在时返回 null
	 */
	public TransferInfo getInfo(String OrdId) {
		TransferInfo list = null;
		SQLiteDatabase database = tHelper.getDb();
		String sql = "select start_pos, end_pos,compelete_size,url,filepath,filename,iscompleted,type,filetype ,orderid,networktype,params,queue from trans_info where orderid=?";
		Cursor cursor = database.rawQuery(sql, new String[] { OrdId });
		// orderid is UNIQUE, so at most one row matches a given id; with none, the method returns
		// null.
		while (cursor.moveToNext()) {
			// The arguments follow the select column order, indexes 0 to 12.
			TransferInfo info = new TransferInfo(cursor.getInt(0), cursor.getInt(1),cursor.getInt(2), cursor.getString(3),
					cursor.getString(4), cursor.getString(5), cursor.getInt(6),cursor.getInt(7),cursor.getInt(8), cursor.getString(9),
					cursor.getInt(10) , cursor.getString(11),cursor.getString(12));
			list = info;
		}
		cursor.close();
		return list;
	}

	public void updataInfos(TransferInfo info) {
		SQLiteDatabase database = tHelper.getDb();
		Log.w("应用信息", info.toString());
		ContentValues cv = new ContentValues();
		// Only completion state and progress are written; the other columns keep their values.
		cv.put("iscompleted", info.getIsCompelete());
		cv.put("compelete_size", info.getCompeleteSize());
		// res counts the updated rows, 0 when the orderid is absent.
		long res=database.update("trans_info", cv, "orderid=?", new String[] { info.getOrdid() });
		Log.w("下载","新增结果"+res);
	}
	
	public void updataInfo(int compeleteSize, String ordid) {
		SQLiteDatabase database = tHelper.getDb();
		String sql = "update trans_info set compelete_size=?  where orderid=?";
		Log.w("数据", "compeleteSize=" + compeleteSize);
		Object[] bindArgs = { compeleteSize, ordid };
		database.execSQL(sql, bindArgs);
	}
	
	public void updataurl(String url, String fileName) {
		SQLiteDatabase database = tHelper.getDb();
		// Stores the url in params for the row with this filename; filename is UNIQUE, so at most
		// one row changes.
		String sql = "update trans_info set params=?  where filename=?";
		Object[] bindArgs = { url, fileName };
		database.execSQL(sql, bindArgs);
	}

	public void updatacompleted(int compeleted, String ordid) {
		SQLiteDatabase database = tHelper.getDb();
		String sql = "update trans_info set iscompleted=? where orderid=?";
		Log.w("数据", "compeleted=" + compeleted);
		Object[] bindArgs = { compeleted, ordid };
		database.execSQL(sql, bindArgs);
	}

	public void closeDb() {
		tHelper.close();
	}

	/**
	 * Returns the number of deleted rows.
	 */
	public int deleteinfo(String ordid) {
		SQLiteDatabase database = tHelper.getDb();
		return database.delete("trans_info", "orderid=?", new String[] { ordid });
	}

}
