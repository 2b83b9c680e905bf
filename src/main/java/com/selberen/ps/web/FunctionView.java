/*
 * Builds a page screen as a vertical stack inside an inner RelativeLayout named main: a 65 dp
 * title bar at the top, a WebView area below it, a one-line scrolling text bar with a refresh
 * icon, and a bottom strip of function buttons. Positions are tied together by ids from PathUnit,
 * so the WebView area sits between the title bar and the text bar, and the text bar rests on the
 * button strip. Callers pick the title style with setTitleType, fill the strip with addButton, and
 * drive the page through loadUrl, addJavaScript and LoadJs.
 */
package com.selberen.ps.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selberen.ps.common.DensityUtil;
import com.selberen.ps.common.LayoutParamsUnit;
import com.selberen.ps.view.AlwaysMarqueeTextView;

import java.util.HashMap;
import java.util.Map;

public class FunctionView extends RelativeLayout{
	/**
	 * Same value as PathUnit.WEB_VIEW_FOOTGPSID, the id given to the refresh icon.
	 */
	public static final int refreshidaddress=17895683;
	String CAppId;
	App_Set CmApp_Set;
	String initValues;
	public LinearLayout mainLayout;
	public  WebView mainWebView;
	Activity mactivity;
	public RelativeLayout main;
	private RelativeLayout headLayout, footLayout;
	private ImageView border, refresh;
	public ImageView left_btn, right_btn;
	private AlwaysMarqueeTextView footttext;
	private LinearLayout secondFunction;
	private RadioButton listbtn;
	private RadioButton picbtn;
	private LinearLayout.LayoutParams params;
	private TextView title;
	private int footheight1;
	private int footheight2;
	private ButtonView leftButton;
	private ButtonView rightButton;
	/**
	 * Last value passed to setTitleType; 0 until then.
	 */
	public int template = 0;
	public RelativeLayout.LayoutParams mainLayoutParams;
	/**
	 * Filled only by the WebFunClickListener form of addButton, keyed by the listener's own id
	 * rather than the button id; a second listener with the same id replaces the first.
	 */
	public Map<Integer,WebFunClickListener> listenerMap = new HashMap<Integer,WebFunClickListener>();
	Context context ;
	/**
	 * Backgrounds for strip buttons: getButton reads the normal bitmap once, when a button is
	 * made, while bTouchListener reads both at each touch, so setFunButtonNormal has to come
	 * before addButton for new buttons to show it.
	 */
	private Bitmap FunButton_Normal = null;
	private Bitmap FunButton_Pressed = null;
	public FunctionView(Context context) {
		super(context);
		initialization(context);
	}

