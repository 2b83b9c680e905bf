/*
 * Sends action/content pairs to the server as a Registration IQ of type SET over the connection
 * held by NotificationService.xmppManager. When that connection is missing or not authenticated,
 * the call is wrapped in a SendsTask and added to a static FIFO list instead. Adding a task does
 * not run it: runTask must be called to poll one task and submit it to a single-thread executor.
 * After its send, each task calls runTask again if the connection is authenticated, which drains
 * the list one task at a time. The list and the executor are static, shared by all callers, and
 * created lazily by addTask.
 */
package org.elderen.client;

import android.util.Log;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Registration;

public class Xmpp_Methods {

	  private static ExecutorService executorService;
	    private static LinkedList<Runnable> taskList;

	    /**
	     * Does nothing until addTask has created the executor and list. Each call submits at most
	     * one task, the oldest.
	     */
	    public static void runTask() {
	    	
	        if (executorService != null) {
	            synchronized (taskList) {
	                if (!(taskList == null) && !taskList.isEmpty()) {
	                	Log.w(LOGTAG, "runTask()...");
	                    Runnable runnable = taskList.poll();
	                    submit(runnable);
	                    Log.w(LOGTAG, "runTask()...done");
	                }
	            }
	        }
	    }

	    /**
	     * Returns null, and submits nothing, when the executor is shut down or terminated or the
	     * runnable is null. The task has already been removed from the list by then, so it is
	     * dropped.
	     */
	    private static Future submit(Runnable runnable) {
	        Future result = null;
	        if (!executorService.isTerminated() && !executorService.isShutdown()
	                && runnable != null) {
	            result = executorService.submit(runnable);
	        }
	        return result;
	    }

	    public static void addTask(Runnable runnable) {
	    	Log.w(LOGTAG, "addTask()...");
	        if (taskList == null) {
	            taskList = new LinkedList<Runnable>();
	        }
	        if (executorService == null) {
	            executorService = Executors.newSingleThreadExecutor();
	        }
	        synchronized (taskList) {
	            taskList.add(runnable);
	        }
	    }
	  static String  LOGTAG = "Methods";
	    /**
	     * Holds the arguments of a deferred sends call so it can be replayed on the executor
	     * thread.
	     */
	    private static class SendsTask implements Runnable {

	        final String actionKey;
	        final String actionValue;
	        final String content;
	        final String contentKey;

	        public SendsTask(String actionKey,String actionValue,String contentKey,String content) {
	            this.actionKey = actionKey;
	            this.actionValue = actionValue;
	            this.content = content;
	            this.contentKey = contentKey;
	        }
	        @Override
	        public void run() {
	            Log.w(LOGTAG, "SendsTask.run()...");
	            sends(actionKey,actionValue,contentKey,content);
	            // Chains to the next queued task, so the queue drains one item at a time on the
	            // single executor thread. A task that still finds no connection re-queues itself
	            // at the tail and waits there for the next login, which calls runTask.
	            if (NotificationService.xmppManager != null
	                    && NotificationService.xmppManager.getConnection().isAuthenticated()) runTask();
	            Log.w(LOGTAG, "SendsTask.done()...");
	        }
	    }
	    
		/**
		 * These helpers differ only in the fixed action value and content key they pass to sends.
		 */
		public static void SendBroadCast(String content){
			sends("action", "send", "content", content);
			
		}
		public static void SendAuth(String content){
			sends("action", "auth", "authinfo", content);
			
		}
		public static void SendLogin(String content){
			sends("action", "login", "user", content);
			
		}
		public static void sends(String actionKey,String actionValue,String contentKey,String content){
			
			 if (NotificationService.xmppManager != null
	                    && NotificationService.xmppManager.getConnection().isAuthenticated()) {
			Registration registration=new Registration();
			registration.setType(IQ.Type.SET);
			// LinkedHashMap keeps insertion order, so the action attribute comes before the
			// content attribute in the packet. Only the content value is XML-escaped; the keys and
			// the action value are put in as given.
			java.util.Map<String, String> attributes = new java.util.LinkedHashMap<String, String>();
			attributes.put(actionKey, actionValue);
			attributes.put(contentKey, org.jivesoftware.smack.util.StringUtils.escapeForXML(content));
			registration.setAttributes(attributes);
			NotificationService.xmppManager.getConnection().sendPacket(registration);
			 }
			 else {
		            addTask(new SendsTask(actionKey,actionValue,contentKey,content));
		        }
		}
}
