/*
 * Opens one SQLite file, download.db, in a private app folder and creates the download_info table
 * the first time that file is absent. One instance is built lazily by getInstance and shared, and
 * callers reach its connection through getDb until close.
 */
package com.bralalio.DBHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class DBHelper2 {
	//数据库的名字
	public static String dBname="download_info";
	private  SQLiteDatabase database;
	//创建数据库所在文件夹的名字
	final String DownloadConfig="downloadcofing";
	//用单例模式来实现db
	private static DBHelper2 db = null; 
	private DBHelper2(Context context) {
		//创建表的sql语句
		String CreateDb = "create table " + dBname
		+ "(_id integer PRIMARY KEY AUTOINCREMENT,"
		+ "start_pos integer, "
		+ "end_pos integer, "
		+ "compelete_size integer, "
		+ "url char,"
		+ "filepath char UNIQUE, "
		+ "filename char,"
		+ "iscompleted int)";
		//创建一个文件夹downloadcofing用来放下载数据库
		File config=context.getDir(DownloadConfig, Context.MODE_PRIVATE);
		//创建数据库文件download.db
		File dbfile=new File(config,"download.db");
		// Existence is checked before opening because openOrCreateDatabase makes the file, so
		// afterwards a new database could not be told from an old one.
		if(!dbfile.exists()){
			database=SQLiteDatabase.openOrCreateDatabase(dbfile, null);
			database.execSQL(CreateDb);
		}else {
			database=SQLiteDatabase.openOrCreateDatabase(dbfile, null);
		}
	}
	public synchronized static DBHelper2 getInstance(Context context) {  
		if(db==null){
			db=new DBHelper2(context);
		}
		return db;
	}  
	public SQLiteDatabase getDb(){
		return database;
	}
	public void close(){
		database.close();
	}
}
