/*
 * Form that asks for an SMTP account and sends the email whose recipients, subject, body and
 * attachments came in the starting intent. The click handler sends on a background thread and
 * records the outcome as islogined in the isFisrtLogin preferences. It also saves the account
 * fields that MailActivity reuses later. The thread reports back through myHandler, which passes a
 * result code to the page script via callback, closes the progress dialog and finishes.
 */
package com.selberen.ps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selberen.ps.view.R;
import com.eltevan.bs.mytools.EmailSender;

import javax.mail.AuthenticationFailedException;
import javax.mail.MessagingException;
import javax.mail.internet.AddressException;

public class LoginActivity extends Activity {


    private EditText userEditText;
    private EditText passwdEditText;
    private EditText portEditText;
    private EditText serverEditText;
    private Button LoginButton;
    private Button exitButton;
     private ProgressDialog dialog;
    
    
    
    
    SharedPreferences sharedPreferences;
 	
    
    
    
    /**
     * Created on the main thread, so handleMessage runs there and may dismiss the dialog and touch
     * the WebView. Send codes map to script results: 0 (success) gives 1, 1 (address error) and 3
     * (authentication failure) give 0, and 2 (other mail error) gives 2.
     */
    Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:				
				callback(1);
				dialog.dismiss();
				finish();
				break;
			case 1:
				callback(0);
				dialog.dismiss();
				finish();
				break;
			case 2:
				callback(2);
				dialog.dismiss();
				finish();
				break;
			case 3:
				callback(0);
				dialog.dismiss();
				finish();
				break;
			default:
				break;
			}
		}
    	
    };
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        Intent intent = this.getIntent();
        sharedPreferences = this.getSharedPreferences("isFisrtLogin", MODE_PRIVATE);

        
        
        // These extra names must match those MailActivity puts when it forwards here, including
        // the spellings reciever and sbsubject.
        final String[] reviever = intent.getStringArrayExtra("reciever");
        final String[] attachment = intent.getStringArrayExtra("attachment");
        final String content = intent.getStringExtra("content");
        final String  sbsubject = intent.getStringExtra("sbsubject");
        
        
        
        userEditText = (EditText) findViewById(R.id.editText1);
        passwdEditText = (EditText) findViewById(R.id.editText2);
        portEditText = (EditText) findViewById(R.id.editText4);
        serverEditText = (EditText) findViewById(R.id.editText3);
        LoginButton = (Button) findViewById(R.id.button1);        
        exitButton = (Button) findViewById(R.id.button2);
        
        exitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				LoginActivity.this.finish();
			}
		});
        
        LoginButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				dialog = new ProgressDialog(LoginActivity.this);
		        dialog.setMessage("发送中");
		        dialog.show();
		        
		        
		        // Read on the main thread before the worker starts, because the worker thread must
		        // not touch the EditText views.
		        final String user=userEditText.getText().toString();
		        final String passwd=passwdEditText.getText().toString();
		        final String serverAddr=serverEditText.getText().toString();
		        final String port=portEditText.getText().toString(); 
		        
		        
		        
		      
		        
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {	
				            EmailSender eh = new EmailSender(LoginActivity.this);
				            eh.setProperties(serverAddr, port);
				            eh.setMessage(user, sbsubject, content);
				            eh.setReceiver(reviever);
                            eh.addAttachment(attachment);
                          
                           
                            
                            // AuthenticationFailedException is a MessagingException subclass, so
                            // this inner block catches it first to yield code 3 rather than the
                            // generic code 2.
                            try {
								
								eh.sendEmail(serverAddr, user, passwd);	
						        // Value 1 is what MailActivity requires, together with the
						        // preferences file existing, to send directly without showing this
						        // form.
						        sharedPreferences.edit().putInt("islogined", 1).commit();
								
								Message msg = new Message();	
								msg.what = 0;
								myHandler.sendMessage(msg);
		                              
		                            } catch (AuthenticationFailedException e) {
										Message msg = new Message();		
										msg.what = 3;
										myHandler.sendMessage(msg);
										e.printStackTrace();
									    sharedPreferences.edit().putInt("islogined", 0).commit();
									}
						} catch (AddressException e) {
							Message msg = new Message();		
							msg.what = 1;
							myHandler.sendMessage(msg);
							e.printStackTrace();
							 sharedPreferences.edit().putInt("islogined", 0).commit();
						}catch (MessagingException e) {
							Message msg = new Message();		
							msg.what = 2;
							myHandler.sendMessage(msg);
							e.printStackTrace();
							 sharedPreferences.edit().putInt("islogined", 0).commit();
						}
						
					}
				}).start();
				
				// Written right after the worker starts and regardless of its outcome; only the
				// islogined flag records success.
				SharedPreferences.Editor editor = sharedPreferences.edit();			     
				 editor.putBoolean("isFisrtLogin", false);
				 editor.putString("EmailUser", user);
				 editor.putString("EmailPasswd", passwd);
				 editor.putString("EmailServerAddr", serverAddr);
				 editor.putString("EmailPort", port);
				 editor.commit();	
			
				try {
					Thread.currentThread().sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
    }
    
    /***
     * 回调
     * @param result
     */
	public void callback(int result){
		// Runs only when both MailActivity statics are set; with callback named cb and result 1,
		// the loaded URL is javascript: cb(1).
		if (MailActivity.mWebView != null&& MailActivity.callback != null) {
			try {
				String jsURL ="javascript: "+MailActivity.callback+"("+ result + ")";
				MailActivity.mWebView.loadUrl(jsURL);
				
				
			} catch (NullPointerException e) {
				MailActivity.mWebView = null;
			}
		}
    }
}
