/*
 * Keeps local SQLite databases that are unpacked on first use from zipped assets, and reads
 * tree-shaped records out of them. Each constructor stores the table, column and condition
 * settings and opens the database through OpenDB, which first unpacks the matching asset if the
 * .db file is missing. The query methods reopen the database if an earlier call closed it, run one
 * SELECT per parent id, and close the database again before returning. getNodes and
 * getNoticesArrayList recurse once per returned row, so a whole subtree is read one level at a
 * time.
 */
package com.eltevan.bs.mytools;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selberen.ps.AppContext;
import com.selberen.ps.bean.NoticeInfo;
import com.seldezo.JsonUtils;
import com.view.Dialog.Node;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipInputStream;

/*
 * 数据库操作类
 * */
public class MultilevelDBOperate {
	/**
	 * Directory that holds every database file and the temporary zip files; constructor paths are
	 * relative to it and carry no ".db" extension.
	 */
	public static String DBPATH = AppContext.dataRes.getAbsolutePath()
			+ "/database/";

	/**
	 * Notice database path without its extension; OpenDB adds ".db", and the asset name is taken
	 * from the last segment.
	 */
	public static String noticePath = AppContext.dataRes.getAbsolutePath()
			+ "/database/" + "shengao";
	// 创建表表名
	private String tbName;
	// 表头字段
	private String field;
	// 父节点pid字段
	private String pid;
	// 所在表的条件
	private String where;
	/**
	 * Static, so each instance built with the seven-argument constructor overwrites the value seen
	 * by all instances.
	 */
	private static int pidvalue = 0;
	SQLiteDatabase database;
	Context mContext;
	// 数据库所在文件全路径名称
	private String dbName;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param path
	 */
	public MultilevelDBOperate(Context context, String path, String table,
			String field, String pid, String pidvalue, String where)
			throws IOException {
		this.mContext = context;
		// Kept without ".db" so the query methods can pass it back to OpenDB when they reopen the
		// database.
		this.dbName = DBPATH + path;
		this.tbName = table;
		this.field = field;
		this.pid = pid;
		// Integer.parseInt throws NumberFormatException on a non-numeric string, before the
		// database is opened.
		MultilevelDBOperate.pidvalue = Integer.parseInt(pidvalue);
		// Appended straight after the parent-id condition in getNodes and getSingleNodes, so it
		// must be empty or start with a space and a connector such as " and ...". getSingleSelect
		// uses it as the whole condition.
		this.where = where;
		this.OpenDB(dbName);
	}

	public MultilevelDBOperate(Context context, String path, String table,
			String field, String where) throws IOException {
		this.mContext = context;
		this.dbName = DBPATH + path;
		this.tbName = table;
		this.field = field;
		this.where = where;
		this.OpenDB(dbName);
	}

	/**
	 * 打开通知数据库
	 * 
	 * @param context
	 * @throws IOException
	 */
	public MultilevelDBOperate(Context context) throws IOException {
		this.mContext = context;
		// Leaves dbName, tbName, field, pid and where null, so getNodes, getSingleNodes and
		// getSingleSelect are not usable on this instance. The getNotices methods reopen through
		// OpenDB(), which uses noticePath.
		this.OpenDB(noticePath);
	}

	// 从assets复制压缩的数据库并解压到目标路径
	private void copy(String dbName, String path) throws IOException {
		Log.e("dbame", "doc/Data/database/" + dbName);
		InputStream dbInput = mContext.getAssets().open(
				"doc/Data/database/" + dbName);
		// The temporary zip always goes into DBPATH, whatever directory the target path names.
		File zipFile = new File(DBPATH, dbName);
		FileOutputStream dbOutput = new FileOutputStream(zipFile);
		byte[] buffer = new byte[8 * 1024];
		int length;
		while ((length = dbInput.read(buffer, 0, buffer.length)) != -1) {
			dbOutput.write(buffer, 0, length);
		}
		dbOutput.close();
		dbInput.close();
		FileInputStream fis = new FileInputStream(zipFile);
		ZipInputStream zis = new ZipInputStream(fis);
		// A new FileOutputStream is opened on the same path for each entry, which truncates the
		// file, so if the archive has several entries only the last one's bytes remain.
		while (zis.getNextEntry() != null) {
			FileOutputStream fout = new FileOutputStream(path);
			int count;
			while ((count = zis.read(buffer)) >= 0) {
				fout.write(buffer, 0, count);
			}
			zis.closeEntry();
			fout.close();
		}
		zis.close();
		// Runs only after a complete unpack; if an exception is thrown earlier, the zip file stays
		// in DBPATH.
		zipFile.delete();
	}

