/*
 * Shows a login screen whose button stores fixed demo credentials and the save and auto flags in
 * AppConfig's shared preferences, then starts Index and closes itself. If anything in that
 * sequence throws, a short toast shows the exception and the screen stays open.
 */
package com.selberen.ps.Indexui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.selberen.ps.AppConfig;
import com.selberen.ps.BaseActivity;
import com.selberen.ps.Index;
import com.selberen.ps.view.R;
import com.eltevan.bs.mytools.PullXmlParser;

public class LogAct extends BaseActivity {
	/**
	 * Preference keys; the click handler writes the user id, name, password, save and auto keys.
	 */
	String KeyIsAuto = "is_auto";
	String keyIsSave = "is_save";
	String KeyUsername = "keyUser";
	String KeyPassWord = "keyPassword";
	String KeyUserId = "keyUserid";
	String KeyArea = "keyArea";
	String KeyCity = "keyCity";
	String KeyCityName = "keyCityName";
	Button bu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login2);
		bu = (Button) findViewById(R.id.login);
		bu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LogAct.this, Index.class);
				try {
					AppConfig
							.getSharedPreferences(LogAct.this).edit()
							.putString(KeyUserId, PullXmlParser.MD5PASS)
							.putString(KeyUsername, "demo_user")
							.putString(KeyPassWord, "1")
							.putBoolean(keyIsSave, true)
							.putBoolean(KeyIsAuto, false).commit();
					startActivityForResult(intent, 909002);
					finish();
				} catch (Exception e) {
					  Toast.makeText(LogAct.this, "运行出错"+e.toString(), Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	}

}