	public FunctionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialization(context);
	}

	public FunctionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialization(context);
	}

	/**
	 * Order matters: mainLayoutParams must exist before SetFoot, which adds an ABOVE rule to that
	 * same object after it was already passed to addView. The right button is built here, so
	 * right-button setters work at once, while the left button exists only after setTitleType with
	 * 1 or 3.
	 */
	public void initialization(Context context) {
		params = LayoutParamsUnit.getLinLayoutParams_Full_Height();
		this.context = context;
		if(context instanceof Activity){
		mactivity =(Activity)context;
		}
		main = new RelativeLayout(context);
		mainLayout = new LinearLayout (context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams mainParams = LayoutParamsUnit.getRelLayoutParams_Full();
		addView(main, mainParams);

		headLayout = new RelativeLayout(context);
		headLayout.setId(PathUnit.WEB_VIEW_HEADID);
		RelativeLayout.LayoutParams headParams = LayoutParamsUnit.getRelLayoutParams_Full_Width();
		int headHeight = DensityUtil.dip2px(context, 65);
		headParams.height = headHeight;
		headParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		main.addView(headLayout, headParams);
		
		//WebView
		mainLayoutParams = LayoutParamsUnit.getRelLayoutParams_Full();
		mainLayoutParams.addRule(RelativeLayout.BELOW, PathUnit.WEB_VIEW_HEADID);
	    main.addView(mainLayout, mainLayoutParams);
		mainWebView = new WebView(mactivity);
		LinearLayout.LayoutParams loginParams = LayoutParamsUnit.getLinLayoutParams_Full();
		mainLayout.addView(mainWebView,loginParams);

		// border is added after the right button, so it is drawn over it where they overlap along
		// the bottom of the bar.
		setRightBtnLayout();
		border = new ImageView(context);
		RelativeLayout.LayoutParams borderParams = LayoutParamsUnit.getRelLayoutParams_Full_Width();
		borderParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
		headLayout.addView(border, borderParams);
		SetFoot();
		mainWebView.setWebChromeClient(new MyWebChromeClient(mainWebView));
		mainWebView.setWebViewClient(new MyWebViewClient(mainWebView,null));
	}


	/**
	 * Each call adds new views to headLayout. Template 1 adds a left button and a centred title; 3
	 * puts a left button and a left-aligned title in one row; any other value, 0 included, gives
	 * only the centred title. The right button from initialization stays in every case.
	 */
	public void setTitleType(int template) {
		this.template = template;
		switch (template) {
		case 1:
			setLeftBtnLayout();
			setTitleTheme1();
			break;
		case 3:
			setTitleTheme3();
			break;
		default:
			setTitleTheme1();
			break;
		}
	}
	/**
	 * The button strip is pinned to the bottom of main, the text bar rests on it, and the WebView
	 * area is told to end above the text bar. footheight1 is the 29 dp shown height and
	 * footheight2 the 0 dp height used when hiding; the show and hide methods read both later.
	 */
	public void SetFoot(){
		footheight1 = DensityUtil.dip2px(context, 29);
		footheight2 = DensityUtil.dip2px(context, 0);
		footLayout = new RelativeLayout(context);
		footLayout.setId(PathUnit.WEB_VIEW_FOOTID);
		RelativeLayout.LayoutParams fParams = LayoutParamsUnit.getRelLayoutParams_Full_Width();
		fParams.addRule(RelativeLayout.ABOVE, PathUnit.WEB_VIEW_FOOTButtonAreaID);
		main.addView(footLayout, fParams);
		
		secondFunction = new LinearLayout(context);
		// Its own id, so every rule naming WEB_VIEW_FOOTID inside main refers to footLayout.
		secondFunction.setId(PathUnit.WEB_VIEW_FOOTButtonAreaID);
		RelativeLayout.LayoutParams fParams2 = LayoutParamsUnit.getRelLayoutParams_Full_Width();
		fParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		secondFunction.setGravity(Gravity.RIGHT);
		main.addView(secondFunction, fParams2);

		mainLayoutParams.addRule(RelativeLayout.ABOVE, PathUnit.WEB_VIEW_FOOTID);
		footttext = new AlwaysMarqueeTextView(context);
		footttext.setTextColor(Color.WHITE);
		footttext.setSingleLine();
		footttext.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 repeats the marquee without end.
		footttext.setMarqueeRepeatLimit(-1);
		int textSize = DensityUtil.dip2px(context, 11);
		// The size is already converted to pixels, so COMPLEX_UNIT_PX keeps it from being scaled a
		// second time.
		footttext.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		RelativeLayout.LayoutParams footttextParams = LayoutParamsUnit.getRelLayoutParams_Full_Width();
		footttextParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		int leftnargin =DensityUtil.dip2px(context, 3);
		footttextParams.leftMargin = leftnargin;
		// The text stops at the left edge of the refresh icon, which is found by id even though it
		// is added afterwards.
		footttextParams.addRule(RelativeLayout.LEFT_OF, PathUnit.WEB_VIEW_FOOTGPSID);
		footLayout.addView(footttext, footttextParams);
		
		refresh = new ImageView(context);
		refresh.setId(PathUnit.WEB_VIEW_FOOTGPSID);
		refresh.setScaleType(ImageView.ScaleType.FIT_XY);
		int refreshHeight = DensityUtil.dip2px(context, 20);
		int refreshWidth = DensityUtil.dip2px(context, 27);
		// Fixed 27 by 20 dp, with the same 3 dp margin on the right that the text has on the left.
		RelativeLayout.LayoutParams footimgParams = new RelativeLayout.LayoutParams(refreshWidth, refreshHeight);
		footimgParams.addRule(ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		footimgParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		footimgParams.rightMargin = leftnargin;
		footLayout.addView(refresh, footimgParams);
		
	}
	public void setTitleBackground(Bitmap paramBitmap) {
		headLayout.setBackgroundDrawable(new BitmapDrawable(paramBitmap));
	}

	public void setCenterLeftBtnListener(WebFunClickListener paramListener) {
		listbtn.setOnClickListener(paramListener);
	}

	public void setCenterRighttBtnListener(WebFunClickListener paramListener) {
		picbtn.setOnClickListener(paramListener);
	}

	public void setLeftBtnLayout() {
		leftButton = new ButtonView(context);
		left_btn = leftButton.icon;
		headLayout.addView(leftButton, leftButton.getNormalParams(RelativeLayout.ALIGN_PARENT_LEFT));
	}

	public void setRightBtnLayout() {
		rightButton = new ButtonView(context);
		right_btn = rightButton.icon;
		headLayout.addView(rightButton, rightButton.getNormalParams(RelativeLayout.ALIGN_PARENT_RIGHT));
	}

	private void setTitleTheme1() {
		title = new TextView(context);
		title.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams titlepParams = LayoutParamsUnit.getRelLayoutParams_WRAP();
		titlepParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		headLayout.addView(title, titlepParams);
	}

	/**
	 * Swaps a strip button's background to the pressed bitmap on ACTION_DOWN and back to normal on
	 * ACTION_UP; returning false lets the button still handle the touch, so its click listener
	 * fires.
	 */
	OnTouchListener bTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			Button view = (Button) v;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				view.setBackgroundDrawable(new BitmapDrawable(FunButton_Pressed));
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				view.setBackgroundDrawable(new BitmapDrawable(FunButton_Normal));
			}
			return false;
		}
	};

	/**
	 * The row fills the bar's height with the left button first and the title right after it,
	 * vertically centred; this theme makes no centred title.
	 */
	private void setTitleTheme3() {
		LinearLayout Title3 = new LinearLayout(context);
		RelativeLayout.LayoutParams t3 = LayoutParamsUnit.getRelLayoutParams_Full_Height();
		leftButton = new ButtonView(context);
		left_btn = leftButton.icon;
		title = new TextView(context);
		title.setTextColor(Color.WHITE);
		title.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams titlepParams = LayoutParamsUnit.getLinLayoutParams_Full_Height();
		Title3.addView(leftButton, LayoutParamsUnit.getLinLayoutParams_Full_Height());
		Title3.addView(title, titlepParams);
		headLayout.addView(Title3, t3);
	}

	public void setLeftBtnBackground(int paramInt) {
		left_btn.setImageResource(paramInt);
	}

	public void setRightBtnBackground(int paramInt) {
		right_btn.setImageResource(paramInt);
	}

	public void SetRightId(int id) {
		rightButton.setId(id);
	}

	public void SetRightObject(Object j) {
		rightButton.setTag(j);
	}

	public void SetLeftId(int id) {
		leftButton.setId(id);
	}

	public void SetLeftObject(Object j) {
		leftButton.setTag(j);
	}

	public void SetRightTouch(OnTouchListener l) {
		rightButton.setOnTouchListener(l);
	}

	public void SetLeftTouch(OnTouchListener l) {
		leftButton.setOnTouchListener(l);
	}

	public void SetRightBtnListener(OnClickListener l) {
		rightButton.setOnClickListener(l);
	}
	public void SetRightBtnLongClickListener(OnLongClickListener l){
		rightButton.setOnLongClickListener(l);
	}
	public void SetLeftBtnListener(OnClickListener l) {
		leftButton.setOnClickListener(l);
	}
	public void SetLeftBtnLongClickListener(OnLongClickListener l){
		leftButton.setOnLongClickListener(l);
	}
	/**
	 * Hides the whole right ButtonView, while the left-side pair below hides only the icon,
	 * leaving the left ButtonView in place with its listeners.
	 */
	public void setRightBtnUnView() {
		rightButton.setVisibility(RelativeLayout.GONE);
	}

	public void setRightBtnView() {
		rightButton.setVisibility(RelativeLayout.VISIBLE);
	}


	public void setLeftBtnUnView() {
		left_btn.setVisibility(RelativeLayout.GONE);
	}

	public void setLeftBtnView() {
		left_btn.setVisibility(RelativeLayout.VISIBLE);
	}

	/**
	 * INVISIBLE, not GONE: main keeps its space in the layout while hidden.
	 */
	public void setGone() {
		main.setVisibility(RelativeLayout.INVISIBLE);
	}

	public void setView() {
		main.setVisibility(RelativeLayout.VISIBLE);
	}

	public void setFootBackground(Bitmap paramBitmap) {
		footLayout.setBackgroundDrawable(new BitmapDrawable(paramBitmap));
	}
	public void setSecondFootBackground(Bitmap paramBitmap){
		secondFunction.setBackgroundDrawable(new BitmapDrawable(paramBitmap));
	}

	public void setrefreshBackground(Bitmap bitmap) {
		refresh.setBackgroundDrawable(new BitmapDrawable(bitmap));
	}

	public void setFootTx(String tx) {
		footttext.setText(tx);
	}

	public void setrefreshListener(OnClickListener paramListener) {
		refresh.setOnClickListener(paramListener);
	}

	/**
	 * Besides hiding, the height drops to footheight2, so the WebView area, which ends above this
	 * bar, takes the freed space; setFootEnView restores the 29 dp height.
	 */
	public void setFootUnView() {
		footLayout.setVisibility(RelativeLayout.INVISIBLE);
		footLayout.getLayoutParams().height = footheight2;
	}

	public void setFootEnView() {
		footLayout.setVisibility(RelativeLayout.VISIBLE);
		footLayout.getLayoutParams().height = footheight1;
	}
	
	public void setFoot2UnView(){
		secondFunction.setVisibility(RelativeLayout.INVISIBLE);
		secondFunction.getLayoutParams().height = footheight2;
	}
	
	/**
	 * Only restores visibility; the height stays at whatever setFoot2UnView or setFoot2Height last
	 * set.
	 */
	public void setFoot2View(){
		secondFunction.setVisibility(RelativeLayout.VISIBLE);
	}
	
	public void setFunButtonNormal(Bitmap bitmap) {
		FunButton_Normal = bitmap;
	}

	public void setFunButtonPressed(Bitmap bitmap) {
		FunButton_Pressed = bitmap;
	}

