/*
 * Handles clicks on a footer button by calling a script function in its WebView, with the button
 * id as the argument text. setSelete optionally supplies a selected background and the FootLayout
 * whose buttons are reset first. setfoot turns on keepslt so that a second FootLayout reference
 * records the selection.
 */
package com.selberen.ps.web;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import org.json.JSONObject;

public class WebFunClickListener implements View.OnClickListener {

    private String L_js_name = null;

    private JSONObject js_value = new JSONObject();

    private String T_App = null;

    private String T_js_name = null;

    private WebView mWebView;

    private WebApi webApi;

    public int id = 0;

    Drawable drawable;

    // 设置选中状态
    FootLayout footLayout;

    public boolean keepslt;

    public WebFunClickListener(String jsN, String Tapp,
                               String Tjs, int bid, WebApi api, WebView view) {
        this.L_js_name = jsN;
        this.T_App = Tapp;
        this.T_js_name = Tjs;
        this.id = bid;
        this.webApi = api;
        this.mWebView = view;
    }

    public void setSelete(Drawable drawable, FootLayout footlayout) {
        this.drawable = drawable;
        this.footLayout = footlayout;
    }

    /**
     * Separate from footLayout above; it is set only by setfoot and used only when keepslt is
     * true.
     */
    FootLayout footlayout;

    @Override
    public void onClick(View v) {
        Log.e("WebFunClickListener加载js", L_js_name + "," + id);
        if (drawable != null) {
            footLayout.setALLButtonNormal();
            v.setBackgroundDrawable(drawable);
        }
        // The id goes out as decimal text, e.g. 3 becomes "3".
        mWebView.LoadJs(L_js_name, id + "");
        if (keepslt) {
            footlayout.setSltState(id);
        }
    }

    public void setfoot(FootLayout footlayout) {
        this.keepslt = true;
        this.footlayout = footlayout;
    }

}
