/*
 * Hex-encodes a string's UTF-8 bytes. b & 0xff turns byte -1 into 255, so it prints as FF rather
 * than a sign-extended value.
 */
package com.elvetix;

import java.nio.charset.StandardCharsets;

public class MD5Tool {
	/**
	 * The UTF-8 bytes of str as upper-case hex ("ab" gives "6162").
	 */
	public String HexEncode(String str) {
		StringBuilder sb = new StringBuilder();
		for (byte b : str.getBytes(StandardCharsets.UTF_8)) {
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}
}
