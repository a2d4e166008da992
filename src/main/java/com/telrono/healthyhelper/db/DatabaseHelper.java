/*
 * Opens the app's SQLite file at schema version 1, and the first time that file is created, builds
 * the four tables whose DDL each DAO supplies.
 */
package com.telrono.healthyhelper.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	private DatabaseHelper(Context context, String name,SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	public static DatabaseHelper getInstance(Context context)
	{
		// Each call makes a new helper over the same file name, so all DAOs read and write one
		// shared database file.
		return new DatabaseHelper(context, "jiankangzhushou.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(HistoryDao.getCreateSql());
		db.execSQL(FreeAskMemberDao.getCreateSql());
		db.execSQL(ChatDoctorDao.getCreateSql());
		db.execSQL(HealthyMsgDao.getCreateSql());
	}

	/**
	 * 数据库版本升级时调用
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
