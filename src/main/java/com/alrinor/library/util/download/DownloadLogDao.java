/*
 * Persists per-file download state in the SQLite table Tdownloadlog: bytes downloaded so far and
 * total file size, looked up by file name. DownloadTask reads both to restore its progress;
 * DownloadThread writes both so it can resume with an HTTP Range request. Each reading or writing
 * method opens the database through DownloadDbHelper.
 */
package com.alrinor.library.util.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DownloadLogDao {

  private DownloadDbHelper dbHelper;

  public DownloadLogDao(Context context) {
    this.dbHelper = new DownloadDbHelper(context);
  }

  public static String getCreateTableSql() {
    return "CREATE TABLE IF NOT EXISTS Tdownloadlog " + "(id integer primary key autoincrement," +
        " filename TEXT, downloadedsize INTEGER, filesize INTEGER)";
  }

  public static String getDropTableSql() {
    return "DROP TABLE IF EXISTS Tdownloadlog";
  }

  /**
   * Insert or update keyed by file name, guarded by this instance's lock. An update writes only
   * downloadedsize and keeps any stored filesize; an insert leaves filesize empty.
   */
  public synchronized void saveDownloadedSize(int size, String fileName) {
    boolean existRecord = hasRecord(fileName);
    //write

    SQLiteDatabase db = this.dbHelper.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("filename", fileName);
    values.put("downloadedsize", size);
    if (existRecord) {
      db.update("Tdownloadlog", values, "filename = ?", new String[] { fileName });
    } else {
      db.insert("Tdownloadlog", null, values);
    }
    db.close();
  }

  public boolean hasRecord(String fileName) {
    SQLiteDatabase db = this.dbHelper.getReadableDatabase();
    if (db.rawQuery("select * from Tdownloadlog where filename = ?",
                    new String[] { fileName }).getCount() > 0) {

      db.close();
      return true;
    }

    return false;
  }

  /**
   * Returns 0 when no row exists, so a missing record means starting from the first byte; only the
   * first matching row is read.
   */
  public int getDownloadedSize(String fileName) {

    SQLiteDatabase db = this.dbHelper.getReadableDatabase();
    Cursor ret = db.rawQuery("select * from Tdownloadlog where filename = ?",
                             new String[] { fileName });
    int downloadedSize = 0;
    if (ret.getCount() > 0) {
      if (ret.moveToNext()) {
        downloadedSize = ret.getInt(ret.getColumnIndex("downloadedsize"));
      }
    }
    ret.close();
    db.close();
    return downloadedSize;
  }

  /**
   * Same insert-or-update scheme as saveDownloadedSize, touching only the filesize column.
   */
  public synchronized void saveFileSize(int size, String fileName) {
    boolean isExistRecord = hasRecord(fileName);

    //write

    SQLiteDatabase db = this.dbHelper.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("filename", fileName);
    values.put("filesize", size);
    if (isExistRecord) {
      db.update("Tdownloadlog", values, "filename = ?", new String[] { fileName });
    } else {

      db.insert("Tdownloadlog", null, values);
    }

    db.close();
  }

  /**
   * Returns -1 when no row exists, letting callers tell an unknown size from a stored one.
   */
  public int getFileSize(String fileName) {

    SQLiteDatabase db = this.dbHelper.getReadableDatabase();
    Cursor ret = db.rawQuery("select * from Tdownloadlog where filename = ?",
                             new String[] { fileName });
    int fileSize = -1;
    if (ret.getCount() > 0) {

      if (ret.moveToNext()) {
        fileSize = ret.getInt(ret.getColumnIndex("filesize"));
      }
    }
    ret.close();
    db.close();
    return fileSize;
  }
}
