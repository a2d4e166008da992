/*
 * Records distinct search-history strings in the history table: saveHistory inserts a text only if
 * hasHistory finds no identical row, getHistory returns all texts, and clearHistory deletes them
 * all. Each call opens and closes its own database.
 */
package com.telrono.healthyhelper.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class HistoryDao {

	private DatabaseHelper dbHelper;

	private HistoryDao(Context context) {
		dbHelper = DatabaseHelper.getInstance(context);
	}

	public static HistoryDao getInstance(Context context) {
		return new HistoryDao(context);
	}

	public static String getCreateSql() {
		return "CREATE TABLE IF NOT EXISTS history (History_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ "History_text TEXT NOT NULL)";
	}

	private long insertHistory(String text) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("History_text", text);
		long insert = db.insert("history", null, values);
		db.close();
		return insert;

	}

	public void saveHistory(String text) {
		// The match uses SQLite's default binary comparison, so "Cold" and "cold" are stored as
		// two separate entries.
		if (!hasHistory(text)) {
			insertHistory(text);
		}
	}

	/**
	 * Returns the plain strings with no ORDER BY applied; an empty table gives an empty list.
	 */
	public ArrayList getHistory() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ArrayList integrations = new ArrayList();
		Cursor query = db.query("history", null, null, null, null, null,
				null);
		while (query.moveToNext()) {
			integrations.add(query.getString(query
					.getColumnIndex("History_text")));
		}
		query.close();
		db.close();
		
		return integrations;
	}

	public boolean hasHistory(String data) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String selection = "History_text=?";
		String[] selectionArgs = { data };
		
		Cursor cursor = db.query("history", null, selection, selectionArgs, null,
				null, null);
		int count = cursor.getCount();
		cursor.close();
		db.close();
		if (count > 0) {
			return true;
		}
		return false;
	}
	public int clearHistory(){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// A null where clause deletes every row; the return value is the number removed, 0 when
		// the table was already empty.
		int count = db.delete("history", null, null);
		db.close();
		return count;
	}
}
