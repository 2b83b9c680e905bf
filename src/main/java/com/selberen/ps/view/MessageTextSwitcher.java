/*
 * A TextSwitcher with only the context constructor, so it can be created in code but not inflated
 * from a layout.
 */
package com.selberen.ps.view;

import android.content.Context;
import android.widget.TextSwitcher;

/**
 * Switcher of message lines on the home screen (IndexUi.mSwitcher).
 */
public class MessageTextSwitcher extends TextSwitcher {

	public MessageTextSwitcher(Context context) {
		super(context);
	}
}
