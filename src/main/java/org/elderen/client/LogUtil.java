/*
 * Builds log tags from a class's simple name, for example XmppManager.
 */
package org.elderen.client;

public class LogUtil {
	public static String makeLogTag(Class<?> cls) {
		return cls.getSimpleName();
	}
}
