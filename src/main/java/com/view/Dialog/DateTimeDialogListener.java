/*
 * Extends the dialog button callback with three result callbacks: date and time together, date
 * only, and time only.
 */
package com.view.Dialog;

import android.content.DialogInterface;

public interface DateTimeDialogListener extends DialogInterface.OnClickListener {

	public void onDateTimeSet(int year, int month, int day, int hour, int minute);
	
	public void onDateSet(int year, int month, int day);
	
	public void onTimeSet(int hourOfDay, int minute);
	
}