/**
 * paramInt is in dp, e.g. 40 becomes dip2px(context, 40) pixels for the button strip.
 */
public void setFoot2Height(int paramInt){
	  int foot2heigh = DensityUtil.dip2px(context, paramInt);
	  secondFunction.getLayoutParams().height = foot2heigh;
}
	/**
	 * All strip buttons share the one params object and appear in call order, pushed to the right
	 * by the strip's gravity.
	 */
	public void addButton(String btext, OnClickListener listener,int bid) {
		secondFunction.addView(getButton(bid,btext,FunButton_Normal,listener), params);
	}
	public void addButton(String btext, OnClickListener listener,int bid,String appid) {
		Button button =getButton(bid,btext,FunButton_Normal,listener);
		button.setTag(appid);
		secondFunction.addView(button, params);
	}

	/**
	 * WebFunClickListener is passed where an OnClickListener is expected, so it is also the
	 * button's click handler.
	 */
	public void addButton(String btext, WebFunClickListener listener,int bid) {
		secondFunction.addView(getButton(bid,btext,FunButton_Normal,listener), params);
		listenerMap.put(listener.id,listener);
	}
	/**
	 * Disables each button now in the strip; buttons added later start enabled.
	 */
	public void setButtonUnable() {
		int size = secondFunction.getChildCount();
		for (int i = 0; i < size; i++) {
			secondFunction.getChildAt(i).setEnabled(false);
		}
	}

	public void setButtonEnable() {
		int size = secondFunction.getChildCount();
		for (int i = 0; i < size; i++) {
			secondFunction.getChildAt(i).setEnabled(true);
		}
	}

	/**
	 * Makes a strip button with the given id, text and background, and adds the press feedback
	 * from bTouchListener alongside the click listener.
	 */
	private Button getButton(int bid, String btext, Bitmap icon,
			OnClickListener listener) {
		Button b = new Button(context);
		b.setId(bid);
		b.setText(btext);
		b.setBackgroundDrawable(new BitmapDrawable(icon));
		b.setOnClickListener(listener);
		b.setOnTouchListener(bTouchListener);
		return b;
	}	
	public void removeAllFott(){
		if(secondFunction.getChildCount()>0){
			secondFunction.removeAllViews();
		}
	}	
	public void loadUrl(String url){
		mainWebView.loadUrl(url);
	}
	public void addJavaScript(Object object, String name){
		mainWebView.addJavascriptInterface(object, name);
	}
	/**
	 * js_value is pasted in verbatim, so string arguments need their own quotes: LoadJs("show",
	 * "'a',2") loads javascript: show('a',2). The URL is also logged at warn level under the tag
	 * url.
	 */
	public void LoadJs(String js_name,String js_value){
		final String url = "javascript: " + js_name + "("+js_value+")";
		Log.w("url", url);
		mainWebView.loadUrl(url);
	}
	/**
	 * Header button: one ImageView centred in a RelativeLayout; FunctionView exposes that image as
	 * left_btn or right_btn.
	 */
	class ButtonView extends RelativeLayout {
		public ImageView icon;

		public ButtonView(Context context) {
			super(context);
			init();
		}

		private void init() {
			buildIcon();
		}

		/**
		 * verb is a RelativeLayout alignment such as ALIGN_PARENT_LEFT; the result also centres
		 * the button vertically in the header.
		 */
		public RelativeLayout.LayoutParams getNormalParams(int verb) {
			RelativeLayout.LayoutParams contentParams = LayoutParamsUnit.getRelLayoutParams_Full_Height();
			contentParams.addRule(verb, RelativeLayout.TRUE);
			contentParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			return contentParams;
		}

		private void buildIcon() {
			icon = new ImageView(getContext());
			icon.setScaleType(ImageView.ScaleType.CENTER);
			RelativeLayout.LayoutParams iconParams = LayoutParamsUnit.getRelLayoutParams_WRAP();
			int Margin = DensityUtil.dip2px(getContext(), 6);
			icon.setPadding(Margin, 0, Margin, 0);
			iconParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
			addView(icon, iconParams);
		}
	}	
}
