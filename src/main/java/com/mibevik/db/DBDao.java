package com.mibevik.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.mibevik.entity.OperatingRecordInfo;

/**
 * The app's database calls.
 */
public class DBDao {
	private static DBDao instance;

	public static DBDao getInstance(Context context) {
		if (instance == null) {
			instance = new DBDao();
		}
		return instance;
	}

	/** Stores one operating record; false when there is no database or the insert fails. */
	public Boolean addOperatingRecord(OperatingRecordInfo info, SQLiteDatabase db) {
		if (db == null) {
			return false;
		}
		db.execSQL("CREATE TABLE IF NOT EXISTS operatingrecord (recordId integer primary key autoincrement, serialNumber text, testTime text, testSite text, testCar text)");
		ContentValues values = new ContentValues();
		values.put("serialNumber", info.getSerialNumber());
		values.put("testTime", info.getTestTime());
		values.put("testSite", info.getTestSite());
		values.put("testCar", info.getTestCar());
		return db.insert("operatingrecord", null, values) != -1;
	}
}
