/*
 * Queues download requests and runs them one after another on a single background thread, saving
 * each URL's body to a file path and reporting to MyDownloadListener callbacks. start queues a
 * request under the object's lock and launches a worker when none exists or the previous one has
 * terminated. The worker walks the index-aligned lists until it passes the end, then clears them
 * and drops the thread reference so the next start creates a new worker. Extra listeners for a URL
 * that is already queued are kept in lisHashMap and are told when that URL completes.
 */
package com.bralalio;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

public class DownloadRestartObj {
    
    /**
     * When set, downloadM returns before its next read without calling any listener, and the
     * streams are still closed.
     */
    boolean interceptFlag;
    Thread thread;
    // 下载队列
   ArrayList<String> urls=new ArrayList<String>();
   /**
    * paths, labels and listeners stay index-aligned with urls, because addUrl appends to all four
    * together or to none.
    */
   ArrayList<String> paths=new ArrayList<String>();
   ArrayList<String> labels=new ArrayList<String>();
   ArrayList<MyDownloadListener> listeners=new ArrayList<MyDownloadListener>();
   /**
    * Extra listeners for a URL that is already queued; they are removed once they have been told
    * of completion.
    */
   HashMap<String,ArrayList<MyDownloadListener>> lisHashMap=new HashMap<String, ArrayList<MyDownloadListener>>();
   DownManager downManager;
  

    /**
     * A request whose url, path or label matches a queued one is not queued again. Only a url
     * match keeps the listener, in lisHashMap. Example: queuing (a, p1, L1) and then (b, p1, L2)
     * keeps only the first request and discards the second listener.
     */
    public void addUrl(String url,String path,String label,MyDownloadListener listener){
    	if(urls.contains(url)||paths.contains(path)||labels.contains(label)){
    		if(urls.contains(url)){
    			// 同一地址已在队列中，只追加监听器
    			ArrayList<MyDownloadListener> urllistener=lisHashMap.get(url);
    			// The first extra listener for a url creates the list; for an existing list the
    			// put below stores the same object again.
    			if(null==urllistener){
    				urllistener=new ArrayList<MyDownloadListener>();
    				urllistener.add(listener);
    			}else{
    				urllistener.add(listener);
    	    	}
    			lisHashMap.put(url, urllistener);
    		}
    	}else{
    		urls.add(url);
        	paths.add(path);
        	labels.add(label);
        	listeners.add(listener);
    	}
    }
    /**
     * downloadM reads dates and calls updateLastModified on downManager, so it must be non-null
     * before any download runs.
     */
    DownloadRestartObj(DownManager downManager){
    	this.downManager=downManager;
    }

    
    Runnable runnable = new Runnable() {
        public void run() {
        	// The index keeps rising while start may still append, so a request queued during a
        	// download is handled in the same pass.
        	for(int i=0;;i++){
        		synchronized (DownloadRestartObj.this) { // start adds and looks at the thread under the same lock
        			// start holds the same lock, so no request can be added between this end check
        			// and clearing thread; a later start sees thread as null and spawns a new
        			// worker.
        			if(i>=urls.size()){
        				urls.clear();
        				paths.clear();
        				labels.clear();
        				listeners.clear();
        				thread=null;
        				break;
        			}
        		}
        		// The download runs synchronously, so requests are handled strictly in queue
        		// order.
        		downloadM(urls.get(i),labels.get(i),paths.get(i),listeners.get(i));	
        	}  
        	Log.e("", "");
        } 
    };

    
	/**
	 * Synchronized so that queuing and the thread check cannot interleave with the worker's
	 * end-of-queue cleanup.
	 */
	public synchronized void start(String url,String path,String label,MyDownloadListener listener) {
		addUrl(url, path, label, listener);
		
		if (thread == null) {
			Log.e("", url+" "+path+" "+label);
		   /**当线程为空,创建新线程*/
		   thread = new Thread(runnable);
		   thread.start();
		}else {
			// A thread that exists but is not alive is replaced only if its state is TERMINATED.
			if (!thread.isAlive()){
				Log.e("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", thread.getState()+" "+thread.isAlive());
				if(thread.getState().equals(Thread.State.TERMINATED) && !thread.isAlive()){
					Log.e("\ufffd\ufffd\ufffd\ufffd", "");
					/**当线程处于终止状态时，线程不存在了，但线程对象仍存在*/
					thread = new Thread(runnable);
					thread.start();
				}	 
			} 
		}
	}

