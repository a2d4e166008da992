/*
 * Stores one row per chat doctor in the Tchatdoctor table, keyed by the username that PagedRecord
 * carries in its cursor field, together with a per-doctor message counter. saveChatDoctor looks
 * for an existing row and then either inserts or updates, so callers go through it rather than the
 * private writers. Each method opens a database from the helper and closes it before returning, so
 * no connection is held between calls.
 */
package com.telrono.healthyhelper.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telrono.healthyhelper.model.PagedRecord;

public class ChatDoctorDao
{
    private DatabaseHelper dbHelper;

    private ChatDoctorDao(Context context)
    {
        dbHelper = DatabaseHelper.getInstance(context);
    }

    public static ChatDoctorDao getInstance(Context context)
    {
        return new ChatDoctorDao(context);
    }

    public static String getCreateSql()
    {
        // username is UNIQUE, so every lookup by username matches at most one row, and a direct
        // second insert with the same name would be rejected.
        return "CREATE TABLE IF NOT EXISTS Tchatdoctor (did INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                					    "username TEXT NOT NULL UNIQUE," +
        								"name TEXT NOT NULL," +
                					    "usericon TEXT NOT NULL," +
        								"title TEXT NOT NULL," +
                					    "msgnum INTEGER)";
    }

    /**
     * Rewrites only name, icon and title; msgnum is left untouched, so refreshing a doctor's
     * profile keeps its message count.
     */
    private synchronized void updateChatDoctor(PagedRecord doctor)
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", doctor.getName());
        values.put("usericon", doctor.getImgUrl());
        values.put("title", doctor.getTitle());
        db.update("Tchatdoctor", values, "username=?", new String[] {doctor.getCursor()});
        db.close();
    }

    private synchronized long insertChatDoctor(PagedRecord doctor)
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("username", doctor.getCursor());
        values.put("name", doctor.getName());
        values.put("usericon", doctor.getImgUrl());
        values.put("title", doctor.getTitle());
        // A new doctor starts at zero, the base that incrementMsgCount adds to.
        values.put("msgnum", 0);
        long id = db.insert("Tchatdoctor", null, values);
        db.close();
        return id;
    }

    public PagedRecord loadChatDoctor(String username)
    {
    	// Always returns a record; when no row matches, name, icon and title are empty strings
    	// rather than null.
    	PagedRecord d = new PagedRecord();
    	d.setCursor(username);
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
    	String sql = "username=?";
    	String[] arg = {d.getCursor()};
    	Cursor query = db.query("Tchatdoctor", null, sql, arg, null, null, null);
    	if (query.moveToNext())
    	{
    		d.setName(query.getString(query.getColumnIndex("name")));
    		d.setImgUrl(query.getString(query.getColumnIndex("usericon")));
    		d.setTitle(query.getString(query.getColumnIndex("title")));
    	}else
    	{
    		d.setName("");
    		d.setImgUrl("");
    		d.setTitle("");
    	}
   		query.close();
   		db.close();
    	return d;
    }

    public synchronized void saveChatDoctor(PagedRecord doctor)
	{
		// The existence check and the write use separate database opens; synchronized keeps two
		// saves on this instance from both seeing no row and both inserting.
		if (!hasChatDoctor(doctor))
		{
			insertChatDoctor(doctor);
		} else
		{
			updateChatDoctor(doctor);
		}
	}
    
    public synchronized void incrementMsgCount(String username)
    {
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
    	// The increment is done inside SQL, so no value is read back into Java first; a username
    	// with no row changes nothing.
    	String sql = "UPDATE Tchatdoctor SET msgnum=msgnum+1 WHERE username=?";
		db.execSQL(sql, new Object[] {username});
    	db.close();
    }
    
    public boolean hasChatDoctor(PagedRecord doctor)
    {
    	SQLiteDatabase db = dbHelper.getReadableDatabase();
    	String sql = "username=?";
    	String[] selectionArgs = {doctor.getCursor()};
    	Cursor cursor = db.query("Tchatdoctor", null, sql, selectionArgs, null,null, null);
    	int count = cursor.getCount();
    	cursor.close();
    	db.close();
    	// Because username is unique, count here is only ever 0 or 1.
    	if (count > 0)
    	{
    		return true;
    	}else
    	{
    		return false;
    	}
    }
    
    public synchronized void resetMsgCount(String username)
    {
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
    	// Zeroes the counter that incrementMsgCount raises; an unknown username updates no rows.
    	db.execSQL("UPDATE Tchatdoctor SET msgnum=0" + " WHERE username=?", new Object[] {username});
    	db.close();
    }
}
