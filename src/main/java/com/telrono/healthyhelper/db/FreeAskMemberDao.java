/*
 * Keeps ask members (nickname, sex, age) in Tfreeaskmember. saveMember adds a member only when no
 * row has that nickname, updateMember rewrites rows found by a previous nickname, and
 * getAllMembers reads every row back as AskInfo objects. As in the other DAOs, each method opens
 * and closes its own database.
 */
package com.telrono.healthyhelper.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telrono.healthyhelper.module.freeask.model.AskInfo;

import java.util.ArrayList;

public class FreeAskMemberDao {

	private DatabaseHelper dbHelper;

	private FreeAskMemberDao(Context context) {
		dbHelper = DatabaseHelper.getInstance(context);
	}

	public static FreeAskMemberDao getInstance(Context context) {
		return new FreeAskMemberDao(context);
	}

	public static String getCreateSql() {
		// The schema does not make nickname unique; the hasMember check in saveMember is what
		// keeps one row per nickname.
		return "CREATE TABLE IF NOT EXISTS Tfreeaskmember (kid INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ "nickname TEXT NOT NULL,"
				+ "sex TEXT,"
				+ "age TEXT)";
	}

	private long insertMember(AskInfo member) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("nickname", member.getNickname());
		values.put("sex", member.getGender());
		values.put("age", member.getAge());
		
		long insert = db.insert("Tfreeaskmember", null, values);
		db.close();

		return insert;

	}
	
	/**
	 * selectNick is the nickname used to find the row, so a member can be renamed; every row with
	 * that old nickname receives the new values.
	 */
	public void updateMember(AskInfo member,String selectNick) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("nickname", member.getNickname());
		values.put("sex", member.getGender());
		values.put("age", member.getAge());
		String whereClause = "nickname=?";
		String[] whereArgs = { selectNick };
		db.update("Tfreeaskmember", values, whereClause, whereArgs);
		db.close();
	}

	/***
	 * 
	 * @param member
	 * @return true 如果保存了记录 false 如果记录已经存在所以没有保存
	 */
	public boolean saveMember(AskInfo member) {
		if (!hasMember(member.getNickname())) {
			insertMember(member);
			return true;
		}
		return false;
	}

	public boolean hasMember(String nickname) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String whereClause = "nickname=?";
		String[] whereArgs = { nickname };
		Cursor cursor = db.query("Tfreeaskmember", null, whereClause,
				whereArgs, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		db.close();
		if (count > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns AskInfo objects in whatever order SQLite yields, as the query has no ORDER BY; an
	 * empty table gives an empty list.
	 */
	public ArrayList getAllMembers(){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		ArrayList all= new ArrayList();	
		Cursor query = db.query("Tfreeaskmember", null, null, null, null, null, null);
		while (query.moveToNext()) {
			AskInfo member = new AskInfo();
			member.setNickname(query.getString(query.getColumnIndex("nickname")));
			member.setGender(query.getString(query.getColumnIndex("sex")));
			// age is declared TEXT but read with getInt, which relies on SQLite converting numeric
			// text, e.g. "35" becomes 35.
			member.setAge(query.getInt(query.getColumnIndex("age")));
			
			all.add(member);
		}
		query.close();
		db.close();
		
		return all;
	}
}
