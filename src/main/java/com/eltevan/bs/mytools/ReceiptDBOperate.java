/*
 * Keeps a local SQLite database that is unpacked on first use from a zip in assets, and runs
 * inserts and DISTINCT single-column queries against it. The constructor opens the database
 * through OpenDB, which unpacks the file through copy only if it is missing. insertReceiptInfo and
 * queryReceiptData both reopen the handle when it is closed, and a query always closes it
 * afterwards, so the instance reopens on the next call. The static column-name strings are the
 * keys shared by inserts and queries.
 */
package com.eltevan.bs.mytools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selberen.ps.AppContext;
import com.selberen.ps.bean.DBparams;
import com.selberen.ps.bean.ReceiptInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipInputStream;

public class ReceiptDBOperate {

	// 表名
	public static String dBname = "receipt_db";

	/**
	 * Column names used both as ContentValues keys on insert and as the columns a query can
	 * select.
	 */
	public static String receiptId = "iId";
	// 责任单位
	public static String receiptsDutyCompany = "sDutyCompany";
	// 回单结果
	public static String receiptsBackResult = "sBackResult";
	// 告警类型
	public static String receiptsMalunType = "sMalunType";
	// 所属单位
	public static String receiptsCompany = "sCompany";

	// 设备编号
	public static String receiptsDeviceNo = "sDeviceNo";
	// 所属子系统名
	public static String receiptsSubSysName = "sSubSysName";
	// 所属板块名樽
	public static String receiptsBoardName = "sBoardName";
	// 维修类别
	public static String receiptsRepType = "sRepType";
	// 故障定位
	public static String receiptsFaultRepClass = "sFaultRepClass";
	// 故障原因
	public static String receiptsFaultCause = "sFaultCause";


	/**
	 * The file that OpenDB actually passes to openOrCreateDatabase.
	 */
	public static File dbfile = new File(AppContext.dataRes, "UM.db");
	// 数据库存放路径
	public static final String DBPATH = AppContext.dataRes.getAbsolutePath()
			+ "/";

	/**
	 * Replaced on every OpenDB call and closed after each query by closeDB.
	 */
	SQLiteDatabase database;
	Context mContext;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @throws IOException
	 */

	public ReceiptDBOperate(Context context) throws IOException {
		// Must be set before OpenDB, because copy reads the assets through this context.
		this.mContext = context;
		OpenDB();
	}

	protected void OpenDB() throws IOException {
		// 数据库文件
		String fname = DBPATH + "UM.db";

		File f = new File(fname);
		// Runs on first use only: it creates the parent folders and an empty file, then fills the
		// file from the zip. If copying fails, the file is deleted so the next run tries again
		// instead of opening an empty file.
		if (!f.exists()) {
			if (!f.getParentFile().exists()) {
				f.getParentFile().mkdirs();
			}
			f.createNewFile();
			String dbzip = "UM.zip";
			try {
				copy(dbzip, fname);
			} catch (IOException e) {
				f.delete();
				throw e;
			}
		}

		// Closes any earlier handle before opening a new one so it is not left open.
		if (database != null && database.isOpen()) {
			database.close();
		}
		database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
	}

	/**
	 * 从assets/doc/Data/database下复制压缩包并解压出数据库
	 * 
	 * @param dbame
	 * @param real
	 * @throws IOException
	 */
	private void copy(String dbame, String real) throws IOException {
		// The zip asset is first copied to a temporary file in dataRes, then unpacked from there.
		InputStream is = mContext.getAssets().open(
				"doc/Data/database/" + dbame);

		File dbzip = new File(AppContext.dataRes.getAbsolutePath(), dbame);
		OutputStream os = new FileOutputStream(dbzip);

		byte[] buffer = new byte[8192];
		int bytesRead = 0;
		while (true) {
			bytesRead = is.read(buffer, 0, buffer.length);
			// read returns -1 at the end of the stream, and only bytesRead bytes are written each
			// pass, so the last partial buffer is not padded.
			if (bytesRead == -1) {
				break;
			}
			os.write(buffer, 0, bytesRead);
		}
		os.close();
		is.close();

		// 解压缩
		FileInputStream fis = new FileInputStream(dbzip);
		ZipInputStream zis = new ZipInputStream(fis);
		int count = 0;

		while (zis.getNextEntry() != null) {
			// Every entry is written to the same target path, opened afresh, so the file ends up
			// holding the bytes of the last entry in the zip.
			FileOutputStream fos = new FileOutputStream(real);
			while (true) {
				count = zis.read(buffer);
				if (count < 0) {
					break;// break when the entry has read to the end
				}
				fos.write(buffer, 0, count);
			}
			zis.closeEntry();// close the entry
			fos.close();
		}
		zis.close();

		// The temporary zip is removed once extraction is done.
		dbzip.delete();// 删除压缩包
	}

