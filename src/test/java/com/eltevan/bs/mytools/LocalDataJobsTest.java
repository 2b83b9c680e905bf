/*
 * Writes receipts through ReceiptDBOperate into its database file and reads single columns back
 * under a condition string. Also checks that the CacheManager singleton keeps SQL rows when its
 * bitmaps are cleared.
 */
package com.eltevan.bs.mytools;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;

import com.selberen.ps.bean.DBparams;
import com.selberen.ps.bean.ReceiptInfo;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Receipts kept in the shipped UM database; the in-memory cache. */
@RunWith(RobolectricTestRunner.class)
public class LocalDataJobsTest {

	private static ReceiptInfo receipt(String id, String company, String device) {
		ReceiptInfo r = new ReceiptInfo();
		r.setiId(id);
		r.setsCompany(company);
		r.setsDeviceNo(device);
		r.setsFaultCause("worn contact");
		return r;
	}

	private static String keys(ArrayList<DBparams> l) {
		String s = "";
		// Joins each Key with a trailing ";", so one row with D-100 gives "D-100;".
		for (DBparams p : l) s += p.Key + ";";
		return s;
	}

	@Test
	public void savedReceiptsAreReadBackByField() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		// Deleting the file first keeps rows from an earlier run out of the counts.
		ReceiptDBOperate.dbfile.delete();
		ReceiptDBOperate db = new ReceiptDBOperate(ctx);
		assertTrue(db.insertReceiptInfo(receipt("1", "North", "D-100"), ReceiptDBOperate.dBname) > 0);
		assertTrue(db.insertReceiptInfo(receipt("2", "North", "D-100"), ReceiptDBOperate.dBname) > 0);
		assertTrue(db.insertReceiptInfo(receipt("3", "South", "D-200"), ReceiptDBOperate.dBname) > 0);
		// Two North rows share device D-100 yet give one key, and the two companies give size 2.
		// Both results show that only distinct values come back.
		assertEquals("D-100;", keys(db.queryReceiptData("sDeviceNo", "sCompany='North'")));
		// Conditions are separated by commas, and only the South row matches both.
		assertEquals("D-200;", keys(db.queryReceiptData("sDeviceNo", "sCompany='South',sFaultCause='worn contact'")));
		assertEquals(2, db.queryReceiptData("sCompany", "").size());
		// a new helper opens the same file
		assertEquals("D-200;", keys(new ReceiptDBOperate(ctx).queryReceiptData("sDeviceNo", "iId=3")));
	}

	@Test
	public void cacheKeepsEntriesUntilBitmapsAreCleared() {
		CacheManager c = CacheManager.getInstance();
		assertSame(c, CacheManager.getInstance());
		ArrayList<String> rows = new ArrayList<String>(Arrays.asList("a", "b"));
		c.putSqlCache("sCompany", rows);
		// The cache hands back the very list that was stored, not a copy of it.
		assertSame(rows, c.getValue("sCompany"));
		assertNull(c.getValue("sDeviceNo"));
		Bitmap b = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		c.putBitmap("u1", b);
		assertSame(b, c.getBitmap("u1"));
		c.clearBitmap();
		assertNull(c.getBitmap("u1"));
		// clearBitmap empties only the bitmaps, so the SQL rows stay.
		assertSame(rows, c.getValue("sCompany"));
	}
}
