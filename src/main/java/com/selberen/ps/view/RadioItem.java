/*
 * Builds one item of a bottom tab bar: an icon centred at the top, a title centred below it, and a
 * count badge added on demand. setSltState swaps between the normal and selected bitmaps, setnum
 * creates, moves or restyles the badge, and setNumHide shows or hides it. The fields cachenumber
 * and changed carry the badge's last count and style from one setnum call to the next.
 */
package com.selberen.ps.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SolraLor.ps.R;
import com.selberen.ps.AppContext;
import com.selberen.ps.common.DensityUtil;
import com.selberen.ps.common.LayoutParamsUnit;

/***
 * 页面底部Radiogroup 每个Btn
 */
public class RadioItem extends  RelativeLayout{

	public  TextView title;
	public  ImageView icon;
	TextView num;
	public static final int iconId=R.drawable.ic_check_black_48dp;
	public Bitmap ToolsIcon;
	public Bitmap ToolsIconSelect;
	int cachenumber;
	boolean changed;
	public boolean HasNum()
	{
		return num!=null;
	}
	public RadioItem(Context context ) {
		super(context);
		init();
 	}

	private void init() {

		this.setClickable(true);
		icon=new ImageView(getContext());
		// The fixed id lets the title be laid out BELOW the icon.
		icon.setId(iconId);
		icon.setScaleType(ImageView.ScaleType.FIT_XY);
		LayoutParams iconParams= LayoutParamsUnit.getRelLayoutParams_WRAP();
		iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
		addView(icon, iconParams);


		title=new TextView(getContext());
		title.setTextSize(gettitleSize());
		title.setGravity(Gravity.CENTER);


		LayoutParams titleParams= LayoutParamsUnit.getRelLayoutParams_WRAP();
		titleParams.addRule(RelativeLayout.BELOW, iconId);
		titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
		this.addView(title, titleParams);

	}


	private int gettitleSize()
	{
		int pt;
		// When AppContext.Pixels equals either listed value, the title uses 5 dip converted to
		// pixels, otherwise 4. The converted value is what setTextSize receives.
		switch (AppContext.Pixels)
		{

			case 852480:
			case 921600:
				pt=DensityUtil.dip2px(getContext(), 5);
				break;
			default:
				pt=DensityUtil.dip2px(getContext(), 4);
				break;
		}
 		return pt;
	}


	public void setSltState(int state)
	{
		// State 0 shows ToolsIcon. Any other state shows ToolsIconSelect, falling back to
		// ToolsIcon when no selected bitmap was set.
		if(state==0)
		{
			icon.setImageBitmap(ToolsIcon);
		}
		else {
			if(ToolsIconSelect==null)
			{
				icon.setImageBitmap(ToolsIcon);

			}
			else
				icon.setImageBitmap(ToolsIconSelect);
		}
	}
	public void setnum(int count,boolean parentright) {




  		LayoutParams numParams=LayoutParamsUnit.getRelLayoutParams_WRAP();
		if(parentright)
			numParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		else
			numParams.addRule(RelativeLayout.RIGHT_OF, iconId);
 		if(num==null) {
			num = new TextView(getContext());
  			num.setSingleLine(true);

			num.setGravity(Gravity.CENTER);


			num.setTextColor(0xffffffff);
			// Counts above 9 use the wider background raised 18 px, and counts of 9 or less use
			// the normal one 3 px down; changed records which style is in place.
			if(count>9)
			{
				num.setBackgroundResource(R.drawable.message_count);
				numParams.topMargin=-18;

				changed=true;
			}
			else
			{
				num.setBackgroundResource(R.drawable.message_countnormal);
				numParams.topMargin=3;
				changed=false;
			}
 			addView(num, numParams);
		}
		else {

			if(count>9)
			{
				numParams.topMargin=-18;
				num.setLayoutParams(numParams);
				num.setBackgroundResource(R.drawable.message_count);
				changed=true;
			}
			else
			{
				// Going from the wide style back to the normal one replaces the TextView with a
				// fresh one instead of restyling the old.
				if(changed)
				{
					removeView(num);
					num = new TextView(getContext());
					num.setSingleLine(true);
					num.setGravity(Gravity.CENTER);
					num.setTextColor(0xffffffff);
					addView(num, numParams);
					changed=false;
				}
				numParams.topMargin=3;
				num.setBackgroundResource(R.drawable.message_countnormal);
			}

		}





 		// For example, setnum(1500, …) shows "999", and setnum(-1, …) replaces the badge with an
 		// empty 20×20 dot.
 		if(count>999)
		{
			num.setText("999");
		}
		else
		{
			// A repeated -1 call returns here, leaving the dot as it is.
			if(cachenumber==-1 && count==-1)
				return;
			if(count==-1) {
				numParams.topMargin=3;
				numParams.width=20;
				numParams.height=20;
				removeView(num);
				num = new TextView(getContext());
				num.setSingleLine(true);
				num.setGravity(Gravity.CENTER);
				num.setTextColor(0xffffffff);
				num.setBackgroundResource(R.drawable.message_countnormal);
				addView(num, numParams);
 				num.setText("");
			}
			else
			{
				// After a -1 dot, the next real count reapplies numParams, so the badge loses the
				// fixed 20×20 size.
				if(cachenumber==-1)
					num.setLayoutParams(numParams);
				num.setText(count+"");
			}
		}
		cachenumber=count;

	}


	public void setNumHide(int valueable)
	{
		if(num!=null)
		{
			// A value of 1 hides the badge and any other value shows it; with no badge yet,
			// nothing happens.
			if(valueable==1)
			{
				num.setVisibility(GONE);
			}
			else
				num.setVisibility(VISIBLE);
		}
	}
}