	/**
	 * 插入信息
	 * 
	 * @param rInfo
	 * @param DbName
	 * @return
	 * @throws IOException
	 */
	public long insertReceiptInfo(ReceiptInfo rInfo, String DbName)
			throws IOException {
		// The handle may have been closed by an earlier query, so it is reopened here.
		if (!database.isOpen()) {
			OpenDB();
		}
		ContentValues cv = new ContentValues();
		cv.put(receiptId, rInfo.getiId());
		cv.put(receiptsBackResult, rInfo.getsBackResult());
		cv.put(receiptsBoardName, rInfo.getsBoardName());
		cv.put(receiptsCompany, rInfo.getsCompany());

		cv.put(receiptsDeviceNo, rInfo.getsDeviceNo());
		cv.put(receiptsDutyCompany, rInfo.getsDutyCompany());
		cv.put(receiptsFaultCause, rInfo.getsFaultCause());
		cv.put(receiptsFaultRepClass, rInfo.getsFaultRepClass());
		cv.put(receiptsMalunType, rInfo.getsMalunType());
		cv.put(receiptsRepType, rInfo.getsRepType());
		cv.put(receiptsSubSysName, rInfo.getsSubSysName());

		// DbName is the table to insert into and is passed in separately from dBname.
		// SQLiteDatabase.insert returns the new row id, or -1 on failure.
		return database.insert(DbName, null, cv);
	}

	/**
	 * 查询回单信息
	 * @param Fiel
	 * @param conditions
	 * @return
	 * @throws IOException
	 */
	public ArrayList<DBparams> queryReceiptData( String Fiel,
			String conditions) throws IOException {
		if (!database.isOpen()) {
			OpenDB();
		}
		ArrayList<DBparams> list = new ArrayList<DBparams>();
		// 给查询条件加上 and
		String conditionstr = "";
		// conditions must not be null. It is a comma-separated list of SQL fragments, each
		// prefixed with AND; "a='1',b='2'" becomes " AND a='1' AND b='2'". The "where 1=1" below
		// lets these be appended the same way whether there are none or many.
		if (conditions.equals("")) {
			conditionstr = "";
		}
		else {
			String[] condStrings1 = conditions.split(",");
			for (int i = 0; i < condStrings1.length; i++) {
				conditionstr = conditionstr + " AND " + condStrings1[i];
			}
		}
		Log.e("condition", conditionstr);
		String sql = "select DISTINCT " + Fiel + " from " + dBname
				+ " where 1=1" + conditionstr;

		try {
			Cursor cursor = database.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				DBparams receiptInfo = new DBparams();
				
				// The column is found by the name Fiel, so Fiel must be a single column name as it
				// appears in the result set.
				receiptInfo.Key = cursor.getString(cursor
						.getColumnIndex(Fiel));
				// 值不为空时加入列表
				if (receiptInfo.Key != null) {
					list.add(receiptInfo);
				}
			}
			cursor.close();
		} catch (Exception e) {
			Log.w("操作UM数据库失败", "");
		}
		// The database is closed after every query, which is why each public method checks isOpen
		// first.
		closeDB();
		return list;

	}

	/**
	 * 关闭数据库
	 */
	public void closeDB() {
		// Calling this on an already closed handle does nothing.
		if (database.isOpen()) {
			database.close();
		}
	}

}
