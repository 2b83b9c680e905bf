/*
 * Carries an app's display settings: the title bar, the bottom toolbar and its custom buttons,
 * swipe and back handlers, the GPS panel, margins and the menu. All fields are public and set
 * directly. The class implements Serializable, so a filled instance can go through standard Java
 * serialization. Most ints default to 0 and strings to null, while almost every array starts
 * empty, so loops over them need no null check.
 */
package com.selberen.ps.web;

import java.io.Serializable;

public class App_Set implements Serializable {
	public String FVersion;// 功能版本号
//*************************************************app基本信息****************************************************************************************	
	public String caption_CaptionName;// 默认显示的窗口名称
	public int caption_CaptionNameType;// 窗口名称样式类型(0:直接显示用户绑定的应用名称,1：直接采用appName命令所设字符来显示,2：使用图片来显示,3：不显示)
	public int caption_CaptionTemplate;
	public int caption_CaptionHide;
	public String caption_CaptionLeftIcon;// 左按钮图标(通常使用返回按钮)
	public String caption_CaptionLeftIconSelect;// 左按钮选中图标
	public String caption_CaptionLeftIconApp;
	public String caption_CaptionRightIcon;// 右按钮图标
	public String caption_CaptionRightIconSelect;// 右按钮选中图标
	
	public String caption_CaptionRightIconApp;
	public String caption_CaptionBackground;// 窗口Title背景
	public int caption_CaptionColor;// 窗口Title文本颜色(0：白色，1：黑色)
	
	public int app_Progress;// 应用加载进度条样式(0:取消进度条,其它值：加载进度条样式)
	public String app_ProgressMsg;// 应用加载进度条提示信息
	
	public String app_name;// 应用自定义名(常规模式最多显示5个汉字)
	public String app2_name;
	public String app_id;// 应用ID
	public String app_initJs;
	public String ToolsBackground; // 应用底部工具栏背景图,一般情况下不使用
	public int ToolsHeight;// 底部工具栏高度
	/**
	 * One of the few fields with a non-zero default: it is 1 unless a config sets it.
	 */
	public int GpsToolsHide = 1; // GPS面板是否显示
	public int TipToolsHide; //是否显示套餐提示
	public int ToolsLocation; //默认显示1 项并放置到相应位置,0:左1.1:左2.2:中间左.3:中间右.4:右2.5:右1,6:左3,7:右3,8:左4,9:右4,10:左5,11:右5,12:左6,13:右6,14:gps面板
	public int TipToolsLocation; //0:触发右,1:触发左
	public int ToolsHide; // 应用底部工具栏是否显示
	/**
	 * Starts at 0 when no config sets it.
	 */
	public int CanReturn = 0; // 点击“返回”事件
	public String DropRefresh; // 收拉刷新事件
	public int ToolsType;// 工具栏类型 (0不显示工具栏,2,3,4,5 显示工具栏按钮个数)
	public int ToolsTemplate; // 底部工具栏模版(显示自定义按钮列表)
	/**
	 * Unlike the other arrays, this one starts as null.
	 */
	public String[] app_tools;//暂不使用
	/**
	 * The custom-button arrays are separate fields, and nothing here keeps their lengths equal.
	 * Code that reads one index across several of them must check each length.
	 */
	public String[] ToolsCaption = new String[0]; // 自定义按钮文本(iOS "热点,搜索,收藏,退出,设置"，Android 一般不显示"旋转")
	public int[] ToolsBtnID = new int[0]; // 自定义按钮ID,统一编号
	public int[] ToolBtnVisble = new int[0]; // 自定义按钮可视性(0:隐藏,1:可点击,2灰化)
	public String[] ToolsApp = new String[0]; // 自定义按钮应用ID
	public String[] ToolsLocalJS = new String[0]; // 自定义按钮本地JS
	public String[] ToolsAppJS = new String[0]; // 自定义按钮应用JS
	public String[] ToolsIconNames = new String[0];
	public String ToolsIcon;
	public String[] ToolsIcons = new String[0]; // 所有按钮默认图标
	public String[] ToolsIconSelects = new String[0]; // 所有按钮选中图标
	public String ToolsAppBackground;  //菜单页背景颜色 ， 
	public String ToolsAppBackgroundselect; //菜单页背景颜色高亮（iOS  功能菜单字体颜色普通状态，Android 功能菜单背景普通状态）
	public String ToolsCaptionColor;  //菜单页字体颜色（iOS  功能菜单字体颜色选中状态，Android 功能菜单背景选中状态）
	public String ToolsCaptionColorSelect; //菜单页背景颜色高亮
	public String[] ToolsMenu = new String[0]; // 工具菜单文本(iOS后期兼容，安卓暂不实现)
	public String[] ToolsMenuJs = new String[0];//工具菜单JS(iOS后期兼容，安卓暂不实现)
	public String KeepSelStatus; // 点击底部工具栏按钮后是否保持选中状态保持选中状态
	public String Titlebg; // 窗口Title背景色
	public String CaptionRightTitle; 
	public String CaptionRightActionType;
	public String CaptionCenterRightBtnJS;
	public String CaptionLeftTitle;
	public String CaptionLeftActionType;
	public String CaptionCenterLeftBtnJS;
	public String CaptionIcon; //还原按钮样式，0 蓝色（默认），1 白色

	/**
	 * BackGestureListener's App_Set constructor copies this field. The script runs in the web view
	 * on a leftward fling longer than two fifths of the screen width.
	 */
	public String   leftSwipeFunction; //向左滑动事件               
	/**
	 * Copied the same way as the left-swipe script, and run on a rightward fling of the same
	 * length.
	 */
	public String   rightSwipeFunction; //向右滑动事件
	public int GpsToolsLocation; //200是右下，300是右上，100是左上，400  左下

	public String   menuBackground; //菜单背景
	
	public String	onBackPressed; // 监听返回键事件
	
	/**
	 * All four margins start at 0.
	 */
	public int  DoubleTop = 0;//上	边距	0为顶部，
	public int  DoubleLeft = 0;//左	边距	0为左边，0-115	0-115为中间，可调数字越大越靠近右边，当调为0就是屏幕正中央
	public int  DoubleRight = 0;//右	边距	0为右边，0-115	0-115为中间，可调数字越大越靠近左边，当调为0就是屏幕正中央
	public int  DoubleBottom = 0;//下	边距	0为下边，0-695	0-695为中间，可调数字越大越靠近上边，当调为0就是屏幕正中央
	public int 	caption_SysCaptionHide;
	
	//菜单
	public String[] menuIcons = new String[0];
	/**
	 * Like the toolbar arrays, the menu arrays start empty and are not kept the same length.
	 */
	public String[] menuTexts = new String[0];
	public String[] menuJS = new String[0];
	public String[] menuColors = new String[0];

	/**
	 * Starts at 0.
	 */
	public int TabInWindow = 0;//3d Tab0手机兼容iPad功能，代表1.解决窗口样式问题（样式1：有navigationbar标题栏和Tabbar；样式2：无navigationbar标题栏；）
	public int caption_CaptionLeftIconHide; 
	public int caption_CaptionRightIconHide;
}
