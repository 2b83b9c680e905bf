/*
 * Keeps one process-wide handle to trans.db in a transmanager folder under
 * TransferManager.RootPath, and creates the folder and the trans_info table when they are missing.
 * TransferDao works through getDb. The UNIQUE filepath, filename and orderid columns decide which
 * rows a later replace overwrites.
 */
package com.camera.icss.DBHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.camera.icss.TransferManager;

import java.io.File;

/**
 * 数据库管理
 */
public class TransDBHelper {
	/**
	 * 表名
	 */
	public static String transdBname = "trans_info";
	/**
	 * 创建字段
	 */
	private String CreateTDb = "create table " + transdBname + "(" + "_id integer PRIMARY KEY AUTOINCREMENT"
			+ ",start_pos integer, end_pos integer, compelete_size integer, url char,filepath char UNIQUE, filename char UNIQUE"
			+ ",iscompleted int,type int,filetype int,orderid varchar UNIQUE,networktype int,params text,queue text)";
	/**
	 * 数据库管理对象
	 */
	private SQLiteDatabase database;
	/**
	 * 数据库助手对象
	 */
	private static TransDBHelper db = null;

	private TransDBHelper(Context context) {
		// The folder is made first so that the file's parent path exists before
		// openOrCreateDatabase runs.
		File dbdir = new File(TransferManager.RootPath + "/transmanager");
		if (!dbdir.exists()) {
			dbdir.mkdirs();
		}
		File dbfile = new File(dbdir, "trans.db");
		if (!dbfile.exists()) {
			database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
			database.execSQL(CreateTDb);
		} else {
			database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
		}
	}

	public synchronized static TransDBHelper getInstance(Context context) {

		if (db == null) {
			db = new TransDBHelper(context);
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
