/*
 * Mutable holder for home-screen configuration. It keeps counts, captions, colors, bitmaps and app
 * lists for screens, tools and menus, plus a list of Screen entries filled through addScreen.
 * getScreens returns the list itself, not a copy, so changes made through it show up in this
 * config.
 */
package com.selberen.ps.set;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class IndexConfig {
	private static final long serialVersionUID = -5622264713965491534L;
	public int ScreenNum = 0;
	public int BootScreen = 0;
	public String[] ScreenSort;
	public ArrayList<Screen> screens = new ArrayList<Screen>();
	public String IndexAppPath = null;
	public Bitmap IndexCaptionBackground = null;
	public Bitmap AppAreaLogo = null;
	public Bitmap WordBackground = null;
	public Bitmap AppBackGround = null;
	public Bitmap AppGroupIcon = null;
	public String AppAreaTitleColor = null;
	public String AppAreaTitle = null;
	public String AppAreaAppCap = null;
	public String AppCaptionColor = null;
	public int AppCaptionHide = 0;
	public int AppTitleColor = 0;
	public Bitmap AppAdd = null;
	public int AppAddShow = 0;
	public int ToolsNum = 0;
	public String[] toolsCaptions = null;
	public Bitmap[] toolsIcons = null;
	public Bitmap ToolsBackground = null;
	public Bitmap ToolsAppBackground = null;
	public Bitmap ToolsAppBackgroundSelect = null;
	public String[] ToolsApps = null;
	public String ToolsCaptionColor = null;
	public String ToolsCaptionColorSelect = null;
	public String[] MenuCaption = null;
	public int MenuCount = 0;
	public Bitmap[] MenuIcons = null;
	public String[] MenuApps = null;
	public Bitmap[] Setbgs = null;
	public String OpenSet = "";
	public String OpenInfo = "";
	
	/**
	 * toolbar and tipbar are int flags, and Screen treats only 1 as true, so addScreen("x", 1, 0)
	 * adds a screen with a toolbar and no tip bar.
	 */
	public void addScreen(String appContent, int toolbar, int tipbar) {
		screens.add(new Screen(appContent, toolbar, tipbar));
	}
	
	public ArrayList<Screen> getScreens() {
		return screens;
	}
}
