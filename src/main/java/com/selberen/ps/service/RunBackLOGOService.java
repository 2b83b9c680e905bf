/*
 * Android service that checks every five seconds whether this app's process has dropped to
 * background importance. When it has, the service shows an ongoing status-bar notification built
 * from a custom layout; once the app is in front again, it cancels that notification.
 * onStartCommand starts a thread that runs a runnable once. The runnable sends a message to the
 * handler and reschedules itself, and handleTask does the check on the handler's thread. The
 * notification's button sends a broadcast. The receiver registered in onCreate turns it into
 * stopping the service, optionally disconnecting, destroying the SDKs and killing the process,
 * while onDestroy unregisters the receiver and clears the handler's queue.
 */
package com.selberen.ps.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.selberen.ps.Init;
import com.selberen.ps.common.AppReader;
import com.selberen.ps.common.CPResourceUtil;
import com.selberen.ps.common.Methods;
import com.selberen.ps.common.StringUtils;
import com.selberen.ps.set.InitSet;
import com.selberen.ps.view.R;
import com.selberen.ps.web.SDKs;

import java.util.List;

public class RunBackLOGOService extends Service {
		private static final int TASK_EXECUTE_FLAG = 100;
		/**
		 * Delay in milliseconds between checks, so the check loop repeats every 5 seconds.
		 */
		private static final int TIME_TASK_EXECUTE_INTERVAL = 5000;
		/**
		 * Shared notification id: both add methods post under it and deleteIconToStatusbar cancels
		 * it, so a new post replaces the old one.
		 */
		private static final int NOTIFICATION_ID_ICON = 65536;
		/**
		 * Broadcast action sent by the notification's button and the only action
		 * ButtonBroadcastReceiver is registered for.
		 */
		private static final String ACTION_BUTTON = "com.notifications.intent.action.ButtonClick";
		private Context mContext;
		private ButtonBroadcastReceiver bReceiver;

		/**
		 * Created with the no-argument constructor while the service object is built, so it is
		 * bound to that thread's looper and handleTask runs there.
		 */
		private Handler mHandler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case TASK_EXECUTE_FLAG:
					handleTask();
					break;

