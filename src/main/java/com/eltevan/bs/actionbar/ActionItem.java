/*
 * Plain data holder for one menu action: an icon given either as a Drawable or as an int resource
 * value, a display name, a click listener, boolean flags, an attached AppBean, an Openid, an
 * action string and an id. Nothing here acts on the values; each getter returns exactly what a
 * constructor or setter stored.
 */
package com.eltevan.bs.actionbar;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.eltevan.bs.bean.AppBean;

public class ActionItem {

	private Drawable icon;

	private int icon_R;

	private String actionName;

	private View.OnClickListener onClickListener;

	private boolean download;

	private boolean nothing;

	private boolean add;

	private boolean mutil;

	private AppBean childs;

	private int Openid;

	private String action = null;

	private String id;

	/**
	 * Stores the Drawable icon, name, listener, Openid and action; icon_R stays 0 and id stays
	 * null until set.
	 */
	public ActionItem(Drawable img, String actionName,
			View.OnClickListener onClickListener, int Openid, String action) {
		this.icon = img;
		this.actionName = actionName;
		this.Openid = Openid;
		this.onClickListener = onClickListener;
		this.action = action;
	}

	/**
	 * Stores only the int icon, name and listener, so getIcon returns null, getOpenid returns 0
	 * and getAction returns null for items built this way.
	 */
	public ActionItem(int img, String actionName,
			View.OnClickListener onClickListener) {
		this.icon_R = img;
		this.actionName = actionName;
		this.onClickListener = onClickListener;
	}

	public int getOpenid() {
		return Openid;
	}

	public String getAction() {
		return action;
	}

	public void setChild(AppBean ch) {
		childs = ch;
	}

	public AppBean getChild() {
		return childs;
	}

	public Drawable getIcon() {
		return icon;
	}

	public String getActionName() {
		return actionName;
	}

	public View.OnClickListener getOnClickListener() {
		return onClickListener;
	}

	public void setIcon_R(int icon_R) {
		this.icon_R = icon_R;
	}

	public int getIcon_R() {
		return icon_R;
	}

	public void setMutil(boolean mutil) {
		this.mutil = mutil;
	}

	public boolean isMutil() {
		return mutil;
	}

	public void setAdd(boolean add) {
		this.add = add;
	}

	public boolean isAdd() {
		return add;
	}

	public void setNothing(boolean nothing) {
		this.nothing = nothing;
	}

	public boolean isNothing() {
		return nothing;
	}

	public void setDownload(boolean download) {
		this.download = download;
	}

	public boolean isDownload() {
		return download;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

}
