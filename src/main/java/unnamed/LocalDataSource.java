/*
 * Keeps local favorites and reviews in one SQLite file at version 1, with five tables created on
 * first open. Callers pass full SQL strings for inserts, deletes and counts. The read methods map
 * rows to HospitalInfo, DoctorInfo, DiseaseItem and CommentInfo objects, newest first, except
 * disease and symptom items, which are sorted by first letter. Each read walks a cursor and closes
 * it before returning.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

// 本地收藏与点评库：医院、医生、疾病、症状收藏和我的点评；增删由调用方的SQL完成
public class LocalDataSource extends SQLiteOpenHelper {

	public LocalDataSource(Context context) {
		super(context, "favorite.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// cid is what the read methods return as the item id, while the local autoincrement id
		// only orders rows, so id desc lists the latest added first.
		db.execSQL("create table hospital (id integer primary key autoincrement, cid integer, cname text, rating text, cdate text)");
		db.execSQL("create table doctor (id integer primary key autoincrement, cid integer, cname text, job text, hospital text, keshi text, goodat text, icourl text, cdate text)");
		db.execSQL("create table disease (id integer primary key autoincrement, cid integer, cname text, firstletter text, cdate text)");
		db.execSQL("create table symptom (id integer primary key autoincrement, cid integer, cname text, firstletter text, cdate text)");
		db.execSQL("create table pinglun (id integer primary key autoincrement, cid integer, who text, content text, diseasename text, med integer, sev integer, pri integer, cdate text, name text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void execSql(String sql) {
		getWritableDatabase().execSQL(sql);
	}

	/**
	 * Returns false instead of throwing when the statement fails, for example on a syntax error.
	 */
	public Boolean updateFavorite(String sql) {
		try {
			execSql(sql);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The SQL must return one numeric value, such as a count; simpleQueryForLong throws when the
	 * query returns no rows.
	 */
	public long countFavorites(String sql) {
		return getReadableDatabase().compileStatement(sql).simpleQueryForLong();
	}

	public List getHospitals() {
		List list = new ArrayList();
		Cursor c = getReadableDatabase().rawQuery("select cid, cname, rating from hospital order by id desc", null);
		while (c.moveToNext()) {
			HospitalInfo info = new HospitalInfo();
			info.id = c.getInt(0);
			info.name = c.getString(1);
			info.rating = c.getString(2);
			list.add(info);
		}
		c.close();
		return list;
	}

	public List getDoctors() {
		List list = new ArrayList();
		Cursor c = getReadableDatabase().rawQuery("select cid, cname, job, hospital, keshi, goodat, icourl from doctor order by id desc", null);
		while (c.moveToNext()) {
			DoctorInfo info = new DoctorInfo();
			info.id = c.getInt(0);
			info.name = c.getString(1);
			info.title = c.getString(2);
			info.hospitalName = c.getString(3);
			info.departmentName = c.getString(4);
			info.goodAt = c.getString(5);
			info.imageUrl = c.getString(6);
			list.add(info);
		}
		c.close();
		return list;
	}

	public List getDiseaseItems() {
		return getItems("disease");
	}

	public List getSymptomItems() {
		return getItems("symptom");
	}

	private List getItems(String table) {
		List list = new ArrayList();
		// The table name is joined into the query; only the two names from the wrapper methods
		// above are passed in.
		Cursor c = getReadableDatabase().rawQuery("select cid, cname, firstletter from " + table + " order by firstletter", null);
		while (c.moveToNext()) {
			DiseaseItem item = new DiseaseItem();
			item.id = c.getInt(0);
			item.name = c.getString(1);
			item.letter = c.getString(2);
			list.add(item);
		}
		c.close();
		return list;
	}

	public List loadComments() {
		List list = new ArrayList();
		Cursor c = getReadableDatabase().rawQuery("select id, content, diseasename, med, sev, pri, cdate, name from pinglun order by id desc", null);
		while (c.moveToNext()) {
			CommentInfo info = new CommentInfo();
			// The integer id column is read as a string.
			info.id = c.getString(0);
			info.content = c.getString(1);
			// The labels are built into the strings here, so med 4 becomes 效果:4; the who and cid
			// columns are not read.
			info.disease = "所患疾病:" + c.getString(2);
			info.effect = "效果:" + c.getInt(3);
			info.attitude = "态度:" + c.getInt(4);
			info.price = "价格:" + c.getInt(5);
			// The name (column 7) comes before the date (column 6) in this sentence.
			info.reviewInfo = c.getString(7) + "于" + c.getString(6) + "评价";
			list.add(info);
		}
		c.close();
		return list;
	}
}
