/*
 * Builds the home screen as a RelativeLayout: a header, a right-side tool column, a paged grid of
 * function and group tiles, an alarm bar chart, a bottom tool bar and a pop-up menu, all laid out
 * in code with view ids taken from resource constants. Tiles come from AppSQLite rows loaded into
 * functionOks and Groups, are split into eight-tile pages by setFunticonAreaPage, and are rebuilt
 * by refresh when onResume finds new downloads. A daemon Timer periodically runs ReqeustAgentSoap2
 * on the UI thread, which builds a request from a config file and redraws the chart from the alarm
 * counts returned. The config constructor needs an Activity as context, because init and the click
 * handlers use mActivity.
 */
package com.selberen.ps.Indexui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SolraLor.ps.R;
import com.selberen.ps.AppContext;
import com.selberen.ps.Init;
import com.selberen.ps.adapter.DiffAdapter;
import com.selberen.ps.api.WebRequestApi;
import com.selberen.ps.bean.FunctionItem;
import com.selberen.ps.bean.GroupItem;
import com.selberen.ps.bean.ObjectItem;
import com.selberen.ps.bean.RequestBean;
import com.selberen.ps.bean.S_FunctionGroup;
import com.selberen.ps.bean.S_FunctionOk;
import com.selberen.ps.common.AppReader;
import com.selberen.ps.common.DES;
import com.selberen.ps.common.DensityUtil;
import com.selberen.ps.common.FilePath;
import com.selberen.ps.common.LayoutParamsUnit;
import com.selberen.ps.common.MD5;
import com.selberen.ps.common.Methods;
import com.selberen.ps.common.PullSqlXml;
import com.selberen.ps.database.AppSQLite;
import com.selberen.ps.listener.RequsetCallback;
import com.selberen.ps.set.IndexConfig;
import com.selberen.ps.unit.Unit;
import com.selberen.ps.view.MessageTextSwitcher;
import com.selberen.ps.view.RadioItem;
import com.tallevik.Chartview;
import com.tallevik.Cube;
import com.bralalio.MyDownloadListener;
import com.bralalio.Tools;
import com.bralalio.service.Downloader;
import com.eltevan.bs.actionbar.QuickActionBar;
import com.eltevan.bs.mytools.MyAnimations;
import com.view.Dialog.DialogClass;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.taptwo.android.widget.ViewFlow;

/**
 * 主界面
 */
public class IndexUi extends RelativeLayout {
	
	/**
	 * Resource ids are reused as view ids so that the RelativeLayout rules below (BELOW, ABOVE,
	 * LEFT_OF) can refer to sibling views by a fixed int.
	 */
	public static final int headId=R.color.slide_accent;//头的唯一标识
	public static final int mainId=R.color.dialog_txcontent;//主区的唯一标识
	
	public final static int expandId=R.layout.initlayout;//横示
	public final static int functionAreaId=R.color.progres_bgColor_overlay;//功能区唯一标识
	public final static int menuId=R.color.bule_overlay;//菜单区的唯一标识
	public final static int RightTools=R.color.goldenrod;//右工具栏
	
	public static final int headLogoId=R.color.progres_bgColor_overlay_black;//logo区唯一标识
	public static final int messageIconId=R.color.progres_roundColor_svprogresshuddefault;//消息图标
	public static final int messageAreaId=R.color.progres_roundProgressColor_svprogresshuddefault;
	
	/**
	 * Set by getAllDownloading when a downloading function is not yet on a page; onResume reads it
	 * once to call refresh and then clears it.
	 */
	boolean CanRefresh=false;//是否可以刷新
	
	
	String tag="IndexUi";
	
	 
	 
	
	public RelativeLayout head;
	
	public  LinearLayout functionArea;//功能区块
	public  LinearLayout menuArea;//底部按钮区
	public  RelativeLayout message_area;//消息区
	public  ImageView title_bar;
	public  ImageView logo;
	public  TextView message_number;
	public  ViewFlow expandFlow;
	public MessageTextSwitcher mSwitcher;
	
	public RelativeLayout message_num;
	public ImageView message_icon;

	public LinearLayout ExpandArea;
	
	public PopMenuLayout popmenu=null;
	public MyPopupWindow mPopView=null;
	
	
	/**
	 * Keyed by FId in insertion order, which decides tile order on the pages; a repeated FId
	 * replaces the value but keeps its first position.
	 */
	public LinkedHashMap<String,FunctionItem> functionOks=new LinkedHashMap<String, FunctionItem>();
	/**
	 * Keyed by FTypeId; setFunticonAreaPage uses these keys to keep grouped functions off the main
	 * pages.
	 */
	public LinkedHashMap<String,GroupItem> Groups=new LinkedHashMap<String,GroupItem>();
	public LinkedHashMap<String,ItemView> functionOkViews=new LinkedHashMap<String, ItemView>();
	
	
	private DiffAdapter FunctionAreaAdapter;
	
	
	/**
	 * One list of at most eight tiles per page, kept parallel to FunctionAreaPages, which holds
	 * the GridView built for the same page.
	 */
	private ArrayList<ArrayList<ObjectItem>> allFunctions=new ArrayList<ArrayList<ObjectItem>>();//所有按钮列表
	private ArrayList<View> FunctionAreaPages=new ArrayList<View>();
	private ArrayList<FunctionAdapter> Appadapters=new ArrayList<FunctionAdapter>();
	
	private int pheight;
	/**
	 * Index of the current background bitmap in mConfig.Setbgs; it is restored from saved data in
	 * init and advanced by the settings icon.
	 */
	int  page=0;
	QuickActionBar qbar;
	TextView tv_page;
	 LinearLayout centerlayout;
	/**
	 * Set by init, so getInctance returns null until an instance has been built with the
	 * IndexConfig constructor.
	 */
	static IndexUi ui;

	AlertDialog aboutDialog=null;
	
