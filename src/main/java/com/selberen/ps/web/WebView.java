/*
 * Extends the platform WebView into a hybrid page host. Every constructor runs init, which adds a
 * hidden horizontal progress bar, binds a WebApi instance as the JavaScript object ctJS and
 * applies the shared settings through setWeb. OpenAPP then records the App_Set, the web ID and the
 * URL, installs MyWebChromeClient and MyWebViewClient, passes them the init script and session
 * value, and loads the page. Script calls go out as javascript: URLs, either queued per web ID in
 * FunctionCache and flushed by doFunctionQueue, or sent at once on the UI thread by LoadJs. The
 * click listener maps fixed view IDs to back, reload, home and caption-icon actions.
 */
package com.selberen.ps.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.selberen.ps.common.CPResourceUtil;
import com.selberen.ps.listener.InitViewCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * 融合下来的webview类
 *
 */
public class WebView extends android.webkit.WebView {
    /**
     * Added as a child in addProgress and left GONE there; callers reach it through
     * getProgressBar.
     */
    private ProgressBar progressbar; // 加载web是的进度条
    /**
     * Holds the last URL passed through the loadUrl override; LoadJs bypasses that override, so
     * its script calls do not replace this value.
     */
    public String Html5_url=null;
    public  App_Set CmApp_Set=null;
    /**
     * Set only by the MyWebViewClient overload of setWebViewClient, so it stays null until OpenAPP
     * runs; the plain client installed in setWeb never lands here.
     */
    private MyWebViewClient mClient;
    /**
     * OpenAPP installs a MyWebChromeClient only while this is null.
     */
    private MyWebChromeClient mChromeClient;
    private WebView chlidWebView;
    /**
     * Key for this view's queued calls in FunctionCache; stays empty until OpenAPP or setWebID
     * sets it.
     */
    private String webID = "";
    private WebApi webApi;
    private Activity mActivity;
    InitViewCallback initViewCallback;
    WebContent webContent;
    /**
     * When set, the 10004 click runs this function instead of the caption's right-icon function.
     */
    String  RightJs;

    public WebView(Context context) {
        super(context);
        // Casts without a check, unlike the AttributeSet constructors, which keep mActivity only
        // when the context is an Activity.
        mActivity=(Activity)context;
        this.init();
    }

    public String getWebID() {
        return webID;
    }


    public void setWebID(String webID) {
        this.webID = webID;
    }

    public Activity getActivity(){
        return  mActivity;
    }

