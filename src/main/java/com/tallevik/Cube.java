/*
 * A single chart bar: a red number label above an image bar, with a bold caption at the bottom,
 * all inside a RelativeLayout. The constructor that takes text and data stores both values and
 * calls init. init builds the three children and links them through their fixed ids. The setters
 * afterwards restyle the children or resize the bar.
 */
package com.tallevik;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selberen.ps.view.R;

import java.io.IOException;
import java.io.InputStream;

public class Cube extends RelativeLayout{
	/**
	 * These ids let RelativeLayout rules refer to sibling views; the number label is placed above
	 * the view that carries ImgId.
	 */
	public static final int numId = 3222;  
	public static final int ImgId = 3332;                
	public static final int tViewId = 3333;
	Context mContext;                        
	public TextView num;                
	ImageView img;
	TextView tView;
	int Data;
	String Txt;
	
	RelativeLayout.LayoutParams imgParams; 
	public Cube(Context context,String txt,int data) {                       
		super(context);
		mContext = context;
		Data = data;
		Txt = txt;
		init();
	} 
	
	public Cube(Context context, AttributeSet attrs) {                        
		super(context, attrs);
	
	}
	
	public Cube(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		
	}  
	
	public void init(){
		num = new TextView(mContext);                        
		num.setId(numId);
		RelativeLayout.LayoutParams numParams = LayoutParamsUnit.getRelLayoutParams_Full_Width();                        
		numParams.addRule(CENTER_HORIZONTAL);    
		
		// The ABOVE rule names ImgId before img exists. RelativeLayout resolves the id among its
		// children at layout time, so the order in which they are added does not affect this rule.
		numParams.addRule(RelativeLayout.ABOVE, ImgId);
		
		numParams.setMargins(0, 10, 0, 0);
		num.setSingleLine(true);
		num.setTextColor(Color.RED);
		num.setGravity(Gravity.CENTER);
		
		num.setText(String.valueOf(Data));
			
		img = new ImageView(mContext);
		img.setId(ImgId);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		
		imgParams = 
			LayoutParamsUnit.getRelLayoutParams_Full_Width();
		imgParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		imgParams.addRule(CENTER_HORIZONTAL);
		
		// The bar's 50 px bottom margin equals the caption's fixed 50 px height set below, so the
		// bar sits directly on top of the caption.
		imgParams.setMargins(30, 0, 30, 50);
		img.setBackgroundResource(R.drawable.datagreen);
		
		tView = new TextView(mContext);
		tView.setId(tViewId);
		tView.setText(Txt);
		tView.setSingleLine(true);
		tView.getPaint().setFakeBoldText(true);;
		tView.setGravity(Gravity.CENTER);
		tView.setTextColor(Color.parseColor("#104E8B"));
		RelativeLayout.LayoutParams ChartAreaParams = LayoutParamsUnit
			.getRelLayoutParams_Full_Width();
		ChartAreaParams.height = 50;
		ChartAreaParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		ChartAreaParams.addRule(CENTER_HORIZONTAL);
		ChartAreaParams.setMargins(0, 0, 0, 0);
		
		// Children are added as number, caption, then bar; where they overlap, a later child is
		// drawn above the earlier ones.
		addView(num,numParams);
		addView(tView,ChartAreaParams);
		addView(img,imgParams);
	}
	
	/**
	 * This changes, in place, the LayoutParams instance given to addView for the bar, so the new
	 * height, in pixels, takes effect on the next layout pass. For example, 120 makes a 120 px
	 * bar.
	 */
	public void setCubeHeight(int height){
		this.imgParams.height =height;
	}
	/**
	 * res is a drawable resource id and replaces the datagreen background set in init.
	 */
	public void setDataColor(int res){
		this.img.setBackgroundResource(res);
	}
	
	public void setTxt(String str){
		this.tView.setText(str);
	}
	
	public void setBtmTextColor(int color){
		this.tView.setTextColor(color);
	}
	
	public void setNumColor(int color){
		this.num.setTextColor(color);
	}
	/**
	 * Loads an asset image just as Chartview does. If the file can't be opened, the helper returns
	 * null and the drawable wraps no bitmap.
	 */
	public BitmapDrawable getimage(String bitmapPath) {
		BitmapDrawable drawable;

		Bitmap icon = getImageFromAssetsFile(bitmapPath);
		drawable = new BitmapDrawable(icon);

		return drawable;
	}
	
private Bitmap getImageFromAssetsFile(String fileName) {
		Bitmap image = null;
		AssetManager am = getResources().getAssets();

		try {
			InputStream is = am.open(fileName);

			image = BitmapFactory.decodeStream(is);

			is.close();

		} catch (IOException e) {
			e.printStackTrace();
		}

		return image;
	}	
}
