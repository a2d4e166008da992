/*
 * SQLite helper for chat.db (schema version 1) with three tables: doctors and their unread counts,
 * cached avatar URLs per user, and download records. getInstance builds a new helper on each call.
 * Each method opens the database itself through getReadableDatabase or getWritableDatabase.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

// 本地聊天库：咨询过的医生(含未读数)、用户头像地址缓存、未完成的下载记录
public class ChatStore extends SQLiteOpenHelper {

	public ChatStore(Context context) {
		super(context, "chat.db", null, 1);
	}

	public static ChatStore getInstance(Context context) {
		return new ChatStore(context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// unread starts at 0 for any row that does not set it.
		db.execSQL("create table friend (username text primary key, realname text, img text, title text, unread integer default 0)");
		db.execSQL("create table usericon (username text primary key, url text)");
		// The table has no key. saveDownloadRecord keeps one row per URL only through its own
		// check.
		db.execSQL("create table download (url text, path text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void saveFriend(String username, String realName, String img, String title) {
		ContentValues values = new ContentValues();
		values.put("username", username);
		values.put("realname", realName);
		values.put("img", img);
		values.put("title", title);
		// Updates first and inserts only if no row matched. An update leaves unread unchanged, and
		// a new row starts at 0.
		if (getWritableDatabase().update("friend", values, "username=?", new String[] { username }) == 0) {
			getWritableDatabase().insert("friend", null, values);
		}
	}

	public void saveDoctor(String username) {
		// An existing row is left as it is. A new row stores the username as its realname too.
		getWritableDatabase().execSQL("insert or ignore into friend (username, realname) values (?, ?)", new Object[] { username, username });
	}

	public DoctorInfo getDoctorInfo(String username) {
		DoctorInfo info = null;
		Cursor c = getReadableDatabase().rawQuery("select realname, title, img from friend where username=?", new String[] { username });
		// Returns null when the username has no row.
		if (c.moveToFirst()) {
			info = new DoctorInfo();
			info.name = c.getString(0);
			info.title = c.getString(1);
			info.imageUrl = c.getString(2);
			// The table has no hospital column, so this is always empty.
			info.hospitalName = "";
		}
		c.close();
		return info;
	}

	public void addUnread(String username) {
		// saveDoctor makes sure the row exists, so the increment always matches. An unknown user
		// goes from no row, to a row with 0, to 1.
		saveDoctor(username);
		getWritableDatabase().execSQL("update friend set unread=unread+1 where username=?", new Object[] { username });
	}

	public void markRead(String username) {
		getWritableDatabase().execSQL("update friend set unread=0 where username=?", new Object[] { username });
	}

	public void cacheUserIcon(String username, String url) {
		// A later call replaces the earlier URL for the same username.
		getWritableDatabase().execSQL("insert or replace into usericon (username, url) values (?, ?)", new Object[] { username, url });
	}

	public String getCachedIconUrl(String username) {
		String url = null;
		Cursor c = getReadableDatabase().rawQuery("select url from usericon where username=?", new String[] { username });
		if (c.moveToFirst()) {
			url = c.getString(0);
		}
		c.close();
		return url;
	}

	public List getDownloadRecords(String url) {
		List list = new ArrayList();
		Cursor c = getReadableDatabase().rawQuery("select path from download where url=?", new String[] { url });
		// Gives back an empty list when the URL has no records.
		while (c.moveToNext()) {
			list.add(c.getString(0));
		}
		c.close();
		return list;
	}

	public void saveDownloadRecord(String url, String path) {
		// Only the first path per URL is stored. Later calls with another path are ignored until
		// deleteDownloadRecords runs.
		if (getDownloadRecords(url).isEmpty()) {
			getWritableDatabase().execSQL("insert into download (url, path) values (?, ?)", new Object[] { url, path });
		}
	}

	public void deleteDownloadRecords(String url) {
		getWritableDatabase().execSQL("delete from download where url=?", new Object[] { url });
	}
}
