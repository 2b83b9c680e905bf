/*
 * Factory of layout-parameter objects for RelativeLayout and LinearLayout, with one method per
 * combination of fill-parent and wrap-content for width and height. Each call builds a new object,
 * so callers such as LinearWidget can change width, height or weight on the result without
 * affecting other views.
 */
package com.selberen.ps.common;

import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class LayoutParamsUnit{

    /**
     * FILL_PARENT is the older name for MATCH_PARENT and has the same value, -1.
     */
    public static RelativeLayout.LayoutParams getRelLayoutParams_Full(){
        return new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
    }
    public static RelativeLayout.LayoutParams getRelLayoutParams_Full_Width(){
        return new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
    }
    public static RelativeLayout.LayoutParams getRelLayoutParams_Full_Height(){
        return new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.FILL_PARENT);
    }
    public static RelativeLayout.LayoutParams getRelLayoutParams_WRAP(){
        return new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
    }

    /**
     * LinearLayout params start with weight 0 and no gravity; LinearWidget sets the weight
     * afterwards.
     */
    public static LinearLayout.LayoutParams getLinLayoutParams_Full(){
        return new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
    }
    public static LinearLayout.LayoutParams getLinLayoutParams_Full_Width(){
        return new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
    }
    public static LinearLayout.LayoutParams getLinLayoutParams_Full_Height(){
        return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.FILL_PARENT);
    }
    public static LinearLayout.LayoutParams getLinLayoutParams_WRAP(){
        return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
    }
}
