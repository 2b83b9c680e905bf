/*
 * Static paging state read and written by ZScrollLayout and DragGrid. Because the fields are
 * static they are shared across the whole process, so they describe one paged area at a time.
 */
package com.selberen.ps.view;

import android.app.Activity;

/**
 * Paging state shared by ZScrollLayout and the DragGrid pages inside it.
 */
public class Configure {

	/** number of pages */
	public static int countPages = 0;
	/** page shown now, 0-based */
	public static int curentPage = 0;
	/** set by DragGrid while a drag turns the page, cleared by its page listener */
	public static boolean isChangingPage = false;

	/**
	 * Starts a new paged area on the first page.
	 */
	public static void init(Activity activity) {
		countPages = 0;
		curentPage = 0;
		isChangingPage = false;
	}
}
