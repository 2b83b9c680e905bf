/*
 * Shows an authorization page inside a WebView and hands the page's result back to the app.
 * onCreate reads state and scope from the launching Intent and the activity's manifest meta-data.
 * initWebView then builds the WebView and loads the URL from setServerUrl, and initUI wraps it
 * under a hand-built title bar. The page reports its result by calling callAppMethod on the object
 * exposed to JavaScript as "app"; that method either starts the activity named by the nextActivity
 * meta-data or returns the JSON through setResult, and finishes in both successful cases.
 * Title-bar clicks are dispatched by view id, so the ids set in initUI and the cases in onClick
 * must match.
 */
package com.dalritra.auth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.dalritra.auth.util.Util;

/**
 * 功能：Web授权登录实现 该实现是通过客户端自带的webview容器来实现对接的
 */
public class AuthWbLoginActivity extends Activity implements View.OnClickListener {
	/* 获取返回的授权信息 */
	public static final String RESULT_STR = "resultJsonStr";
	/**
	 * Passed as the resultCode to setResult when no nextActivity is configured, with the JSON
	 * carried under RESULT_STR.
	 */
	public static final int RESULT_CODE = 888;

	/* web授权地址模板，占位符由MF文件的配置及请求参数替换 */
	private static final String AUTH_WEB_PATH = "http://SERVER_ADDRESS/OAuthCenter/authorize?"
			+ "client_id=CLIENT_ID&response_type=code&device=android"
			+ "&state=STATE&scope=SCOPE";

	/**
	 * Created in initWebView and added to the layout in initUI, so initWebView must run first.
	 */
	private WebView webView;
	/* MF文件里的配置信息 */
	private Bundle metaData;
	/**
	 * Both may be null when the caller omitted the extra; setServerUrl then substitutes an empty
	 * string.
	 */
	private String scope;
	private String state;

	/* 静态页面用到的布局 */
	private LinearLayout contentLayout;
	private RelativeLayout titileLayout;
	/**
	 * Close uses id 800 and refresh uses id 900; onClick and the RIGHT_OF/LEFT_OF layout rules
	 * depend on those exact values.
	 */
	private Button closeButton, refreshButton;
	private TextView titleTextView;
	/* Web请求指示分割器 */
	private View splitView1, splitView2;

	/* 标志一个请求 */
	public static final String STATE = "request_server_state_param";
	/* 表示范围 */
	public static final String SCOPE = "request_server_scope_param";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		/* 不显示系统默认标题Bar */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must come before any content is set, which is why the window setup
		// precedes setContentView; ADJUST_RESIZE resizes the window when the keyboard opens so the
		// page's input fields are not covered.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		super.onCreate(savedInstanceState);
		/** ***********处理请求中需要的参数***************** */
		// 获取前一个activity传来的state参数
		Intent preIntent = getIntent();
		state = preIntent.getStringExtra(STATE);
		// 获取前一个activity传来的scope参数
		scope = preIntent.getStringExtra(SCOPE);
		/** ***********用到MF文件里面的配置参数******************** */
		ActivityInfo appInfo;
		try {
			appInfo = getPackageManager().getActivityInfo(getComponentName(),
					PackageManager.GET_META_DATA);
			// metaData stays null if the lookup fails or the activity declares no meta-data, and
			// every getter below checks for that.
			metaData = appInfo.metaData;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// 开始初始化
		initWebView();
		// initUI must follow initWebView because it adds the already-created webView to the
		// layout; reversing them would pass a null view to addView.
		initUI();
		// 显示
		setContentView(contentLayout);
	}

