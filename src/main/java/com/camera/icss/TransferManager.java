/*
 * Singleton that runs file transfers keyed by order id, with at most MaxSize entries in Transfers
 * and the rest waiting in WaitingTrans. startTrans builds a Transfer for an unknown order id,
 * checks the local file, and either queues it or registers it and starts it. Each started Transfer
 * gets this manager as its CompleteListener, so complete() starts the next waiting Transfer. The
 * query methods turn TransferDao cursor rows into paths or TransferInfo lists.
 */
package com.camera.icss;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.camera.icss.dao.TransferDao;
import com.bralalio.entity.TransferInfo;
import com.camera.icss.service.Transfer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class TransferManager implements CompleteListener {

	private static TransferManager tManager = null;
	private static TransferDao tDao = null;
	public static File RootPath = null;
	private Context mContext;
	private TransferListener listener;
	public static final int GETSIEZE = 0; // 下载的大小为0时刷新
	public static final int PROGRESS = 1; // 更新进度
	public static final int COMPLETED = 2; // 下载完成
	public static final int STOP = 3; // 停止下载
	public static final int OVERRIDE = 4; // 重复下载
	public static final int INIT = -1; // 初始化
	public final int COUNT = 1;
	/**
	 * Shared across all instances, keyed by order id; only transfers started directly from
	 * startTrans are added here.
	 */
	public static Map<String, Transfer> Transfers = new HashMap<String,Transfer>();
	public static LinkedList<Transfer> WaitingTrans = new LinkedList<Transfer>();
	/**
	 * With the default of 3, a fourth new transfer is queued while three are registered.
	 */
	private int MaxSize = 3;
	public String uploadurl;
	public String infourl;

	private TransferManager(Context c) {
		this.mContext = c;
	}

	public TransferDao getDao() {
		return tDao;
	}
	
	public void setTransListener(TransferListener listener){
		this.listener = listener;
	}
	/**
	 * RootPath and tDao are set only on the first call; a later path argument is ignored.
	 */
	public  static synchronized TransferManager getInstance(Context c, File path) {
		if (tManager == null) {
			RootPath = path;
			tManager = new TransferManager(c);
			tDao = new TransferDao(c);

		}
		return tManager;
	}

	/**
	 * 
	 * @param state
	 *            任务状态
	 * @param filename
	 *            文件名
	 */
	public boolean startTrans(int state, String orderid, int networdtype,
			String localPath, String filename, int FileType,String params,String queue) {
		Transfer transfer = Transfers.get(orderid);
		if (transfer == null) {
			File temp = new File(localPath);
			if (!temp.exists()) {				
				// A missing local file is accepted only when state is 1, in which case parent
				// folders and an empty file are created; any other state returns false.
				if(state!=1){
					return false;
				}
				if (!temp.getParentFile().exists()) {
					temp.getParentFile().mkdirs();
				}

				try {
					temp.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
			}
			transfer = new Transfer(filename, state, localPath, FileType,
					mContext, orderid,networdtype,params,queue);
			int size = Transfers.size();
			Log.w("传输任务", "数量=" + size);
			if(size>=MaxSize){//如果当前最大值大于等于最大空间就放入等待
				transfer.putWait();
				// Queued transfers are not stored in Transfers, so they do not count toward
				// MaxSize.
				WaitingTrans.add(transfer);
				return true;
			}
			Transfers.put(orderid, transfer);
		}
		boolean b = true;
		// Returns false only when the order's transfer is already running.
		if (transfer.isdownloading()) {
			b = false;
		} else {
			startTrans(transfer);
		}
		return b;
	}

	private void startTrans(Transfer transfer) {
		// Listeners and URL overrides must be set before doTrans, which starts the work.
		transfer.setCompleteListener(this);
		transfer.setTransListener(listener);
		// Null fields leave the Transfer's own upload and info URLs unchanged.
		if(uploadurl!=null){
			transfer.uploadurl = uploadurl;
		}
		if(infourl!=null){
			transfer.InitAPI = infourl;
		}
		transfer.doTrans();
	}
	
	public String getDbPath(String filename){
		String path = null;
		TransferDao tDao = new TransferDao(mContext);
		Cursor cursor = tDao.QueryDBfile(filename);
		// Keeps column 0 of the last matching row, or null if none match.
		while(cursor.moveToNext()){
			path = cursor.getString(0);
		}
		return path;
	}
	
	public void UpDataDBUrl(String filename,String url){
		TransferDao tDao = new TransferDao(mContext);
		tDao.updataurl(url, filename);
	}

	/**
	 * 停止
	 * 
	 * @param orderid
	 */
	public void pauseDownLoader(String orderid) {
		Transfer transfer = Transfers.get(orderid);
		if (transfer != null) {
			transfer.pause();
		}
	}
	
	public ArrayList<TransferInfo> getComplete() {
		ArrayList<TransferInfo> dataList = new ArrayList<TransferInfo>();
		TransferDao tDao = new TransferDao(mContext);
		// Columns 1 to 13 of each row are passed to TransferInfo in order.
		Cursor cursor = tDao.QueryAllByState(1);// 返回已完成的传输(下载)
		while (cursor.moveToNext()) {
			TransferInfo infos = new TransferInfo(cursor.getInt(1),
					cursor.getInt(2), cursor.getInt(3), cursor.getString(4),
					cursor.getString(5), cursor.getString(6), cursor.getInt(7),
					cursor.getInt(8), cursor.getInt(9), cursor.getString(10),
					cursor.getInt(11), cursor.getString(12),
					cursor.getString(13));
			dataList.add(infos);
		}
		return dataList;
	}
	
	public ArrayList<TransferInfo> getAllRunning() {
		ArrayList<TransferInfo> dataList = new ArrayList<TransferInfo>();
		TransferDao tDao = new TransferDao(mContext);
		Cursor cursor = tDao.QueryAll("1");
		while (cursor.moveToNext()) {
			TransferInfo infos = new TransferInfo(cursor.getInt(1),
					cursor.getInt(2), cursor.getInt(3), cursor.getString(4),
					cursor.getString(5), cursor.getString(6), cursor.getInt(7),
					cursor.getInt(8), cursor.getInt(9), cursor.getString(10),
					cursor.getInt(11), cursor.getString(12),
					cursor.getString(13));
			dataList.add(infos);
		}
		return dataList;
	}
	@Override
	public void complete(MyDownloadListener dListener, String FilePath) {
		int size = WaitingTrans.size();
		synchronized (Tools.waitDownloaders) {
			Log.w("等待", "等待下载=" + size);
			// 如果等待队列中有传输任务，取出一个开始传输
			if (size > 0) {
				// A waiting transfer is started directly without the MaxSize check and without
				// being added to Transfers; the lock is on Tools.waitDownloaders, not this
				// manager.
				startTrans(WaitingTrans.poll());
			}
		}
	}

	@Override
	public void stop(MyDownloadListener dListener, String url, int code) {

	}

}
