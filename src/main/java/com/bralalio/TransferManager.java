/*
 * Singleton that creates upload and download transfers keyed by an id. A new Transfer joins the
 * static Transfers map and starts only while the map holds fewer than MaxSize entries; otherwise
 * it is marked waiting and added to WaitingTrans. The manager sets itself as each started
 * transfer's completion listener, and each completion starts the next waiting transfer. The
 * handler, listeners and URLs set on the manager are copied only when a Transfer is created, so
 * they must be set before startTrans. The remaining methods read and update transfer records
 * through TransferDao cursors.
 */
package com.bralalio;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;

import com.bralalio.dao.TransferDao;
import com.bralalio.entity.TransferInfo;
import com.bralalio.service.Transfer;
import com.bralalio.unit.UpListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransferManager implements DownloadCompleteListener {

	private Context mContext;
	public final int COUNT = 1;

	private TransferListener listener;
	public static final int INIT = -1;
	public static final int GETSIEZE = 0;
	public static final int PROGRESS = 1;
	public static final int COMPLETED = 2;
	public static final int STOP = 3;
	public static final int OVERRIDE = 4;
	/**
	 * Set only by the first getInstance call; later calls with a different path leave it
	 * unchanged.
	 */
	public static File RootPath;

	/**
	 * Keyed by eleOfId; in this class only startTrans adds entries.
	 */
	public static Map<String, Transfer> Transfers = new HashMap<String, Transfer>();
	public static LinkedList<Transfer> WaitingTrans = new LinkedList<Transfer>();// 等待队列
	private int MaxSize = 3;// 最大并发数

	private static TransferManager tManager;
	private static TransferDao tDao;

	public String infourl;

	private TransferManager(Context c) {
		this.mContext = c;
	}

	public TransferDao getDao() {
		return tDao;
	}

	public void setTransListener(TransferListener listener) {
		this.listener = listener;
	}

	/**
	 * Synchronized so that two first callers cannot build two managers; later Context and path
	 * arguments are ignored.
	 */
	public static synchronized TransferManager getInstance(Context c, File path) {
		if (null == TransferManager.tManager) {
			RootPath = path;
			TransferManager.tManager = new TransferManager(c);
			tDao = new TransferDao(c);
		}
		return TransferManager.tManager;
	}

	Handler mHandler;
	UpListener upListener;
	public String uploadurl;

	public void SetuploadParam() {

	}
	
	public void setListener(UpListener upListener){
		this.upListener = upListener;
	}

	public void setHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	/**
	 * Returns true when the transfer is started or queued. Returns false when the id's transfer is
	 * already running, when the local file is missing for a type other than 1, or when creating
	 * the file fails. An existing transfer for eleOfId is reused, which skips the file check and
	 * the settings.
	 */
	public boolean startTrans(int tranType, String eleOfId, int isWifi,
			String localurl, String filename, int state, String insurancecode,
			String ownerphone) {
		Transfer transfer = Transfers.get(eleOfId);
		if (transfer == null) {
			File temp = new File(localurl);
			// For tranType 1 a missing file is created empty together with its directories; any
			// other type returns false.
			if (!temp.exists())// 本地文件不存在
			{
				if (tranType == 1)// 上传操作
				{
					if (!temp.getParentFile().exists()) {
						temp.getParentFile().mkdirs();
					}
					try {
						temp.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
						return false;
					}
				} else {// 下载操作
					return false;
				}
			}
			transfer = new Transfer(filename, tranType, localurl, state,
					mContext, eleOfId, isWifi, insurancecode, ownerphone);
			// This overload sets the transfer listener only at creation, so a reused transfer
			// keeps the listener it was built with.
			transfer.setTransListener(listener);
			if (null != uploadurl) {
				transfer.uploadurl = uploadurl;
			}
			if (null != infourl) {
				transfer.InitAPI = infourl;
			}
			if (null != mHandler) {
				transfer.setHandler(mHandler);
			}
			if (null != upListener) {
				transfer.setListener(upListener);
			}
			int size = Transfers.size();
			Log.w("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", "" + size);
			// Example: with MaxSize 3 and three ids already in Transfers, a fourth new id is
			// marked waiting, queued and not added to Transfers, and the call returns true.
			if (size < MaxSize) {
				Transfers.put(eleOfId, transfer);
			} else {
				transfer.putWait();
				WaitingTrans.add(transfer);
				return true;
			}
		}
		if (transfer.isdownloading()) {
			return false;
		} else {
			transfer.setCompleteListener(this);
			transfer.doTrans();
			return true;
		}
	}

	/**
	 * Follows the same flow as the other overload, but the name, type and S_IsMinPhoto come from
	 * the first element of json. The transfer listener is attached each time the transfer starts.
	 */
	public boolean startTrans(int tranType, String eleOfId, int isWifi,
			String localurl, String filename, int state, JSONArray json,
			String ownerphone) {
		
		Transfer transfer = Transfers.get(eleOfId);
		String Type=null;
		String Name=null;
		String S_IsMinPhoto=null;
		if (transfer == null) {
			File temp = new File(localurl);
			if (!temp.exists())// 本地文件不存在
			{
				if (tranType == 1)// 上传操作
				{
					if (!temp.getParentFile().exists()) {
						temp.getParentFile().mkdirs();
					}
					try {
						temp.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
						return false;
					}
				} else {// 下载操作
					return false;
				}
			}
			
			// An empty array or a missing key throws JSONException, which is only printed, so the
			// Transfer is still built with null values.
			try{
			JSONObject obj=json.getJSONObject(0);
			 Type=obj.getString("Type");
			 Name=obj.getString("Name");
			 S_IsMinPhoto=obj.getString("S_IsMinPhoto");
			}catch(JSONException e){
				e.printStackTrace();
			}
			// A single space is passed where the other overload passes the insurance code.
			transfer = new Transfer(Name, tranType, localurl, state,
					mContext, eleOfId, isWifi, " ", Type,S_IsMinPhoto,ownerphone);
		
			if (null != mHandler) {
				transfer.setHandler(mHandler);
			}
			if (null != upListener) {
				transfer.setListener(upListener);
			}

			if (null != uploadurl) {
				transfer.uploadurl = uploadurl;
			}
			if (null != infourl) {
				transfer.InitAPI = infourl;
			}

			int size = Transfers.size();
			Log.w("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", "" + size);
			if (size < MaxSize) {
				Transfers.put(eleOfId, transfer);
			} else {
				transfer.putWait();
				WaitingTrans.add(transfer);
				return true;
			}
		}
		if (transfer.isdownloading()) {
			return false;
		} else {
			transfer.setCompleteListener(this);
			transfer.setTransListener(listener);
			transfer.doTrans();
			return true;
		}
	}

	/**
	 * Takes column 0 of the last matching row, or null when no row matches.
	 */
	public String getDbPath(String electronOrder) {
		String path = null;
		TransferDao tDao = new TransferDao(mContext);
		Cursor cursor = tDao.QueryDBfile(electronOrder);
		while (cursor.moveToNext()) {
			path = cursor.getString(0);
		}
		return path;
	}

	/**
	 * Passes url before ElectronOrder to updataurl.
	 */
	public void UpDataDBUrl(String ElectronOrder, String url) {
		TransferDao tDao = new TransferDao(mContext);
		tDao.updataurl(url, ElectronOrder);
	}

	/**
	 * Only transfers held in Transfers can be paused; an id that is only waiting is ignored.
	 */
	public void pauseDownLoader(String eleOfId) {
		Transfer transfer = Transfers.get(eleOfId);
		if (null != transfer) {
			transfer.pause();
		}
	}

	/**
	 * Builds a TransferInfo from columns 1 to 13 of each row returned for state 1; column 0 is not
	 * read.
	 */
	public ArrayList<TransferInfo> getComplete() {
		ArrayList<TransferInfo> dataList = new ArrayList<TransferInfo>();
		TransferDao downManager = new TransferDao(mContext);
		Cursor cursor = downManager.QueryAllByState(1);
		TransferInfo infos;
		while (cursor.moveToNext()) {
			infos = new TransferInfo(cursor.getInt(1), cursor.getInt(2),
					cursor.getInt(3), cursor.getString(4), cursor.getString(5),
					cursor.getString(6), cursor.getInt(7), cursor.getInt(8),
					cursor.getInt(9), cursor.getString(10), cursor.getInt(11),
					cursor.getString(12), cursor.getString(13));
			dataList.add(infos);
		}
		return dataList;
	}

	public ArrayList<TransferInfo> getAllRunning() {
		ArrayList<TransferInfo> dataList = new ArrayList<TransferInfo>();
		TransferDao downManager = new TransferDao(mContext);
		Cursor cursor = downManager.QueryAll("1");
		TransferInfo infos;
		while (cursor.moveToNext()) {
			infos = new TransferInfo(cursor.getInt(1), cursor.getInt(2),
					cursor.getInt(3), cursor.getString(4), cursor.getString(5),
					cursor.getString(6), cursor.getInt(7), cursor.getInt(8),
					cursor.getInt(9), cursor.getString(10), cursor.getInt(11),
					cursor.getString(12), cursor.getString(13));
			dataList.add(infos);
		}
		return dataList;
	}

	/**
	 * Starts at most one waiting transfer per completion, in queue order, and re-attaches this
	 * manager and the current transfer listener to it.
	 */
	@Override
	public void complete(MyDownloadListener dListener, String FilePath) {

		int size = WaitingTrans.size();
		Log.e("", "" + size);
		if (size > 0) {
			Transfer transfer = WaitingTrans.poll();
			transfer.setCompleteListener(this);
			transfer.setTransListener(listener);
			transfer.doTrans();
		}

	}

	/**
	 * A stopped transfer does not start a waiting one.
	 */
	@Override
	public void stop(MyDownloadListener dListener, String path, int code) {

	}

}
