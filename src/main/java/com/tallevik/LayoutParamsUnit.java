/*
 * Static factories for fresh LayoutParams objects for RelativeLayout and LinearLayout, each
 * setting width and height to FILL_PARENT or WRAP_CONTENT. A new instance is returned on every
 * call, so callers such as Cube and Chartview can add rules, margins or weights without affecting
 * other views.
 */
package com.tallevik;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class LayoutParamsUnit {  
    /**
     * Naming scheme: Full fills both dimensions, Full_Width fills the width and wraps the height,
     * Full_Height wraps the width and fills the height, and WRAP wraps both. FILL_PARENT is the
     * older name for MATCH_PARENT.
     */
    public static RelativeLayout.LayoutParams getRelLayoutParams_Full(){  
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);     
    }    
    public static RelativeLayout.LayoutParams getRelLayoutParams_Full_Width(){  
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);     
    }    
    public static RelativeLayout.LayoutParams getRelLayoutParams_Full_Height(){  
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);     
    }    
    public static RelativeLayout.LayoutParams getRelLayoutParams_WRAP(){  
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);     
    }    
       
    /**
     * When a weight is set, as Chartview.setData does, LinearLayout divides the space among
     * FILL_PARENT children in proportion to their weights.
     */
    public static LinearLayout.LayoutParams getLinLayoutParams_Full(){  
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);     
    }    
    public static LinearLayout.LayoutParams getLinLayoutParams_Full_Width(){  
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);     
    }    
    public static LinearLayout.LayoutParams getLinLayoutParams_Full_Height(){  
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);     
    }    
    public static LinearLayout.LayoutParams getLinLayoutParams_WRAP(){  
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);     
    }    
}
