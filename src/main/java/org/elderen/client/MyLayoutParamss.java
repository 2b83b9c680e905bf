/*
 * Static factories for RelativeLayout and LinearLayout params: the fixed variants combine
 * MATCH_PARENT and WRAP_CONTENT, and the Value variants pass the given width and height straight
 * through. Each call builds a new object, so callers can add rules or change sizes without
 * affecting anyone else's params.
 */
package org.elderen.client;

import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class MyLayoutParamss {
   public static RelativeLayout.LayoutParams getRelLayoutParams_Full() {
	 return new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);   
    }
    public static RelativeLayout.LayoutParams getRelLayoutParams_Full_Width() {
	 return new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);   
    }
    public static RelativeLayout.LayoutParams getRelLayoutParams_Full_Height() {
	 return new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);   
    }
    
    public static RelativeLayout.LayoutParams getRelLayoutParams_WRAP() {
	 return new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);   
    }
    
    /**
     * LinearLayout params built this way start with weight 0 and no gravity set.
     */
    public static LinearLayout.LayoutParams getLinLayoutParams_Full(){
    	return new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
    public static LinearLayout.LayoutParams getLinLayoutParams_Full_Width() {
   	 return new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);   
       }
       public static LinearLayout.LayoutParams getLinLayoutParams_Full_Height() {
   	 return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);   
       }
    
    public static LinearLayout.LayoutParams getLinLayoutParams_WRAP() {
   	 return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);   
       }
    /**
     * 
     * @param width
     * @param hight
     * @return LinearLayout.LayoutParams
     */
    public static LinearLayout.LayoutParams getLinLayoutParamsValue(int width, int hight) {
   	 // Arguments are pixel sizes or the negative constants MATCH_PARENT (-1) and WRAP_CONTENT
   	 // (-2), with the width first.
   	 return new LinearLayout.LayoutParams(width, hight);   
       }
    
    /**
     * 
     * @param width
     * @param hight
     * @return RelativeLayout.LayoutParams
     */
    public static RelativeLayout.LayoutParams getRelLayoutParamsValue(int width, int hight) {
   	 // Same argument rules as the LinearLayout version; the result has no relative rules yet, so
   	 // callers add anchors with addRule.
   	 return new RelativeLayout.LayoutParams(width, hight);   
       }
    
    

}
