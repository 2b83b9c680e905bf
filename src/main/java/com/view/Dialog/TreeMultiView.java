/*
 * Lays out one row of a multi-choice tree list: an expand/collapse image on the left, a check box
 * right of it and a text view right of the check box, all centred vertically. Init builds and adds
 * these children, but only the one-argument constructor calls it. Rows built through the other two
 * constructors therefore need an explicit Init before setSelect or setRaidoVisible touch the check
 * box field, which is null until then.
 */
package com.view.Dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 多选树形列表一行的父级视图类
 * 
 */
public class TreeMultiView extends RelativeLayout
{
    /**
     * 展开/收起按钮ID
     */
    public static final int EXPANDID = 3511111;
    
    /**
     * 复选框ID
     */
    public static final int RADIOID = 3511112;
    
    /**
     * 文字视图ID
     */
    public static final int TXTID = 3511113;
    
    ImageView expandicon;
    
    CheckBox checkbox;
    
    TextView textView;
    
    public TreeMultiView(Context context)
    {
        super(context);
        // The attribute constructors skip this call, so only this path gets children
        // automatically.
        Init();
    }
    
    public TreeMultiView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public TreeMultiView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    /**
     * 生成内容布局
     */
    public void Init()
    {
        // 展开/收起按钮
        expandicon = new ImageView(getContext());
        // Fixed ids are what the later RIGHT_OF rules resolve against; they differ from the
        // single-choice row's ids.
        expandicon.setId(EXPANDID);
        expandicon.setPadding(2, 0, 2, 0);
        RelativeLayout.LayoutParams e_param = DialogLayoutParamsUnit.getRelLayoutParams_WRAP();
        // Layout param sizes are raw pixels, so this square does not scale with density.
        e_param.height = 60;
        e_param.width = 60;
        e_param.addRule(ALIGN_PARENT_LEFT, -1);
        e_param.addRule(CENTER_VERTICAL);
        expandicon.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(expandicon, e_param);
        
        // 复选框
        checkbox = new CheckBox(getContext());
        // The check box takes the RADIOID constant, and the text view's RIGHT_OF rule below
        // depends on exactly this id.
        checkbox.setId(RADIOID);
        checkbox.setClickable(true);
        // Taps still toggle the box, while focus stays with the row rather than moving to the box.
        checkbox.setFocusable(false);
        checkbox.setFocusableInTouchMode(false);
        checkbox.setTextColor(Color.parseColor("#ff000000"));
        RelativeLayout.LayoutParams rp_param = DialogLayoutParamsUnit.getRelLayoutParams_WRAP();
        rp_param.addRule(RIGHT_OF, EXPANDID);
        rp_param.addRule(CENTER_VERTICAL);
        checkbox.setGravity(Gravity.CENTER_VERTICAL);
        // A fixed 80 by 80 px slot, wider than the icon's 60 px.
        rp_param.height = 80;
        rp_param.width = 80;
        addView(checkbox, rp_param);
        
        // 文字视图
        textView = new TextView(getContext());
        textView.setPadding(2, 0, 0, 0);
        textView.setTextSize(16);
        textView.setTextColor(Color.parseColor("#ff000000"));
        RelativeLayout.LayoutParams t_param = DialogLayoutParamsUnit.getRelLayoutParams_WRAP();
        t_param.height = 40;
        // Anchoring to RADIOID places the text right after the check box; changing the check box
        // id breaks this rule.
        t_param.addRule(RIGHT_OF, RADIOID);
        t_param.addRule(CENTER_VERTICAL);
        textView.setId(TXTID);
        textView.setGravity(Gravity.LEFT);
        addView(textView, t_param);
        
    }
    
    /**
     * 设置复选框为选中或未选中
     * 
     * @param select
     *            选中标志，true，选中；false，未选中
     */
    public void setSelect(boolean select)
    {
        // setChecked fires the box's checked-change listener only when the state actually changes.
        if (select)
        {
            // This changes the checkbox's checked state.
            checkbox.setChecked(true);
        }
        else
        {
            checkbox.setChecked(false);
        }
    }
    
    /**
     * 设置复选框显示或隐藏
     * 
     * @param visible
     *            显示或隐藏
     */
    public void setRaidoVisible(boolean visible)
    {
        // GONE removes the check box's space from the layout as well as hiding it, unlike
        // INVISIBLE.
        if (visible)
        {
            checkbox.setVisibility(VISIBLE);
        }
        else
        {
            checkbox.setVisibility(GONE);
        }
    }
    
}
