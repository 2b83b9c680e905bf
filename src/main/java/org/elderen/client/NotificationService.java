/*
 * Service whose lifetime bounds the push connection: onCreate registers the notification receiver
 * and starts connecting, and onDestroy undoes both. Its XmppManager sits in a static field for the
 * rest of the client.
 */
package org.elderen.client;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

/**
 * Keeps the XMPP connection while it runs and listens for the pushed notifications.
 */
public class NotificationService extends Service {
	private static final String LOGTAG = LogUtil.makeLogTag(NotificationService.class);

	/** Null until the service is created, and again after it is destroyed. */
	public static XmppManager xmppManager;

	private final NotificationReceiver notificationReceiver = new NotificationReceiver();

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(notificationReceiver, new IntentFilter(Constants.ACTION_SHOW_NOTIFICATION));
		try {
			xmppManager = new XmppManager(this);
			xmppManager.connect();
		} catch (NumberFormatException e) {
			Log.e(LOGTAG, "setting XmppPort is not a number", e);
		}
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(notificationReceiver);
		if (xmppManager != null) {
			xmppManager.disconnect();
			xmppManager = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
