/*
 * Keeps one process-wide handle to the download.db file in the app's private files directory, and
 * creates its download_info table whenever that file is missing. Dao reads the shared
 * SQLiteDatabase through getDb. Later getInstance calls ignore their Context, and close shuts the
 * one handle that every user shares.
 */
package com.camera.icss.DBHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * 数据库管理
 */
public class DBHelper2 {
	/**
	 * 表名
	 */
	public static String dBname = "download_info";
	/**
	 * 创建字段
	 */
	private String CreateDb = "create table " + dBname + "(" + "_id integer PRIMARY KEY AUTOINCREMENT"
			+ ",start_pos integer, end_pos integer, compelete_size integer, url char,filepath char UNIQUE, filename char"
			+ ",iscompleted int)";
	/**
	 * 数据库管理对象
	 */
	private SQLiteDatabase database;
	/**
	 * 数据库助手对象
	 */
	private static DBHelper2 db = null;

	private DBHelper2(Context context) {
		File dbfile = new File(context.getFilesDir().getAbsolutePath(), "download.db");
		// The table is created only when the file is new; an existing file is assumed to hold it
		// already.
		if (!dbfile.exists()) {
			database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
			database.execSQL(CreateDb);
		} else {
			database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
		}
	}

	public synchronized static DBHelper2 getInstance(Context context) {

		if (db == null) {
			db = new DBHelper2(context);
		}
		return db;
	}

	public SQLiteDatabase getDb() {
		return database;
	}

	public void close() {
		database.close();
	}

}
