/*
 * Exposes barcode functions to a web page: opening a scanner screen, and drawing a QR code image
 * whose outcome goes back to the page as JSON through a JavaScript callback. Both calls use
 * mActivity, which only the WebView constructor sets, and only when the view's context is an
 * Activity. resolveSavePath maps a caller's relative path to one under AppContext.imageRes, or to
 * null when it resolves elsewhere.
 */
package com.selberen.ps.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.selberen.ps.AppContext;
import com.selberen.ps.common.CPResourceUtil;
import com.selberen.ps.view.barcode.CaptureActivity;
import com.selberen.ps.view.barcode.encoding.QRCodeUtil;
import com.eltevan.bs.mytools.StringUtil;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class CTBarcode {
	
	android.webkit.WebView ctsWebView;
	Context context;
	AppContext appContext;
	Activity mActivity;
	
	public CTBarcode(android.webkit.WebView webView) {
		this.ctsWebView = webView;
		this.context = ctsWebView.getContext();
		
		if(context instanceof Activity){
			mActivity = (Activity)context;
			appContext = (AppContext)mActivity.getApplication();
		}
		
		
	}
	
    public CTBarcode(Context context) {
        this.context = context;
	}

	//扫描二维码
	public void HOpenBarcode(String savePath , String callback){
		Intent intent = new Intent(mActivity, CaptureActivity.class);
		// A null path ends the call without starting the scanner or telling the page.
		savePath = resolveSavePath(savePath);
		if (savePath == null) {
			return;
		}
		intent.putExtra("savePath", savePath);
		intent.putExtra("callback", callback);
		// Uses request code 0; savePath and callback travel to CaptureActivity as extras.
		mActivity.startActivityForResult(intent, 0);
		mActivity.overridePendingTransition(CPResourceUtil.getAnimId("slide_in_right"), CPResourceUtil.getAnimId("slide_out_left"));
	}
	
	public void HCreateBarcode(final String content , final String savePath , final String callback){
		// Runs on the UI thread because it shows a Toast and loads a URL into the WebView.
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				if (StringUtil.isNull(content)) {
					Toast.makeText(context, "请输入要写入二维码的内容...", Toast.LENGTH_LONG).show();
				} else {
					JSONObject result = new JSONObject();
					JSONObject jData = new JSONObject();
					try {
						String codePath = resolveSavePath(savePath);
						if(codePath == null){
							throw new IllegalArgumentException("保存路径无效");
						}
						
						// Draws a 350 by 350 image, and the boolean result picks the success or
						// the failure JSON.
						boolean isCreate = QRCodeUtil.createQRImage(content, 350, 350, null, codePath);
						
						//生成成功
						if(isCreate){
							result.put("result", 1);
							jData.put("imagePath", codePath);
						}else{
							result.put("result", 0);
							jData.put("code", 0);
							jData.put("msg", "二维码没有创建成功");
						}
						
						result.put("data", jData);
								
					} catch (Exception e) {
						e.printStackTrace();
						
						try {
							result.put("result", 0);
							jData.put("code", 0);
							jData.put("msg", e.getMessage());
							result.put("data", jData);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						
					}
					
					if(ctsWebView != null && callback != null){
						// The callback gets the result object as its argument, e.g.
						// onQR({"result":1,"data":{"imagePath":"..."}}).
						String url = "javascript: " + callback + "(" + result.toString() + ")";
						ctsWebView.loadUrl(url);
					}
				}
				
			}
		});
		
		
	}
	
	/**
	 * If StringUtil.isNotNull rejects savePath, the base directory itself is returned. Otherwise
	 * the joined path is canonicalized, and its parents are walked looking for the canonical base.
	 * With base /img, "a/b.png" resolves to /img/a/b.png and succeeds, while "../b.png" resolves
	 * to /b.png, never meets /img and gives null. An IOException also gives null.
	 */
	private static String resolveSavePath(String savePath) {
		String base = AppContext.imageRes.toString();
		if (!StringUtil.isNotNull(savePath)) {
			return base;
		}
		try {
			File baseDir = new File(base).getCanonicalFile();
			File target = new File(baseDir, savePath).getCanonicalFile();
			for (File p = target; p != null; p = p.getParentFile()) {
				if (p.equals(baseDir)) {
					return base + File.separator + savePath;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
