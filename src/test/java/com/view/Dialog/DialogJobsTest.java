/*
 * Exercises DialogClass's dialog builders from inside a WebActivity opened on function 101001.
 * Each test clicks real dialog buttons or list rows and records what its listeners receive. The
 * alert test pairs three listeners and labels with the positive, negative and neutral buttons. The
 * date-time test records every listener callback in order. The tree test writes rows into the
 * multilevel table, reads them back as JSON through MultilevelDBOperate, and feeds that JSON to
 * the single-choice and multi-choice tree dialogs. row() forces a layout so list rows exist as
 * child views that can be clicked.
 */
package com.view.Dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ListView;

import com.eltevan.bs.mytools.MultilevelDBOperate;
import com.selberen.ps.WebActivity;
import com.selberen.ps.common.AppReader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The app's dialogs, called from one of its screens. */
@RunWith(RobolectricTestRunner.class)
public class DialogJobsTest {
	private WebActivity page;

	@Before
	public void openPage() {
		Application app = RuntimeEnvironment.getApplication();
		AppReader.OpenAppInAssets("101001", null, null, null, false, app, true);
		Intent intent = shadowOf(app).getNextStartedActivity();
		page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
	}

	@Test
	public void alertDialogShowsTextsAndEachButtonRunsItsListener() {
		// Each listener records its own name and the which value it received.
		final List<String> ran = new ArrayList<String>();
		DialogInterface.OnClickListener[] ls = new DialogInterface.OnClickListener[3];
		for (int i = 0; i < 3; i++) {
			final String name = "b" + i;
			ls[i] = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface d, int which) {
					ran.add(name + ":" + which);
				}
			};
		}
		// Arguments are the context, the button count, the message, the title, then listeners and
		// labels taken in positive, negative, neutral order.
		AlertDialog d = DialogClass.getAlertDialog(page, 3, "无法打开", "注意", ls, new String[] { "确定", "取消", "稍后" });
		d.show();
		ShadowLooper.idleMainLooper();
		assertEquals("注意", shadowOf(d).getTitle().toString());
		assertEquals("无法打开", shadowOf(d).getMessage().toString());
		int[] which = { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL };
		String[] text = { "确定", "取消", "稍后" };
		for (int i = 0; i < 3; i++) {
			// Clicking a button dismisses the dialog, so it is shown again before each button is
			// tried.
			d.show();
			assertEquals(text[i], d.getButton(which[i]).getText().toString());
			d.getButton(which[i]).performClick();
			ShadowLooper.idleMainLooper();
			assertFalse(d.isShowing());
		}
		// BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL arrive as -1, -2 and -3.
		assertEquals("[b0:-1, b1:-2, b2:-3]", ran.toString());
	}

	@Test
	public void dateTimePickerHandsTheChosenDateAndTimeToItsListener() {
		final List<String> got = new ArrayList<String>();
		DateTimeDialogListener l = new DateTimeDialogListener() {
			public void onDateTimeSet(int y, int m, int d, int h, int min) {
				got.add("start " + y + "-" + m + "-" + d + " " + h + ":" + min);
			}
			public void onDateSet(int y, int m, int d) {
				got.add("date " + y + "-" + m + "-" + d);
			}
			public void onTimeSet(int h, int min) {
				got.add("time " + h + ":" + min);
			}
			public void onClick(DialogInterface dialog, int which) {
				got.add("ok " + which);
			}
		};
		DateTimeLayout layout = new DateTimeLayout(page);
		AlertDialog d = DialogClass.getDateTimePickerDialog(page, layout, layout.datePicker, layout.timePicker,
				2024, 4, 17, 9, 30, true, l, null);
		d.show();
		ShadowLooper.idleMainLooper();
		// Month 0 is passed to updateDate as it stands and reaches onDateSet unchanged.
		layout.datePicker.updateDate(2025, 0, 2);
		layout.timePicker.setCurrentHour(18);
		layout.timePicker.setCurrentMinute(5);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// First the initial values, then the date change, then the hour change with the minute
		// still 30, then the minute change, and last the positive click as -1.
		assertEquals("[start 2024-4-17 9:30, date 2025-0-2, time 18:30, time 18:5, ok -1]", got.toString());
	}

	// The rows the list shows now
	private static View row(ListView lv, int position) {
		ShadowLooper.idleMainLooper();
		// Measuring at an exact 480 by 2000 and laying out makes the ListView create child views.
		// A child's index is the position minus the first visible position.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 2000);
		return lv.getChildAt(position - lv.getFirstVisiblePosition());
	}

	private static void click(ListView lv, int position) {
		// The row's position is also passed as its id.
		lv.performItemClick(row(lv, position), position, position);
	}

	/**
	 * Walks depth first, adding a checked node before visiting its children.
	 */
	private static void checked(List<Node> nodes, List<String> out) {
		for (Node n : nodes) {
			if (n.isChecked()) out.add(n.getValue() + " " + n.getText());
			checked(n.getChildren(), out);
		}
	}

	@Test
	public void treeDialogsOverTheMultilevelTableExpandAndReturnCheckedValues() throws Exception {
		File db = new File(MultilevelDBOperate.DBPATH, "shengao.db");
		// Deleting the file first means the constructor unpacks a fresh table before rows are
		// added.
		db.delete();
		new MultilevelDBOperate(page).closeDB(); // unpacks the shipped table
		SQLiteDatabase w = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		// Each row is an id, a parent id (0 for a root), a name and an availability flag. Retired
		// has availability 0.
		Object[][] rows = { { 1, 0, "Power", 1 }, { 2, 1, "Transformer", 1 }, { 3, 1, "Switchgear", 1 },
				{ 4, 0, "Lines", 1 }, { 5, 0, "Retired", 0 } };
		for (Object[] r : rows) {
			ContentValues cv = new ContentValues();
			cv.put("iHotIssusId", (Integer) r[0]);
			cv.put("iPId", (Integer) r[1]);
			cv.put("sHotIssName", (String) r[2]);
			cv.put("iIsAvailability", (Integer) r[3]);
			w.insert("tbFTHotIssus", null, cv);
		}
		w.close();
		String json = new MultilevelDBOperate(page).getNoticeJsons();
		// 4 by 4 blank bitmaps serve as every icon the tree needs.
		BitmapDrawable icon = new BitmapDrawable(page.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));

		// single choice: expand "Power", pick "Switchgear"
		final List<String> picked = new ArrayList<String>();
		ListView lv = new ListView(page);
		AlertDialog d = DialogClass.getExpandDialog(lv, new TreeLineView(page), icon, icon, icon, page, "选择", "确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// listnode is a static in DialogClass that holds the single-choice tree,
						// read when OK is clicked.
						checked(DialogClass.listnode, picked);
					}
				}, "取消", null, json);
		d.show();
		// Only Power and Lines are shown at first: children stay collapsed, and the unavailable
		// Retired root is left out.
		assertEquals(2, lv.getCount());
		click(lv, 0);
		// Expanding Power inserts its two children, giving Power, Transformer, Switchgear, Lines.
		assertEquals(4, lv.getCount());
		// Picking Transformer and then Switchgear leaves only Switchgear checked, since this tree
		// takes one choice.
		click(lv, 1);
		click(lv, 2);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("[3 Switchgear]", picked.toString());

		// multi choice: expand "Power", check "Transformer" and "Lines"
		final List<String> several = new ArrayList<String>();
		final ListView mlv = new ListView(page);
		// The multi-choice list is filled from the same JSON before its dialog is built.
		DialogClass.parsejsonMultiTree(json, page, mlv, new TreeLineView(page), icon, icon);
		AlertDialog md = DialogClass.getMultiExpandDialog(mlv, new TreeLineView(page), icon, icon, icon, page, "选择", "确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						List<Node> roots = new ArrayList<Node>();
						for (int i = 0; i < mlv.getCount(); i++)
							if (((Node) mlv.getItemAtPosition(i)).getLevel() == 0) roots.add((Node) mlv.getItemAtPosition(i));
						checked(roots, several);
					}
				}, json);
		md.show();
		click(mlv, 0);
		assertEquals(4, mlv.getCount());
		// Rows 1 and 3 are Transformer and Lines. Their RADIOID views toggle the check.
		row(mlv, 1).findViewById(TreeMultiView.RADIOID).performClick();
		row(mlv, 3).findViewById(TreeMultiView.RADIOID).performClick();
		md.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("[2 Transformer, 4 Lines]", several.toString());
	}
}
