/*
 * Hosts a web page on top of WebBase and bridges page scripts with native screens. onCreate runs
 * super first because the later steps use webContent and mSet; it then exposes the photo API to
 * scripts, installs a crash handler, and enables swipe gestures only when a swipe function is
 * configured. Results from other activities come back in onActivityResult and are turned into
 * javascript: URLs posted as what=1 messages to the web API's handler. The back key, menu key and
 * orientation changes are also driven by page settings, and onDestroy tears the WebView down.
 */
package com.selberen.ps;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.selberen.ps.common.CPResourceUtil;
import com.selberen.ps.common.DensityUtil;
import com.selberen.ps.common.FileUtil;
import com.selberen.ps.common.LayoutParamsUnit;
import com.selberen.ps.view.R;
import com.selberen.ps.web.BackGestureListener;
import com.selberen.ps.web.Camera;
import com.selberen.ps.web.PopupButton;
import com.selberen.ps.web.SDKs;
import com.selberen.ps.web.TakePhotoApi;
import com.selberen.ps.web.WebApi;
import com.selberen.ps.web.WebBase;
import com.eltevan.bs.mytools.StringUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WebActivity extends WebBase 
{
	private static final String TAG = "WebActivity";
	// 初始化摄像头相关类
	private Camera mCamera;
	WebApi webApi;
	Handler mHandler;
	AppContext application;
	// 返回手势
	GestureDetector mGestureDetector;
	private boolean mNeedBackGesture = false;
	TakePhotoApi takePhotoApi;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		// 调用基类初始化布局
		super.onCreate(savedInstanceState);

		// 设置 WebView 配置回调的 WindowManager
		setConfigCallback((WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE));

		application = (AppContext) getApplication();
		// 这里实现 功能初几化
		webApi = webContent.mWebView.getWebApi();
		mHandler = webApi.mHandler;

		// 添加 Javascript 接口
		takePhotoApi = new TakePhotoApi(this, mHandler);
		// Scripts reach the photo API under the name javatojs; the same instance saves the picture
		// when the camera result arrives.
		webContent.mWebView.addJavaScript(takePhotoApi, "javatojs");

		CrashHandler crashHandler = new CrashHandler();
		// 注册crashHandler
		crashHandler.init(this);

		// 设置类似apk的名称
		setTitle(webContent.webSet.app_id);

		// 初始化 其他参数设置
		init();

		initPageGesture();

	}

	/**
	 * 其他配置设置:按系统版本决定是否自动加载图片
	 */
	public void init() {
		
		
		// From API 19 images load automatically; on older systems automatic image loading is
		// turned off.
		if (Build.VERSION.SDK_INT >= 19) {
			webContent.mWebView.getSettings().setLoadsImagesAutomatically(true);
		} else {
			webContent.mWebView.getSettings()
					.setLoadsImagesAutomatically(false);
		}

	}
	
	
	//处理拖拽回传事件
	private void initPageGesture() {
		// 配置了左滑或右滑函数时才启用手势
	    mNeedBackGesture = (StringUtil.isNotNull(mSet.leftSwipeFunction) || StringUtil.isNotNull(mSet.rightSwipeFunction)) ;
	    if (mNeedBackGesture) {
	        initGestureDetector();
        }
	}
	
	/**
     * 初始化手势
     */
    private void initGestureDetector() {
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(new BackGestureListener(this, mSet));
        }
    }
	
	public boolean dispatchTouchEvent(MotionEvent ev) {
 		// With gestures on, the detector sees each event first and, when it consumes one, normal
 		// dispatch is skipped, so the page never receives that touch.
 		return mNeedBackGesture ? mGestureDetector.onTouchEvent(ev)
 		        || super.dispatchTouchEvent(ev)
                : super.dispatchTouchEvent(ev);
    }

	/**
	 * 重写销毁方法,清除配置回调中的 WindowManager 并释放 WebView,防止造成内存泄漏
	 */
	protected void onDestroy() {
		try {
			// The WindowManager is dropped from the config callback before the WebView itself is
			// released.
			setConfigCallback(null);
			// 释放控件内存
			// 先将webview从界面上移除
			webContent.mWebView.removeView(webContent.mWebView.getProgressBar());
			
			webContent.mWebView.setFocusable(false);
			// Loading an empty page stops the current content before destroy; afterwards the field
			// is nulled, which onResume checks before touching it.
			webContent.mWebView.loadDataWithBaseURL(null, "", "text/html",
					"utf-8", null);
			webContent.mWebView.clearCache(true);
			webContent.mWebView.clearDisappearingChildren();
			webContent.mWebView.clearFormData();
			webContent.mWebView.clearMatches();
			webContent.mWebView.clearSslPreferences();
			webContent.mWebView.destroyDrawingCache();
			webContent.mWebView.clearHistory();
			webContent.mWebView.clearView();

			//释放页面其他精致
			webContent.removeViewWeb();
			
			webContent.mWebView.removeAllViews();
			webContent.mWebView.destroy();
			webContent.mWebView = null;
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		// Any failure in the teardown is only printed, so the base class is still destroyed.
		super.onDestroy();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		 //定位sdk关闭之后回传一些状态
		if (SDKs.locObject != null) 
		{
			try {
				// When a location SDK object exists, its setWebView method is looked up and called
				// by reflection with the current WebView; any lookup or call failure is only
				// printed.
				Method mMethod = SDKs.LocSdk.getMethod("setWebView",
						new Class[] { WebView.class });
				mMethod.invoke(SDKs.locObject, new Object[] { webContent.mWebView });
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		
		if (mCamera != null) {
			mCamera.CameraCallBack();
		}
		
		
		//拍照返回
		int STARTCAMERA = 200001;
		// A successful capture started with STARTCAMERA saves the photo under the name the photo
		// API recorded.
		if (requestCode == STARTCAMERA && resultCode == RESULT_OK) {
			takePhotoApi.savePhoto(takePhotoApi.imageName);
		}
		
		//扫一扫外部引流功能
		int ZXINGACT = 30000;
		int ZXINGACTBARCARD = 30001;
		// Scan results match here and do nothing, which also keeps them out of every branch below,
		// including the resultCode 7878 one.
		if (requestCode == ZXINGACT || requestCode== ZXINGACTBARCARD) {
         
		}
		
		else if (requestCode == 101010 && data != null) {
			String p = data.getStringExtra("param");
			try {
				// The param extra reaches viewShow as a JavaScript literal, so JSON text arrives
				// as a value and plain text as a quoted string.
				String url = "javascript: viewShow(" + toJsLiteral(p) + ")";
				mHandler.sendMessage(mHandler.obtainMessage(1, url));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		else if (resultCode ==7878) {
			JSONObject js = new JSONObject();
			try {
				js.put("code", 1);
				js.put("imgPath", data.getStringExtra("savepath"));
				js.put("minImgPath", data.getStringExtra("savepath"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The callback id names a page function, possibly dotted, which receives the JSON
			// object as its argument.
			String url = buildCallbackUrl(data.getStringExtra("callbackid"), js.toString());
			mHandler.sendMessage(mHandler.obtainMessage(1, url));
		}

		// 文件选择返回
		else if (requestCode == 999999) {
			handleSelectFileData(resultCode, data);
		} else if (requestCode == 5000 && resultCode == 888) {// 将返回值传入页面。
			String p = data.getStringExtra("resultJsonStr");
			if (StringUtil.isNotNull(p)) {
				JSONObject jso;
				try {
					jso = new JSONObject(p);
					String url = "javascript: viewShow(" + jso.toString() + ")";
					mHandler.sendMessage(mHandler.obtainMessage(1, url));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 将回传参数转换为 JS 字面量
	private static String toJsLiteral(String raw) throws JSONException {
		if (raw == null) {
			return "null";
		}
		JSONTokener tokener = new JSONTokener(raw);
		Object value = tokener.nextValue();
		// nextClean returns 0 only at the end of input, so any text after the first value makes
		// the whole raw input a quoted string: 1 2 becomes "1 2", while a lone 5 stays the number
		// 5.
		if (tokener.nextClean() != 0) {
			return JSONObject.quote(raw);
		}
		if (value instanceof String) {
			// A lone token such as hello parses as a string and is quoted, so the page gets a
			// string literal rather than a bare identifier.
			return JSONObject.quote((String) value);
		}
		return String.valueOf(value);
	}

	// 按回调函数名(支持 a.b.c 形式)调用页面函数
	private static String buildCallbackUrl(String callbackName, String arg) {
		// Walks window along the dotted name and calls the last part, so app.cb calls
		// window.app.cb(arg); arg is inserted unquoted and must already be a valid JS expression.
		return "javascript: (function(n,a){var t=window,p=n.split('.');"
				+ "for(var i=0;i<p.length-1;i++){t=t[p[i]];}"
				+ "t[p[p.length-1]](a);})("
				+ JSONObject.quote(callbackName) + "," + arg + ")";
	}

	// 处理文件通用操作
	private void handleSelectFileData(int resultCode, Intent data) {
		//处理上传文件
		ValueCallback<Uri> mUploadMessage = webContent.mWebView.getmChromeClient().getValueCallback();
		// Nothing happens when the chrome client holds no pending file callback.
		if (mUploadMessage != null) {
			// A cancelled or data-less result gives null here; a camera capture returns no data,
			// so it is recovered from the client's saved camera path below.
			Uri result = (data == null || resultCode != RESULT_OK) ? null
					: data.getData();
			// 拍摄图片时没有返回 data,改用相机文件路径
			if (result == null && data == null && resultCode == RESULT_OK
					&& !TextUtils.isEmpty(webContent.mWebView.getmChromeClient().getmCameraFilePath())) 
			{ // 拍摄图片的情况
				File cameraFile = new File(webContent.mWebView.getmChromeClient().getmCameraFilePath());
				if (cameraFile.exists()) {
					result = Uri.fromFile(cameraFile);
					// The saved path is cleared once used so a later selection does not pick up
					// the same capture.
					webContent.mWebView.getmChromeClient().setmCameraFilePath("");
				}
			}

			Uri filepath = null;
			if (result != null) {
				Log.d(TAG, "result = " + result);
				// The content URI is resolved to a real file path through FileUtil and rewrapped
				// as a file URI.
				filepath = Uri.parse("file://"
						+ FileUtil.getRealPath(result, this));
			}
			// The callback is answered in each case, with null when nothing was chosen.
			if (filepath == null) {
				mUploadMessage.onReceiveValue(null);
			} else {
				Log.d(TAG, "filepath = " + filepath);
				mUploadMessage.onReceiveValue(filepath);
			}

		}
	}

	// 用户点击 安卓 back按钮
	public void onBackPressed() {
		// A configured onBackPressed script takes over the back key entirely; otherwise the page
		// goes back in history while cangoback holds, and the app exits when it does not.
		if (webContent.webSet.onBackPressed != null
				&& !"".equals(webContent.webSet.onBackPressed)) {
			webContent.mWebView.LoadJs(webContent.webSet.onBackPressed, "");
		} else {
			if (cangoback) {
				try {
					webContent.goBack();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				AppContext.Exit(this);
			}
		}
	}

	public void finish() {
		// 设置过场动画
		overridePendingTransition(CPResourceUtil.getAnimId("slide_in_left"),
				CPResourceUtil.getAnimId("slide_out_right"));
		super.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (webContent != null && webContent.mWebView != null)
		{
			// Clearing focus and requesting it again gives the WebView input focus each time the
			// activity resumes.
			webContent.mWebView.clearFocus();
			webContent.mWebView.requestFocus();
		}
	}

	 @Override
	    public void onConfigurationChanged(Configuration newConfig) {

	        super.onConfigurationChanged(newConfig);

	        // Only a shown trend chart is repositioned; landscape makes it fill the screen.
	        if (webApi != null && webApi.isshowTrend) {
	            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
	                // 横屏
	                RelativeLayout.LayoutParams lineChartParams2 = LayoutParamsUnit.getRelLayoutParams_Full();

	                if(webContent.lineChartView != null) {

	                    webContent.lineChartView.setVisibility(View.VISIBLE);
	                    webContent.lineChartView.setLayoutParams(lineChartParams2);
	                    webContent.lineChartView.bringToFront();
	                }

	            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
	                // 竖屏
	                RelativeLayout.LayoutParams lineChartParams2 = LayoutParamsUnit.getRelLayoutParams_Full_Width();

	                // In portrait the chart is full width with the cached height, pinned below the
	                // header when istop is set or to the bottom otherwise.
	                boolean istop = webContent.istop;
	                if (istop) {
	                    //属性在最上面
	                    lineChartParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	                    lineChartParams2.setMargins(0, webContent.headLayout.getHeadheight(), 0, 0);

	                } else {
	                    //属性在最下面
	                    lineChartParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	                    lineChartParams2.setMargins(0, 0, 0, 0);
	                }

	                lineChartParams2.height = webContent.cacheheight;
	                if(webContent.lineChartView != null) {
	                    webContent.lineChartView.setVisibility(View.VISIBLE);
	                    webContent.lineChartView.setLayoutParams(lineChartParams2);
	                    webContent.lineChartView.bringToFront();
	                }
	            }
	        }
	    }
	 
	 
	 //菜单
	 PopupWindow PopupView;
	 PopupButton popButton;
	 int buttoncount ;
	 int height ;
	 boolean btone = true;
	 @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				if(mSet.menuBackground == null)
				{
					return super.onKeyDown(keyCode, event);
				}
				else{
					
					// A second press while the popup is showing closes it.
					if (PopupView != null && PopupView.isShowing()) 
					{
						PopupView.dismiss();
						return super.onKeyDown(keyCode, event);
					}else {
						popButton = new PopupButton(this, mSet.menuBackground, mSet.menuTexts, mSet.menuIcons, mSet.menuJS,
								mSet.menuColors, webContent.mWebView.getWebApi().mHandler, 0);
						if (mSet.menuTexts.length > 0) {
							// Height is recomputed only when the button count changes: 3 texts
							// give (2*70+40+55+15)=250 dp, 500 px at density 2; with no texts the
							// last height, initially 0, stays.
							if (buttoncount != mSet.menuTexts.length) {
								height = (int) (((mSet.menuTexts.length-1)*70+40+55+15)*this.getResources().getDisplayMetrics().density);
								buttoncount = mSet.menuTexts.length;
							}
						}
						Log.e("height", height+"");
						PopupView = new PopupWindow(popButton, DensityUtil.screenWidth, height);
						popButton.setPopupWindow(PopupView);
						PopupView.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.menu_backgroud_shape));
						PopupView.setFocusable(true);
						// The popup spans the screen width and sits on the bottom edge, its top at
						// screenHeight minus height.
						int y = DensityUtil.screenHeight-height;
						PopupView.update(0, y, DensityUtil.screenWidth, height);
						PopupView.showAtLocation(webContent, 0, 0, y);
					}
				}
			} 

			// Every key, including a handled menu key, still reaches the base class.
			return super.onKeyDown(keyCode, event);
		}

	/**
	 * 通过反射设置 WebView 配置回调中的 WindowManager,传 null 用于防止内存泄漏
	 * 
	 * @param win
	 */
	public void setConfigCallback(WindowManager win) {
		Field field;
		try {
			// Follows mWebViewCore, mBrowserFrame and the static sConfigCallback through their
			// field types; if any field is absent the exception is swallowed and nothing is set.
			field = WebView.class.getDeclaredField("mWebViewCore");
			field = field.getType().getDeclaredField("mBrowserFrame");
			field = field.getType().getDeclaredField("sConfigCallback");
			field.setAccessible(true);
			Object configCallback = field.get(null);

			if (null == configCallback) {
				return;
			}

			field = field.getType().getDeclaredField("mWindowManager");
			field.setAccessible(true);
			field.set(configCallback, win);
		} catch (Exception e) {
		}
	}

}
