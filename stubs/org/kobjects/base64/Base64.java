/*
 * A stand-in for the kobjects library bundled with ksoap2 (org.kobjects.base64.Base64), which is not on
 * Maven Central. Standard Base64 (RFC 4648 alphabet, with padding, no line breaks).
 */
package org.kobjects.base64;

public class Base64 {
	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
