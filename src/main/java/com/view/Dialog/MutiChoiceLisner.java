/*
 * An abstract multi-choice click listener: each toggle is written into the caller's checks array
 * at index which, and it also holds a Callbackbean list that it never reads itself.
 */
package com.view.Dialog;

import android.content.DialogInterface;

import java.util.List;

public abstract class MutiChoiceLisner implements DialogInterface.OnMultiChoiceClickListener{  
	  
    public List<Callbackbean> beans;  
    public boolean []checks;  
   public MutiChoiceLisner(List<Callbackbean> beans,boolean[]checks)
   {
	   this.checks=checks;
	   this.beans=beans;
      
   }
    @Override  
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
    	checks[which]=isChecked;
    }  
 
  
   
  
}
