/*
 * Shows the home screen: onCreate reads an IndexConfig from AppReader, builds an IndexUi view from
 * it and forwards onResume so the view can refresh each time the activity returns. The Back key
 * exits the whole application through AppContext.Exit rather than only closing this screen. Two
 * private helpers hold side state: one writes a login JSON string to the "LoginInfo" preferences,
 * and the other copies CDMA/EVDO readings into the shared static get23GSignal array.
 */
package com.selberen.ps;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.SignalStrength;
import android.view.KeyEvent;

import com.selberen.ps.Indexui.IndexUi;
import com.selberen.ps.common.AppReader;
import com.selberen.ps.set.IndexConfig;

public class Index extends BaseActivity {

    IndexUi ui;
    
	private SignalStrength curSignalStrength = null;
	/**
	 * Five slots, filled in fixed order by UpdateSignalStrength: CDMA dBm, CDMA Ec/Io, EVDO dBm,
	 * EVDO Ec/Io and EVDO SNR. The array is static, so every instance shares it, and each slot
	 * stays null until a non-null reading arrives.
	 */
	public static String[] get23GSignal = new String[5];
	
	AppContext application ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IndexConfig indexconfig=AppReader.getIndexSet();
		ui = new IndexUi(this,indexconfig);
		setContentView(ui);
		
		application=(AppContext)getApplication();
	}

	// 保存当前用户的登录信息到文件
	private void SaveLoginInfo(String json) {
		SharedPreferences sp_login = getSharedPreferences("LoginInfo", 0);
		SharedPreferences.Editor editor = sp_login.edit();
		editor.putString("LoginedUser", json);
		// commit writes synchronously before returning, so the stored JSON is on disk when this
		// method ends.
		editor.commit();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean ret = true;
		switch (keyCode) {
		// Back is handled on key-up and returns true, so the default back handling, which would
		// only finish this activity, does not run.
		case KeyEvent.KEYCODE_BACK: {
			AppContext.Exit(this);
			break;
		}
		default:
			ret = super.onKeyUp(keyCode, event);
		}
		return ret;
	}

	@Override
	protected void onResume() {
		super.onResume();
		ui.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void UpdateSignalStrength(SignalStrength signalStrength) {
		curSignalStrength = signalStrength;
		if (curSignalStrength != null) {
			get23GSignal[0] = curSignalStrength.getCdmaDbm() + "";
			// The platform reports Ec/Io in tenths of a dB, and the multiplication by 1.0 forces
			// floating-point division. For example, -75 becomes "-7.5".
			get23GSignal[1] = curSignalStrength.getCdmaEcio() * 1.0 / 10 + "";
			get23GSignal[2] = curSignalStrength.getEvdoDbm() + "";
			get23GSignal[3] = curSignalStrength.getEvdoEcio() * 1.0 / 10 + "";
			get23GSignal[4] = curSignalStrength.getEvdoSnr() + "";
		}
	}

}
