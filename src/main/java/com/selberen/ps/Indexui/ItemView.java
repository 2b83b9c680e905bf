package com.selberen.ps.Indexui;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Common base of the home-screen tiles (FunctionItemView, GroupItemView): IndexUi keeps them
 * by id in functionOkViews.
 */
public class ItemView extends RelativeLayout {

	public ItemView(Context context) {
		super(context);
	}
}