	static boolean DeletMark=false;
	
	
	private FunctionItem addItem=null;
	
	public ViewFlow functionFlow;//功能区滑动流

	
	Chartview chartview;
	
	Timer warntimer;
	
	
	int charheight;
	/**
	 * Largest alarm count of the latest response; getCubeHeight scales every bar against it, and
	 * the layout listener starts it at 382.
	 */
	float Maxdata;
	/**
	 * Alarm counts indexed by ALARMLEVEL minus one, written in the request callback and read by
	 * the UI runnable it posts.
	 */
	int[] warns;
	
	    RelativeLayout Chartbg;
	    ImageView titleimg;
	    
	    Activity mActivity;
	 
	public IndexConfig mConfig;
	/**
	 * Runs on the Timer's background thread and hands the request to the UI thread, whose looper
	 * the request code's handlers need, so the timer thread is free for the next refresh.
	 */
	TimerTask timerTask=new TimerTask() {
		@Override
		public void run() {
			Log.w("更新告警","更新告警");
			mActivity.runOnUiThread(new Runnable() {//handler内部调用请求需要looper，交给主线程
				@Override
				public void run() {
			try{
				
				// getCipherts reads number, functionName, urlDatas and paramDatas from this JSON
				// to build the request; any exception is only printed, so the timer keeps running.
				ReqeustAgentSoap2( "{'appid':'909002','number':'queryWarnNum','functionName':'Alarm_Now','urlDatas':[],'paramDatas':[]}");
			}catch(Exception e){
				e.printStackTrace();
			}
				}
			});
		}
	};
	
	
	
	
	/**
	 * Only this constructor calls init; the two AttributeSet constructors leave every area,
	 * mConfig and mActivity null.
	 */
	public IndexUi(Context context, IndexConfig conf) {
		super(context);
		mConfig=conf;
		if(context instanceof Activity){
    		mActivity=(Activity)context;
    	}
		init();
		
	}
	 
	public IndexUi(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public IndexUi(Context context, AttributeSet attrs) {
      super(context, attrs);
    }
	public void onPause(){
		
	}
	/**
	 * Picks up downloads started elsewhere first, so the flag it may set is honoured in this same
	 * call.
	 */
	public void onResume(){
		getAllDownloading();
		if(CanRefresh)
		{
			
			refresh();
		}
		CanRefresh=false;
	}
	/**
	 * Order matters: centerlayout must exist before buildFunctionArea and drawChartArea add to it,
	 * the chart goes in after the function area so it sits beneath it, and InitMenu must run
	 * before the bottom bar can be clicked, because radioListener uses mPopView.
	 */
	private void init() {
		ui=this;
		setId(mainId);
		centerlayout=new LinearLayout(getContext());
		centerlayout.setOrientation(LinearLayout.VERTICAL);
	
		//背景图片
		if(mConfig.Setbgs[0]!=null){
			try {
				// A saved index that fails to parse or lies outside Setbgs throws, and the catch
				// falls back to background 0; nothing is set when Setbgs[0] is null.
				int pageIndex=Integer.valueOf(Methods.ReadWebData("Setbgs").toString());
				setBackgroundDrawable(new BitmapDrawable(mConfig.Setbgs[pageIndex]));
				
				page=pageIndex;
			} catch (Exception e) {
				setBackgroundDrawable(new BitmapDrawable(mConfig.Setbgs[0]));
				page=0;
				e.printStackTrace();
			}
			
		}
		
		buildHead();//构建头元素
		buildMenuArea();
		buildFunctionArea();//构建功能区
		drawChartArea();
		InitMenu();
		CurrentPageView();
	}

	/**
	 * 创建头部元素
	 */
	private void buildHead() {
		// Decoded only to read its height, which becomes the header's bottom margin.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), com.selberen.ps.view.R.drawable.indexmicon_set);
		
		head=new RelativeLayout(getContext());
		head.setId(headId);
		RelativeLayout.LayoutParams headParams=LayoutParamsUnit.getRelLayoutParams_WRAP();
		head.setBackgroundDrawable(new BitmapDrawable(Methods.getImages("indexmlogo.png")));		
		// The header ends at the left edge of the tool column, while the column is placed below
		// the header on the right, so one rule is horizontal and the other vertical.
		headParams.addRule(RelativeLayout.LEFT_OF, RightTools);
		headParams.setMargins(10, 50, 10, bitmap.getHeight()+20);//底部留出设置图标的高度
		addView(head, headParams);
		
		View view=(LayoutInflater.from(mActivity).inflate(com.selberen.ps.view.R.layout.rightset, null));
        if (view!=null) {
        	RelativeLayout.LayoutParams rightParams = LayoutParamsUnit.getRelLayoutParams_Full_Height();
        	view.setId(RightTools);
        	rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        	rightParams.addRule(RelativeLayout.BELOW, headId);
        	rightParams.setMargins(0, 0, 10, 0);
        	addView(view, rightParams);
        	
          ImageView indexset=(ImageView) view.findViewById(com.selberen.ps.view.R.id.indexset);
          
          indexset.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 切换背景图片
				try {
					// Wraps around: with three backgrounds the index goes 0, 1, 2, 0; the new
					// index is saved so init restores it next time.
					if(page>=mConfig.Setbgs.length-1){
						page=0;
					}else {
						page++;
					}
					setBackgroundDrawable(new BitmapDrawable(mConfig.Setbgs[page]));  
					Methods.SaveWebData("Setbgs",page);//保存背景序号
					Log.e("page", ""+page);
				} catch (Exception e) {
					Log.e("设置图片失败","");
					
				}
			}
          });
          //关于
          ImageView indexinfo=(ImageView) view.findViewById(com.selberen.ps.view.R.id.indexinfo);
          indexinfo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				String ver=mActivity.getResources().getString(com.selberen.ps.view.R.string.app_ver);
				String appname=mActivity.getResources().getString(com.selberen.ps.view.R.string.app_name);
				String cominfo=mActivity.getResources().getString(com.selberen.ps.view.R.string.app_name);
				
