/*
 * A TextView that always claims focus, because TextView scrolls a marquee only while focused; the
 * text keeps moving even when another view has the focus.
 */
package com.selberen.ps.view;

import android.content.Context;
import android.widget.TextView;

/**
 * TextView that reports itself focused, so a MARQUEE ellipsize keeps scrolling without focus.
 */
public class AlwaysMarqueeTextView extends TextView {

	public AlwaysMarqueeTextView(Context context) {
		super(context);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
