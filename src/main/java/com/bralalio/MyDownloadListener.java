/*
 * Callbacks for downloads and transfers: setup, total size, progress, completion with or without a
 * label, and stop with an error code.
 */
package com.bralalio;

import android.webkit.WebView;

import com.bralalio.service.Downloader;

public interface MyDownloadListener {
  
   void OverRide(Downloader download);
   void init(String Url, String SavePath);
   void GetSize(long FileSize);
   void progess(String Url, long progress);
   void complete(String data,String label);
   void complete(String data);
   void stop(String ErrorInfo,int code);
   void setWebContext(WebView webContext);
}
