/*
 * Opens the SQLite database bpdlog.db at schema version 1, taking the table SQL from
 * DownloadLogDao.
 */
package com.alrinor.library.util.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDbHelper extends SQLiteOpenHelper {

  public DownloadDbHelper(Context context) {
    super(context, "bpdlog.db", null, 1);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL(DownloadLogDao.getCreateTableSql());
  }

  @Override
  public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

    // Any version change drops the table, so saved download progress is discarded.
    database.execSQL(DownloadLogDao.getDropTableSql());
    onCreate(database);
  }
}