	/**
	 * 描述：采用相对布局来实现标题
	 */
	private void initUI() {
		contentLayout = new LinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		// 添加标题栏
		titileLayout = new RelativeLayout(this);
		titileLayout.setBackgroundColor(Color.rgb(83, 83, 83));

		// 添加关闭按钮
		closeButton = new Button(this);
		closeButton.setId(800);
		closeButton.setBackgroundColor(Color.rgb(83, 83, 83));
		closeButton.setText("X");
		closeButton.setTextSize(13);
		closeButton.setTextColor(Color.WHITE);
		closeButton.setOnClickListener(this);
		LayoutParams layoutParam1 = new LayoutParams(
				Util.dip2px(this, 35), LayoutParams.WRAP_CONTENT);
		layoutParam1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParam1.addRule(RelativeLayout.CENTER_VERTICAL);
		titileLayout.addView(closeButton, layoutParam1);

		// 添加黑色块
		splitView1 = new View(this);
		splitView1.setId(801);
		LayoutParams split1LayoutParam = new LayoutParams(
				Util.dip2px(this, 1),
				Util.dip2px(this, 20));
		// Placed right of id 800, the close button; the title text is in turn placed right of this
		// divider's id 801.
		split1LayoutParam.addRule(RelativeLayout.RIGHT_OF, 800);
		split1LayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
		splitView1.setBackgroundColor(Color.BLACK);
		titileLayout.addView(splitView1, split1LayoutParam);

		// 添加标题文本
		titleTextView = new TextView(this);
		titleTextView.setText("认证登录");
		titleTextView.setTextColor(Color.WHITE);
		LayoutParams titleLayoutParam = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleLayoutParam.addRule(RelativeLayout.RIGHT_OF, 801);
		titleLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
		titleLayoutParam.leftMargin = Util.dip2px(this, 10);
		titileLayout.addView(titleTextView, titleLayoutParam);

		// The title bar has a fixed height, and the WebView added after it with MATCH_PARENT takes
		// the remaining vertical space.
		LinearLayout.LayoutParams titleFatherParam = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, Util.dip2px(this, 40));
		contentLayout.addView(titileLayout, titleFatherParam);

		// web view添加到父布局
		LinearLayout.LayoutParams webViewLayoutParam = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentLayout.addView(webView, webViewLayoutParam);

