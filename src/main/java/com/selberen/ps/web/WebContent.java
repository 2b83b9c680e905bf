/*
 * Builds one app page as a RelativeLayout from an App_Set: a head bar, a foot toolbar, the main
 * WebView (wrapped in a pull-to-refresh view when a refresh function is set), a hidden line chart
 * and a centred floating FunctionView. Only the (Context, App_Set) constructor runs init, which
 * creates the views first and then applies the head and foot settings, because those settings
 * attach listeners taken from mWebView. Both WebViews see this object under the name "ctCommon",
 * so page script can call ShowFloatView, CloseFloatView, goBack and setToolBadge. Those calls pass
 * their view work through mHandler to the thread that built the view. The floating view loads
 * another app by id, first from AppContext.appRes and then from the packaged assets.
 */
package com.selberen.ps.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selberen.ps.AppContext;
import com.selberen.ps.bean.NewChildbean;
import com.selberen.ps.common.AppReader;
import com.selberen.ps.common.DensityUtil;
import com.selberen.ps.common.FilePath;
import com.selberen.ps.common.LayoutParamsUnit;
import com.selberen.ps.common.Methods;
import com.selberen.ps.listener.InitViewCallback;
import com.selberen.ps.listener.RequsetCallback;
import com.selberen.ps.view.LineChartView;
import com.selberen.ps.view.R;
import com.selberen.ps.view.TopMenuGroupAdapter;
import com.stay.pull.lib.internal.PullToRefreshBase;
import com.view.Dialog.DialogClass;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebContent extends RelativeLayout {

    static final int FootID = 25623;
    /**
     * Main page view; assigned in setWebCont, either directly or inside the pull-to-refresh view's
     * createRefreshableView.
     */
    public WebView mWebView;
    /**
     * Floating secondary page, created hidden in setWebCont and filled by CreateFloatWeb.
     */
    protected FunctionView functionView;
    protected FootLayout footLayout;
    protected LinearLayout prog_view;
    protected TextView prog_text;
    public HeadLayout headLayout;
    /**
     * Stays null when the context is not an Activity; LoginInitView's callback, the icon loading
     * in readHeadSetting and readFootSetting, and showWindow all use it.
     */
    Activity mActivity;
    Context context;
    public int chartheight;
    /**
     * Set once, from the WebView's first global layout pass in init.
     */
    public int Webviewheight;
    public int cacheheight;
    public int WebTopheight;
    public LineChartView lineChartView;
    public String appid;
    /**
     * CreateFloatWeb compares this with the requested app id; when it is null or equal, the float
     * view is reloaded.
     */
    private String beforID;
    public App_Set webSet;
    public TextView title;
    MyWebChromeClient myWebChromeClient;
    /**
     * Created on the first showWindow call and reused by later calls.
     */
    PopupWindow popupWindow;
    ArrayList<NewChildbean> childbeans;
    /**
     * Full-size overlay built by LoginInitView; it is null unless that method ran.
     */
    RelativeLayout main;
    public boolean istop;

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates this view. Message 0 carries the float-view request from ShowFloatView. Message 1
     * hides the float view and runs the main view's queued functions.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // ShowFloatView puts width in arg1 and height in arg2, and CreateFloatWeb
                    // takes (data, height, width), so arg2 is passed first on purpose.
                    CreateFloatWeb((String[]) msg.obj, msg.arg2, msg.arg1);
                    break;
                case 1:
                    functionView.setVisibility(GONE);
                    mWebView.doFunctionQueue();
                    break;
                default:
                    break;
            }
        }
    };
    String refreshcallback;

    PullToRefreshBase pullToRefreshBase;
    /**
     * Used only when webSet.DropRefresh is non-empty; createRefreshableView registers it on the
     * pull-to-refresh view.
     */
    private final PullToRefreshBase.OnRefreshListener defaultOnRefreshListener = new PullToRefreshBase.OnRefreshListener() {

        @Override
        public void onRefresh() {
            if (null != webSet.DropRefresh && !webSet.DropRefresh.equals("")) {
                // With DropRefresh set to "reload", this loads "javascript: reload(0)" into the
                // main page.
                String js = "javascript: " + webSet.DropRefresh + "(0)";
                mWebView.loadUrl(js);
                // Ends the refresh indicator after one second even if the page never reports back;
                // the chrome client's request callback in setWebCont can end it sooner.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshBase.onRefreshComplete();

                    }
                }, 1000);

            }

        }
    };

    /**
     * This constructor and the next do not call init, so webSet stays null and no child views are
     * built.
     */
    public WebContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebContent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The only constructor that builds the page; appset must be non-null because init reads it
     * straight away.
     */
    public WebContent(Context context, App_Set appset) {
        super(context);
        this.webSet = appset;
        this.context = context;
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
        init();
    }

    /**
     * Covers the whole layout with a full-size image from "loginbg.png". init hides it again when
     * the main WebView reports its initial view is done.
     */
    public void LoginInitView() {
        main = new RelativeLayout(context);
        android.widget.RelativeLayout.LayoutParams mainParams = LayoutParamsUnit
                .getRelLayoutParams_Full();
        ImageView imageView = new ImageView(context);
        Bitmap bg = Methods.getImages("loginbg.png");
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bg);
        imageView.setBackgroundDrawable(bitmapDrawable);
        main.addView(imageView, mainParams);
        main.setVisibility(VISIBLE);
        addView(main, mainParams);

    }

    /**
     * The order matters. The chart is added first, then the head and foot views. The web content
     * comes next, and it is placed relative to other views by id. The head and foot settings come
     * last, because they use headLayout, footLayout and mWebView's listeners.
     */
    private void init() {
        addLinchart();
        if (null != main) {
            main.setVisibility(GONE);
        }
        setHead();
        setFoot();
        setWebCont();
        readHeadSetting();
        readFootSetting();
        // For this one caption name the login overlay is shown and stays over the page until the
        // WebView's InitViewCallback fires.
        if (webSet.caption_CaptionName.equals("登录")) {
            LoginInitView();
            mWebView.setInitViewCallback(new InitViewCallback() {

                @Override
                public void done(int bl) {
                    // The callback may arrive off the UI thread, so the overlay is hidden through
                    // runOnUiThread; this needs mActivity to be non-null.
                    mActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            main.setVisibility(GONE);
                        }
                    });

                }
            });
        }
        // The chart stays hidden for every caption except this one literal; addLinchart already
        // added it hidden.
        if (!webSet.caption_CaptionName.equals("性能数据分析") && null != lineChartView) {
            lineChartView.setVisibility(GONE);
        }

        ViewTreeObserver vto2 = mWebView.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so Webviewheight keeps the first
                // laid-out height and later relayouts do not change it.
                mWebView.getViewTreeObserver().removeGlobalOnLayoutListener(
                        this);
                Webviewheight = mWebView.getHeight();
            }
        });
        // Raised last so the login overlay sits above the views added after it.
        if (null != main) {
            main.setVisibility(VISIBLE);
            main.bringToFront();
        }

    }

    /**
     * Creates the chart with placeholder JSON: one empty x label and two unnamed series holding
     * the single value 1. It is fixed at 700 px high, 75 px above the bottom edge, and starts
     * hidden.
     */
    public void addLinchart() {
        String aaString = "{'xField':[''],'datas':[{'name':'','data':[1]},{'name':'','data':[1]}]}";
        lineChartView = new LineChartView(context, "", aaString);
        android.widget.RelativeLayout.LayoutParams lineChartParams = LayoutParamsUnit
                .getRelLayoutParams_Full_Width();
        lineChartParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lineChartParams.setMargins(0, 0, 0, 75);
        lineChartParams.height = 700;
        lineChartView.setVisibility(GONE);
        addView(lineChartView, lineChartParams);
        lineChartView.bringToFront();
    }

    /**
     * Registers the object under the same name in both the main and the floating WebView, so a
     * page script works the same way in either one.
     */
    public void addJavaScript(Object object, String string) {
        mWebView.addJavaScript(object, string);
        if (null != functionView) {
            functionView.mainWebView.addJavaScript(object, string);
        }
    }

    /**
     * Does nothing when caption_SysCaptionHide is 1; in that case setHead never created headLayout
     * either.
     */
    private void readHeadSetting() {
        if (webSet.caption_SysCaptionHide != 1) {

            headLayout.setTitleBackground(Methods
                    .getImages(webSet.caption_CaptionBackground));

            int topTemplate = webSet.caption_CaptionTemplate;
            // 导航栏模板设置
            switch (topTemplate) {
                case 0:
                    break;
                // Template 1 installs the three-part title theme and then falls into case 3, so
                // both templates set the title text and colour.
                case 1:
                    // 导航栏左中右
                    title = headLayout.setTitleTheme1();
                case 3:
                    if (webSet.caption_CaptionNameType == 0) {
                        // 主导航标题
                        headLayout.SetTitle(webSet.caption_CaptionName);
                        headLayout.SetTitleColor(webSet.ToolsCaptionColor);
                    }
                    break;
                default:
                    break;
            }

            // 右按钮是否隐藏
            switch (webSet.caption_CaptionRightIconHide) {
                case 0:
                    headLayout.setRightBtnView();
                    // A numeric action type such as "5" becomes the button id for the shared
                    // WebOnClickListener. A non-numeric value such as "abc" throws
                    // NumberFormatException, and the string is handed to a WebFunClickListener
                    // instead.
                    try {
                        int rid = Integer
                                .parseInt(webSet.CaptionRightActionType);
                        headLayout
                                .SetRightObject(webSet.caption_CaptionRightIconApp);
                        headLayout.SetRightId(rid);
                        headLayout
                                .SetRightBtnListener(mWebView.WebOnClickListener);
                    } catch (NumberFormatException e) {
                        headLayout.right_btn
                                .setOnClickListener(new WebFunClickListener(
                                        webSet.CaptionRightActionType, "", "",
                                        0, mWebView.getWebApi(), mWebView));

                    }
                    if (null != webSet.CaptionRightTitle) {
                        headLayout.right_btn.setText(""
                                + webSet.CaptionRightTitle);
                    }

                    // The icon is loaded at half the head bar's height, and the image view shares
                    // the web view's click listener.
                    Bitmap bnormal = Methods.getImages(mActivity,
                            webSet.caption_CaptionRightIcon,
                            headLayout.height / 2);
                    headLayout.Rimg.setImageBitmap(bnormal);

                    headLayout.Rimg.setOnClickListener(mWebView.WebOnClickListener);

                    // 右边按钮长按事件
                    headLayout
                            .SetRightBtnLongClickListener(mWebView.WebLongClickListener);
                    break;
                case 1:
                    headLayout.setRightBtnUnView();
                    break;
                default:
                    break;
            }

            // 左按钮是否隐藏
            switch (webSet.caption_CaptionLeftIconHide) {
                case 0:
                    headLayout.setLeftBtnView();
                    // Same numeric-or-string split as the right button: a parsed id goes to
                    // WebOnClickListener, and any other text becomes a WebFunClickListener action.
                    try {
                        int lid = Integer.parseInt(webSet.CaptionLeftActionType);
                        headLayout.SetLeftId(lid);
                        headLayout
                                .SetLeftObject(webSet.caption_CaptionLeftIconApp);
                        headLayout
                                .SetLeftBtnListener(mWebView.WebOnClickListener);

                    } catch (NumberFormatException e) {

                        headLayout.left_btn
                                .setOnClickListener(new WebFunClickListener(
                                        webSet.CaptionLeftActionType, "", "", 0,
                                        mWebView.getWebApi(), mWebView));

                    }
                    if (null != webSet.CaptionLeftTitle) {
                        headLayout.left_btn.setText("" + webSet.CaptionLeftTitle);
                    }
                    Bitmap normal = Methods.getImages(mActivity,
                            webSet.caption_CaptionLeftIcon,
                            headLayout.height / 2);
                    headLayout.Limg.setImageBitmap(normal);
                    headLayout.Limg.setOnClickListener(mWebView.WebOnClickListener);

                    // 左边按钮长按事件
                    headLayout
                            .SetLeftBtnLongClickListener(mWebView.WebLongClickListener);
                    break;
                case 1:
                    headLayout.setLeftBtnUnView();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Skipped entirely when ToolsHide is 1, matching setFoot, which then leaves footLayout null.
     */
    private void readFootSetting() {
        if (webSet.ToolsHide != 1) {
            footLayout.removeAllFott();
            switch (webSet.ToolsHide) {
                case 0:
                    // This early return also skips the GPS-bar switch below, so that bar keeps
                    // whatever state FootLayout gives it by default.
                    if (webSet.TabInWindow == 1) {
                        footLayout.setFootToolsUnView();
                        return;
                    }
                    // Any exception in this block, for example a parallel array shorter than
                    // ToolsCaption, is only printed. Buttons added before the failure stay on the
                    // toolbar.
                    try {

                        Bitmap secondToolsBitmap = Methods
                                .getImages(webSet.ToolsBackground);
                        footLayout.setToolsFootBackground(secondToolsBitmap);

                        Bitmap FunNormal = Methods
                                .getImages(webSet.ToolsAppBackground);

                        Bitmap FunPressed = Methods
                                .getImages(webSet.ToolsAppBackgroundselect);

                        footLayout.setFunButtonNormal(FunNormal);
                        footLayout.setFunButtonPressed(FunPressed);
                        // These arrays are read by the same index i, so each one needs at least as
                        // many entries as ToolsCaption.
                        String[] btn_names = webSet.ToolsCaption;
                        String[] btn_app = webSet.ToolsApp;
                        String[] ss = webSet.ToolsMenu;
                        String[] ss1 = webSet.ToolsMenuJs;
                        int[] btnIds = webSet.ToolsBtnID;
                        int[] visz = webSet.ToolBtnVisble;
                        String[] btn_Ljsz = webSet.ToolsLocalJS;
                        String[] btn_Tjsz = webSet.ToolsAppJS;

                        footLayout.setFootToolsView();
                        int height = 0;

                        // height stays 0 when ToolsHeight is 0; the template-2 icons below are
                        // then requested at size 0.
                        if (webSet.ToolsHeight != 0) {
                            height = DensityUtil.dip2px(mActivity,
                                    webSet.ToolsHeight);
                            footLayout.setToolsHeight(height);
                        }
                        if (null != webSet.ToolsCaptionColorSelect
                                && !webSet.ToolsCaptionColorSelect.equals("")) {
                            footLayout.setToolsCaptionColorSelect(webSet.ToolsCaptionColorSelect);
                        }

                        if (null != webSet.ToolsCaptionColor
                                && !webSet.ToolsCaptionColor.equals("")) {
                            footLayout.setToolsCaptionColorNormal(webSet.ToolsCaptionColor);
                        }
                        Bitmap ToolsIcons[] = null;
                        Bitmap[] ToolsIconSelects = null;
                        int i;
                        // 图标模板
                        if (webSet.ToolsTemplate == 2) {
                            ToolsIcons = new Bitmap[webSet.ToolsIcons.length];
                            for (i = 0; i < webSet.ToolsIcons.length; i++) {

                                ToolsIcons[i] = Methods.getImages(mActivity,
                                        webSet.ToolsIcons[i], height / 2);

                            }
                            ToolsIconSelects = new Bitmap[webSet.ToolsIconSelects.length];
                            for (i = 0; i < webSet.ToolsIconSelects.length; i++) {

                                ToolsIconSelects[i] = Methods.getImages(
                                        mActivity, webSet.ToolsIconSelects[i],
                                        height / 2);

                            }
                            // When the counts differ, for example 4 normal icons and 3 selected
                            // ones, the selected array is replaced by 4 nulls, so every button
                            // gets no selected icon.
                            if (ToolsIconSelects.length != ToolsIcons.length) {
                                ToolsIconSelects = new Bitmap[webSet.ToolsIcons.length];
                                for (i = 0; i < webSet.ToolsIcons.length; i++) {
                                    ToolsIconSelects[i] = null;
                                }
                            }

                        }

                        if (null != btn_names) {
                            int size = btn_names.length;
                            for (i = 0; i < size; i++) {
                                // Three action codes are handled before the generic path. They get
                                // no WebFunClickListener and no listenerMap entry, and they are
                                // added the same way whatever the template.
                                if (btn_Ljsz[i].equals("10000")) {
                                    // 重载页面按钮
                                    footLayout
                                            .addButton(btn_names[i],
                                                    mWebView.WebOnClickListener,
                                                    btnIds[i], visz[i]);
                                    continue;
                                }
                                if (btn_Ljsz[i].equals("10003")) {
                                    // 调用APP操作
                                    footLayout
                                            .addButton(btn_names[i],
                                                    mWebView.WebOnClickListener,
                                                    btnIds[i], btn_app[i],
                                                    visz[i]);
                                    continue;
                                }
                                if (btn_Ljsz[i].equals("ctmenu")) {
                                    // 调用本地菜单
                                    footLayout.addButton(btn_names[i],
                                            new OnClickListener() {
                                                @Override
										public
                                                void onClick(View v) {

                                                }
                                            }, btnIds[i], visz[i]);
                                    continue;
                                }

                                // Generic buttons get their own listener, which is also stored in
                                // PathUnit.listenerMap by button id so other code can look it up.
                                WebFunClickListener listener = new WebFunClickListener(
                                        btn_Ljsz[i], btn_app[i], btn_Tjsz[i],
                                        btnIds[i], mWebView.getWebApi(),
                                        mWebView);
                                PathUnit.listenerMap.put(btnIds[i], listener);

                                // With KeepSelStatus "1" the listener is given the footer,
                                // presumably so it can keep the tapped button marked.
                                if (null != webSet.KeepSelStatus
                                        && webSet.KeepSelStatus.equals("1")) {
                                    listener.setfoot(footLayout);
                                }
                                // 图标模板
                                if (webSet.ToolsTemplate == 2) {
                                    footLayout
                                            .addButton2(btn_names[i],
                                                    listener,
                                                    btnIds[i],
                                                    visz[i],
                                                    ToolsIcons[i],
                                                    ToolsIconSelects[i]);
                                    listener.setSelete(new BitmapDrawable(
                                            FunPressed), footLayout);
                                }
                                // 默认模板
                                if (webSet.ToolsTemplate == 1) {
                                    footLayout.addButton(btn_names[i],
                                            listener, btnIds[i], visz[i]);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    // 工具栏隐藏
                    footLayout.setFootToolsUnView();
                    break;
                default:
                    break;
            }

            // 设置定位栏的显示与隐藏
            switch (webSet.GpsToolsHide) {

                // The GPS bar reuses the head bar's background image and gets the fixed refresh
                // icon.
                case 0:
                    footLayout.setFootGPSEnView();
                    Bitmap locationBitmap = Methods
                            .getImages(webSet.caption_CaptionBackground);
                    footLayout.setFootBackground(locationBitmap);
                    // 地址栏的刷新按钮
                    Bitmap refreshIcon = Methods.getImages("location_refresh.png");
                    footLayout.setrefreshBackground(refreshIcon);
                    break;
                case 1:
                    footLayout.setFootGPSUnView();
                    break;
                default:
                    break;

            }
        }

    }

    // 返回键方法：浮动窗口显示时先关闭它，否则网页后退

    public void goBack() {
        // The float view is hidden only if it is currently shown. Otherwise the back action goes
        // to the page. Bridges call this on their own thread, so the body runs through mHandler.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != functionView && functionView.isShown()) {
                    functionView.setVisibility(GONE);

                } else {
                    mWebView.go_back();
                }
            }
        });
    }

    /**
     * The head bar is created only when caption_SysCaptionHide is not 1; readHeadSetting and
     * showWindow depend on it existing.
     */
    public void setHead() {
        if (webSet.caption_SysCaptionHide != 1) {
            headLayout = new HeadLayout(getContext());
            addView(headLayout);
        }
    }

    public void setFoot() {
        if (webSet.ToolsHide != 1) {
            footLayout = new FootLayout(getContext());
            android.widget.RelativeLayout.LayoutParams footParams = LayoutParamsUnit
                    .getRelLayoutParams_Full_Width();
            // The foot view is pinned to the bottom edge and spans the full width.
            footParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
            addView(footLayout, footParams);
        }
    }

    /**
     * Chooses between a plain WebView and one wrapped in pull-to-refresh based on DropRefresh.
     * Either way mWebView is set before the chrome client is attached.
     */
    public void setWebCont() {
        if (null != webSet.DropRefresh && !webSet.DropRefresh.equals("")) {
            pullToRefreshBase = new PullToRefreshBase<WebView>(context) {
                @Override
                protected boolean isReadyForPullDown() {
                    // A pull-down starts only when the page is scrolled to the very top.
                    return refreshableView.getScrollY() == 0;
                }

                @Override
                protected boolean isReadyForPullUp() {
                    // With contentHeight 2000 and height 800, a pull-up is allowed once scrollY
                    // reaches 1200.
                    return refreshableView.getScrollY() >= (refreshableView
                            .getContentHeight() - refreshableView.getHeight());
                }

                @Override
                protected WebView createRefreshableView(Context context,
                                                        AttributeSet attrs) {
                    // mWebView is assigned here. The code after this branch therefore needs the
                    // base class to have called this during construction.
                    mWebView = new WebView(getContext());
                    setOnRefreshListener(defaultOnRefreshListener);
                    return mWebView;
                }
            };
        } else {
            mWebView = new WebView(getContext());
        }
        myWebChromeClient = new MyWebChromeClient(mWebView);
        // Any request the chrome client completes also ends a pending pull-to-refresh.
        myWebChromeClient.setRequsetCallback(new RequsetCallback() {
            @Override
            public void done(int id, String json) {
                if (null != pullToRefreshBase) {
                    pullToRefreshBase.onRefreshComplete();
                }

            }
        });
        mWebView.setWebChromeClient(myWebChromeClient);
        mWebView.setWebContent(this);
 
        android.widget.RelativeLayout.LayoutParams webLayoutParams = LayoutParamsUnit
                .getRelLayoutParams_Full();
        // The content is placed below and above the views with these ids; when no view carries an
        // id, that rule has no effect.
        webLayoutParams.addRule(RelativeLayout.BELOW, 17895680);
        webLayoutParams.addRule(RelativeLayout.ABOVE, 17895681);
        // When wrapped, the pull-to-refresh view is the child of this layout, not mWebView.
        if (null != webSet.DropRefresh && !webSet.DropRefresh.equals("")) {
            addView(pullToRefreshBase, webLayoutParams);
        } else {
            addView(mWebView, webLayoutParams);
        }

        mWebView.addJavaScript(this, "ctCommon");
        mWebView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        // The floating view is created hidden and centred, and it gets the same "ctCommon" bridge
        // as the main page.
        functionView = new FunctionView(getContext());
        functionView.setVisibility(GONE);
        functionView.mainWebView.addJavaScript(this, "ctCommon");
        android.widget.RelativeLayout.LayoutParams del = LayoutParamsUnit
                .getRelLayoutParams_WRAP();
        del.addRule(CENTER_IN_PARENT, 1);
        addView(functionView, del);
    }

    /**
     * Builds one entry per menu title, and each entry's click runs the matching function in the
     * main page. For example, menujs[0] "openA" loads "javascript: openA()". menujs must be at
     * least as long as menu, and each call replaces the childbeans field.
     */
    public ArrayList<NewChildbean> getList(
            final String[] menu, final String[] menujs) {
        childbeans = new ArrayList<NewChildbean>();

        for (int i = 0; i <= menu.length - 1; i++) {
            NewChildbean childbean = new NewChildbean();
            final int jj = i;
            childbean.onClickListener = new OnClickListener() {
                @Override
            public
                void onClick(View arg0) {
                    String url = "javascript: " + menujs[jj] + "()";
                    Log.w("JS", "js=" + url);
                    mWebView.loadUrl(url);

                }
            };
            childbean.Openid = 123;
            childbean.title = menu[i];
            childbeans.add(childbean);
        }
        return childbeans;
    }

    // 设置浮动窗口
    public void ShowFloatView(String Appid, String JSname, String JSvalue,
                              int width, int heigh) {
        // The three strings travel as the message object. Width and height travel as arg1 and
        // arg2, and the handler forwards them to CreateFloatWeb.
        String[] datas = new String[3];
        datas[0] = Appid;
        datas[1] = JSname;
        datas[2] = JSvalue;
        mHandler.obtainMessage(0, width, heigh, datas).sendToTarget();
    }

    /**
     * Runs on mHandler's thread. It sizes the float view from dip values and reads Set.xml for the
     * app id, first under AppContext.appRes and then, if no setting was read, under the assets
     * path. When neither can be read, a dialog is shown.
     */
    private void CreateFloatWeb(String[] getdatas, int height, int width) {
        if (functionView != null) {
            if (beforID != null && !beforID.equals(getdatas[0])) {
                functionView.setVisibility(View.VISIBLE);
            } else {
                functionView.bringToFront();
                functionView.addJavaScript(this, "ctCommon");
                functionView.getLayoutParams().height = DensityUtil.dip2px(
                        getContext(), height);
                functionView.getLayoutParams().width = DensityUtil.dip2px(
                        getContext(), width);
                String appid = getdatas[0];
                String JSname = getdatas[1];
                String JSvalue = getdatas[2];

                // 展开的网页文件路径
                String path = AppContext.appRes + "/" + appid;
                // An app id whose canonical path leaves appRes, such as "../x", ends the request
                // here without showing anything.
                if (!isWithinFolder(String.valueOf(AppContext.appRes), path)) {
                    return;
                }
                App_Set mApp_Set = null;

                try {
                    mApp_Set = AppReader.getSetting(new FileInputStream(path
                            + "/Set.xml" + ""), appid);// 读取配置文件
                    mApp_Set.app_id = appid;
                    // 判断通信js是否有修改
                    if (null != JSname && !JSname.equals("0")
                            && !JSname.equals("")) {
                        mApp_Set.app_initJs = JSname;
                    }
                    String url = "file://" + path + "/" + mApp_Set.app_name;

                    // 打开网页
                    functionView.mainWebView.OpenAPP(url, appid, JSvalue,
                            mApp_Set);

                    functionView.setVisibility(View.VISIBLE);
                } catch (Exception e1) {
                }
                // 直接访问没读到文件,就再去读assets;
                if (null == mApp_Set) {
                    path = FilePath.AssetsAppPath + "/" + appid;
                    try {
                        mApp_Set = AppReader.getSetting(
                                AppContext.appContext.getAssets().open(
                                        path + "/Set.xml" + ""),
                                appid);// 读取配置文件
                        mApp_Set.app_id = appid;
                        // 判断通信js是否有修改
                        if (null != JSname && !JSname.equals("0")
                                && !JSname.equals("")) {
                            mApp_Set.app_initJs = JSname;
                        }
                        String url = PathUnit.AssetesPath + "/" + appid + "/"
                                + mApp_Set.app_name;
                        // 打开网页
                        functionView.mainWebView.OpenAPP(url, appid, JSvalue,
                                mApp_Set);

                        functionView.setVisibility(View.VISIBLE);
                    } catch (IOException e) {
                        AlertDialog eDialog = DialogClass.getAlertDialog(
                                getContext(), 1,
                                "\u951f\u65a4\u62f7\u951f\u6770\u8be7\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7!",
                                "\u6ce8\u951f\u65a4\u62f7",
                                new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                    @Override
                                public
                                    void onClick(DialogInterface dialog, int which) {
                                    }
                                }},
                                new String[]{"\u786e\u951f\u65a4\u62f7"});
                        eDialog.show();
                    }
                }
            }
        }

    }

    /**
     * Compares canonical paths, which resolves "." and ".." segments. With base "/data/res", the
     * child "/data/res/a" passes, while "/data/res/../b" becomes "/data/b" and fails. Adding the
     * separator stops a sibling like "/data/resX" from matching by prefix, and any IOException
     * counts as outside.
     */
    private static boolean isWithinFolder(String base, String child) {
        try {
            String basePath = new File(base + "/").getCanonicalPath();
            String childPath = new File(child).getCanonicalPath();
            if (childPath.equals(basePath)) {
                return true;
            }
            if (!basePath.endsWith(File.separator)) {
                basePath += File.separator;
            }
            return childPath.startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    // 关闭浮动窗口

    public void CloseFloatView(String method, String params) {
        // The hide is queued on mHandler, but the callback script below runs right away on the
        // calling thread, so it can run before the float view is hidden.
        mHandler.obtainMessage(1).sendToTarget();
        System.out.println("closeFloatView-- method---" + method);
        System.out.println("closeFloatView--- params--" + params);
        if (null != method && !method.equals("")) {
            mWebView.LoadJs(method, params);
        }

    }

    public App_Set getWebSet() {
        return webSet;
    }

    /**
     * Posted to mHandler so bridge threads can call it. The badge changes only when the footer
     * exists and is currently visible.
     */
    public void setToolBadge(final int btnTag, final int num) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (footLayout != null) {
                    if (footLayout.getVisibility() == View.VISIBLE) {
                        footLayout.setToolBadge(btnTag, num);
                    }
                }
            }
        });
    }

    /**
     * The list view, adapter and item handler are built only on the first call. Later calls reuse
     * the datalist and callback from that first call and only show the window again.
     */
    public void showWindow(String hideIcon, ArrayList<Map<String, String>> datalist,
                           final String callback, final boolean onlylevel, int align) {
        if (popupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) mActivity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.group_list, null);

            ListView lv_group = (ListView) view.findViewById(R.id.lvGroup);
            lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
				public void onItemClick(AdapterView<?> parent,
                                              View view, int position, long id) {
                    // Items at level "1" do nothing and leave the popup open, unless onlylevel is
                    // true. Other items close it and pass {"id","name"} as JSON to the callback.
                    if (datalist.get(position).get("level").equals("1") && !onlylevel) {

                    } else {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        JSONObject rlt = new JSONObject();
                        try {
                            rlt.put("id", datalist.get(position).get("id"));
                            rlt.put("name", datalist.get(position).get("name"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mWebView.LoadJs(callback, rlt.toString());
                    }
                }

            });
            TopMenuGroupAdapter groupAdapter = new TopMenuGroupAdapter(
                    hideIcon, mActivity, datalist);
            lv_group.setAdapter(groupAdapter);

            popupWindow = new PopupWindow(view);
            popupWindow.setWindowLayoutMode(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);

        }

        // 使其聚集
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);

        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager mWindowManager = (WindowManager) mActivity
                .getSystemService(Context.WINDOW_SERVICE);
        // 位置宽度
        int xPos = mWindowManager.getDefaultDisplay().getWidth() / 2
                - popupWindow.getWidth() / 2;
        Log.e("宽", "屏幕宽:" + (mWindowManager.getDefaultDisplay().getWidth() / 2));
        Log.e("popupWindow宽", "popupWindow宽"
                + (popupWindow.getWidth() / 2));
        Log.e("位置宽", "xPos:" + xPos);
        int xoffInPixels = DensityUtil.screenWidth / 2;
        int xoffInDip = DensityUtil.px2dip(mActivity, xoffInPixels);
        try {
            // Align 2 offsets the popup by the full screen width, and align 1 puts it at the head
            // bar's left edge. Any other value uses half the screen width converted to dip, 3 px
            // below the head bar, which therefore must exist.
            if (align == 2) {
                popupWindow.showAsDropDown(headLayout, DensityUtil.screenWidth, 3);
            } else if (align == 1) {
                popupWindow.showAsDropDown(headLayout, 0, 3);
            } else {
                popupWindow.showAsDropDown(headLayout, xoffInDip, 3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes the main WebView from this layout; any exception is only printed.
     */
    public void removeViewWeb() {
        try {
            removeView(mWebView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
