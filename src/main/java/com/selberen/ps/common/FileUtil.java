/*
 * Turns a Uri into a file-system path, querying the content resolver for content uris and taking
 * the path part of any other uri.
 */
package com.selberen.ps.common;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class FileUtil {
	/**
	 * The file path of uri: a content uri's DATA column (null when the provider has none), else
	 * the uri's path.
	 */
	public static String getRealPath(Uri uri, Context context) {
		if (!"content".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor c = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
		if (c == null) {
			return null;
		}
		try {
			// Only the first row is read, so an empty cursor gives null, and the finally block
			// closes the cursor on every path.
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}
}