		// 添加重新加载按钮
		refreshButton = new Button(this);
		refreshButton.setId(900);
		refreshButton.setBackgroundColor(Color.rgb(83, 83, 83));
		refreshButton.setTextSize(13);
		refreshButton.setText("重试");
		refreshButton.setTextColor(Color.WHITE);
		refreshButton.setOnClickListener(this);
		LayoutParams refreshLayoutParam = new LayoutParams(Util.dip2px(
				this, 50), LayoutParams.WRAP_CONTENT);
		refreshLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		refreshLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);

		// The refresh button goes into the title bar at its right edge, even though it is created
		// after the WebView; splitView2 is then placed immediately to its left through id 900.
		titileLayout.addView(refreshButton, refreshLayoutParam);

		splitView2 = new View(this);
		LayoutParams split2LayoutParam = new LayoutParams(
				Util.dip2px(this, 1),
				Util.dip2px(this, 20));
		split2LayoutParam.addRule(RelativeLayout.LEFT_OF, 900);
		split2LayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
		splitView2.setBackgroundColor(Color.BLACK);
		titileLayout.addView(splitView2, split2LayoutParam);
	}

	/**
	 * 描述：实现WebView对于页面的一些属性的设定
	 *
	 */
	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	private void initWebView() {
		webView = new WebView(this);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setSupportZoom(false);// 禁用缩放功能
		// 进度条
		WebChromeClient webchromeClient = new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {

			}
		};
		// 声明WebViewClient类
		WebViewClient webViewClient = new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// splitView2 and refreshButton are created in initUI after loadUrl is issued,
				// which works because these callbacks arrive on the main thread only after
				// onCreate returns. The retry button and its divider are shown while a page loads
				// and hidden in onPageFinished, so the button can be reached only during loading.
				splitView2.setVisibility(View.VISIBLE);
				refreshButton.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				splitView2.setVisibility(View.INVISIBLE);
				refreshButton.setVisibility(View.INVISIBLE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView itself follow every navigation, including
				// redirects from the authorize page, instead of handing them to another app.
				return false;
			}

			// Cancelling makes the WebView abandon the load on any certificate error instead of
			// showing the page.
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// 证书有误时停止加载
				handler.cancel();
			}
		};
		webView.setWebChromeClient(webchromeClient);
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(new WebChromeClient() {
			// Returning true tells the WebView the alert is handled here. The page's script stays
			// blocked until result.confirm() runs, which is why the dialog cannot be dismissed
			// with Back and its only button confirms.
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				AlertDialog.Builder localBuilder = new AlertDialog.Builder(
						view.getContext());
				localBuilder
						.setTitle("智能网管统一认证")
						.setMessage(message)
						.setPositiveButton("我知道了",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialogInterface,
											int i) {
										result.confirm();
									}
								});
				localBuilder.setCancelable(false);
				AlertDialog dialog = localBuilder.create();
				dialog.show();
				return true;
			}

			// The positive button calls confirm(), so the script's confirm() returns true; the
			// negative button calls cancel(), so it returns false. The dialog is non-cancelable so
			// that one of them always resolves the JsResult.
			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, final JsResult result) {
				AlertDialog.Builder localBuilder = new AlertDialog.Builder(
						view.getContext());
				localBuilder
						.setTitle("智能网管统一认证")
						.setMessage(message)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialogInterface,
											int i) {
										result.confirm();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialogInterface,
											int i) {
										result.cancel();
									}
								});
				localBuilder.setCancelable(false);
				AlertDialog dialog = localBuilder.create();
				dialog.show();
				return true;
			}
		});
		// 添加方法回调类
		webView.addJavascriptInterface(new JsCallback(this), "app");
		// setServerUrl runs twice, once for the log and once for loading, and both calls yield the
		// same string because nothing changes in between.
		Log.v("serverUrl", setServerUrl());
		webView.loadUrl(setServerUrl());
	}

	/**
	 * 描述：根据传入的参数和MF文件的配置，动态设置请求的url地址
	 */
	private String setServerUrl() {
		String url = AUTH_WEB_PATH
				.replace("SERVER_ADDRESS", getServerAdress())
				.replace("CLIENT_ID", getClientId())
				.replace("STATE", state == null ? "" : state)
				.replace("SCOPE", scope == null ? "" : scope);
		// redirect_uri is appended as the raw meta-data string, and only when the meta-data
		// defines it.
		if (getRedirectUri() != null) {
			url += "&redirect_uri=" + getRedirectUri();
		}
		return url;
	}

	/**
	 * 描述：动态获取MF文件中自定义的属性
	 */
	private String getNextActivityName() {
		// Read only in callAppMethod; null means the result goes back to the caller instead.
		return metaData == null ? null : metaData.getString("nextActivity");
	}

	private String getRedirectUri() {
		return metaData == null ? null : metaData.getString("redirectUri");
	}

	/**
	 * Missing meta-data silently yields an empty string, while meta-data without clientId also
	 * logs an error; either way the URL gets an empty client_id.
	 */
	private String getClientId() {
		String clientId = "";
		if (metaData == null) {
			clientId = "";
		} else if ((clientId = metaData.getString("clientId")) == null) {
			Log.e("统一认证平台", "请检查MF文件里所配置的" + "clientId");
			clientId = "";
		}
		return clientId;
	}

	/**
	 * Follows the same rule as getClientId: an absent serverAddress leaves the URL with an empty
	 * host part.
	 */
	private String getServerAdress() {
		String serverAdress = "";
		if (metaData == null) {
			serverAdress = "";
		} else if ((serverAdress = metaData.getString("serverAddress")) == null) {
			Log.e("统一认证平台", "请检查MF文件里所配置的" + "serverAddress");
			serverAdress = "";
		}
		return serverAdress;
	}

	/**
	 * 描述：自定义网页回调类，回调参数采用Json字符串类型。 json字符串的key="resultJsonStr"
	 */
	public class JsCallback {

		/**
		 * The context argument is not kept; the methods use the enclosing activity instead.
		 */
		public JsCallback(Context context) {
		}

		@JavascriptInterface
		public void callAppMethod(String jsonParam)
				throws ClassNotFoundException {
			// Null, empty and the literal string "null" are ignored with a warning, which leaves
			// the activity open on the current page.
			if (null == jsonParam || "".equals(jsonParam)
					|| "null".equals(jsonParam)) {
				Log.w("jsonParam", "notice that the jsonParam is null");
			} else {
				String nextActivityName = getNextActivityName();
				// 如果配置了该参数，跳转到指定的Activity，否则，将返回参数返回到前一个页面
				if (nextActivityName != null) {
					// If Class.forName or startActivity throws, the error is logged and finish is
					// skipped, so the user stays on the page.
					try {
						Intent intent = new Intent(AuthWbLoginActivity.this,
								Class.forName(nextActivityName));
						intent.putExtra(RESULT_STR, jsonParam);
						startActivity(intent);
						finish();
					} catch (Exception e) {
						Log.e("统一认证平台", "请检查MF文件里所配置下一页nextActivity的全限定类名");
						e.printStackTrace();
					}
				} else {
					Intent resultIntent = new Intent();
					resultIntent.putExtra(RESULT_STR, jsonParam);
					// The caller receives RESULT_CODE and reads the JSON from the RESULT_STR extra
					// in onActivityResult.
					setResult(RESULT_CODE, resultIntent);
					finish();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Ids 800 and 900 are the ones given to closeButton and refreshButton in initUI; closing
		// through 800 finishes without setting a result.
		switch (v.getId()) {
		// 关闭按钮
			case 800:
				finish();
				break;
			case 900:
				webView.reload();
				break;
			default:
				break;
		}
	}
}