	/**
	 * 打开数据库
	 * 
	 * @param dbname
	 * @throws IOException
	 */
	protected void OpenDB(String dbname) throws IOException {
		// For example, noticePath ".../database/shengao" opens ".../database/shengao.db", and if
		// that file is missing it unpacks asset "doc/Data/database/shengao.zip" into it.
		String dbfileName = dbname + ".db";
		File dbfile = new File(dbfileName);
		if (!dbfile.exists()) {
			File parent = dbfile.getParentFile();
			if (!parent.exists())
				parent.mkdirs();
			// A placeholder file is created before copying. If the copy fails it is deleted again,
			// so the next open retries the unpack instead of opening an empty database.
			dbfile.createNewFile();
			String dbName = dbname.substring(dbname.lastIndexOf("/") + 1)
					+ ".zip";
			try {
				copy(dbName, dbfileName);
			} catch (IOException e) {
				dbfile.delete();
				throw e;
			}
		}
		// Closes any earlier handle before replacing the field, so repeated opens keep only one
		// connection.
		if ((this.database != null) && (this.database.isOpen()))
			this.database.close();
		this.database = SQLiteDatabase.openOrCreateDatabase(dbfile,

				null);
}

	/**
	 * 打开数据库
	 * 
	 * @throws IOException
	 */
	protected void OpenDB() throws IOException {
		OpenDB(MultilevelDBOperate.noticePath);
	}

