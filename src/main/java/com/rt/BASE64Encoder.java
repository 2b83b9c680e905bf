/*
 * Wraps Android Base64 with NO_WRAP, so no line breaks are inserted however long the input.
 */
package com.rt;

import android.util.Base64;

public class BASE64Encoder {
	/** Base64 of data in one line. */
	public String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
