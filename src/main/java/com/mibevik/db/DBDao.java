package com.mibevik.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mibevik.entity.OperatingRecordInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the app's database (the serial numbers, cart, downloads, drafts, reports, ...).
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

	/** The serial numbers registered through the app, in the order they came. */
	public List<String> querytAllSerialNo(SQLiteDatabase db) {
		List<String> list = new ArrayList<String>();
		Cursor cursor = db.query("serial_no", new String[] { "serialNo" }, null, null, null, null, "id");
		while (cursor.moveToNext()) {
			list.add(cursor.getString(0));
		}
		cursor.close();
		return list;
	}

	/** Keeps a serial number, once. */
	public void addSerialNo(String serialNo, SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("serialNo", serialNo);
		db.insertWithOnConflict("serial_no", null, values, SQLiteDatabase.CONFLICT_IGNORE);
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
}
