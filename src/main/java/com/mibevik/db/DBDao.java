package com.mibevik.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mibevik.entity.OperatingRecordInfo;
import com.mibevik.entity.Report;
import com.mibevik.util.MySharedPreferences;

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

	/** The reports the user cc saved, of one type: "0" local diagnosis, "1" diagnosis playback. */
	public List<Report> queryReport(String cc, String type, SQLiteDatabase db) {
		return reports(db.rawQuery("SELECT id, report_name, report_path, creation_time FROM report"
				+ " WHERE cc = ? AND type = ?", new String[] {cc, type}));
	}

	/** The reports of one type whoever saved them: "2", the remote diagnosis reports. */
	public List<Report> queryRemoteDiagReport(String type, SQLiteDatabase db) {
		return reports(db.rawQuery("SELECT id, report_name, report_path, creation_time FROM report"
				+ " WHERE type = ?", new String[] {type}));
	}

	private static List<Report> reports(Cursor cursor) {
		List<Report> list = new ArrayList<Report>();
		try {
			while (cursor.moveToNext()) {
				Report report = new Report();
				report.setId(cursor.getString(0));
				report.setReportName(cursor.getString(1));
				report.setReportPath(cursor.getString(2));
				report.setCreationTime(cursor.getString(3));
				list.add(report);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/** Removes the report with this id from the list; its file is the caller's. */
	public boolean deleteReport(int id, SQLiteDatabase db) {
		return db.delete("report", "id = ?", new String[] {String.valueOf(id)}) > 0;
	}

	/** Keeps the record of a diagnosis for the user logged in now (CCKey). */
	public boolean addOperatingRecord(OperatingRecordInfo info, SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("cc", MySharedPreferences.getStringValue(context, "CCKey"));
		values.put("serial_number", info.getSerialNumber());
		values.put("test_time", info.getTestTime());
		values.put("test_site", info.getTestSite());
		values.put("test_car", info.getTestCar());
		return db.insert("operating_record", null, values) != -1;
	}

	/** The records of the diagnoses of the user cc, in the order they were made. */
	public List<OperatingRecordInfo> getOperatingRecord(String cc, SQLiteDatabase db) {
		List<OperatingRecordInfo> list = new ArrayList<OperatingRecordInfo>();
		Cursor cursor = db.rawQuery("SELECT id, serial_number, test_time, test_site, test_car"
				+ " FROM operating_record WHERE cc = ? ORDER BY id", new String[] {cc});
		try {
			while (cursor.moveToNext()) {
				OperatingRecordInfo info = new OperatingRecordInfo();
				info.setRecordId(cursor.getInt(0));
				info.setSerialNumber(cursor.getString(1));
				info.setTestTime(cursor.getString(2));
				info.setTestSite(cursor.getString(3));
				info.setTestCar(cursor.getString(4));
				list.add(info);
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
