/*
 * One screen: its content string and whether it has a toolbar and a tip bar.
 */
package com.selberen.ps.set;

public class Screen {
	public String appContent = "";
	public boolean ToolBarexists = false;
	public boolean TipBarexists = false;
	
	public Screen(String appContent, int toolbar, int tipbar) {
		super();
		this.appContent = appContent;
		// Only 1 yields true; 0, 2 or -1 all give false.
		this.ToolBarexists = toolbar == 1 ? true : false;
		this.TipBarexists = tipbar == 1 ? true : false;
	}
}