	/**
	 * Streams one URL to path in 5 KB chunks and reports the size through GetSize. At end of
	 * stream it calls complete on the primary listener and then on every extra listener for the
	 * URL. Failures call stop with -3 for a connect timeout, -1 for a malformed URL and -2 for
	 * other I/O errors. In the last two cases the file is deleted if realFile was assigned.
	 */
	public void downloadM(String url,final String label,final String path,final MyDownloadListener myDListener)  {

		InputStream inputStream=null;
		FileOutputStream fileOutputStream=null;
		String saveFileName=path;
		File realFile=null;
		try {
			URL muUrl=new URL(url);
			   URLConnection conn=muUrl.openConnection();
			   conn.setReadTimeout(10000);
			   // 获得下载文件的总尺寸
			
			try {
				conn.connect();	
			} catch (SocketTimeoutException e) {
				Log.e("",
						"DownManger");
				if (myDListener != null) {
					myDListener.stop(saveFileName, -3); // 停止
				}
				return;
			}
			// getContentLength gives -1 when no length is sent, and that value goes unchanged to
			// GetSize and to the progress divisor.
			final int length=  conn.getContentLength();
			
			 if (myDListener != null){
					myDListener.GetSize(length);
				}
			Log.e("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",saveFileName);
			final long time=conn.getHeaderFieldDate("Last-Modified", 0);
			// A date already held in downManager.dates for this url takes priority over the
			// Last-Modified header; a missing header gives 0.
			if(downManager.dates.containsKey(url)){
			downManager.updateLastModified(url, downManager.dates.get(url));	
			}else{
			downManager.updateLastModified(url, time);
			}
			
			File file=new File(saveFileName);
			// getParentFile is null for a bare file name, so path must include a directory.
			if(!file.getParentFile().exists()){
				file.getParentFile().mkdirs();
			}
			 inputStream=  conn.getInputStream();
			
			realFile=new File(saveFileName);
			if(!realFile.exists()){
				realFile.createNewFile();
			}
			// FileOutputStream truncates an existing file, so a repeated download starts again
			// from zero.
			fileOutputStream=new FileOutputStream(file);
			int size=0;// 单次读取到的字节数
			int count=0;// 累计读取到的字节数
			 byte[] bytes=new byte[1024*5];
			while(true){
				if (interceptFlag) {
					// 如果下载工作被中断，则立即退出当前方法
					return;
				}
				size= inputStream.read(bytes);
				if(size<=0){
					// 当正常下载完毕后，延时若干毫秒
					try
					{
						Thread.sleep(500);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					String[] urlInfo={path,label};
				
		            if (myDListener != null){
		            	File file2=new File(saveFileName);
		            	// Completion callbacks fire only when a primary listener exists and the
		            	// file is still on disk.
		            	if(file2.exists()){
		            	myDListener.complete(path, label);
		            	ArrayList<MyDownloadListener> urllistener=lisHashMap.get(url);
		            	if(null!=urllistener){
		            		for(MyDownloadListener myDownloadListener:urllistener){
		            		myDownloadListener.complete(path, label);	
		            		}
		            	lisHashMap.remove(url);
		            	}
		            	}
		            	
		            }
					Log.e("",saveFileName+" "+label);
					break;
				}
				try
				{
					// A 10 ms pause per 5120-byte chunk limits throughput to at most about 512,000
					// bytes per second.
					Thread.sleep(10);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				fileOutputStream.write(bytes,0,size);
				count=count+size;// 累计已读取字节数
				
				int progess;
				// Example: count 2560 of length 10240 gives 25; a length of -1 gives a negative
				// value, which is only logged.
				progess = (int) (((float) count / (float) length) * 100);
				Log.w("",""+ progess); // 百分比进度
			}

		} catch (MalformedURLException e) {
			Log.e("",
					"DownManger");
			if (myDListener != null) {
				myDListener.stop(saveFileName, -1); // 停止
			}
			if (null!=realFile&&realFile.exists()) {
				realFile.delete();
			}
       

		} catch (IOException e) {
			Log.e("",
					"DownManger");
			if (myDListener != null) {
				myDListener.stop(saveFileName, -2); // 停止
			}
			if (null != realFile&&realFile.exists()) {
				realFile.delete();
			}
			

		}finally{
			// Errors while closing are only printed, so they do not leave the method.
			try {
				if(inputStream !=null){
					inputStream.close();
				}
				if(fileOutputStream!=null){
					fileOutputStream.close();
				}
			 System.gc();
			} catch (Exception e) {
			  e.printStackTrace();
			}
		}
	}

}
