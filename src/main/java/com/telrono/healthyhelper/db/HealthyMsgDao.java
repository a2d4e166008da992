/*
 * Caches health messages in Thealthymsg so one can be reopened by its mId and marked as collected.
 * saveMessage stores a message only if its mId is not yet present, stamping it with the save time
 * and a collected flag of 0; updateCollected sets that flag, getCollectedMessages lists flagged
 * rows, and deleteExpiredMessages removes uncollected rows older than a given number of days. The
 * collected flag therefore decides whether a cached message survives cleanup.
 */
package com.telrono.healthyhelper.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telrono.healthyhelper.module.healthymsg.model.HealthMessage;

import java.util.ArrayList;

public class HealthyMsgDao {

	private DatabaseHelper dbHelper;

	private HealthyMsgDao(Context context) {
		dbHelper = DatabaseHelper.getInstance(context);
	}

	public static HealthyMsgDao getInstance(Context context) {
		return new HealthyMsgDao(context);
	}

	public static String getCreateSql() {
		// mId has no UNIQUE constraint; the hasMessage check in saveMessage is what keeps one row
		// per mId.
		return "CREATE TABLE IF NOT EXISTS Thealthymsg (kid INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ "mId TEXT NOT NULL,"
				+ "cId TEXT NOT NULL,"
				+ "msgTitle TEXT NOT NULL,"
				+ "msgIconUrl TEXT,"
				+ "msgShareUrl TEXT,"
				+ "msgSummary TEXT, "
				+ "msgOrigin TEXT, "
				+ "msgTime TEXT, "
				+ "msgBody TEXT, "
				+ "shareEnable INTEGER, "
				+ "saveTime INTEGER, "
				+ "isCollected INTEGER)";
	}

	/**
	 * isCollected starts at 0, so a new message can expire until it is collected; saveTime is the
	 * insert moment in epoch milliseconds, the base for the age check in deleteExpiredMessages.
	 */
	private synchronized long insertMessage(HealthMessage message) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("mId", message.mId);
		values.put("cId", message.cId);
		values.put("msgTitle", message.title);
		values.put("msgIconUrl", message.iconUrl);
		values.put("msgShareUrl", message.shareUrl);
		values.put("msgSummary", message.summary);
		values.put("msgOrigin", message.origin);
		values.put("msgTime", message.time);
		values.put("msgBody", message.body);
		values.put("shareEnable", message.shareEnable);
		values.put("isCollected", 0);
		values.put("saveTime", System.currentTimeMillis());
		long insert = db.insert("Thealthymsg", null, values);
		db.close();
		return insert;

	}

	public HealthMessage loadMessage(String mId) {
		// Returns null, not an empty message, when no row has this mId, so callers must check;
		// only the first matching row is read.
		HealthMessage message = null;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "mId=?";
		String[] arg = { mId };
		Cursor query = db.query("Thealthymsg", null, sql, arg,
				null, null, null);
		if (query.moveToNext()) {

			message = new HealthMessage();
			message.mId = query.getString(query.getColumnIndex("mId"));
			message.cId = query.getString(query.getColumnIndex("cId"));
			message.title = query.getString(query
					.getColumnIndex("msgTitle"));
			message.iconUrl = query.getString(query
					.getColumnIndex("msgIconUrl"));
			message.shareUrl = query.getString(query
					.getColumnIndex("msgShareUrl"));
			message.summary = query.getString(query
					.getColumnIndex("msgSummary"));
			message.origin = query
					.getString(query.getColumnIndex("msgOrigin"));
			message.time = query.getString(query.getColumnIndex("msgTime"));
			message.body = query.getString(query.getColumnIndex("msgBody"));
			message.shareEnable = query.getInt(query
					.getColumnIndex("shareEnable"));
			message.collected = query.getInt(query
					.getColumnIndex("isCollected"));
			message.saveTime = query.getInt(query
					.getColumnIndex("saveTime"));
		}
		query.close();
		db.close();
		return message;
	}
	
	//threshold：阈值，单位：天
	public void deleteExpiredMessages(int threshold){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The current time in milliseconds is written into the SQL text, and since both operands
		// are integers SQLite truncates each division, giving age in whole days. Example: a row
		// saved 3.5 days ago is 302400000 ms old, /1000/60/60/24 gives 3, so it is deleted at
		// threshold 3 but kept at threshold 4. Rows with isCollected = 1 are never removed here.
		String sql1 = "DELETE FROM Thealthymsg WHERE " + "isCollected = 0 AND ("
				+ System.currentTimeMillis() + "-saveTime)/1000/60/60/24 >= "
				+ threshold;
		db.execSQL(sql1);
		db.close();
	}

	public synchronized void saveMessage(HealthMessage message) {
		// An existing mId is left as it is, so saving it again refreshes neither its content nor
		// its saveTime.
		if (!hasMessage(message)) {
			insertMessage(message);
		}
	}

	public void updateCollected(HealthMessage message, boolean isCollected) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// Every row with this mId gets the flag, stored as 1 or 0.
		values.put("isCollected", isCollected?1:0);
		String whereClause = "mId = ?";
		String[] whereArgs = { message.mId };
		db.update("Thealthymsg", values, whereClause, whereArgs);
		db.close();
	}

	/**
	 * Each row is mapped field by field in the same way as loadMessage; rows come back unordered
	 * and an empty list means nothing is collected.
	 */
	public ArrayList getCollectedMessages() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String whereClause = "isCollected=?";
		// The bound text "1" matches stored integer 1 because the isCollected column has INTEGER
		// affinity, which converts the argument before comparing.
		String[] whereArgs = { "1" };
		Cursor cursor = db.query("Thealthymsg", null, whereClause,
				whereArgs, null, null, null);
		ArrayList result = new ArrayList();
		while (cursor.moveToNext())
		{
			HealthMessage message = new HealthMessage();
			message.mId = cursor.getString(cursor.getColumnIndex("mId"));
			message.cId = cursor.getString(cursor.getColumnIndex("cId"));
			message.title = cursor.getString(cursor
					.getColumnIndex("msgTitle"));
			message.iconUrl = cursor.getString(cursor
					.getColumnIndex("msgIconUrl"));
			message.shareUrl = cursor.getString(cursor
					.getColumnIndex("msgShareUrl"));
			message.summary = cursor.getString(cursor
					.getColumnIndex("msgSummary"));
			message.origin = cursor
					.getString(cursor.getColumnIndex("msgOrigin"));
			message.time = cursor.getString(cursor.getColumnIndex("msgTime"));
			message.body = cursor.getString(cursor.getColumnIndex("msgBody"));
			message.shareEnable = cursor.getInt(cursor
					.getColumnIndex("shareEnable"));
			message.collected = cursor.getInt(cursor
					.getColumnIndex("isCollected"));
			message.saveTime = cursor.getInt(cursor
					.getColumnIndex("saveTime"));
			result.add(message);
		}
		cursor.close();
		db.close();
		return result;
	}

	public boolean hasMessage(HealthMessage message) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String whereClause = "mId=?";
		String[] whereArgs = { message.mId };
		Cursor cursor = db.query("Thealthymsg", null, whereClause,whereArgs, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		db.close();
		if (count > 0) {
			return true;
		}
		return false;
	}

}