				// Built once and reused on later clicks, so the text is fixed at the first click.
				if(aboutDialog==null){
					aboutDialog=DialogClass.getAlertDialog(mActivity, 1, 
							 "当前版本号:"+ver+"\r\n"+cominfo, ""+"关于"+appname,
							new DialogInterface.OnClickListener[1], new String[]{"确定"});
				}
				aboutDialog.show();
				
			}
		  });
          
          
          //设置退出
          ImageView indexexit=(ImageView) view.findViewById(com.selberen.ps.view.R.id.indexexit);
          indexexit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppContext.Exit(mActivity);
				
			}
		  });
          
          
		}

      	
		
	}
	/**
	 * 获取头部高度
	 * @return
	 */
	private int getHeadHight(){
		// Because each branch is reached only when the ones above failed, the effective ranges
		// are: above 921600 gives 50dp, above 518400 gives 48dp, above 409920 gives 45dp, above
		// 384000 gives 42dp, and anything else gives 45dp.
		int Pixels=AppContext.Pixels;
		
		if(Pixels>921600&&Pixels>518400){
			return DensityUtil.dip2px(getContext(), 50);
		}else if(Pixels>518400&&Pixels>409920){
			return DensityUtil.dip2px(getContext(), 48);
		}else if(Pixels>409920&&Pixels>384000){
			return DensityUtil.dip2px(getContext(), 45);
		}else if(Pixels>384000&&Pixels>153600){
			return DensityUtil.dip2px(getContext(), 42);
		}
		return DensityUtil.dip2px(getContext(), 45);
	}
	/**
	 * 获取消息区首部margin
	 * @return
	 */
	private int getMessageAreaRightMargin(){
		int Pixels=AppContext.Pixels;
		// Only these exact pixel counts match; they return plain pixel values without dip2px,
		// while any other count gets 6dp converted to pixels.
		switch(Pixels){
		
		case 409920:
		case 518400:
			return 12;
		case 384000:
			return 12;
		case 921600:
			return 14;
		
		}
			
		return DensityUtil.dip2px(getContext(), 6);
	}
	
	
	/**
	 * 创建展开区
	 */
	private void buildExpand() {
		ExpandArea=new LinearLayout(getContext());
		ExpandArea.setId(expandId);
		RelativeLayout.LayoutParams ExpandAreaParams=LayoutParamsUnit.getRelLayoutParams_Full_Width();
		// 140dp for the two listed pixel counts and 190dp for every other screen.
		ExpandAreaParams.height=getExpandAreaHeigh();
		ExpandAreaParams.addRule(RelativeLayout.BELOW,headId);
		addView(ExpandArea, ExpandAreaParams);
		
		expandFlow=new ViewFlow(getContext());
		RelativeLayout.LayoutParams expandFlowParams=LayoutParamsUnit.getRelLayoutParams_Full();
		ExpandArea.addView(expandFlow, expandFlowParams);
		
		// Two entries with the same image name, so the flow shows two identical pages.
		ArrayList<String> expands=new ArrayList<String>();
		expands.add("expand.png");
		expands.add("expand.png");
		
		ExpandAdapter eAdapter=new ExpandAdapter(getContext(),expands);
		expandFlow.setAdapter(eAdapter);
	}
	
	/**
	 * 获取扩展区域的高度
	 * @return
	 */
	private int getExpandAreaHeigh(){
		 switch (AppContext.Pixels) {
			case 852480:
				return DensityUtil.dip2px(getContext(), 140);
			case 921600:
				return DensityUtil.dip2px(getContext(), 140);
			default:
				return DensityUtil.dip2px(getContext(), 190);
				
			}
	}
	
	/**
	 * 创建功能区
	 */
	private void buildFunctionArea() {
		functionArea=new LinearLayout(getContext());
		functionArea.setId(functionAreaId);
		LinearLayout.LayoutParams functionAreaParams=LayoutParamsUnit.getLinLayoutParams_Full();
		 
		// Weight 1 shares the column height equally with the chart, which also has weight 1.
		functionAreaParams.weight=1; 
		 
		RelativeLayout.LayoutParams centerParams= LayoutParamsUnit
				.getRelLayoutParams_Full();

		// The centre column fills the space between the header and the bottom bar, left of the
		// tool column.
		centerParams.addRule(RelativeLayout.BELOW,headId);
		centerParams.addRule(RelativeLayout.ABOVE,menuId);
		centerParams.addRule(RelativeLayout.LEFT_OF,RightTools);
		addView(centerlayout, centerParams);
		centerlayout.addView(functionArea,functionAreaParams);
		
		RelativeLayout.LayoutParams functionFlowParams=LayoutParamsUnit.getRelLayoutParams_Full();

		// Groups must be loaded before setFunticonAreaPage, which uses their keys to filter
		// functions.
		LoadGroup();//获取功能组-------------第一类
		LoadFuncition();//获取所有功能按钮--------------第二类
		
		addAppShow();
		
		setFunticonAreaPage();//创建功能区页面
		
		functionFlow=new ViewFlow(getContext());
		FunctionAreaAdapter=new DiffAdapter();
		FunctionAreaAdapter.setList(FunctionAreaPages);
		functionFlow.setAdapter(FunctionAreaAdapter);
		functionArea.addView(functionFlow, functionFlowParams);
		
	}
	
	/**
	 * 预留按钮
	 */
	private void addAppShow(){
		// The placeholder is created once only, and only when AppAddShow is 1; setFunticonAreaPage
		// appends it as the last tile.
		if(mConfig.AppAddShow==1){
			if(addItem==null){
				S_FunctionOk functionOk=new  S_FunctionOk();
				functionOk.setFobj(-1);
				functionOk.setFId("-1");
				functionOk.setCompleted(1);
				addItem=new FunctionItem(functionOk);
			}
		}
	}
	
	
	/**
	 * 获取功能组
	 */
	private void LoadGroup() {
		AppSQLite appSQLite=new AppSQLite();
		JSONArray groups= appSQLite.queryAllGroup();
		for (int i = 0; i < groups.length(); i++) {
			try {
				JSONObject group=groups.getJSONObject(i);
				// getString throws JSONException when FTypeId is missing, so that row is skipped
				// and the loop goes on.
				String Fid=group.getString("FTypeId");
				S_FunctionGroup mFunctionGroup = new S_FunctionGroup();
		        S_FunctionGroup groupBean=Methods.getBean(group, mFunctionGroup);
				GroupItem groupItem=new GroupItem(groupBean);
				Groups.put(Fid, groupItem);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 当前页面表识
	 */
	public void CurrentPageView(){
		
		tv_page=new TextView(mActivity);
		RelativeLayout.LayoutParams CpageParams=LayoutParamsUnit.getRelLayoutParams_WRAP();
		CpageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		CpageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		CpageParams.setMargins(10, 10, 10, 10);
		tv_page.setBackgroundDrawable(new BitmapDrawable(Methods.getMapImages("indexpagebg.png")));
		tv_page.setGravity(Gravity.CENTER);
		// Starts at "1"; setCurPage later shows its zero-based page argument plus one.
		tv_page.setText("1");
		tv_page.setTextColor(Color.parseColor("#ffffff"));
		addView(tv_page,CpageParams);
		
	}
	
	/**
	 * 设置当前页
	 * @param page
	 */
	public void setCurPage(final int page){
		// The first animation runs to 0f, the text is swapped in onAnimationEnd, and a second
		// animation runs from 0f back to 1f; passing page 2 shows "3".
		Animation scaleOut = MyAnimations.getScaleAnimation(1f, 0f, 1f, 1f, 300);
		scaleOut.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				tv_page.setText(""+(page+1));
				tv_page.startAnimation(MyAnimations.getScaleAnimation(0f, 1f, 1f, 1f, 300));

			}
		});
		tv_page.startAnimation(scaleOut);
		
	}
	
	/**
	 * 柱状图  chart---------------------------
	 */
	public void drawChartArea(){
		
		
		try{
			//启动更新定时更新
			warntimer=new Timer(true);//添加一个定时器
			warntimer.schedule(timerTask, 1000, 900000);
		}
		catch (Exception e) {
		}
		
		
		 	chartview=new Chartview(getContext());
	    	ViewTreeObserver vto2 = chartview.getViewTreeObserver(); 
			    
			    vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
			        @Override
			        public void onGlobalLayout() {  

			        	// Removed on the first call so the placeholder bars are built once, at the
			        	// point the chart first has a measured height that getCubeHeight can use.
			        	chartview.getViewTreeObserver().removeGlobalOnLayoutListener(this);	
			        	charheight=chartview.getHeight();
			         	Maxdata=382;
			        	
			        	List<Cube> cubes=new ArrayList<Cube>();
			        	Cube buCube=new Cube(getContext(), "", 0);
			        	// With data 0 getCubeHeight returns 0, so the three starting bars are
			        	// empty.
			        	buCube.setCubeHeight(getCubeHeight(0));
			        	cubes.add(buCube);
			        	
			        	Cube orangeCube=new Cube(getContext(), "", 0);
			        	orangeCube.setCubeHeight(getCubeHeight(0));
			        	orangeCube.setDataColor(com.selberen.ps.view.R.drawable.dataorange);
			        	cubes.add(orangeCube);
			        	
			        	Cube blueCube=new Cube(getContext(), "", 0);
			        	blueCube.setCubeHeight(getCubeHeight(0));
			        	blueCube.setDataColor(com.selberen.ps.view.R.drawable.datablue);
			        	cubes.add(blueCube);
			        	
			        	
			        	chartview.setData(cubes);
			        }
			    });
	    	 
		
				LinearLayout.LayoutParams lParams=LayoutParamsUnit.getLinLayoutParams_Full();
		    	lParams.weight=1;					
		    	lParams.setMargins(20, 0, 20, 20);
		    	centerlayout.addView(chartview,lParams);
	}
	
	
	/**
	 * 获取告警信息生成柱状图
	 */
	
		
		public void ReqeustAgentSoap2(String ciphertext){
			
			
			
	    	String[] params;
			try {
				// The six values come back in the order url, functionName, param, platform id,
				// project id, raw url, and are passed on in that order.
				params = getCipherts(ciphertext);
				RequestAgentService2(params[0], params[1], params[2], params[3], params[4], params[5]);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			
	    	
	    }
	 
	   
	    private String[] getCipherts(String ciphertext) throws JSONException, IOException{
			
			JSONObject bo = new JSONObject(ciphertext);
			
			// The value is not kept, but getString throws when the key is missing, which ends the
			// whole request.
			bo.getString("appid");
			String number= bo.getString("number");
			String urldata= bo.getString("urlDatas");
			String paramdata= bo.getString("paramDatas");
			String functionName= bo.getString("functionName");
			
			String path="doc/App/909002/App/Content/Script/config.jsp";
			
			InputStream input;
			try {
				// The path is relative; when it cannot be opened, the same file is read from the
				// app's assets.
				input = new FileInputStream(path);
			} catch (FileNotFoundException e) {
				input = AppContext.appContext.getAssets().open(FilePath.AssetsAppPath + File.separator + "909002" + "/App/Content/Script/config.jsp");
			}
			
			// Looks up the request entry whose key matches number in the config stream.
			RequestBean requestBean = PullSqlXml.getRequestInfo(input, number);
			String url = "";
			String param = "";
			
			url = MD5.DeCodeUrl(mActivity,requestBean.getUrl(),urldata);
			param = getRequestParamData(requestBean.getData(), paramdata);
			
			Log.e("aiDES replace",param);
			
			String[] datas = {url, functionName, param,requestBean.getPlatFormId(),requestBean.getProjectId(),requestBean.getUrl()};
			return datas;
		}
	    
	    private String getRequestParamData(String passContent,String parmsdata){
			
	    	String AuthCode = MD5.DeCodeECBByKey(passContent);
			String param = DES.replaeData(AuthCode, parmsdata);
			
			return param;
		}
	    
    private void RequestAgentService2(String url,String functionName,String param,String platForm,
    		String proJect,String urlNode) {

		// The auth password is decoded only on the first request and then cached in AppContext for
		// later ones.
		String UserId = MD5.DeCodeUrl(mActivity, "UserId", "");
		
		if (AppContext.AuthPassWord == null) {
			AppContext.AuthPassWord = MD5.DeCodeUrl(mActivity, "AuthPassword","");
		}
		
		JSONObject params = null;
		// An empty or null param becomes an empty object; only a non-empty string is parsed.
		if (param == null || param.equals("")) {
			params = new JSONObject();
		}else{
			try {
				params = new JSONObject(param);
			} catch (JSONException e) {
			}
		}
		
		try {
			// A JSONException here is caught by the outer catch, so no request is sent and nothing
			// is logged.
			params = Methods.MergeAuthParams(params, UserId, AppContext.AuthPassWord,platForm, AppContext.projectID);
			
			
			WebRequestApi api = new WebRequestApi(mActivity);
			Log.w("请求能力封装的信息", functionName);
			api.RequestAgent(url, functionName, params.toString(),"", new RequsetCallback() {
				
				@Override
				public void done(int errorCode, String datas) {
					Log.e("告警返回", ""+datas);
					try{
						JSONObject rj=new JSONObject(datas);
						// Backslashes are stripped so the escaped inner JSON can be parsed as an
						// object holding the data array.
						String outParaListJsonStr=rj.getString("outParaListJsonStr").replace("\\", "");
						
						JSONObject jb=new JSONObject(outParaListJsonStr);
					 
						JSONArray array=jb.getJSONArray("data");
						
						int length=array.length();
							//此处有点死 ，目前分为三类告警
						int size=length;
						// size ends as the larger of the row count and the highest ALARMLEVEL.
						// Example: rows {level 1, NUM 5} and {level 3, NUM 12} give size
						// max(2,1,3)=3, warns [5,0,12] and Maxdata 12.
						for(int i=0;i<length;i++){
							size=Math.max(size,Integer.valueOf(array.getJSONObject(i).getString("ALARMLEVEL")));
						}
						warns=new int[size];
						for(int i=0;i<length;i++){
							JSONObject json=array.getJSONObject(i);
							int ALARMLEVEL=Integer.valueOf(json.getString("ALARMLEVEL"));
							// ALARMLEVEL is used as a 1-based index, so every level must be at
							// least 1.
							warns[ALARMLEVEL-1]=Integer.valueOf(json.getString("NUM"));
							if(i==0) Maxdata=warns[ALARMLEVEL-1];
							if(Maxdata<warns[ALARMLEVEL-1]){
								Maxdata=warns[ALARMLEVEL-1];
							}
						}
						
						// The chart is changed only on the UI thread; if parsing throws first,
						// this runnable is never posted and the chart keeps its old bars.
						mActivity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								if(warns!=null){
									List<Cube> cubes=new ArrayList<Cube>();
									Cube buCube=null;
									for (int i = 0; i < warns.length; i++) {
										// Indexes 0, 1 and 2 get their own label and colour; a bar
										// whose height works out to 0 keeps the Cube's own default
										// height.
										switch(i){
										case 0:
											buCube=new Cube(getContext(),"紧急告警",warns[i]);
											break;
										case 1:
											buCube=new Cube(getContext(),"主要告警",warns[i]);
											buCube.setDataColor(com.selberen.ps.view.R.drawable.dataorange);
											break;		
										case 2:	
											buCube=new Cube(getContext(),"一般告警",warns[i]);
											buCube.setDataColor(com.selberen.ps.view.R.drawable.datablue);
											break;
										
										}
										if(getCubeHeight(warns[i])>0){
											buCube.setCubeHeight(getCubeHeight(warns[i]));
										}
										
										
										
										cubes.add(buCube);
										
									}
									chartview.setData(cubes);
								}
							
							}
						});
		
					}catch (JSONException e) {
						e.printStackTrace();
					}
					// 请求结束
					
				}
			}, false, urlNode);
		} catch (JSONException e1) {
		}
		
		

	}
    
    private int getCubeHeight(int data){
    	int realheight=0;
    	float percent;
    	// Returns 0 until the chart has been laid out, when no alarms are counted, or for a zero
    	// value, which also avoids dividing by Maxdata 0.
    	if(charheight==0||Maxdata==0||data==0){
    		return 0;
    	}
    	// getRealHeight returns 110, so 110 px are always kept free above the tallest bar.
    	int myhei=getRealHeight(110);
    	percent=(float) (data*1.0/Maxdata);//数据等比
    	// Example: charheight 500, Maxdata 12: data 12 gives 500-110=390, data 5 gives
    	// (int)(390*5/12.0)=162.
    	if(percent==1){//最大值时直接占满除去预留高度的区域
    		return charheight-myhei;
    	}
		realheight=(int) ((charheight-myhei)*percent);
    	return realheight;
    }
    /**
     * 
     * @param relativeheight
     *            提供的getHeight适配大小
     * @return 固定返回110
     */
    public int getRealHeight(int relativeheight) {
    	// The scaled height is computed and logged only; the method returns 110 for any input.
    	float i=(float) (relativeheight*1.0/1280);
    	
    	int realheight=(int) (DensityUtil.screenHeight*i);
    	Log.w("柱状高度", ""+realheight);
    	return 110;
    }
	
    /**
     * 获取功能按钮
     */
	private void LoadFuncition() {
		AppSQLite appSQLite=new AppSQLite();
		JSONArray functions=appSQLite.queryAllFunction();
		
		
		
		for (int i = 0; i < functions.length(); i++) {
			try {
				JSONObject funticon=	functions.getJSONObject(i);
				funticon.getString("FId");
				
				int type=funticon.getInt("Fobj");
				// Only these Fobj types become tiles; rows of other types are skipped.
				if(type==1||type==3||type==4||type==5||type==6){//判断是否为程序
					//判断是否隐藏 不显示则不加入
					
					JSONObject app=functions.getJSONObject(i);
					int hide=app.getInt("Fhide");
					app.getString("FName");
					
					//判断该功能是否下载 防止脏数据存在  排除部分错误功能按钮存在
					int iscompleted=app.getInt("Completed");
					// A row is left out when Fhide is 0 or Completed is 0.
					if(hide==0||iscompleted==0){
						continue;
					}
					S_FunctionOk functionOk = new  S_FunctionOk(); 
					
					S_FunctionOk parsedOk=Methods.getBean(funticon, functionOk);
					FunctionItem item=new FunctionItem(parsedOk);
					functionOks.put(parsedOk.getFId(), item);
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	private void setFunticonAreaPage(){
		GroupItem Tempitems[] = Groups.values().toArray(new GroupItem[0]);
		
		
		ArrayList<ObjectItem> items=new ArrayList<ObjectItem>();
		
		// Groups come first, followed by the ungrouped functions and the add tile. Grouped functions
		// appear only in their group's popup.
		for(GroupItem gItem : Tempitems){
			items.add(gItem);
		}
		
		FunctionItem[] fitems=functionOks.values().toArray(new FunctionItem[0]);
		
		for(FunctionItem fItem : fitems){
			String ftid= fItem.mFunctionOk.getFTypeId();
			boolean inGroup=Groups.containsKey(ftid);
			
			if(!inGroup){
				items.add(fItem);
				
			}
			
		}
		if(addItem!=null) items.add(addItem);
		
		int size=items.size();
		
		// Eight tiles per page, rounding up. Example: 3 groups, 14 ungrouped functions and the add
		// tile make 18 items: 2 full pages plus remainder 2 gives 3 pages of 8, 8 and 2. With no
		// items no page is built.
		int page=size/8;
		int ys=size%8;
		
		if(ys>0) page+=1;
		int k=0;
		
		for (int i = 0; i < page; i++) {
			int end=(i+1)*8;
			if(end>size){
				end=size;
			}
			ArrayList<ObjectItem> pageItems=new ArrayList<ObjectItem>();
			// k is not reset between pages, so each page starts where the last one stopped.
			for (; k < end; k++) {
				pageItems.add(items.get(k));
			}
			allFunctions.add(pageItems);
			FunctionAreaPages.add(getFunctionAreaPage(pageItems));
		}
	}
	
	/**
	 * 获取功能页面区---一页
	 * @param ls
	 * @return
	 */
	private GridView getFunctionAreaPage(ArrayList<ObjectItem> ls){
		GridView Functions=new GridView(getContext());
		LayoutParamsUnit.getLinLayoutParams_Full_Width();
		Functions.setGravity(Gravity.CENTER);
		// Two columns of at most eight tiles gives at most four rows per page.
		Functions.setNumColumns(2);
		Functions.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		
		Functions.setPadding(6, 0, 6, 0);
		Functions.setVerticalSpacing(15);
		Functions.setHorizontalSpacing(4);
		
		FunctionAdapter adapter=new FunctionAdapter(getContext(), ls);//页面模块实体适配器
		adapter.setIndexConfig(mConfig);
		adapter.setTitleColor(mConfig.AppTitleColor);
		
		Functions.setAdapter(adapter);
		
		Functions.setVerticalScrollBarEnabled(false);
		Functions.setOnItemClickListener(functionItemClickListener);
		// Each built page adds one adapter to Appadapters.
		Appadapters.add(adapter);
		return Functions;
	}
	
	AdapterView.OnItemClickListener functionItemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			
			if(view instanceof FunctionItemView){
				FunctionItemView functionItemView=(FunctionItemView)view;
				int completed=functionItemView.getItem().getmFunctionOk().getCompleted();
				
				S_FunctionOk mFunctionOk=functionItemView.getItem().getmFunctionOk();
				
				int fobj=functionItemView.getItem().getmFunctionOk().getFobj();
				
				Log.w(tag, "状态="+completed);
				// The Completed value selects the action: 1 opens the function by its Fobj type, 2
				// resumes a running downloader or starts a new download, -1 pauses a running
				// downloader and sets -2 (or sets 2 if there is none), and -2 only logs the paused
				// state.
				switch (completed) {
				case 1:{
					// Only Fobj 1 (run as FId plus ".app") and 6 (run as FId plus ".fun") open
					// anything; other types do nothing on click.
					switch (fobj) {
					case 1:
						AppReader.Execute(mFunctionOk.getFId()+".app", true, getContext());
						break;

					case 6:
						AppReader.Execute(mFunctionOk.getFId()+".fun", true, getContext());
						break;
					}
					break;
				}
				case 2:{
					Downloader downloader=	Tools.downloaders.get(mFunctionOk.getDonwloadIP());
					
					if(downloader!=null){
						downloader.getDownloaderInfors(downloader.getmListener());
					}else {
						Methods.downloadApp(getContext(), mFunctionOk,true,AppContext.appRes.getAbsolutePath());//安装，打开功能标识
					}
					break;
				}
				case -1:{
					String downIp=mFunctionOk.getDonwloadIP();
					Log.w(tag, "下载地址"+downIp);
					Downloader downloader=	Tools.downloaders.get(downIp);//检查是否存在 线程
					if(downloader!=null){
						downloader.pause();
						mFunctionOk.setCompleted(-2);
					}else {
						mFunctionOk.setCompleted(2);
					}
					break;
				}
				case -2:{
					Log.w(tag, "状态:暂停中");
					
					break;
				}
					
				default:
					break;
				}
			}else if(view instanceof AddItemView){
				AppReader.Execute("009009.app", true, getContext());
			}
			
			//点击进入文件夹内部操作----------
			else if(view instanceof GroupItemView){
				
				GroupItemView grouVView=(GroupItemView)view;
				String ftID=grouVView.item.mFunctionGroup.getFTypeId();
				
				AppSQLite appSQLite=new AppSQLite();
				
				// Group contents are read fresh from the database on each click, not taken from
				// functionOks.
				JSONArray apps= appSQLite.queryFunctionByGroupId(ftID);
				
	       	    qbar = new QuickActionBar(getContext());
	            qbar.setEnableActionsLayoutAnim(true);
	            // The second call wins, so the action bar opens with its layout animation off.
	            qbar.setEnableActionsLayoutAnim(false);
	            
	            for (int i = 0; i < apps.length(); i++) {
					S_FunctionOk ok=new  S_FunctionOk();
					 
					 try {
						
						ok = Methods.getBean(apps.getJSONObject(i), ok);
						int hide=ok.getFhide();
						// Only functions with a non-zero Fhide are added to the group's bar.
						if(hide!=0){
							qbar.addActionItem(ok);
						}
					} catch (JSONException e) {
						
						e.printStackTrace();
					}
				}
	            
	          
	            
	            qbar.invalidate();
	            qbar.setviewanddex(view,
						position);
	            
			 
				 
	            // A second click on a group tile closes the bar when it is already open.
	            if (qbar.isShowing()) {
					qbar.dismissQuickActionBar();
	            } else {
					qbar.show();
	            }
			}
			
		}
		
	};
	
	
	/**
	 * 创建菜单区
	 */
	private void buildMenuArea() {
		menuArea=new LinearLayout(getContext());
		menuArea.setId(menuId);
		menuArea.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams menuAreaParams=LayoutParamsUnit.getRelLayoutParams_Full_Width();
		menuAreaParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
		
		addView(menuArea, menuAreaParams);
		 
		Drawable drawable=new BitmapDrawable(mConfig.ToolsBackground);
		menuArea.setBackgroundDrawable(drawable);
		LinearLayout.LayoutParams radioParams=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,  LayoutParams.WRAP_CONTENT);
		radioParams.weight=1;
		buildMenu(radioParams);
		
	}
	
	/**
	 * 构建主页菜单
	 * @param radioParams
	 */
	private void buildMenu(LinearLayout.LayoutParams radioParams){
		int iconMar=getMenuiconMar();
		int titleMar=getMenutitleMar();
		// mConfig.toolsCaptions, toolsIcons and ToolsApps need at least ToolsNum entries; the icon
		// and title must already have RelativeLayout params for the casts below to work.
		for(int i=0;i<mConfig.ToolsNum;i++){
			RadioItem radio=new RadioItem(getContext());
			radio.title.setText(mConfig.toolsCaptions[i]);
			radio.icon.setImageBitmap(mConfig.toolsIcons[i]);
			
			((RelativeLayout.LayoutParams)radio.icon.getLayoutParams()).topMargin=iconMar;
			((RelativeLayout.LayoutParams)radio.title.getLayoutParams()).bottomMargin=titleMar;
			
			// The first item starts out selected, matching what setIndexCheck restores.
			if(i==0){
				radio.setBackgroundDrawable(new BitmapDrawable(mConfig.ToolsAppBackgroundSelect));
				radio.title.setTextColor(Methods.ColorDecode(mConfig.ToolsCaptionColorSelect));
			}else {
				radio.setBackgroundDrawable(new BitmapDrawable(mConfig.ToolsAppBackground));
				radio.title.setTextColor(Methods.ColorDecode(mConfig.ToolsCaptionColor));
			}
			radio.title.setTextSize(14);
			
			radio.setTag(mConfig.ToolsApps[i]);
			radio.setOnClickListener(radioListener);
			menuArea.addView(radio,radioParams);
		}
		
	}
	/**
	 * 底部菜单点击
	 */
	View.OnClickListener radioListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			int conut=menuArea.getChildCount();
			
			// Every item is reset before the clicked one is highlighted, so at most one is
			// selected at a time.
			for(int i=0;i<conut;i++){
				RadioItem view=(RadioItem)menuArea.getChildAt(i);
				view.setBackgroundColor(Color.TRANSPARENT);
				TextView title = view.title;
				title.setTextColor(Methods.ColorDecode(mConfig.ToolsCaptionColor));
			}
			
			RadioItem radioItem=(RadioItem)v;
			radioItem.setBackgroundDrawable(new BitmapDrawable(mConfig.ToolsAppBackgroundSelect));
			TextView title = radioItem.title;
			title.setTextColor(Methods.ColorDecode(mConfig.ToolsCaptionColorSelect));
			
			String tag=v.getTag()+"";
			Log.w("菜单", "标签="+tag);
			// This tag toggles the pop-up menu built by InitMenu instead of running a function.
			if("10007.fun".equals(tag)){
				
				 if(mPopView.isShowing()){
					 mPopView.dismiss();
				 }else {
					 showPop();
				}
			}
			
			else if(!"008888.fun".equals(tag)){//008888.fun 不执行
				AppReader.Execute(tag, true, getContext());
			}
			
		}
	};
	/**
	 * 获取工具条中间icon部分margin
	 * @return
	 */
	private int getMenuiconMar(){
			 switch (AppContext.Pixels) {
				case 852480:
					return DensityUtil.dip2px(getContext(), 5);
				case 921600:
					return DensityUtil.dip2px(getContext(), 5);
				default:
					return DensityUtil.dip2px(getContext(), 10);
					
				}
	}
	/**
	 * 获取标题底部margin值
	 * @return
	 */
	private int getMenutitleMar(){
		 switch (AppContext.Pixels) {
			case 852480:
				return DensityUtil.dip2px(getContext(), 5);
			case 921600:
				return DensityUtil.dip2px(getContext(), 5);
			default:
				return DensityUtil.dip2px(getContext(), 10);
				
			}
		
	}
	
	/**
	 * Re-selects the first bottom item; there must be at least one item, or getChildAt(0) is null.
	 */
	public void setIndexCheck(){
		int conut=menuArea.getChildCount();
		for(int i=0;i<conut;i++){
			RadioItem view=(RadioItem)menuArea.getChildAt(i);
			view.setBackgroundColor(Color.TRANSPARENT);
			TextView title = view.title;
			title.setTextColor(Methods.ColorDecode(mConfig.ToolsCaptionColor));
		}
		RadioItem radioItem=(RadioItem)menuArea.getChildAt(0);
		radioItem.setBackgroundDrawable(new BitmapDrawable(mConfig.ToolsAppBackgroundSelect));
		TextView title = radioItem.title;
		title.setTextColor(Methods.ColorDecode(mConfig.ToolsCaptionColorSelect));
	}

	/**
	 * Rebuilds pages from the in-memory functionOks and Groups without re-reading the database,
	 * then sets the adapter again so the flow shows the new page list.
	 */
	private void refresh() {
		allFunctions.clear();
		FunctionAreaPages.clear();
		setFunticonAreaPage();
		FunctionAreaAdapter.setList(FunctionAreaPages);
		FunctionAreaAdapter.notifyDataSetChanged();
		functionFlow.setAdapter(FunctionAreaAdapter);

	}


	  /**
     * 获取所有下载对象
     */
    
    private void getAllDownloading() {
    	Collection<MyDownloadListener> listeners= Tools.listeners.values();
    	
    	for(MyDownloadListener listener : listeners){
    		try{
    			// A listener of any other type throws ClassCastException, which the empty catch
    			// swallows, so it is skipped.
    			FunctionDownloadListener fListener=(FunctionDownloadListener)listener;
    			S_FunctionOk function=fListener.getFunctionOk();
    			
    			
    			
    			String Fid=function.getFId();
    			boolean exists=functionOks.containsKey(Fid);
    			Log.w("下载", "下载信息:"+function.toString());
    			// Only FIds not already present are added, so calling this again adds nothing
    			// twice.
    			if(!exists){
    				CanRefresh=true;
        			FunctionItem item=new FunctionItem(function);
        			functionOks.put(Fid, item);
        		}
    		}catch (Exception e) {
				
			}
    		
    		
    		
    	}
	}

    /**
     * 获取静态实力
     * 
     * @return
     */
    public static IndexUi getInctance() {

    	return ui;
    }

	
	private void InitMenu() {
        popmenu = new PopMenuLayout(getContext(),mConfig.MenuCaption, mConfig.MenuIcons);// 将菜单布局放入这里
        popmenu.setMenuListener(new popmenuListener());

        // The pop-up is 155dp high and as wide as the screen; showPop uses the same pheight to
        // place it.
        pheight = DensityUtil.dip2px(getContext(), 155);// 定义高和宽的具体数值

        
        popmenu.setFocusableInTouchMode(true);// 加入焦点获取
        popmenu.setOnKeyListener(new OnKeyListener() {// 加入按键确定处理方法

                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        Log.w("按键", ""+keyCode);
                    	if ((keyCode == KeyEvent.KEYCODE_MENU)&& mPopView.isShowing()) {
                            mPopView.dismiss();// 让菜单脱离绑定
                        }
                        // Returning true consumes every key sent to the menu, not only the Menu
                        // key.
                        return true;
                    }
                });

        mPopView = new MyPopupWindow(popmenu, DensityUtil.screenWidth, pheight);// 让菜单真正显示在主界面
        mPopView.setBackgroundDrawable(getResources().getDrawable(
                        com.selberen.ps.view.R.drawable.menu_backgroud_shape));// 背景色水平充满
        mPopView.setFocusable(true);// 加入焦点获取
	}
	  // 显示底部菜单
    public void showPop() {
    	
    	
        int bottom = DensityUtil.dip2px(getContext(), 65); // 对菜单底部进行具体的值量化
        
        Log.w("菜单", "触发"+pheight);
        
        // 得到底部的有效值
        int y = DensityUtil.screenHeight - (pheight + bottom);
        mPopView.update(0, y, DensityUtil.screenWidth, pheight);
        mPopView.showAtLocation(IndexUi.this, Gravity.NO_GRAVITY, 0, y);

    }
    
    
    class popmenuListener implements AdapterView.OnItemClickListener {// 这个是给与菜单的监听方法

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                        long id) {
        	// The menu closes and the function mapped in mConfig.MenuApps runs for any position,
        	// before the position-specific action below.
        	mPopView.dismiss();
        	String tag=mConfig.MenuApps[position];
        	Log.w("菜单", "标识="+tag);
        	AppReader.Execute(tag, false, getContext());
            // Positions 0, 1, 2 and 4 only show a not-enabled toast, 3 checks for updates when the
            // manager exists, and 5 exits the app.
            switch (position) {                   
	            case 0:// 首页
	            	Unit.getInstance().bulidToast(mActivity, "此功能未开通");
	            break;
            case 1:// 消息
            	Unit.getInstance().bulidToast(mActivity, "此功能未开通");
            
            	break;
            	case 2:// 锁定
            		Unit.getInstance().bulidToast(mActivity, "此功能未开通");
                break;
            
            case 3://版本升级
            	if(Init.ctVersionUpgradeManager!=null){
            		Init.ctVersionUpgradeManager.checkUpdate(false);
            	}
                break;
                
                
            
            case 4:// 设置
            	Unit.getInstance().bulidToast(mActivity, "此功能未开通");
            	
			
            	break;
            case 5:// 退出
            	AppContext.Exit(mActivity);
                break;
            
            }

        }

}
    
}
