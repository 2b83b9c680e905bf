/*
 * Reads and writes download records in the download_info table through the shared DBHelper2
 * database, keyed mostly by url. saveInfos writes the rows, updataInfos and updatacomplete change
 * progress and completion per url, and getInfos rebuilds DownloadInfo objects from the stored
 * rows. The Query methods hand back open cursors that the caller has to close, and closeDb closes
 * the database that every Dao instance shares.
 */
package com.camera.icss.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.camera.icss.DBHelper.DBHelper2;
import com.bralalio.entity.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载文件的数据库管理类
 */
public class Dao {

	private DBHelper2 dbHelper;

	public Dao(Context context) {
		dbHelper = DBHelper2.getInstance(context);
	}

	/**
	 * 判断记录是否存在
	 * 
	 * @return 不存在该 url 和 filepath 的记录时返回 true
	 */
	public boolean isHasInfors(String urlstr, String filepath) {
		SQLiteDatabase database = dbHelper.getDb();
		String sql = "select count(*)  from download_info where url=? and filepath=?";
		Cursor cursor = database.rawQuery(sql, new String[] { urlstr, filepath });
		// count(*) always yields exactly one row, so moving to the first row is enough; no
		// matching record gives 0 and so true.
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count == 0;
	}

	/**
	 * @return 下载中的所有的下载地址
	 */
	public Cursor QueryAllUrl() {
		SQLiteDatabase database = dbHelper.getDb();
		String sql = "select url from download_info";
		Cursor cursor = database.rawQuery(sql, null);
		return cursor;

	}

	/**
	 * @return 获取所有的文件下载信息
	 */
	public Cursor QueryAll() {
		SQLiteDatabase database = dbHelper.getDb();
		String sql = "select * from download_info";
		Cursor cursor = database.rawQuery(sql, null);
		return cursor;
	}

	/**
	 * @return 按完成状态获取文件下载信息
	 */
	public Cursor QueryAllByState(int state) {
		SQLiteDatabase database = dbHelper.getDb();
		String sql = "select * from download_info where iscompleted=?";
		// The int is bound as text, e.g. 1 becomes "1", which SQLite converts when comparing with
		// the integer column.
		Cursor cursor = database.rawQuery(sql, new String[] { state + "" });
		return cursor;
	}

	/**
	 * @return 该 url 的文件结束位置
	 */
	public Cursor QuerySizeForFile(String url) {
		SQLiteDatabase database = dbHelper.getDb();
		String sql = "select end_pos from download_info where url=?";
		Cursor cursor = database.rawQuery(sql, new String[] { url });
		return cursor;
	}

	/**
	 * 删除所有的下载队列
	 */
	public int DeleteAll() {
		SQLiteDatabase database = dbHelper.getDb();
		// A null where clause removes every row, and the number removed is returned.
		return database.delete(DBHelper2.dBname, null, null);
	}

	public void saveInfos(List<DownloadInfo> infos, String state) {
		SQLiteDatabase database = dbHelper.getDb();
		// Each info becomes its own row with the same state string; a filepath already stored
		// makes execSQL throw, because filepath is UNIQUE.
		for (DownloadInfo info : infos) {
			Log.w("数据", info.toString());
			String sql = "insert into download_info"
					+ "(start_pos, end_pos,compelete_size,url,filepath,filename,isCompleted) values (?,?,?,?,?,?,?)";
			Object[] bindArgs = { info.getStartPos(), info.getEndPos(), info.getCompeleteSize(), info.getUrl(),
					info.getFilePath(), info.getFileName(), state };
			database.execSQL(sql, bindArgs);
		}
	}

	/**
	 * @return 该 urlstr 的下载任务列表
	 */
	public List<DownloadInfo> getInfos(String urlstr) {
		List<DownloadInfo> list = new ArrayList<DownloadInfo>();
		SQLiteDatabase database = dbHelper.getDb();
		String sql = "select start_pos, end_pos,compelete_size,url,filepath,filename,iscompleted from download_info where url=?";
		Cursor cursor = database.rawQuery(sql, new String[] { urlstr });
		while (cursor.moveToNext()) {
			// The first constructor argument is always 0, and columns are read by position in the
			// select list, so the select order and this argument order must match.
			DownloadInfo info = new DownloadInfo(0, cursor.getInt(0),cursor.getInt(1),cursor.getInt(2), cursor.getString(3),
					cursor.getString(4), cursor.getString(5), cursor.getInt(6));
			list.add(info);
		}
		cursor.close();
		return list;
	}

	public void updataInfos(int compeleteSize, String urlstr) {
		SQLiteDatabase database = dbHelper.getDb();
		// Every row with this url gets the same size.
		String sql = "update download_info set compelete_size=?  where url=?";
		Object[] bindArgs = { compeleteSize, urlstr };
		database.execSQL(sql, bindArgs);
	}

	public void updatacomplete(int compeleted, String urlstr) {
		SQLiteDatabase database = dbHelper.getDb();
		String sql = "update download_info set iscompleted=? where url=?";
		Log.w("数据", "compeleted="+compeleted);
		Object[] bindArgs = { compeleted, urlstr };
		database.execSQL(sql, bindArgs);
	}

	public void closeDb() {
		dbHelper.close();
	}

	/**
	 * Returns the number of rows removed, 0 when none match.
	 */
	public int delete(String url) {
		SQLiteDatabase database = dbHelper.getDb();
		return database.delete("download_info", "url=?", new String[] { url });
	}

}
