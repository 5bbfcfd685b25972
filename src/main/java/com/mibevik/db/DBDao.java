package com.mibevik.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.mibevik.entity.OperatingRecordInfo;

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
}
