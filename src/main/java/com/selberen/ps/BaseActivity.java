/*
 * Base activity: it removes the window title and caches the app's AppContext for subclasses.
 */
package com.selberen.ps;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class BaseActivity extends Activity {
	public AppContext appContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before content is set, so subclasses should call
		// setContentView after super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		appContext = (AppContext) getApplication();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