	/**
	 * 根据父id查找子节点
	 * 
	 * @param id
	 * @return
	 */
	public ArrayList<Node> getNodes(int id, Node pnode) {
		try {
			ArrayList<Node> noticelist;
			// Every query method closes the database before returning, so later calls, including
			// recursive ones, have to reopen it here.
			if (!database.isOpen())
				OpenDB(dbName);
			noticelist = new ArrayList<Node>();
			// With pid "iPId", id 5 and where " and x=1", this builds "select <field> from <table>
			// where iPId='5' and x=1".
			String sql = "select " + field
					+ " from " + tbName
					+ " where " + pid + "='" + id + "'"
					+ where;
			Cursor cursor = database.rawQuery(sql, null);
			int counts = 0;
			while (cursor.moveToNext()) {
				// The extra condition is cleared as soon as the first row is read, so the
				// recursive child queries that follow use only the parent-id condition. If the
				// top-level query returns no rows, where is kept for the next call.
				if (counts == 0)
					where = "";
				counts++;
				// The column list must put an integer id first and the display name second.
				String value = String.valueOf(cursor.getInt(0));
				String name = cursor.getString(1);
				Node node = new Node(name, value);
				node.setParent(pnode);
				node.setShowRadio(false);
				if (pnode != null)
					pnode.add(node);
				noticelist.add(node);
				// Each row's id becomes the parent id for the next level, so the tree is built
				// depth first. Each child is attached both to pnode and to the returned list.
				ArrayList<Node> noticelist2 = this.getNodes(
						Integer.parseInt(node.getValue()), node);
				// The radio flag ends up true only for leaf nodes, meaning rows with no children.
				if (noticelist2.size() > 0)
					node.setShowRadio(false);
				else
					node.setShowRadio(true);
			}
			cursor.close();
			this.closeDB();

			return noticelist;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any failure gives null, not an empty list, so callers have to check for it.
		return null;

	}

	/**
	 * 根据id查找所属单值
	 * 
	 * @param id
	 * @return
	 */
	public ArrayList<Node> getSingleNodes(int id) {
		try {
			if (!database.isOpen())
				OpenDB(dbName);
			ArrayList<Node> noticelist = new ArrayList<Node>();
			String sql = "select " + field
					+ " from " + tbName
					+ " where " + pid + "='"
					+ id + "'" + where;
			Cursor cursor = database.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				String value = String.valueOf(cursor.getInt(0));
				String name = cursor.getString(1);
				Node node = new Node(name, value);
				noticelist.add(node);
			}
			cursor.close();
			this.closeDB();
			System.out.println("size---" + noticelist.size());
			return noticelist;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/*
	 * 根据条件查找节点
	 */
	public ArrayList<Node> getSingleSelect() {
		try {
			if (!database.isOpen())
				OpenDB(dbName);
			ArrayList<Node> noticelist = new ArrayList<Node>();
			// Here where must hold the complete condition, because nothing is placed before it.
			String sql = "select " + field + " from "
					+ tbName + " where " + where;
			Cursor cursor = database.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				String value = String.valueOf(cursor.getInt(0));
				String name = cursor.getString(1);
				Node node = new Node(name, value);
				noticelist.add(node);
			}
			cursor.close();
			this.closeDB();
			System.out.println("size---" + noticelist.size());
			return noticelist;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * 获取所有已经添加的通知消息（含子级）
	 * 
	 * @param id
	 * @return
	 * @throws IOException
	 */
	public ArrayList getNoticesArrayList(int id) throws IOException {
		// Each element is a map of "id", "name" and "sub". "sub" holds the same structure for the
		// children, or an empty string when there are none.
		ArrayList resutls = new ArrayList();
		ArrayList<NoticeInfo> list = getNotices(id);

		for (NoticeInfo mNoticeInfo : list) {
			HashMap<String, Object> maps = new HashMap<String, Object>();
			maps.put("id", mNoticeInfo.getHotid());
			maps.put("name", mNoticeInfo.getName());
			if (list.size() > 0) {
				ArrayList mArrayListtemp = getNoticesArrayList(mNoticeInfo
						.getHotid());
				Object mObject = mArrayListtemp;
				if (mArrayListtemp.size() <= 0) {
					mObject = "";
				}
				maps.put("sub", mObject);
			} else {
				maps.put("sub", "");
			}
			resutls.add(maps);
		}
		return resutls;
	}

	/**
	 * 获取Json格式的通知消息
	 * 
	 * @return
	 */
	public String getNoticeJsons() {
		String result = null;
		try {
			// Id 0 is taken as the parent of the top-level notices. Returns null if reading or
			// conversion throws.
			ArrayList mArrayList = getNoticesArrayList(0);
			result = JsonUtils.objectToJson(mArrayList);
			System.out.println("result--" + result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取所有已经添加的通知消息
	 * 
	 * @param id
	 * @return
	 * @throws IOException
	 */
	public ArrayList<NoticeInfo> getNotices(int id) throws IOException {
		// OpenDB() always reopens noticePath, even when this instance was built for another
		// database.
		if (!database.isOpen())
			OpenDB();
		ArrayList<NoticeInfo> noticelist = new ArrayList<NoticeInfo>();
		// Only rows with iIsAvailability '1' are returned. The columns are read back by position
		// in the order listed here.
		String sql = "select iHotIssusId, iPId,sHotIssName,sPath,sFriendName,iIsAvailability from tbFTHotIssus where iPId="
				+ "'" + id + "'" + "and iIsAvailability='1'";
		Cursor cursor = database.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			NoticeInfo notice = new NoticeInfo();
			notice.setHotid(cursor.getInt(0));
			notice.setPid(cursor.getInt(1));
			notice.setName(cursor.getString(2));
			notice.setPath(cursor.getString(3));
			notice.setFriendName(cursor.getString(4));
			notice.setIsavail(cursor.getInt(5));
			noticelist.add(notice);
		}
		cursor.close();
		this.closeDB();
		return noticelist;
	}

	public void closeDB() {
		// Closes only when open, so each query method can call it even if the database is already
		// closed.
		if (database.isOpen())
			database.close();
	}


}
