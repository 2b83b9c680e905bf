/*
 * Holds the push client's settings in static fields so the service and receivers can read them
 * without a reference. The one instance keeps the ids from the first call, which XmppManager joins
 * into its login resource; later calls with other ids get that same instance. startService opens
 * the message database before starting the service, and stopService closes it after.
 */
package org.elderen.client;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Entry point of the push client: starts and stops NotificationService and holds the client-wide
 * settings the receivers read.
 */
public class ServiceManager {
	static ServiceManager instance;
	/**
	 * Static so Notifier can read it; setNotificationIcon changes it for all later notifications.
	 */
	static int notificationIcon = android.R.drawable.stat_notify_more;

	/** Told of every batch of pushed messages, when set. */
	public static NotificationListener notificationListener;
	/** Open while the service runs; pushed messages are saved into it through DBDao. */
	public static SQLiteDatabase MessageDatabase;
	/** Queue task for a message, looked up by its SendSourceMethods. */
	public static Map<String, String> TaskList = new HashMap<String, String>();
	/** Activity started for user-defined messages, when set. */
	public static Class<?> activityClass;

	private final Context context;
	final String platformId, projectId, applyId;

	private ServiceManager(Context context, String platformId, String projectId, String applyId) {
		// The application context is kept so the singleton does not hold on to an activity.
		this.context = context.getApplicationContext();
		this.platformId = platformId;
		this.projectId = projectId;
		this.applyId = applyId;
	}

	public static synchronized ServiceManager getInctance(Context context, String platformId, String projectId, String applyId) {
		if (instance == null) {
			instance = new ServiceManager(context, platformId, projectId, applyId);
		}
		return instance;
	}

	public void setNotificationIcon(int iconId) {
		notificationIcon = iconId;
	}

	public void startService() {
		if (MessageDatabase == null) {
			MessageDatabase = context.openOrCreateDatabase("elderen_message.db", Context.MODE_PRIVATE, null);
		}
		context.startService(new Intent(context, NotificationService.class));
	}

	public void stopService() {
		context.stopService(new Intent(context, NotificationService.class));
		if (MessageDatabase != null) {
			MessageDatabase.close();
			MessageDatabase = null;
		}
	}

	/**
	 * Copies each JSON value whose key names a public field of MessageInfo into that field; absent
	 * and null keys leave the field as it was.
	 */
	public static MessageInfo getMessageBean(JSONObject jo, MessageInfo info) {
		for (Field f : MessageInfo.class.getFields()) {
			// isNull is true for an absent key and for a JSON null, so in both cases the field
			// keeps its value.
			if (jo.isNull(f.getName())) {
				continue;
			}
			try {
				if (f.getType() == int.class) {
					// optInt also converts numeric strings; text that is not a number gives 0.
					f.setInt(info, jo.optInt(f.getName()));
				} else {
					f.set(info, jo.optString(f.getName()));
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return info;
	}
}