    public WebView(final Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs,defStyle);
        if (context instanceof Activity) {
            mActivity=(Activity)context;
        }
        this.init();
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Activity) {
            mActivity=(Activity)context;
        }
        this.init();

    }

    public WebView(Activity activity) {
        super(activity);
        mActivity=activity;
        this.init();
    }

    /**
     * 添加webapi类，并绑定，ctJS
     */
    private void init() {
        // Runs after the constructors have assigned mActivity, because addProgress and setWeb both
        // read it.
        addProgress();
        webApi = new WebApi(this);

        addJavaScript(webApi, "ctJS");
        this.setWeb(this);
    }

    //	添加进度条
    private void addProgress() {
        // Uses AbsoluteLayout params at x 0, y 0, full width and 8 px high, so the bar sits on the
        // top edge of the page.
        progressbar = new ProgressBar(mActivity, null,
                android.R.attr.progressBarStyleHorizontal);

        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.MATCH_PARENT, 8, 0, 0));
        // Resolves the drawable by the name progress_bar_states through CPResourceUtil instead of
        // a compiled resource constant.
        Drawable drawable=mActivity.getResources().getDrawable(CPResourceUtil.getDrawableId("progress_bar_states"));
        progressbar.setProgressDrawable(drawable);
        progressbar.setVisibility(View.GONE);

        addView(progressbar);

    }

    public ProgressBar getProgressBar() {
        return progressbar;
    }

    /**
     * 设置共用的Web参数
     *
     * @param webView
     */
    public void setWeb( WebView webView) {
        // These plain clients are defaults; OpenAPP later replaces both with the My* clients.
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        WebSettings mSettings = webView.getSettings();// 设置webiview组件的*基本属性*
        webView.setVerticalScrollBarEnabled(false);
        mSettings.setJavaScriptEnabled(true);// 启用js
        mSettings.setSupportZoom(false);// 禁用缩放
        mSettings.setDatabaseEnabled(true);
        mSettings.setPluginsEnabled(true);
        mSettings.setAppCacheEnabled(true);
        mSettings.setAllowFileAccess(true);
        mSettings.setDomStorageEnabled(true);
        webView.setScrollContainer(true);
        // getDir creates the app-private "database" directory if it is missing, and its path is
        // used for geolocation data.
        String dir = mActivity.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        mSettings.setGeolocationEnabled(true);
        mSettings.setGeolocationDatabasePath(dir);
        // Downloads are not fetched here: the URL goes to an ACTION_VIEW intent so another app
        // handles it, and mimetype and length are ignored.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url,String userAgent,String contentDisposition,String mimetype,long contentLength){
                Log.v("WebView download", url);
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mActivity.startActivity(intent);
            }
        });
    }


    public Activity getmActivity() {
        return mActivity;
    }

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public WebApi getWebApi() {
        return webApi;
    }

    public void setWebApi(WebApi webApi) {
        this.webApi = webApi;
        // Binds the replacement under the same name, ctJS, so pages reach it instead of the object
        // bound in init.
        this.addJavaScript(this.webApi, "ctJS");
    }

    public WebView getChlidWebView() {
        return chlidWebView;
    }

    public void setChlidWebView(WebView chlidWebView) {
        this.chlidWebView = chlidWebView;
    }

    /**
     * 添加js接口
     *
     * @param object    对象
     * @param interfaces js接口
     */
    public void addJavaScript(Object object, String interfaces) {
        this.addJavascriptInterface(object, interfaces);
    }


    public void doFunctionQueue() {//执行javascript 函数栈，请于成功加载后调用
        // Each entry maps a function name to its argument text, which is pasted as-is between
        // parentheses: key show with value 1,'a' yields javascript: show(1,'a'). Because the map
        // is a HashMap, the queued calls run in no fixed order.
        HashMap<String, Object> funMap = FunctionCache.getMap(webID);
        if (funMap != null) {
            Set<String> fSet = funMap.keySet();
            Iterator<String> iter = fSet.iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                String url = "javascript: " + key + "(" + funMap.get(key) + ")";
                // Goes through the override, so Html5_url ends up holding the last javascript:
                // URL.
                this.loadUrl(url);
            }
            // Dropping the entry after the loop means each queued call runs once, and a second
            // flush finds nothing.
            FunctionCache.cacheMap.remove(webID);
        }
    }
    /**
     * set and its caption_CaptionName are dereferenced, so both must be non-null.
     */
    public void OpenAPP(String url, String AppId,String initV,App_Set set){//一般的加载web方法
        CmApp_Set=set;
        setWebID(AppId);
        Html5_url=url;
        if(mChromeClient==null) setWebChromeClient(new MyWebChromeClient(this));
        // The client that carries the callback is used only when the caption name equals 登录 and
        // setInitViewCallback has supplied a callback.
        if(CmApp_Set.caption_CaptionName.equals("登录")&&initViewCallback!=null){
            setWebViewClient(new MyWebViewClient(this, null,initViewCallback));
        }else{
            setWebViewClient(new MyWebViewClient(this, null));
        }
        // getmClient returns the client created just above.
        getmClient().setApp_initJs(CmApp_Set.app_initJs);
        // init is true only for a non-null app_initJs other than "", "0" or a single space; with
        // "0" the script is still handed over but init stays false.
        getmClient().init= CmApp_Set.app_initJs !=null&& !CmApp_Set.app_initJs.equals("") && !CmApp_Set.app_initJs.equals("0") && !CmApp_Set.app_initJs.equals(" ");
        getmClient().setSession_value(initV);
        this.loadUrl(url);
    }

    /**
     * 后退。<br/>
     * 如果返回false，表示不能后退，关闭Activity
     * @return
     */
    public boolean go_back(){
        // Returns true after stepping back in history. With no history it returns false and
        // finishes the Activity when there is one.
        boolean isBack = false;
        if(this.canGoBack()){
            this.goBack();
            isBack = true;
        }else{
            if(mActivity!=null){
                mActivity.finish();
            }
        }
        return isBack;
    }

    /**
     * 刷新界面
     */
    public void refresh_web(){
        this.reload();
    }

    /**
     * 返回主界面
     */
    public void ReturnHome(){
        try {
            // Sends result code 888 to the caller before finishing; any exception, including a
            // null mActivity, is swallowed.
            mActivity.setResult(888);
            mActivity.finish();
        }catch(Exception e){
        }

    }


    @Override
    public void loadUrl(String url) {
        // Every URL loaded through this method is recorded, javascript: URLs included.
        Html5_url=url;
        super.loadUrl(url);
    }

    /**
     * @param js_name 接口方法名
     * @param js_value 请求的参数
     */
    public void LoadJs(final String js_name, final String js_value) {
        // Posting to the UI thread lets this be called from any thread; LoadJs("f", null) builds
        // javascript: f(null), because a null string concatenates as null.
        mActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                //执行操作
                try{
                    String url = "javascript: " + js_name + "("+js_value+")";
                    Log.w("JS", "js="+url);
                    WebView.super.loadUrl(url);
                }catch(Exception e){
                    Log.e("WebView", "加载js失败");
                }
            }

        });

    }
    /**
     * Overloads rather than overrides the platform method, so only calls whose argument is
     * statically a MyWebViewClient update mClient.
     */
    public void setWebViewClient(MyWebViewClient client) {
        mClient=client;
        super.setWebViewClient(client);
    }

    public MyWebViewClient getmClient() {
        return mClient;
    }

    public void setWebChromeClient(MyWebChromeClient client) {
        mChromeClient=client;
        super.setWebChromeClient(client);
    }

    public MyWebChromeClient getmChromeClient() {
        return mChromeClient;
    }

    public  void setInitViewCallback(  InitViewCallback initViewCallback){
         this.initViewCallback=initViewCallback;
    }
    public void setWebContent(WebContent webContent){
        this.webContent=webContent;
    }
    public WebContent getWebContent(){
        return  webContent;
    }
    public   void setRightJs(String RightJs){
        this.RightJs=RightJs;
    }

    /**
     * 长按事件
     */
    public OnLongClickListener WebLongClickListener = new OnLongClickListener() {

        @Override
        public boolean onLongClick(View view) {
            // The switch has no cases, and returning false leaves the long press unconsumed.
            switch (view.getId()) {

            }
            return false;
        }
    };

    public OnClickListener WebOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {

            // Fixed view IDs select the action: 10000 goes back, 10001 reloads and 10002 returns
            // home.
            switch (view.getId()) {
                case 10000:
                    go_back();
                    break;
                case 10001:
                    refresh_web();
                    break;
                case 10002:
                    ReturnHome();
                    break;
                case 0:
                    //web的打开APP
                    Log.w("网页", "打开APP" + view.getTag());
                    break;
                case 10003:
                    //web的打开APP
                    Log.w("网页", "打开APP");
                    // The tag is turned into a string, giving "null" when the view has no tag.
                    webApi.openWebAgain(view.getTag()+"", "", "", "");
                    break;
                case 10004:
                    if(view.getTag()!=null){
                        // A tag equal to the left-icon function runs that function; any other
                        // non-null tag runs RightJs, or the right-icon function when RightJs is
                        // null. CmApp_Set must already be set by OpenAPP.
                        if(view.getTag().equals(CmApp_Set.caption_CaptionLeftIconApp)){
                            LoadJs(CmApp_Set.caption_CaptionLeftIconApp,null);
                        }else{
                            if(RightJs!=null)
                                LoadJs(RightJs,null);
                            else
                                LoadJs(CmApp_Set.caption_CaptionRightIconApp,null);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
