package com.mibevik.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mibevik.entity.Drafts;
import com.mibevik.entity.OperatingRecordInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the app's database (the cart, downloads, drafts, reports, ...).
 */
public class DBDao {
	private static DBDao instance;
	private final Context context;
	private final DBOpenHelper helper;

	private DBDao(Context context) {
		this.context = context;
		helper = new DBOpenHelper(context);
	}

	public static synchronized DBDao getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new DBDao(app);
		}
		return instance;
	}

	public SQLiteDatabase getConnection() {
		return helper.getWritableDatabase();
	}

	/** Stores one operating record; false when there is no database or the insert fails. */
	public Boolean addOperatingRecord(OperatingRecordInfo info, SQLiteDatabase db) {
		if (db == null) {
			return false;
		}
		ContentValues values = new ContentValues();
		values.put("serialNumber", info.getSerialNumber());
		values.put("testTime", info.getTestTime());
		values.put("testSite", info.getTestSite());
		values.put("testCar", info.getTestCar());
		return db.insert("operatingrecord", null, values) != -1;
	}

	/** Keeps a customer in the drafts box; the new row's id, or -1 when it is not stored. */
	public long addDrafts(String name, String serviceCycle, String phoneNum, String serialNo, String password,
			SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("serviceCycle", serviceCycle);
		values.put("phoneNum", phoneNum);
		values.put("serialNo", serialNo);
		values.put("password", password);
		return db.insert("drafts", null, values);
	}

	/** The drafts box, oldest first. */
	public List<Drafts> getDrafts(SQLiteDatabase db) {
		List<Drafts> list = new ArrayList<Drafts>();
		Cursor cursor = db.query("drafts", null, null, null, null, null, "id");
		try {
			while (cursor.moveToNext()) {
				Drafts draft = new Drafts();
				draft.setId(cursor.getInt(cursor.getColumnIndex("id")));
				draft.setName(cursor.getString(cursor.getColumnIndex("name")));
				draft.setServiceCycle(cursor.getString(cursor.getColumnIndex("serviceCycle")));
				draft.setPhoneNum(cursor.getString(cursor.getColumnIndex("phoneNum")));
				draft.setSerialNo(cursor.getString(cursor.getColumnIndex("serialNo")));
				draft.setPassword(cursor.getString(cursor.getColumnIndex("password")));
				list.add(draft);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/** Takes a draft out of the box. */
	public void deleteDrafts(int id, SQLiteDatabase db) {
		db.delete("drafts", "id = ?", new String[] { String.valueOf(id) });
	}
}
