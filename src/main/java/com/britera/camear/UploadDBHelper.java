/*
 * Keeps upload progress records in a local SQLite table, one row per file path, with total size,
 * completed bytes and file name. Each write method opens the writable database through
 * DatabaseHelper and closes it before returning. query_complete returns an open Cursor, which the
 * caller must close. Update, delete and query all match rows whose path ends with the given
 * string.
 */
package com.britera.camear;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UploadDBHelper {

	private Context mcontext;

	/**
	 * Raising this version makes onUpgrade drop the table, which discards every stored record.
	 */
	private static final int database_version = 4;
	private static final String databaseName = "upload_db";

	private static final String tableName = "upload_info";

	private DatabaseHelper mdbhelper;

	public static final String key_id = "_id";
	public static final String key_path = "fir_path";
	public static final String key_total = "total";
	public static final String key_complete = "complete";
	public static final String key_name = "fir_name";// 文件名

	public UploadDBHelper(Context context) {

		this.mcontext = context;

		this.mdbhelper = new DatabaseHelper(this.mcontext);

	}

	/**
	 * 插入上传记录
	 * 
	 * @param path
	 *            上传文件路径
	 * @param total
	 *            总长度
	 * @param name
	 *            文件名
	 * @return 记录号
	 * */
	public long insert(String path, long total, long complete, String name) {

		long rowId;

		SQLiteDatabase mdb = this.mdbhelper.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put(key_path, path);

		values.put(key_total, total);

		values.put(key_complete, complete);

		values.put(key_name, name);

		// The path column is UNIQUE, so inserting a path that already exists fails and insert
		// returns -1.
		rowId = mdb.insert(tableName, null, values);

		mdb.close();

		return rowId;
	}

	/**
	 * 更新上传进度
	 * 
	 * @param p
	 *            文件路径
	 * @param c
	 *            更新完成进度
	 * 
	 * @return 上传进度更新记录
	 * */
	public int updata_progress(String p, long c) {

		SQLiteDatabase mdb = this.mdbhelper.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put(key_complete, c);

		// LIKE with a leading % matches any stored path ending in p; e.g. p "a.jpg" matches both
		// "/x/a.jpg" and "/y/ba.jpg". A % or _ inside p also acts as a wildcard.
		int r = mdb.update(tableName, values, key_path + " like ?",
				new String[]{"%" + p});

		mdb.close();

		return r;

	}

	/**
	 * 删除上传记录
	 * 
	 * @param p
	 *            文件路径
	 * 
	 * @return 删除的记录数
	 * */
	public int delete_record(String p) {
		 
		SQLiteDatabase mdb = this.mdbhelper.getWritableDatabase();

		int r = mdb.delete(tableName, key_path + " like ?", new String[]{"%" + p});
		 
		mdb.close();
		 
		return r;
		 
		}

	 
	
	/**
	 * 查询上传完成了多少字节
	 * */
	public Cursor query_complete(String p){
		SQLiteDatabase mdb = this.mdbhelper.getWritableDatabase();

		// The database is left open because the returned Cursor still reads from it.
		Cursor c = mdb.query(tableName, new String []{key_complete},
				key_path + " like ?", new String[]{"%" + p}, null, null, null);
		 
		return c;
	}
 
	 

	public class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context) {

			super(context, databaseName, null, database_version);

		}

		@Override
		public void onCreate(SQLiteDatabase db) {
 
			String sql = "create table " + tableName + "("
					+ key_id + " integer primary key autoincrement,"
					+ key_path + " text not null UNIQUE," + key_total
					+ " int not null," + key_complete + " int not null,"
					+ key_name + " text not null);";
			 
			db.execSQL(sql);  
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			db.execSQL("drop table if exists " + tableName);// 如果已存在就直接删除

			onCreate(db);// 再次创建

		}

	}

}
