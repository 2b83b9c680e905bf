/*
 * Subclasses PopupWindow without adding behaviour, passing the content view and its width and
 * height straight to the PopupWindow constructor.
 */
package com.selberen.ps.Indexui;

import android.view.View;
import android.widget.PopupWindow;

public class MyPopupWindow extends PopupWindow {

	public MyPopupWindow(View contentView, int width, int height) {
		super(contentView, width, height);
	}

}
