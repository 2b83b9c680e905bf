package org.elderen.client;

/**
 * Broadcast actions of the push client.
 */
public class Constants {
	/** Sent by XmppManager for each pushed notification IQ; NotificationReceiver handles it. */
	public static final String ACTION_SHOW_NOTIFICATION = "org.elderen.client.SHOW_NOTIFICATION";
}