				default:
					break;
				}
			};
		};

		/**
		 * The first run happens on the thread started in onStartCommand; postDelayed then queues
		 * this same runnable on mHandler, so every later run happens on the handler's thread every
		 * 5000 ms until onDestroy removes it.
		 */
		private Runnable runnable = new Runnable(){
			@Override
			public void run() {
				//调度队列
				mHandler.obtainMessage(TASK_EXECUTE_FLAG).sendToTarget();
				mHandler.postDelayed(this, TIME_TASK_EXECUTE_INTERVAL);
			};
		};

		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}

		@Override
		public void onCreate() {
			super.onCreate();
			mContext = this;
			//添加Button事件接收器
			initButtonReceiver();
		}
		//广播监听按钮点击事件
		public void initButtonReceiver() {
			// The receiver is registered at creation so the button works as soon as the
			// notification appears; onDestroy unregisters it.
			bReceiver =new ButtonBroadcastReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ACTION_BUTTON);
			registerReceiver(bReceiver, intentFilter);
		}

		@Override
		public int onStartCommand(Intent intent, int flags, int startId) {
			// Each call starts a new thread that runs the runnable once, and from then on the
			// runnable reschedules itself through mHandler.
			new Thread(runnable).start();
			//START_STICKY表示当系统的内存不足的时候就会将应用程序服务清除 当手机得到空闲的时候就会再重新创建服务
			//如果我们的应用程序还想继续得到服务 就使用START_STICKY
			return START_STICKY;
		}

		//要重服务中得到状态数据通过消息机制就行处理 我们必须要知道程序是处于前台 还是 后台
		private void handleTask(){
			// Background here means the importance read by isBackground; any other importance, or
			// the process not being found, cancels the notification.
			if(isBackground(mContext)){
				int resid = CPResourceUtil.getDrawableId("ic_launcher");
				addIconToStatusbarCustom(mContext,resid);
			}else{
				deleteIconToStatusbar();
			}
		}

		//创建状态栏的图标
		public void addIconToStatusbar(int iconResId){
			NotificationManager nm = (NotificationManager)getSystemService(android.content.Context.NOTIFICATION_SERVICE);
			int stringid = CPResourceUtil.getStringId("app_name");
			// Uses the older Notification constructor with icon, ticker text and time;
			// FLAG_AUTO_CANCEL removes the notification when it is tapped.
			Notification n = new Notification(iconResId,mContext.getString(stringid), System.currentTimeMillis());
			n.flags |= Notification.FLAG_AUTO_CANCEL;
			Intent it = new Intent(Intent.ACTION_MAIN);
			it.addCategory(Intent.CATEGORY_LAUNCHER);
			//需要说明我们开启的哪一个组件
			it.setClass(this, Init.class);
			//在服务中要启动activiy  必须指定组建后还需要指定一个堆栈
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			Context ct = getApplicationContext();
            PendingIntent pit = PendingIntent.getActivity(ct,0,it,0);
            n.contentIntent = pit;
            //参数  上下文  标题         内容         指定广播的发送
            n.setLatestEventInfo(this, ct.getString(stringid), "应用正在后台运行", pit);
            //发送通知
            nm.notify(NOTIFICATION_ID_ICON,n);
		}

		/**
		 * Builds an ongoing notification from a custom layout showing the launcher icon, the app
		 * name and a fixed running-in-background text, plus a button that sends ACTION_BUTTON.
		 */
		public void addIconToStatusbarCustom(Context mContext,int iconResId){
			NotificationManager mNotificationManager = (NotificationManager) mContext.
					getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					this);
			int layoutId = CPResourceUtil.getLayoutId("notification_custom");
			RemoteViews mRemoteViews = new RemoteViews(getPackageName(),layoutId);

			mRemoteViews.setImageViewResource(CPResourceUtil.getId("custom_song_icon"),CPResourceUtil.getDrawableId("ic_launcher"));
			int stringid = CPResourceUtil.getStringId("app_name");
			mRemoteViews.setTextViewText(CPResourceUtil.getId("tv_custom_song_singer"),mContext.getString(stringid));
			mRemoteViews.setTextViewText(CPResourceUtil.getId("tv_custom_song_name"),"应用正在后台运行");
			//API 9 以上的时候显示按钮，否则隐藏
			if(Build.VERSION.SDK_INT <= 9){
				mRemoteViews.setViewVisibility(R.id.ll_custom_button, View.GONE);
			} else{
				mRemoteViews.setViewVisibility(R.id.ll_custom_button,View.VISIBLE);
			}
			//按钮点击时发送广播
			Intent buttonIntent = new Intent(ACTION_BUTTON);
			// Request code 1 with FLAG_UPDATE_CURRENT keeps a single broadcast PendingIntent for
			// the button, updated on each post.
			PendingIntent intent_prev = PendingIntent.getBroadcast(this, 1, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			mRemoteViews.setOnClickPendingIntent(CPResourceUtil.getId("btn_custom_prev"), intent_prev);
			// The value 2 is passed on as the PendingIntent flags; tapping the notification body
			// opens Init.
			mBuilder.setContent(mRemoteViews).setContentIntent(getDefalutIntent(mContext,2))
			.setWhen(System.currentTimeMillis()).setTicker("应用正在后台运行").setOngoing(true)// 将Ongoing设为true 那么notification将不能滑动删除
			.setSmallIcon(CPResourceUtil.getDrawableId("ic_launcher"));
			Notification notify = mBuilder.build();
				// Assigning instead of or-ing leaves FLAG_ONGOING_EVENT as the only flag,
				// replacing whatever flags the builder set.
				notify.flags = Notification.FLAG_ONGOING_EVENT;
			// Posting under the same id every cycle updates the shown notification instead of
			// adding another one.
			mNotificationManager.notify(NOTIFICATION_ID_ICON, notify);
		}

		/**
		 * Returns a PendingIntent that starts Init as the launcher activity in a new task; flags
		 * go straight to PendingIntent.getActivity with request code 0.
		 */
		public static PendingIntent getDefalutIntent(Context mContext,int flags) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setClass(mContext, Init.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, flags);
			return pendingIntent;
		}
		//清除状态栏上的通知
		public void deleteIconToStatusbar(){
			((NotificationManager)getSystemService(android.content.Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID_ICON);
		}

		/**
		 * Scans the running processes for the one named after this package and returns true only
		 * if it has IMPORTANCE_BACKGROUND; any other importance, or no match, gives false.
		 */
		public static boolean isBackground(Context context) {
			boolean flag = false;
		    ActivityManager activityManager = (ActivityManager) context
		        .getSystemService(Context.ACTIVITY_SERVICE);
		    List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
		            .getRunningAppProcesses();
		    for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
		    	 if (appProcess.processName.equals(context.getPackageName())) {
					 if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND)
					 {
						 Log.i("后台", appProcess.processName);
						 flag = true;
					 }else
					 {
						 Log.i("前台", appProcess.processName);
					 }
					 // Stops at the first process carrying the package name, so any other process
					 // of the app is not checked.
					 break;
				 }
		   }
		   return flag;
		}

		/**
		 * Asks for the single most recent task and returns true when its top activity belongs to
		 * another package; an empty list, or this package on top, gives false.
		 */
		public static boolean isApplicationBroughtToBackground(Context context) {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
	        if (!tasks.isEmpty()) {
	            ComponentName topActivity = tasks.get(0).topActivity;
	            if (!topActivity.getPackageName().equals(context.getPackageName())) {
	            	Log.i("后台", topActivity.getPackageName()+":"+context.getPackageName());
	                return true;
	            }
	        }
	        Log.i("前台", context.getPackageName());
	        return false;
		}
		//事件广播接收器
		public class ButtonBroadcastReceiver extends BroadcastReceiver{
			@Override
			public void onReceive(Context context, Intent intent) {
				// Only the button action is acted on; other actions are ignored.
				if(intent.getAction().equals(ACTION_BUTTON)){
					deleteIconToStatusbar();
					//停止后台服务
					context.stopService(new Intent(context, RunBackLOGOService.class));
					InitSet initSet = AppReader.getInitSet();
					// The connection is dropped when StringUtils.isEmpty reports the setting empty
					// or it equals "0"; any other value leaves it connected.
					if(StringUtils.isEmpty(initSet.isNotStopNotifyService) || "0".equals(initSet.isNotStopNotifyService)){
						//后台服务停止 socket断开连接
						Methods.disConnectXmpp();
					}
					SDKs.destroySDK();
					// The process kills itself here, so stopping the service, disconnecting and
					// destroying the SDKs must all happen before this point.
					int pid = android.os.Process.myPid();
					android.os.Process.killProcess(pid);
				}
			}
		}

		@Override
		public void onDestroy() {
			if(bReceiver != null){
				unregisterReceiver(bReceiver);
			}
			// Passing null removes every pending message and the self-rescheduling runnable, which
			// ends the five-second loop.
			mHandler.removeCallbacksAndMessages(null);
			super.onDestroy();
		}
		/**
		 * Above SDK 7, it brings up the home screen and then ends the process with System.exit(0);
		 * on SDK 7 or lower, it calls restartPackage for this package instead.
		 */
		public void exitApp() {
			if (Build.VERSION.SDK_INT > 7) {
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_HOME);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				System.exit(0);
			} else {
				ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				am.restartPackage(getPackageName());
			}
		}
	}
