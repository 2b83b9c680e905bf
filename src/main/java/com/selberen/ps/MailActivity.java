/*
 * Sends an email described by the starting intent, whose emails and attachmentPaths extras are
 * JSON arrays of strings. If the isFisrtLogin preferences file exists and records a successful
 * earlier send, the saved account sends on a background thread. The outcome then goes through
 * myHandler to the page script. Otherwise the request is forwarded to LoginActivity to collect the
 * account. The static mWebView and callback fields are shared with LoginActivity for that script
 * reply.
 */
package com.selberen.ps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;

import com.eltevan.bs.mytools.EmailSender;

import java.io.File;

import javax.mail.AuthenticationFailedException;
import javax.mail.MessagingException;
import javax.mail.internet.AddressException;

import org.json.JSONArray;

public class MailActivity extends Activity {
	
	private String targetEmails = ""; // 收件人地址
	private String attachment = "";
    private String subject = "";     // 主题
    private String content = "";     // 主题内容
    private String account = ""; 	 // 账户
    private String passwd = "";	     // 密码
   
    private String serverAddr ="";	// 自定义邮箱
    private String port = "";       // 自定义指定邮箱端口
    
	
	public static WebView mWebView;
	public static String callback;
	private ProgressDialog dialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		Intent it = getIntent();
        targetEmails = it.getStringExtra("emails"); // 收件人地址
        subject = it.getStringExtra("subject");     // 主题
      	content = it.getStringExtra("content");     // 主题内容
      	attachment = it.getStringExtra("attachmentPaths");
      	
       
        
        final String[] Emails = praseJson(targetEmails);
        final String[] attachmentPaths = praseJson(attachment);    	
    	SharedPreferences sharedPreferences = this.getSharedPreferences("isFisrtLogin", MODE_PRIVATE);    	
    	// Both conditions are required: the preferences file must exist on disk, and islogined
    	// must be 1, which LoginActivity writes only after a successful send; a missing key reads
    	// as 0.
    	File file = new File(getFilesDir().getParent(), "shared_prefs/isFisrtLogin.xml");    	
    	int islogined = sharedPreferences.getInt("islogined", 0);	
    	
    	if(file.exists() && islogined == 1) {  //xml文件存在且登陆过
    		
    		account = sharedPreferences.getString("EmailUser", "");
    		passwd = sharedPreferences.getString("EmailPasswd", "");
    		serverAddr = sharedPreferences.getString("EmailServerAddr", "");    		
    		port = sharedPreferences.getString("EmailPort", "");
    		
    		// The dialog is created only in this branch; the handler dismisses it, and the other
    		// branch never posts a message.
    		dialog = new ProgressDialog(MailActivity.this);
    		dialog.setMessage("发送中");    	    
    		dialog.show();    		
    		
    		new Thread(new Runnable() {
                @Override
                public void run() {
                    try {  	               	
                        EmailSender eh = new EmailSender(MailActivity.this);
                        
                        eh.setProperties(serverAddr, port);
                        
                        eh.setMessage(account, subject, content);
                        eh.setReceiver(Emails);
                        eh.addAttachment(attachmentPaths);
                      
                       
                                    // The inner catch keeps AuthenticationFailedException, a
                                    // MessagingException subclass, apart as code 3; unlike
                                    // LoginActivity, nothing here resets islogined.
                                    try {
    								
    								eh.sendEmail(serverAddr, account, passwd);								
    								
    								Message msg = new Message();	
    								msg.what = 0;
    								myHandler.sendMessage(msg);
    		                              
    		                            } catch (AuthenticationFailedException e) {
    										Message msg = new Message();		
    										msg.what = 3;
    										myHandler.sendMessage(msg);
    										e.printStackTrace();
    									}
                    } catch (AddressException e) {
                        // AddressException is caught before MessagingException, its superclass, so
                        // it reports code 1.
                        e.printStackTrace();
                        
                        Message msg = new Message();	
            			msg.what = 1;
            			myHandler.sendMessage(msg);   
            			
                    }catch (MessagingException e) {
                        e.printStackTrace();
                        
                        Message msg = new Message();	
            			msg.what = 2;
            			myHandler.sendMessage(msg);   
            			
            			
            			
                    } 
                    
                }
            }).start();
        
    		 		 
    	} else{  //保存路径存在但是没有登陆过或者没有保存路径
    		/**
        	 * 邮箱登陆
        	 */
            Intent intent = new Intent(this,LoginActivity.class);      
           
            // Extra names match what LoginActivity reads; the JSON strings are parsed again here,
            // so unparseable input arrives as null arrays.
            intent.putExtra("reciever", praseJson(targetEmails));    
            
            intent.putExtra("attachment", praseJson(attachment)); 
            
            intent.putExtra("sbsubject", subject);  
            
            intent.putExtra("content", content);     
         
            startActivity(intent);
            this.finish();
            Log.e("first", "first");
            
    		}    
    	}
	
	/**
	 * Same code-to-result mapping as LoginActivity: 0 becomes script result 1, 1 and 3 become 0,
	 * and 2 stays 2; each case then closes the dialog and the activity.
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
	
	
	/***
	     * 回调
	     * @param result
	     */
	public void callback(int result){
			// For a callback named done and result 2, the WebView loads javascript: done(2); a
			// NullPointerException clears the shared WebView reference.
			if (mWebView != null&& callback != null) {
				try {
					String jsURL ="javascript: "+callback+"("+ result + ")";
					mWebView.loadUrl(jsURL);
				} catch (NullPointerException e) {
					mWebView = null;
				}
			}
	    } 
	
	/**
	 * Returns null for null or empty input, or when the text is not a JSON array; for example
	 * ["a","b"] yields a two-element array holding a and b.
	 */
	private String[] praseJson(String jstring){
		String[] jobjects = null;
		if (jstring != null && !"".equals(jstring))
			try {
				JSONArray obj = new JSONArray(jstring);
				jobjects = new String[obj.length()];
				for (int i = 0; i < obj.length(); i++) {
					String j = obj.getString(i);
					jobjects[i] = j;
					Log.e("jobj", j);
				}
				Log.e("local", "字符串解析完毕");
				return jobjects;
			} catch (Exception e) {
			}
		return jobjects;		
	}
}
