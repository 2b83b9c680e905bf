/*
 * An empty RelativeLayout subclass that only passes the context to its parent constructor.
 */
package com.selberen.ps.Loginui;

import android.content.Context;
import android.widget.RelativeLayout;

public class LoginUi extends RelativeLayout {

	public LoginUi(Context context) {
		super(context);
	}

}
