/*
 * Creates the table when constructed and inserts one row per message, taking the columns from
 * MessageInfo's public fields by reflection. int fields become INTEGER columns and all others
 * TEXT; a field added to MessageInfo only gets a column in a table that does not exist yet.
 */
package org.elderen.client;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;

/**
 * Stores pushed messages in the table MessageInfo, one column per public field of MessageInfo.
 */
public class DBDao {
	private static final String TABLE = "MessageInfo";
	private SQLiteDatabase db;

	public DBDao(SQLiteDatabase db) {
		this.db = db;
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field f : MessageInfo.class.getFields()) {
			sql.append(", ").append(f.getName()).append(f.getType() == int.class ? " INTEGER" : " TEXT");
		}
		db.execSQL(sql.append(')').toString());
	}

	public long saveMessage(MessageInfo info) {
		ContentValues values = new ContentValues();
		try {
			for (Field f : MessageInfo.class.getFields()) {
				Object v = f.get(info);
				// Every value is stored as its string form; SQLite's INTEGER affinity turns
				// numeric text back into numbers.
				values.put(f.getName(), v == null ? null : v.toString());
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return db.insert(TABLE, null, values);
	}

	/** Releases the database; it stays open for the next DBDao (ServiceManager closes it). */
	public void destoryDBdao() {
		db = null;
	}
}
