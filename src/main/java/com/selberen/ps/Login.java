/*
 * Activity whose entire content is a LoginUi view built in code with this activity as its context.
 */
package com.selberen.ps;

import android.app.Activity;
import android.os.Bundle;

import com.selberen.ps.Loginui.LoginUi;

public class Login extends Activity {

	LoginUi ui ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		ui = new LoginUi(Login.this);
		setContentView(ui);
	}
	
	
	
	
}
