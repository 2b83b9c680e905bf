package org.elderen.client;

import java.util.LinkedList;

/** 
*
 * 自定义的消息处理类 ， 给上层使用者提供消息的接口
 */

public interface NotificationListener {
	/**
	 * 
	 * @param messageInfo
	 * 消息的接口
	 */
	public void handleMessage(LinkedList<MessageInfo> messageInfo);

	
	
}
