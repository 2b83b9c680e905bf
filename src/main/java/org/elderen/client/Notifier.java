/*
 * Builds an Android notification for each pushed message, each under a fresh number that is also
 * its PendingIntent request code. The JSON overload fills a MessageInfo from the object and passes
 * its caption, text and id, with the whole object as the URI extra.
 */
package org.elderen.client;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/**
 * Posts pushed messages as Android notifications. Tapping one sends its message JSON to
 * NotificationHandlerBroadcastReceiver as the extra NOTIFICATION_URI.
 */
public class Notifier {
	private static int lastId;
	private final Context context;

	public Notifier(Context context) {
		this.context = context;
	}

	public void notify(MessageInfo messageInfo, String notificationId, String apiKey, String title, String message, String uri) {
		int id;
		synchronized (Notifier.class) {
			// The counter is shared by all instances, so notifications do not replace one another
			// while the process lives; it starts again at 1 in a new process.
			id = ++lastId;
		}
		Intent intent = new Intent(context, NotificationHandlerBroadcastReceiver.class);
		intent.putExtra("NOTIFICATION_ID", notificationId);
		intent.putExtra("NOTIFICATION_API_KEY", apiKey);
		intent.putExtra("NOTIFICATION_TITLE", title);
		intent.putExtra("NOTIFICATION_MESSAGE", message);
		intent.putExtra("NOTIFICATION_URI", uri);
		// Distinct request codes keep separate PendingIntents; with one shared code,
		// FLAG_UPDATE_CURRENT would give every notification the last message's extras.
		PendingIntent pending = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(context).setSmallIcon(ServiceManager.notificationIcon)
				.setTicker(title).setContentTitle(title).setContentText(message).setWhen(System.currentTimeMillis())
				.setAutoCancel(true).setContentIntent(pending).getNotification();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
	}

	/** One element of a "stat" message, read with the MessageInfo keys (Mcaption, Minfo, MId). */
	public void notify(JSONObject jo) {
		MessageInfo info = ServiceManager.getMessageBean(jo, new MessageInfo());
		notify(info, info.getMId(), null, info.getMcaption(), info.getMinfo(), jo.toString());
	}
}
