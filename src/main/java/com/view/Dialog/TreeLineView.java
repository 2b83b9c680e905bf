/*
 * Builds one row of a tree list in code: an expand/collapse image pinned to the left, a radio
 * button to its right and a text view to the radio's right, each centred vertically. Only the
 * one-argument constructor runs Init, so a row made through the attribute constructors has no
 * children and null fields until Init is called. setSelect and setRaidoVisible both act on the
 * radio button that Init creates, so they must come after it.
 */
package com.view.Dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 树形列表一行的父级视图类
 */
public class TreeLineView extends RelativeLayout
{
    /**
     * 展开/收起按钮ID
     */
    public static final int EXPANDID = 3411111;
    
    /**
     * 单选按钮ID
     */
    public static final int RADIOID = 3411112;
    
    /**
     * 文字视图ID
     */
    public static final int TXTID = 3411113;
    
    ImageView expandicon;
    
    RadioButton radio;
    
    TextView textView;
    
    public TreeLineView(Context context)
    {
        super(context);
        Init();
    }
    
    public TreeLineView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public TreeLineView(Context context, AttributeSet attrs, int defStyle)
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
        // The fixed ids let the RIGHT_OF rules below name their anchors, so each id must stay
        // unique within the row.
        expandicon.setId(EXPANDID);
        expandicon.setPadding(2, 0, 2, 0);
        RelativeLayout.LayoutParams e_param = DialogLayoutParamsUnit.getRelLayoutParams_WRAP();
        // Sizes put straight into layout params are pixels, so the icon is 60 by 60 px at every
        // screen density.
        e_param.height = 60;
        e_param.width = 60;
        // -1 is RelativeLayout.TRUE, so this pins the icon to the parent's left edge.
        e_param.addRule(ALIGN_PARENT_LEFT, -1);
        e_param.addRule(CENTER_VERTICAL);
        expandicon.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(expandicon, e_param);
        
        // 单选按钮
        radio = new RadioButton(getContext());
        radio.setId(RADIOID);
        radio.setClickable(true);
        // The button still handles taps, but it cannot take focus away from the row.
        radio.setFocusable(false);
        radio.setFocusableInTouchMode(false);
        radio.setTextColor(Color.parseColor("#ff000000"));
        RelativeLayout.LayoutParams rp_param = DialogLayoutParamsUnit.getRelLayoutParams_WRAP();
        rp_param.addRule(RIGHT_OF, EXPANDID);
        rp_param.addRule(CENTER_VERTICAL);
        radio.setGravity(Gravity.CENTER_VERTICAL);
        rp_param.height = 80;
        rp_param.width = 80;
        addView(radio, rp_param);
        
        // 文字视图
        textView = new TextView(getContext());
        textView.setPadding(2, 0, 0, 0);
        textView.setTextSize(16);
        textView.setTextColor(Color.parseColor("#ff000000"));
        RelativeLayout.LayoutParams t_param = DialogLayoutParamsUnit.getRelLayoutParams_WRAP();
        // At 40 px the text is half the radio's 80 px height, and CENTER_VERTICAL keeps it level
        // with its taller neighbours.
        t_param.height = 40;
        t_param.addRule(RIGHT_OF, RADIOID);
        t_param.addRule(CENTER_VERTICAL);
        textView.setId(TXTID);
        textView.setGravity(Gravity.LEFT);
        addView(textView, t_param);
        
    }
    
    /**
     * 设置单选按钮为选中或未选中
     * 
     * @param select
     *            选中标志，true，选中；false，未选中
     */
    public void setSelect(boolean select)
    {
        // setChecked notifies a checked-change listener on the button only when the state really
        // changes, so repeating the same value is quiet.
        if (select)
        {
            // This changes the radio button's checked state.
            radio.setChecked(true);
        }
        else
        {
            radio.setChecked(false);
        }
    }
    
    /**
     * 设置单选按钮显示或隐藏
     * 
     * @param visible
     *            显示或隐藏
     */
    public void setRaidoVisible(boolean visible)
    {
        // GONE, unlike INVISIBLE, also gives up the button's 80 px slot in the layout.
        if (visible)
        {
            radio.setVisibility(VISIBLE);
        }
        else
        {
            radio.setVisibility(GONE);
        }
    }
    
}
