/*
 * Turns a single pushed message into a MessageInfo and acts on it. onReceive reads JSON from the
 * "NOTIFICATION_URI" extra and builds the bean with ServiceManager.getMessageBean. It hands the
 * bean to the registered listener in a one-element list, then branches on the bean's MEvent
 * string. The raw JSON and the Context are kept in fields during onReceive, so that
 * HandleUserDefined can later forward the untouched JSON to ServiceManager.activityClass. Any
 * exception raised while parsing or handling is caught in onReceive and dropped.
 */
package org.elderen.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收消息广播并解析其中的参数，<br>
 * 此处将处理交由上层使用者
 *
 */
public class NotificationHandlerBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Raw JSON of the current broadcast, stored so HandleUserDefined can pass it on unchanged.
	 */
	String content;
	private LinkedList<MessageInfo> messageInfos;
	private Context context;
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
			System.out.println("onReceive--");
		MessageInfo messageInfo = new MessageInfo();
		content = intent.getStringExtra("NOTIFICATION_URI");
		try {
			JSONObject MessageObject = new JSONObject(content);
			messageInfo=ServiceManager.getMessageBean(MessageObject, messageInfo);
			if(ServiceManager.notificationListener!=null){
				// The same list object is reused by this receiver instance and cleared first, so
				// the listener gets only the current message.
				if(messageInfos==null){
					messageInfos=new LinkedList<MessageInfo>();
				}else{
					messageInfos.clear();
				}
				messageInfos.add(messageInfo);
				ServiceManager.notificationListener.handleMessage(messageInfos);
			}
			// A null MEvent makes the equals calls in HandleMessageCase throw, and onReceive's
			// catch absorbs it.
			HandleMessageCase(messageInfo.getMEvent(),messageInfo);
		} catch (Exception e) {
			
		}
	}
	/**
	 * 根据不同的MEvent进行相应的操作
	 * @param Mevent
	 * @param messageInfo
	 */
	private void HandleMessageCase(String Mevent,MessageInfo messageInfo) {
		System.out.println("HandleMessageCase--");	
		//程序升级	
		 if(Mevent.equals("Function_SetUp")){
			 System.out.println("app up--");		
			 System.out.println("新的app可以安装");
		} 
		 //主程序升级		
		else if(Mevent.equals("APK_SetUp")){
			System.out.println("apk up--");	
			JSONObject obj;
			try {
				// OtherInfo must hold JSON object text; otherwise the JSONException is printed and
				// the branch ends.
				obj = new JSONObject(messageInfo.getOtherInfo());
				try {
					// The inner try reports a missing "FHttp" key apart from a parse failure of
					// OtherInfo.
					String FHttp=obj.getString("FHttp");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			
		}
		//程序可以删除 不是静默删除
		else if(Mevent.equals("Function_Delete")){
				System.out.println("Function_Delete--");
				JSONObject obj;
				try {
					obj = new JSONObject(messageInfo.getOtherInfo());
					String deleteFId=obj.getString("FId");
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
				
			}
		//主程序要删除
	      else if(Mevent.equals("APK_Delete")){
			System.out.println("APK_Delete--");
			
		}
	    //打开应用内的工单
	      else if(Mevent.equals("OpenWorkList")){
			System.out.println("open  work");
			JSONObject obj;
			try {
				obj = new JSONObject(messageInfo.getOtherInfo());
				String appId=obj.getString("workId");
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			} 		
			
		}		
   }
	/**
	 * 根据消息类型进行相应的处理
	 * @param message_type_code
	 * @param info
	 */
	private void PutMessageType(String message_type_code,MessageInfo info ){
		try {
			// A non-numeric code such as "abc" throws NumberFormatException, which is swallowed,
			// so nothing happens; "1000" reaches handlMessage.
			int messageTypeCode=Integer.valueOf(message_type_code);
			switch (messageTypeCode) {
			case 1000:
				handlMessage(info.getMEvent(),info);
				break;

			default:
				break;
			}
		} catch (NumberFormatException e) {
			
		}
	}

	/**
	 * 根据消息母类型下的消息子类型进行相应的处理
	 * @param MEvent_id 事件 id
	 * @param info 消息
	 */
	private void handlMessage(String MEvent_id, MessageInfo info) {
		try {
			int Mevent_Id=Integer.valueOf(MEvent_id);
			// Example: MEvent "1000003" starts the user-defined activity. Numbers with no matching
			// case do nothing.
			switch (Mevent_Id) 
			{
				case 1000000:
					openHtml5(info.getOtherInfo());
					break;
				case 1000003:	
					HandleUserDefined();
					break;
			}
		} catch (NumberFormatException e) {
			
		} 
	}
	/**
	 * Parses the text first, then reads the keys. "appId", "method" and "params" are all required,
	 * and the first one missing ends with a printed JSONException.
	 */
	private void openHtml5(String json){
		JSONObject obj;
		try {
			obj = new JSONObject(json);
			String appId=obj.getString("appId");
			String method=obj.getString("method");
			String params=obj.getString("params");
			
		} catch (JSONException e) {
			e.printStackTrace();
		} 
			
	}
	private void openHtml5(JSONObject obj){
		try {
		String appId=obj.getString("appId");
		String method=obj.getString("method");
		String params=obj.getString("params");
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}

	/**
	 * Uses the context and content set by onReceive, so it only works after onReceive has run.
	 * Nothing happens if no activity class is registered.
	 */
	private void HandleUserDefined() {
		if(ServiceManager.activityClass!=null){
			Intent mIntent = new Intent();
			mIntent.setClass(context, ServiceManager.activityClass);
			// The receiver's context is not an Activity, so Android needs NEW_TASK to start an
			// activity from it.
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mIntent.putExtra("NOTIFICATION_URI", content);
			context.startActivity(mIntent);
		}
	}

}
