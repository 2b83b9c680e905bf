/*
 * Reads XML configuration streams into plain settings objects: App_Set for the shell's app,
 * caption, toolbar, tip, GPS, split-view and menu options; InitSet for run options; and
 * IndexConfig for the home screen. Each static method wraps its stream in a new MyXmlParser and
 * copies attribute values, looked up by element and attribute name, into fields, parsing numbers
 * and splitting comma-separated lists as it goes. getIndexConfig also decodes images through
 * ResManager, either from a directory on disk or from the app's assets, depending on its isUnZip
 * flag. No state is kept between calls.
 */
package com.selberen.ps.common;

import android.graphics.Bitmap;
import android.util.Log;

import com.selberen.ps.AppContext;
import com.selberen.ps.set.IndexConfig;
import com.selberen.ps.set.InitSet;
import com.selberen.ps.web.App_Set;

import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SettingPull {
	/**
	 * Fills App_Set element by element, in this order: App, Caption, Tools, TipTools, GpsTools,
	 * DoubleView and Menus. Text attributes are copied as they are. Numeric ones are parsed so
	 * that a bad value usually leaves the field at the default App_Set gave it, rather than
	 * aborting the whole load.
	 */
	public static App_Set getAppData(InputStream reader){//获取App配置信息
		App_Set mset=new App_Set();
		MyXmlParser myXmlParser = new MyXmlParser(reader);
		mset.app_name=myXmlParser.getNodearttValue("App", "FHttp");
		mset.FVersion=myXmlParser.getNodearttValue("App", "FVersion");
		mset.app2_name=myXmlParser.getNodearttValue("App", "FHttp2");
		mset.app_initJs=myXmlParser.getNodearttValue("App", "AppJS");
		// Splitting on "\\," is the same as splitting on ",". For example, "a,b,," gives
		// {"a","b"}, because split drops trailing empty strings.
		mset.app_tools=myXmlParser.getNodearttValue("App","ToolsOrder").split("\\,");
		mset.onBackPressed=myXmlParser.getNodearttValue("App","onBackPressed");
		mset.leftSwipeFunction=myXmlParser.getNodearttValue("App", "LeftSwipeFunction");
		mset.rightSwipeFunction=myXmlParser.getNodearttValue("App", "RightSwipeFunction");
		try{
			// The broad catch means a missing or non-numeric TabInWindow leaves the field
			// unchanged.
			mset.TabInWindow=Integer.valueOf(myXmlParser.getNodearttValue("App", "TabInWindow"));
		}catch (Exception e) {
		}
		String appprogress=myXmlParser.getNodearttValue("App","AppProgress");
		// Only null is screened here. A present but non-numeric AppProgress throws
		// NumberFormatException out of getAppData, because this parse has no catch.
		if(appprogress!=null){
			mset.app_Progress=Integer.parseInt(appprogress);
		}
		mset.app_ProgressMsg=myXmlParser.getNodearttValue("App","ProgressMsg");
		String returnValue=myXmlParser.getNodearttValue("App","Return");
		// Integer.parseInt throws NumberFormatException for null as well as for text like "yes".
		// So a missing or malformed Return leaves CanReturn at its default. The same guard is
		// repeated for most numeric attributes below.
		try {
			mset.CanReturn=Integer.parseInt(returnValue);
		} catch (NumberFormatException e) {
		}
		try{
			// The fallback to an empty string and the log line run only if the lookup itself
			// throws.
			mset.DropRefresh = myXmlParser.getNodearttValue("App", "DropRefresh");
		}catch (Exception e) {
			mset.DropRefresh="";
			Log.e("DropRefresh", "默认没有刷新效果");
		}
		/*
		 *Caption标签里面的布局设置
		 */
		String CaptionHide=myXmlParser.getNodearttValue("Caption", "SysCaptionHide");
		mset.CaptionLeftTitle = myXmlParser.getNodearttValue("Caption", "CaptionLeftTitle");
		mset.CaptionRightTitle = myXmlParser.getNodearttValue("Caption", "CaptionRightTitle");
		try {
			// SysCaptionHide is read before the two caption titles but parsed only after them. The
			// order does not matter, since each lookup is independent.
			mset.caption_SysCaptionHide=Integer.parseInt(CaptionHide);
		} catch (NumberFormatException e) {
		}
		String CaptionTemplate=myXmlParser.getNodearttValue("Caption", "CaptionTemplate");
		if(CaptionTemplate!=null){
			// This is the same null-only guard as AppProgress. A non-numeric CaptionTemplate is
			// not caught.
			mset.caption_CaptionTemplate=Integer.parseInt(CaptionTemplate);
		}
		mset.caption_CaptionName=myXmlParser.getNodearttValue("Caption","CaptionName");
		mset.caption_CaptionBackground=myXmlParser.getNodearttValue("Caption","CaptionBackground");
		
		String captionLeftIconHide=myXmlParser.getNodearttValue("Caption", "CaptionLeftIconHide");
		try {
			mset.caption_CaptionLeftIconHide=Integer.parseInt(captionLeftIconHide);
		} catch (NumberFormatException e) {
		}
		mset.caption_CaptionLeftIcon=myXmlParser.getNodearttValue("Caption","CaptionLeftIcon");
		mset.caption_CaptionLeftIconSelect=myXmlParser.getNodearttValue("Caption","CaptionLeftIconSelect");
		mset.CaptionLeftActionType = myXmlParser.getNodearttValue("Caption","CaptionLeftActionType");
		mset.caption_CaptionLeftIconApp=myXmlParser.getNodearttValue("Caption","CaptionLeftIconApp");
		// The Caption element's CaptionColor is stored in ToolsCaptionColor.
		mset.ToolsCaptionColor=myXmlParser.getNodearttValue("Caption", "CaptionColor");
		//标题栏右边图标
		String captionRightIconHide=myXmlParser.getNodearttValue("Caption", "CaptionRightIconHide");
		try {
			mset.caption_CaptionRightIconHide=Integer.parseInt(captionRightIconHide);
		} catch (NumberFormatException e) {
		}
		mset.caption_CaptionRightIcon=myXmlParser.getNodearttValue("Caption","CaptionRightIcon");
		mset.caption_CaptionRightIconSelect=myXmlParser.getNodearttValue("Caption","CaptionRightIconSelect");
		mset.CaptionRightActionType = myXmlParser.getNodearttValue("Caption","CaptionRightActionType");
		mset.caption_CaptionRightIconApp=myXmlParser.getNodearttValue("Caption","CaptionRightIconApp");
		//标题栏中间左按钮和右按钮执行JS
		mset.CaptionCenterLeftBtnJS = myXmlParser.getNodearttValue("Caption","CaptionCenterLeftBtnJS");
		mset.CaptionCenterRightBtnJS = myXmlParser.getNodearttValue("Caption","CaptionCenterRightBtnJS");
		/*
		 * 工具栏的设置
		 */
		String toolsHide=myXmlParser.getNodearttValue("Tools", "ToolsHide");
		try {
			// The Tools integers (hide, location, template, type, height) each keep their defaults
			// when absent or non-numeric.
			mset.ToolsHide=Integer.parseInt(toolsHide);
		} catch (NumberFormatException e) {
		}
		String toolsLocation=myXmlParser.getNodearttValue("Tools", "ToolsLocation");
		try {
			mset.ToolsLocation=Integer.parseInt(toolsLocation);
		} catch (NumberFormatException e) {
		}
		String toolsTemplate=myXmlParser.getNodearttValue("Tools", "ToolsTemplate");
		try {
			mset.ToolsTemplate=Integer.parseInt(toolsTemplate);
		} catch (NumberFormatException e) {
		}
		String ToolsIcon=myXmlParser.getNodearttValue("Tools", "ToolsIcon");
		// ToolsIcons holds the icon names in list order. The raw string is also kept in ToolsIcon
		// below and split again into ToolsIconNames.
		mset.ToolsIcons=ToolsIcon.split(",");
		String toolsType=myXmlParser.getNodearttValue("Tools", "ToolsType");
		try {
			mset.ToolsType=Integer.parseInt(toolsType);
		} catch (NumberFormatException e) {
		}
		String toolsHeight=myXmlParser.getNodearttValue("Tools", "ToolsHeight");
		try {
			mset.ToolsHeight=Integer.parseInt(toolsHeight);
		} catch (NumberFormatException e) {
		}
		mset.ToolsCaption=myXmlParser.getNodearttValue("Tools", "ToolsCaption").split("\\,");
		// The button IDs are parsed without a catch. For example, "1,2,3" becomes {1,2,3}, but an
		// entry like "x" or an empty one in "1,,3" throws NumberFormatException and ends the call.
		String[] bids=myXmlParser.getNodearttValue("Tools", "ToolsBtnID").split("\\,");
		mset.ToolsBtnID=new int[bids.length];
		for(int i=0;i<bids.length;i++){
			mset.ToolsBtnID[i]=Integer.parseInt(bids[i]);
		}
		// ToolBtnVisble is parsed with the same all-or-nothing rule as ToolsBtnID. Its length
		// follows its own list, not the button count.
		String[] vis=myXmlParser.getNodearttValue("Tools", "ToolBtnVisble").split("\\,");
		mset.ToolBtnVisble=new int[vis.length];
		for(int i=0;i<vis.length;i++){
			mset.ToolBtnVisble[i]=Integer.parseInt(vis[i]);
		}
		// These per-button lists are split independently, so their lengths are not checked against
		// each other or against ToolsBtnID.
		mset.ToolsApp=myXmlParser.getNodearttValue("Tools", "ToolsApp").split("\\,");
		mset.ToolsMenu=myXmlParser.getNodearttValue("Tools", "ToolsMenu").split("\\,");
		mset.ToolsMenuJs=myXmlParser.getNodearttValue("Tools", "ToolsMenuJs").split("\\,");
		mset.ToolsLocalJS=myXmlParser.getNodearttValue("Tools", "ToolsLocalJS").split("\\,");
		mset.ToolsAppJS=myXmlParser.getNodearttValue("Tools", "ToolsAppJS").split("\\,");
		String ToolsIconSelects=myXmlParser.getNodearttValue("Tools", "ToolsIconSelect");
		mset.ToolsIconSelects=ToolsIconSelects.split(",");
		mset.ToolsIcon=myXmlParser.getNodearttValue("Tools", "ToolsIcon");
		try{
			mset.KeepSelStatus=myXmlParser.getNodearttValue("Tools", "KeepSelStatus");
		}catch (Exception e) {
			Log.e("KeepSelStatus", "无KeepSelStatus");
		}
		try{
			// This yields the same array contents as ToolsIcons, built from the ToolsIcon string
			// stored just above.
			mset.ToolsIconNames = mset.ToolsIcon.split(",");
		}catch (Exception e) {
			Log.e("图标名", mset.ToolsIconNames.toString());
		}
		mset.ToolsCaptionColorSelect=myXmlParser.getNodearttValue("Tools", "ToolsCaptionColorSelect");
		mset.ToolsAppBackground=myXmlParser.getNodearttValue("Tools", "ToolsAppBackground");
		mset.ToolsAppBackgroundselect=myXmlParser.getNodearttValue("Tools", "ToolsAppBackgroundselect");
		mset.ToolsBackground=myXmlParser.getNodearttValue("Tools", "ToolsBackground");
		/*
		 * 等待提示框的设置
		 */
		String tipToolsHide=myXmlParser.getNodearttValue("TipTools", "TipToolsHide");
		try {
			// TipTools and GpsTools each contribute a hide flag and a location, parsed with the
			// parse-or-keep-default rule.
			mset.TipToolsHide=Integer.parseInt(tipToolsHide);
		} catch (NumberFormatException e) {
		}
		String tipToolsLocation=myXmlParser.getNodearttValue("TipTools", "TipToolsLocation");
		try {
			mset.TipToolsLocation=Integer.parseInt(tipToolsLocation);
		} catch (NumberFormatException e) {
		}
		/*
		 * Gps定位提示框的设置
		 */
		String gpsToolsHide=myXmlParser.getNodearttValue("GpsTools", "GpsToolsHide");
		try {
			mset.GpsToolsHide=Integer.parseInt(gpsToolsHide);
		} catch (NumberFormatException e) {
		}
		String gpsToolsLocation=myXmlParser.getNodearttValue("GpsTools", "GpsToolsLocation");
		try {
			mset.GpsToolsLocation=Integer.parseInt(gpsToolsLocation);
		} catch (NumberFormatException e) {
		}
		/*
		 * 分屏提示
		 */
		String doubleTop=myXmlParser.getNodearttValue("DoubleView", "Top");
		// Each of the four DoubleView sides (Top, Left, Right, Bottom) is parsed separately, so
		// one bad side does not affect the others.
		try {
			mset.DoubleTop=Integer.parseInt(doubleTop);
		} catch (NumberFormatException e) {
		}
	    String doubleLeft=myXmlParser.getNodearttValue("DoubleView", "Left");
		try {
			mset.DoubleLeft=Integer.parseInt(doubleLeft);
		} catch (NumberFormatException e) {
		}
		String doubleRight=myXmlParser.getNodearttValue("DoubleView", "Right");
		try {
			mset.DoubleRight=Integer.parseInt(doubleRight);
		} catch (NumberFormatException e) {
		}
		String doubleBottom=myXmlParser.getNodearttValue("DoubleView", "Bottom");
		try {
			mset.DoubleBottom=Integer.parseInt(doubleBottom);
		} catch (NumberFormatException e) {
		}
		/*
		 * 菜单的设置
		 */
		if(myXmlParser.getChildsByTag("Menus")!=null){//如果没有菜单标签，则返回null
			mset.menuBackground=myXmlParser.getNodearttValue("Menus", "BackGround");
			if(myXmlParser.getChildsByTag("Menus", "menu")!=null){//如果菜单标签下没有子标签，则返回null
				NodeList nodemenus=myXmlParser.getChildsByTag("Menus", "menu");
				// The four arrays run in parallel and are indexed by menu position.
				// Element.getAttribute returns an empty string for an attribute a menu element
				// lacks, so slots are empty rather than null.
				mset.menuTexts=new String[nodemenus.getLength()];
				mset.menuIcons=new String[nodemenus.getLength()];
				mset.menuJS=new String[nodemenus.getLength()];
				mset.menuColors=new String[nodemenus.getLength()];
				for(int i=0;i<nodemenus.getLength();i++){
					Element menu=(Element) nodemenus.item(i);
					mset.menuTexts[i]=menu.getAttribute("Text");
					mset.menuIcons[i]=menu.getAttribute("Icon");
					mset.menuJS[i]=menu.getAttribute("Js");
					mset.menuColors[i]=menu.getAttribute("Color");
				}
			}
		}
		// If there is no Menus element, or it has no menu children, the menu fields are left as
		// App_Set initialised them.
		return mset;
	}
	/**
	 * Reads the four Run attributes as raw strings, with no parsing or defaults.
	 */
	public static InitSet getInitSet(InputStream reader){
		InitSet set=new InitSet();
		MyXmlParser myXmlParser = new MyXmlParser(reader);
		set.Startup=myXmlParser.getNodearttValue("Run","Startup");
		set.Home=myXmlParser.getNodearttValue("Run","Home");
		set.Key=myXmlParser.getNodearttValue("Run","Key");
		set.isNotStopNotifyService=myXmlParser.getNodearttValue("Run","isNotStopNotifyService");
		return set;
	}
	/**
	 * isUnZip selects where images come from. When true, workpath is a filesystem directory. When
	 * false, it is an asset folder opened through AppContext.appContext. Either way, each image
	 * path is workpath + "/Images/" + name, so workpath "skin" and name "bg.png" give
	 * "skin/Images/bg.png".
	 */
	public static IndexConfig getIndexConfig(InputStream reader,boolean isUnZip,String workpath){
		IndexConfig config=new IndexConfig();
		MyXmlParser myXmlParser = new MyXmlParser(reader);
		//屏幕相关设置
		int screennum=Integer.valueOf(myXmlParser.getNodearttValue("Screen", "WordScreenNum"));
		int boot=Integer.valueOf(myXmlParser.getNodearttValue("Screen", "WordBootScreen"));
		config.ScreenNum=screennum;
		config.BootScreen=boot;
		// ScreenSort must hold at least WordScreenNum entries, because the screen loop at the end
		// indexes it from 0 up to that count.
		config.ScreenSort=myXmlParser.getNodearttValue("Screen", "WordScreenIndex").split(",");
		
		String[] toolsIconName=myXmlParser.getNodearttValue("Tools", "ToolsIcon").split(",");
		// This array has one slot per icon name. A slot stays null when its image fails to load in
		// the asset branch.
		config.toolsIcons=new Bitmap[toolsIconName.length];
		String[] Setbgsname=myXmlParser.getNodearttValue("AppArea", "OpenSet").split(",");
		
		config.toolsCaptions=myXmlParser.getNodearttValue("Tools", "ToolsCaption").split(",");
		config.ToolsCaptionColor=myXmlParser.getNodearttValue("Tools", "ToolsCaptionColor");
		config.ToolsCaptionColorSelect=myXmlParser.getNodearttValue("Tools", "ToolsCaptionColorSelect");
		config.ToolsApps=myXmlParser.getNodearttValue("Tools", "ToolsApp").split(",");
		
		config.MenuCaption=myXmlParser.getNodearttValue("Menu", "MenuCaption").split(",");
		// MenuCount comes from the caption list. MenuIcon must therefore have at least as many
		// names, or the icon loops index past MenuIconnames.
		config.MenuCount=config.MenuCaption.length;
		config.MenuApps=myXmlParser.getNodearttValue("Menu", "MenuApp").split(",");
		config.MenuIcons=new Bitmap[config.MenuCount];
		String[] MenuIconnames=myXmlParser.getNodearttValue("Menu", "MenuIcon").split(",");
		// The file branch calls GetBitmapRes with a path and has no per-image catch. The asset
		// branch opens streams and wraps each image separately.
		if(isUnZip){
			//设置背景图片
			config.IndexCaptionBackground=ResManager.GetBitmapRes(workpath+"/Images"+"/"+myXmlParser.getNodearttValue("AppArea", "IndexCaptionBackground"));
			config.AppAreaLogo=ResManager.GetBitmapRes(workpath+"/Images"+"/"+myXmlParser.getNodearttValue("AppArea", "IndexIcon"));
			config.WordBackground=ResManager.GetBitmapRes(workpath+"/Images"+"/"+myXmlParser.getNodearttValue("AppArea", "WordBackground"));
			config.AppBackGround=ResManager.GetBitmapRes(workpath+"/Images"+"/"+myXmlParser.getNodearttValue("AppArea", "AppBackGround"));
			config.AppAdd=ResManager.GetBitmapRes(workpath+"/Images"+"/"+myXmlParser.getNodearttValue("AppArea", "AppAdd"));
			// Icons are stored by position, so toolsIcons[i] matches toolsIconName[i].
			for(int i=0;i<toolsIconName.length;i++){
				Bitmap icon=ResManager.GetBitmapRes(workpath+"/Images"+"/"+toolsIconName[i]);
				config.toolsIcons[i]=icon;
			}
			// One try wraps the whole loop. An exception on one background stops the rest, and their
			// slots stay null.
			try{
				config.Setbgs=new Bitmap[Setbgsname.length];
				for(int i=0;i<Setbgsname.length;i++){
					Bitmap bg=ResManager.GetBitmapRes(workpath+"/Images"+"/"+Setbgsname[i]);
					config.Setbgs[i]=bg;
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			config.ToolsAppBackground=ResManager.GetBitmapRes(workpath+"/Images"+"/"+myXmlParser.getNodearttValue("Tools", "ToolsAppBackground"));
			config.ToolsBackground=ResManager.GetBitmapRes(workpath+"/Images"+"/"+myXmlParser.getNodearttValue("Tools", "ToolsBackground"));
			config.ToolsAppBackgroundSelect=ResManager.GetBitmapRes(workpath+"/Images"+"/"+myXmlParser.getNodearttValue("Tools", "ToolsAppBackgroundSelect"));
			
			for(int i=0;i<config.MenuCount;i++){
				Bitmap icon=ResManager.GetBitmapRes(workpath+"/Images"+"/"+MenuIconnames[i]);
				config.MenuIcons[i]=icon;
			}
		}else{
			// Each asset image gets its own try, so a missing file leaves only that field unset
			// and loading continues with the next image.
			try {
				config.IndexCaptionBackground=ResManager.GetBitmapRes(AppContext.appContext.getAssets().open(workpath+"/Images"+"/"+myXmlParser.getNodearttValue("AppArea", "IndexCaptionBackground")));	
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				config.AppAreaLogo=ResManager.GetBitmapRes(AppContext.appContext.getAssets().open(workpath+"/Images"+"/"+myXmlParser.getNodearttValue("AppArea", "IndexIcon")));
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				config.WordBackground=ResManager.GetBitmapRes(AppContext.appContext.getAssets().open(workpath+"/Images"+"/"+myXmlParser.getNodearttValue("AppArea", "WordBackground")));
			} catch (IOException e) {
				// String.valueOf turns a null name into "null" in the warning instead of throwing.
				Log.w("首页app背景图片没找到", String.valueOf(myXmlParser.getNodearttValue("AppArea", "WordBackground")));
			}
			try {
				config.AppBackGround=ResManager.GetBitmapRes(AppContext.appContext.getAssets().open(workpath+"/Images"+"/"+myXmlParser.getNodearttValue("AppArea", "AppBackGround")));
			} catch (IOException e) {
				e.printStackTrace();
			}
			try{
				// AppGroupIcon is loaded only in this asset branch. The file branch leaves it as
				// IndexConfig initialised it.
				config.AppGroupIcon = ResManager.GetBitmapRes(AppContext.appContext.getAssets().open(workpath+"/Images"+"/"+myXmlParser.getNodearttValue("AppArea", "AppGroup")));
			}catch (IOException e) {
				e.printStackTrace();
			}
			 
			try {
				config.AppAdd=ResManager.GetBitmapRes(AppContext.appContext.getAssets().open(workpath+"/Images"+"/"+myXmlParser.getNodearttValue("AppArea", "AppAdd")));
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			for(int i=0;i<toolsIconName.length;i++){
				// The catch is inside the loop, so one missing tool icon leaves just its slot
				// null.
				try {
					Bitmap icon=ResManager.GetBitmapRes(AppContext.appContext.getAssets().open(workpath+"/Images"+"/"+toolsIconName[i]));
					config.toolsIcons[i]=icon;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Unlike the tool icons, the backgrounds share one try around the whole loop. The
			// first IOException leaves every later slot null.
			try{
				config.Setbgs=new Bitmap[Setbgsname.length];
				for(int i=0;i<Setbgsname.length;i++){
					Bitmap bg=ResManager.GetBitmapRes(AppContext.appContext.getAssets().open(workpath+"/Images"+"/"+Setbgsname[i]));
					config.Setbgs[i]=bg;
				}
			}catch (IOException e) {
				e.printStackTrace();
			}
			
			try {
				config.ToolsAppBackground=ResManager.GetBitmapRes(AppContext.appContext.getAssets().open(workpath+"/Images"+"/"+myXmlParser.getNodearttValue("Tools", "ToolsAppBackground")));
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				config.ToolsBackground=ResManager.GetBitmapRes(AppContext.appContext.getAssets().open(workpath+"/Images"+"/"+myXmlParser.getNodearttValue("Tools", "ToolsBackground")));
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				config.ToolsAppBackgroundSelect=ResManager.GetBitmapRes(AppContext.appContext.getAssets().open(workpath+"/Images"+"/"+myXmlParser.getNodearttValue("Tools", "ToolsAppBackgroundSelect")));
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Per-icon catches keep the rest of the menu icons loading after a failure.
			for(int i=0;i<config.MenuCount;i++){
				try {
					Bitmap icon=ResManager.GetBitmapRes(AppContext.appContext.getAssets().open(workpath+"/Images"+"/"+MenuIconnames[i]));
					config.MenuIcons[i]=icon;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// These fields are read after either branch, so they do not depend on isUnZip.
		config.AppAreaTitleColor=myXmlParser.getNodearttValue("AppArea", "IndexCaptionColor");
		config.AppAreaTitle=myXmlParser.getNodearttValue("AppArea", "IndexCaption");
		config.AppAreaAppCap=myXmlParser.getNodearttValue("AppArea", "AppCaption");
		config.AppCaptionColor=myXmlParser.getNodearttValue("AppArea", "AppCaptionColor");
		// AppCaptionHide, AppAddShow and ToolsNum are unguarded. A missing or non-numeric value
		// throws NumberFormatException, even though all images have already been decoded.
		config.AppCaptionHide=Integer.valueOf(myXmlParser.getNodearttValue("AppArea", "AppCaptionHide"));
		config.AppTitleColor=Methods.ColorDecode(myXmlParser.getNodearttValue("AppArea", "AppColor"));
		config.AppAddShow=Integer.valueOf(myXmlParser.getNodearttValue("AppArea", "AppAddShow"));
		//读取应用打开信息
		config.OpenInfo=myXmlParser.getNodearttValue("AppArea", "OpenInfo");
		config.ToolsNum=Integer.valueOf(myXmlParser.getNodearttValue("Tools", "ToolsNum"));
		
		// Each screen is read from an attribute named by ScreenSort. For example, with
		// WordScreenNum 2 and WordScreenIndex "3,1", WordScreen3 is read first, then WordScreen1.
		// A value like "main,4,5" becomes addScreen("main", 4, 5), so each value needs at least
		// three comma-separated parts with numeric second and third ones.
		for(int i=0;i<screennum;i++){
			String scc=myXmlParser.getNodearttValue("Screen", "WordScreen"+config.ScreenSort[i]);
			String[] screens=scc.split(",");
			config.addScreen(screens[0], Integer.valueOf(screens[1]),Integer.valueOf(screens[2]));
		}
		return  config;
	}
}
