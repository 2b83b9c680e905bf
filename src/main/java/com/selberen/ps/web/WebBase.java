/*
 * Hosts one or more web pages in a full-screen activity, wires each page to its JavaScript bridge
 * objects, and sends results from other activities back into page scripts. mCreate reads the
 * launch intent. When the App_Set asks for a tab bar, it builds one WebContent per tab entry from
 * assets and stacks them in weblayout above a bottom menu built by getMenu; radioListener then
 * shows only the page matching the tapped item. Otherwise a single WebContent built from the
 * passed App_Set fills the screen. The webContent field is the page that lifecycle,
 * activity-result and back handling act on, and mCameras collects every page's Camera.
 */
package com.selberen.ps.web;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.britera.camear.BRITERA_Camera;
import com.selberen.ps.AppContext;
import com.selberen.ps.BaseActivity;
import com.selberen.ps.bean.PageParamBean;
import com.selberen.ps.common.AppReader;
import com.selberen.ps.common.DensityUtil;
import com.selberen.ps.common.FilePath;
import com.selberen.ps.common.LayoutType;
import com.selberen.ps.common.LinearWidget;
import com.selberen.ps.common.MD5;
import com.selberen.ps.common.Methods;
import com.selberen.ps.common.RelativeWidget;
import com.selberen.ps.set.InitSet;
import com.selberen.ps.view.RadioItem;
import com.seldezo.SELDEZO;
import com.google.gson.Gson;
import com.eltevan.bs.mytools.StringUtil;
import com.eltevan.bs.mytools.ctUpPic;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebBase extends BaseActivity {
    /**
     * Background bitmaps for unselected and selected tab items; they are loaded in getMenu and
     * reused by radioListener.
     */
    Bitmap FunNormal;
    Bitmap FunPressed;
    public int btnorcolor;
    public int btsltcolor;
    /**
     * Built only in tab mode; in single-page mode these and menuArea stay null.
     */
    RelativeWidget mainlayout, weblayout;
    LinearWidget menuArea;
    /**
     * Script value from the "value" extra; only the single-page path passes it on, and tab pages
     * are opened with null.
     */
    public String jsValue;
    protected WebContent webContent;
    private ArrayList<Camera> mCameras = new ArrayList<Camera>(); // one per page, each holds its own pending shot
    public App_Set mSet;

    /**
     * Optional "url" extra; when non-empty it replaces the computed start address in both
     * getWebContent overloads.
     */
    private String Url;
    /**
     * Defaults to true when the "cangoback" extra is absent; read by back handling and by the 888
     * result branch.
     */
    protected boolean cangoback;

    /**
     * Resets every menu item to the normal background and caption colour, highlights the tapped
     * one, then shows the child of weblayout whose tag matches and hides the rest. Items and pages
     * are matched because both carry the same ToolsApp app id as their tag.
     */
    View.OnClickListener radioListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int conut = menuArea.getChildCount();
            for (int i = 0; i < conut; i++) {
                // The cast assumes every child of menuArea is a RadioItem, which getMenu
                // guarantees by adding nothing else.
                RadioItem view = (RadioItem) menuArea.getChildAt(i);
                view.setBackgroundDrawable(new BitmapDrawable(FunNormal));
                view.title.setTextColor(getColor(mSet.ToolsCaptionColor));
            }
            RadioItem radioItem = (RadioItem) v;
            radioItem.setBackgroundDrawable(new BitmapDrawable(FunPressed));
            radioItem.title.setTextColor(getColor(mSet.ToolsCaptionColorSelect));
            // Concatenation turns the tag into a String so equals can match the page's String tag.
            String tag = "" + v.getTag();
            for (int j = 0; j < weblayout.getChildCount(); j++) {
                View view = weblayout.getChildAt(j);
                if (view.getTag() != null && view.getTag().equals(tag)) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE or removal keeps hidden pages laid out and
                    // loaded, so switching back does not reload them.
                    view.setVisibility(View.INVISIBLE);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which mCreate calls.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mCreate();
    }

    private void mCreate() {
        Intent intent = getIntent();
        Url = intent.getStringExtra("url");
        cangoback = intent.getBooleanExtra("cangoback", true);
        // mSet is dereferenced immediately below, so the launching intent must carry a
        // serializable "appset".
        mSet = (App_Set) intent.getSerializableExtra("appset");
        jsValue = intent.getStringExtra("value");
        // 1 forces portrait, 2 forces landscape; any other value, including the default 0, leaves
        // the orientation unchanged.
        int Orientation = intent.getIntExtra("Orientation", 0);
        if (Orientation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏
        } else if (Orientation == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (mSet.TabInWindow != 0) {// 加载底部导航
            mainlayout = new RelativeWidget(WebBase.this);
            weblayout = new RelativeWidget(WebBase.this);

            // Fixed id so weblayout can be placed ABOVE the menu in the RelativeLayout rules
            // below.
            int MenuId = 89798;
            menuArea = getMenu();
            menuArea.setId(MenuId);
            // Iterates over ToolsCaption but indexes ToolsApp, so ToolsApp needs at least as many
            // entries as ToolsCaption.
            for (int i = 0; i < mSet.ToolsCaption.length; i++) {
                try {
                    WebContent webContent = getWebContent(mSet.ToolsApp[i], null);
                    webContent.setTag(mSet.ToolsApp[i]);
                    // Only the first tab that loads starts visible and is stored in this.webContent.
                    // Lifecycle, result and back handling act on that page alone, even after
                    // switching tabs.
                    if (this.webContent != null) {
                        webContent.setVisibility(View.INVISIBLE);
                    } else {
                        this.webContent = webContent;
                    }
                    weblayout.addView(webContent, LayoutType.FULL, null, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Pages fill the space above the menu, and the menu is pinned full width to the
            // bottom.
            mainlayout.addView(weblayout, LayoutType.FULL, new int[]{RelativeLayout.ABOVE}, new int[]{MenuId});// 上
            mainlayout.addView(menuArea, LayoutType.FULLWIDTH, new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM},
                    null);// 到底部
            WebBase.this.setContentView(mainlayout);
        } else {
            try {
                webContent = getWebContent(mSet, jsValue);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            WebBase.this.setContentView(webContent);
        }
    }

    /**
     * 获取选择区
     */
    public LinearWidget getMenu() {
        // Also overwrites the menuArea field, so calling this again replaces the stored menu.
        menuArea = new LinearWidget(this, LinearLayout.HORIZONTAL);
        Bitmap secondToolsBitmap = Methods.getImages(mSet.ToolsBackground);
        menuArea.setBackgroundDrawable(new BitmapDrawable(secondToolsBitmap));
        int Div = mSet.ToolsHeight;
        // ToolsHeight is in dp; icons are loaded at half the pixel height, e.g. 50 dp at density
        // 2.0 gives 100 px and 50 px icons.
        Div = DensityUtil.dip2px(this, Div);

        FunNormal = Methods.getImages(mSet.ToolsAppBackground);
        FunPressed = Methods.getImages(mSet.ToolsAppBackgroundselect);

        // The icon array is sized by ToolsIcons but read by caption index below, so ToolsIcons
        // must be at least as long as ToolsCaption.
        Bitmap[] ToolsIcons = new Bitmap[mSet.ToolsIcons.length];
        for (int i = 0; i < mSet.ToolsIcons.length; i++) {
            ToolsIcons[i] = Methods.getImages(this, mSet.ToolsIcons[i], Div / 2);
        }

        for (int i = 0; i < mSet.ToolsCaption.length; i++) {
            RadioItem radio = new RadioItem(this);
            radio.title.setText(mSet.ToolsCaption[i]);

            radio.icon.setImageBitmap(ToolsIcons[i]);
            ((RelativeLayout.LayoutParams) radio.icon.getLayoutParams()).topMargin = 1;
            ((RelativeLayout.LayoutParams) radio.title.getLayoutParams()).bottomMargin = 1;
            // The first item starts highlighted.
            if (i == 0) {
                radio.setBackgroundDrawable(new BitmapDrawable(FunPressed));
                radio.title.setTextColor(getColor(mSet.ToolsCaptionColorSelect));
            } else {
                radio.setBackgroundDrawable(new BitmapDrawable(FunNormal));
                radio.title.setTextColor(getColor(mSet.ToolsCaptionColor));
            }

            radio.title.setTextSize(14);
            // The app id tag is what radioListener compares against page tags.
            radio.setTag(mSet.ToolsApp[i]);
            radio.setOnClickListener(radioListener);
            menuArea.addView(radio, LayoutType.FULLWIDTH, 1);
        }

        return menuArea;

    }

    /**
     * Prefixes '#' when missing, so "FF0000" parses as "#FF0000"; null, empty or unparsable input
     * logs an error and returns 0, which is fully transparent.
     */
    public int getColor(String color) {
        int mycolor = 0;
        try {
            if (color == null || color.equals("")) {
                Log.e("ToolsCaptionColorSelect", "颜色为空");
            } else {
                if (!color.contains("#"))
                    color = "#" + color;
                mycolor = Color.parseColor(color);
            }
        } catch (Exception e) {
            Log.e("ToolsCaptionColorSelect", "转换颜色失败");
        }
        return mycolor;
    }

    /**
     * Builds a page for one app id: reads that app's Set.xml from assets, attaches the barcode and
     * location SDKs and the bridges exposed to script as ctIMSI, ctCamera, BRITERA_Camera,
     * ctDevice and ctUpPic, then opens the start page.
     */
    public WebContent getWebContent(String appid, String jsValue) throws FileNotFoundException, JSONException {
        String path = FilePath.AssetsAppPath + "/" + appid; //assets目录
        App_Set mApp_Set = null;
        try {
            mApp_Set = AppReader.getSetting(getAssets().open(path + "/Set.xml"), appid);
        } catch (IOException e) {
            e.printStackTrace();
        }
        WebContent webContent = new WebContent(WebBase.this, mApp_Set);
        webContent.appid = appid;
        SDKs.addBarcode(WebBase.this, webContent);
        SDKs.AddLocSdk(WebBase.this, webContent);
        webContent.addJavaScript(new SELDEZO(webContent.mWebView), "ctIMSI");
        Camera camera = new Camera(webContent.mWebView); //创建相机
        // Kept so onActivityResult can call every page's camera.
        mCameras.add(camera);
        webContent.addJavaScript(camera, "ctCamera");
        webContent.addJavaScript(new BRITERA_Camera(webContent.mWebView), "BRITERA_Camera");
        ctUpPic ctup = new ctUpPic(webContent.mWebView);
        // The upload address is set only when DeCodeUrl returns a non-empty string.
        String url = MD5.DeCodeUrl(WebBase.this, "ctUpPic", "");
        if (url != null && !url.equals("")) {
            ctup.setUrl(url);
        }
        ctDevice ctDevice1 = new ctDevice(webContent.mWebView);
        webContent.addJavaScript(ctDevice1, "ctDevice");
        webContent.addJavaScript(ctup, "ctUpPic");
        // 添加web
        String url2 = PathUnit.AssetesPath + "/" + appid + "/" + mApp_Set.app_name;

        if (StringUtil.isNotNull(Url)) {
            url2 = Url;
        }
        webContent.mWebView.OpenAPP(url2, appid, jsValue, mApp_Set);
        return webContent;
    }

    /**
     * Same wiring as the app-id overload, but the app id comes from mSet, SDKs.addExtendApi is
     * also attached, and a non-empty app_name that does not start with "App" becomes the address
     * itself, overriding even the Url extra.
     */
    public WebContent getWebContent(App_Set mApp_Set, String jsValue) throws FileNotFoundException, JSONException {

        WebContent webContent = new WebContent(WebBase.this, mApp_Set);
        webContent.appid = mSet.app_id;
        SDKs.addBarcode(WebBase.this, webContent);
        SDKs.AddLocSdk(WebBase.this, webContent);
        webContent.addJavaScript(new SELDEZO(webContent.mWebView), "ctIMSI");
        SDKs.addExtendApi(WebBase.this, webContent);
        Camera camera = new Camera(webContent.mWebView); //创建相机
        mCameras.add(camera);
        webContent.addJavaScript(camera, "ctCamera");
        webContent.addJavaScript(new BRITERA_Camera(webContent.mWebView), "BRITERA_Camera");
        ctUpPic ctup = new ctUpPic(webContent.mWebView);
        String url = MD5.DeCodeUrl(WebBase.this, "ctUpPic", "");
        if (url != null && !url.equals("")) {
            ctup.setUrl(url);
        }
        ctDevice ctDevice1 = new ctDevice(webContent.mWebView);
        webContent.addJavaScript(ctDevice1, "ctDevice");
        webContent.addJavaScript(ctup, "ctUpPic");
        String url2 = PathUnit.AssetesPath + "/" + mSet.app_id + "/" + mApp_Set.app_name;

        if (StringUtil.isNotNull(Url)) {
            url2 = Url;
        }
        // E.g. app_name "index.html" is opened directly, while "AppMain" keeps the assets path or
        // Url.
        if (StringUtil.isNotNull(mApp_Set.app_name) && !mApp_Set.app_name.startsWith("App")) {
            url2 = mApp_Set.app_name;
        }
        webContent.mWebView.OpenAPP(url2, mSet.app_id, jsValue, mApp_Set);
        return webContent;
    }

    protected void onResume() {
        super.onResume();
        // The downloader is attached only while in the foreground and removed again in onPause;
        // both calls touch only the webContent page.
        webContent.mWebView.getWebApi().setDownloader(webContent.mWebView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        webContent.mWebView.getWebApi().removeDownloader();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        InitSet mInitSet = AppReader.getInitSet();
        // Passes the "param" extra to the script function viewShow; the branch reads data without
        // a null check.
        if (resultCode == 101010) {
            String p = data.getStringExtra("param");
            webContent.mWebView.LoadJs("viewShow", p);
        } else if (resultCode == 898) {
            String appid = mSet.app_id + ".app";
            if (!appid.equals(mInitSet.Startup)) {
                if (appid.equals(mInitSet.Home)) {
                    finish();
                    String function = mInitSet.Startup;
                    AppReader.Execute(function, false, getBaseContext());
                } else {
                    setResult(898);
                    finish();
                }
            }
        } else if (requestCode != 5000 && resultCode == 888) {
            String appid = mSet.app_id + ".app";
            if (!appid.equals(mInitSet.Home) || cangoback) {
                setResult(888, data);
                finish();
            } else {
                if (data != null && data.getSerializableExtra("pageParam") != null) {
                    PageParamBean pageParamBean = (PageParamBean) data.getSerializableExtra("pageParam");
                    String funcName = StringUtil.objToString(pageParamBean.getFunJs());
                    Object obj = pageParamBean.getFunParam();
                    webContent.mWebView.LoadJs(funcName, new Gson().toJson(obj));

                }


            }
        } else if (resultCode == 900) {
            String appid = mSet.app_id + ".app";
            if (appid.equals(mInitSet.Home)) {
                finish();
                int pid = android.os.Process.myPid();
                android.os.Process.killProcess(pid);
            } else {
                setResult(900);
                finish();
            }
        } else if (resultCode == 10000) {
            Bundle bundle = data.getExtras();
            String callback = bundle.getString("callback");
            JSONObject result = new JSONObject();
            try {
                result.put("result", 1);
                JSONObject jData = new JSONObject();
                jData.put("scannStr", bundle.getString("resultString"));
                jData.put("imagePath", bundle.getString("savePath"));
                result.put("data", jData);
                webContent.mWebView.LoadJs(callback, result.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Converts the returned path list to [{filePath, fileName}] objects for the callback,
        // which must pass checkStr.
        if (requestCode == 1000000 && resultCode == 8888888) {
            ArrayList<String> arrayList = data.getStringArrayListExtra("result");
            String callback = data.getStringExtra("callback");
            if (com.selberen.ps.view.util.StringUtil.checkStr(callback))
                webContent.mWebView.LoadJs(callback, new Gson().toJson(convertToList(arrayList)));
        }

        // Request code 10000 is a separate check from the 10000 result branch above. It resolves
        // the returned image Uri to a file path through the MediaStore DATA column and sends
        // [{"path": …}] to getPhotoFromGalley.
        if (requestCode == 10000) {

            if (data != null && data.getData() != null) {
                Uri localUri = data.getData();
                String[] arrayOfString = new String[]{MediaStore.Images.Media.DATA};
                Cursor localCursor = getContentResolver().query(localUri, arrayOfString, null, null, null);
                localCursor.moveToFirst();
                String str = localCursor.getString(localCursor.getColumnIndex(arrayOfString[0]));
                localCursor.close();
                JSONArray jn = new JSONArray();
                JSONObject jo = new JSONObject();
                try {
                    jo.put("path", str);
                    jn.put(0, jo);
                    webContent.mWebView.LoadJs("getPhotoFromGalley", jn.toString());
                } catch (JSONException e) {
                    Log.e("WebBase", e.getMessage());
                }
            }
        }


        // Every page's camera is called on every result, whatever the codes.
        for (Camera camera : mCameras) {
            camera.CameraCallBack();
        }
    }

    /**
     * Example: "/sdcard/a/b.jpg" gives fileName "b.jpg"; a path with no '/' keeps the whole string
     * because lastIndexOf returns -1. Null or empty input yields an empty list.
     */
    private ArrayList<Map<String, String>> convertToList(ArrayList<String> data) {

        ArrayList<Map<String, String>> datas = new ArrayList<>();
        if (null != data && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                Map<String, String> map = new HashMap<>();
                String filePath = data.get(i);
                map.put("filePath", filePath);
                map.put("fileName", filePath.substring(filePath.lastIndexOf("/") + 1));
                datas.add(map);
            }
            return datas;
        } else return datas;
    }

    @Override
    public void onBackPressed() {
        if (webContent.webSet.onBackPressed != null && !"".equals(webContent.webSet.onBackPressed)) {
            webContent.mWebView.LoadJs(webContent.webSet.onBackPressed, "");
        } else if (cangoback) {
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
