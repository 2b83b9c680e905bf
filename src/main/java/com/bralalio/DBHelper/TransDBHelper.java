/*
 * Opens trans.db in a transmanager folder under TransferManager.RootPath, making the folder if
 * needed. It creates the trans_info table only when the file did not exist before. One lazily
 * built instance is shared through getInstance, getDb hands out its connection, and close shuts
 * it.
 */
package com.bralalio.DBHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bralalio.TransferManager;

import java.io.File;

/**
 *   数据库
 */
public class TransDBHelper {
	//数据库的名字
	public static String transdBname="trans_info";
	private  SQLiteDatabase database;
	//用单例模式来实现db
	private static TransDBHelper db = null; 
	//创建表的sql语句
	private  String CreateTDb = "create table " + transdBname
	 + "(_id integer PRIMARY KEY AUTOINCREMENT,"
	+ "start_pos integer, "
	+ "end_pos integer, "
	+ "compelete_size integer, "
	+ "url char,"
	+ "filepath char UNIQUE, "
	+ "filename char UNIQUE,"
	+ "iscompleted int,"
	+ "type int,"
	+ "filetype int,"
	+ "orderid varchar UNIQUE,"
	+ "networktype int,"
	+ "params text,"
	+ "queue text)";
	private TransDBHelper(Context context) {
		//创建一个文件夹transmanager用来放传输数据库
		File dir=new File(TransferManager.RootPath+"/transmanager");
		if(!dir.exists()){
			dir.mkdirs();
		}
		//创建数据库文件trans.db
		File dbfile=new File(dir,"trans.db");
		Log.e("dbfile", dbfile.getAbsolutePath());
		if(!dbfile.exists()){
			database=SQLiteDatabase.openOrCreateDatabase(dbfile, null);
			database.execSQL(CreateTDb);
		}else {
			database=SQLiteDatabase.openOrCreateDatabase(dbfile, null);
		}
	}
	public synchronized static TransDBHelper getInstance(Context context) {  
		if(db==null){
			db=new TransDBHelper(context);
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
