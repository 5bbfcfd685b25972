/*
 * Wraps one DBOpenHelper behind a process-wide instance and turns table rows into the app's entity
 * objects and back. Callers get a database from getConnection and pass it into every other method;
 * the methods never open or close that database, they only close the cursors they open. Most reads
 * order by id, so rows come back in the order they were stored, and the cart, operating record and
 * report tables are split per user through a cc column.
 */
package com.mibevik.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mibevik.dbentity.SerialNumber;
import com.mibevik.dbentity.ShoppingCar;
import com.mibevik.entity.Car;
import com.mibevik.entity.Drafts;
import com.mibevik.entity.OperatingRecordInfo;
import com.mibevik.entity.Report;
import com.mibevik.util.MySharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads and writes the app's database (the serial numbers, cart, downloads, drafts, reports, ...).
 */
public class DBDao {
	/**
	 * The single instance, replaced whenever getInstance sees a different application context.
	 */
	private static DBDao instance;
	private final Context context;
	private final DBOpenHelper helper;

	/**
	 * Private so instances come only through getInstance, which always passes the application
	 * context.
	 */
	private DBDao(Context context) {
		this.context = context;
		helper = new DBOpenHelper(context);
	}

	/**
	 * Always keyed on getApplicationContext, so an Activity passed in is not held; the instance is
	 * rebuilt only when that context differs, and synchronized keeps two threads from building two
	 * helpers at once.
	 */
	public static synchronized DBDao getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new DBDao(app);
		}
		return instance;
	}

	/**
	 * Each call asks the helper for its writable database; SQLiteOpenHelper hands back the same
	 * open database while it stays open, creating or upgrading the file on first use.
	 */
	public SQLiteDatabase getConnection() {
		return helper.getWritableDatabase();
	}

	/** The serial numbers registered through the app, in the order they came. */
	public List<String> querytAllSerialNo(SQLiteDatabase db) {
		List<String> list = new ArrayList<String>();
		// Ordering by id gives the order the numbers were stored in; the cursor holds only the
		// serialNo column, read at index 0.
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
		// With CONFLICT_IGNORE a row that breaks a table constraint is skipped without an
		// exception, so adding a serial number a second time is not an error.
		db.insertWithOnConflict("serial_no", null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	/**
	 * Whether the software (its package id, such as "EOBD2") is recorded as downloaded for the
	 * serial number in the language (AndroidToLan.toLan).
	 */
	public boolean isDownload(String carId, String serialNo, String lan, SQLiteDatabase db) {
		// Any matching row counts; moveToFirst is false on an empty result, and the finally closes
		// the cursor on both paths.
		Cursor cursor = db.rawQuery("select id from car_ver where car_id = ? and serial_no = ? and lan = ?",
				new String[] { carId, serialNo, lan });
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	/**
	 * Records the cars FindFiles found for the serial number: one row a car and language, with the
	 * version on the card in place of the one recorded before.
	 */
	public void addToCarVer(SerialNumber serialNumber, SQLiteDatabase db) {
		for (Car car : serialNumber.getCarList()) {
			// The delete before the insert keeps at most one row per serial number, car and
			// language, holding the newest version: recording EOBD2 first at V1 and then at V2
			// leaves a single row with V2. An empty car list changes nothing.
			db.delete("car_ver", "serial_no = ? and car_id = ? and lan = ?",
					new String[] { serialNumber.getSerialNo(), car.getCarId(), car.getLan() });
			ContentValues values = new ContentValues();
			values.put("serial_no", serialNumber.getSerialNo());
			values.put("car_id", car.getCarId());
			values.put("version", car.getVersion());
			values.put("lan", car.getLan());
			values.put("area", car.getArea());
			db.insert("car_ver", null, values);
		}
	}

	/**
	 * The software recorded as downloaded for the serial number in the language, in the order it
	 * was recorded: a map a car with its package id as "carId" and its "version".
	 */
	public List<HashMap<String, Object>> getAllDownloadSoft(String serialNo, String lan, SQLiteDatabase db) {
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		// Rows come back in id order; both columns are read as text, so the map values are Strings
		// even though typed Object.
		Cursor cursor = db.rawQuery("select car_id, version from car_ver where serial_no = ? and lan = ? order by id",
				new String[] { serialNo, lan });
		try {
			while (cursor.moveToNext()) {
				HashMap<String, Object> soft = new HashMap<String, Object>();
				soft.put("carId", cursor.getString(0));
				soft.put("version", cursor.getString(1));
				list.add(soft);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/** Whether the upgrade table has its row (UpgradeRunnable adds it once). */
	public boolean isHasData(SQLiteDatabase db) {
		// The query has no condition, so any row at all counts.
		Cursor cursor = db.rawQuery("select id from upgrade", null);
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	/** Adds the upgrade table's row, with no package unpacked yet. */
	public void addToUpgrade(SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.putNull("download_version");
		// putNull gives the insert a column to write, as SQLite cannot insert a row with no values
		// at all; download_version starts as NULL.
		db.insert("upgrade", null, values);
	}

	/** Keeps the version of the package unpacked last (SaveDataRunnable, SaveDownloadRunnable) in the upgrade table's row. */
	public void setDownloadVersion(SQLiteDatabase db, String versionNo) {
		ContentValues values = new ContentValues();
		values.put("download_version", versionNo);
		// The update has no where clause, so it writes every row; with the one row addToUpgrade
		// adds that is the single stored version, and before addToUpgrade it changes nothing.
		db.update("upgrade", values, null, null);
	}

	/** The user's cart, in the order the rows were added. */
	public List<ShoppingCar> getShoppingList(String cc, SQLiteDatabase db) {
		List<ShoppingCar> list = new ArrayList<ShoppingCar>();
		// The getters below read by position, 0 to 9, in the order of this select list, so
		// reordering the columns means reordering them too; only rows of this cc are returned.
		Cursor cursor = db.rawQuery("select buy_type, currency_id, price, serial_no, soft_id, soft_name, version, date, icon,"
				+ " soft_package_id from shopping_car where cc = ? order by id", new String[] { cc });
		try {
			while (cursor.moveToNext()) {
				ShoppingCar car = new ShoppingCar();
				car.setBuyType(cursor.getString(0));
				car.setCurrencyId(cursor.getString(1));
				car.setPrice(cursor.getString(2));
				car.setSerialNo(cursor.getString(3));
				car.setSoftId(cursor.getString(4));
				car.setSoftName(cursor.getString(5));
				car.setVersion(cursor.getString(6));
				car.setDate(cursor.getString(7));
				car.setIcon(cursor.getString(8));
				car.setSoftPackageId(cursor.getString(9));
				list.add(car);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * Adds the software to the user's cart; false when the cart already holds it for that serial
	 * number.
	 */
	public boolean addShoppingCar(String cc, ShoppingCar car, SQLiteDatabase db) {
		// The same software for the same serial number under the same cc counts as already in the
		// cart; the same software for another serial number is a new row.
		Cursor cursor = db.rawQuery("select id from shopping_car where cc = ? and serial_no = ? and soft_id = ?",
				new String[] { cc, car.getSerialNo(), car.getSoftId() });
		try {
			if (cursor.moveToFirst()) {
				return false;
			}
		} finally {
			cursor.close();
		}
		ContentValues values = new ContentValues();
		values.put("cc", cc);
		values.put("buy_type", car.getBuyType());
		values.put("currency_id", car.getCurrencyId());
		values.put("price", car.getPrice());
		values.put("serial_no", car.getSerialNo());
		values.put("soft_id", car.getSoftId());
		values.put("soft_name", car.getSoftName());
		values.put("version", car.getVersion());
		values.put("date", car.getDate());
		values.put("icon", car.getIcon());
		values.put("soft_package_id", car.getSoftPackageId());
		// insert returns -1 when it fails, so false covers both a duplicate and a failed write.
		return db.insert("shopping_car", null, values) != -1;
	}

	/** Takes the rows (a software for a serial number each) out of the cart. */
	public void deleteShoppingCar(List<ShoppingCar> list, SQLiteDatabase db) {
		for (ShoppingCar car : list) {
			// Rows match on serial number and soft id only, with no cc condition, so the pair is
			// removed for every cc that has it.
			db.delete("shopping_car", "serial_no = ? and soft_id = ?", new String[] { car.getSerialNo(), car.getSoftId() });
		}
	}

	/** The soft id of the software with the package id (such as "BENZ") in the cart; 0 when none is. */
	public int querySoftId(String softPackageId, SQLiteDatabase db) {
		Cursor cursor = db.rawQuery("select soft_id from shopping_car where soft_package_id = ?",
				new String[] { softPackageId });
		try {
			// With no ORDER BY, when several rows share the package id the first one SQLite
			// returns wins. The text is parsed as an int, so a non-numeric or null soft_id throws
			// NumberFormatException; no row gives 0.
			return cursor.moveToFirst() ? Integer.parseInt(cursor.getString(0)) : 0;
		} finally {
			cursor.close();
		}
	}

	/** Stores one operating record; false when there is no database or the insert fails. */
	public Boolean addOperatingRecord(OperatingRecordInfo info, SQLiteDatabase db) {
		// A null database returns false before any value is built.
		if (db == null) {
			return false;
		}
		ContentValues values = new ContentValues();
		// The cc comes from preferences under "CCKey", not from the caller, and getOperatingRecord
		// filters on the same column, so a record belongs to the user whose cc was stored at that
		// moment.
		values.put("cc", MySharedPreferences.getStringValue(context, "CCKey"));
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
		// SQLiteDatabase.insert gives the new row id, or -1 on error, passed straight back.
		return db.insert("drafts", null, values);
	}

	/** The drafts box, oldest first. */
	public List<Drafts> getDrafts(SQLiteDatabase db) {
		List<Drafts> list = new ArrayList<Drafts>();
		// All columns are fetched and looked up by name, so the table's column order does not
		// matter here, unlike the positional reads elsewhere in this class.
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
		// An id with no row deletes nothing and raises no error.
		db.delete("drafts", "id = ?", new String[] { String.valueOf(id) });
	}

	/** The records of the diagnoses made while the user cc was logged in, in the order they were made. */
	public List<OperatingRecordInfo> getOperatingRecord(String cc, SQLiteDatabase db) {
		List<OperatingRecordInfo> list = new ArrayList<OperatingRecordInfo>();
		// Ordered by recordId, and read below by position in this select order.
		Cursor cursor = db.rawQuery("SELECT recordId, serialNumber, testTime, testSite, testCar"
				+ " FROM operatingrecord WHERE cc = ? ORDER BY recordId", new String[] {cc});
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

	/** The reports the user cc saved, of one type: "0" local diagnosis, "1" diagnosis playback. */
	public List<Report> queryReport(String cc, String type, SQLiteDatabase db) {
		// No ORDER BY, so the reports come in whatever order SQLite returns them.
		return reports(db.rawQuery("SELECT id, report_name, report_path, creation_time FROM report"
				+ " WHERE cc = ? AND type = ?", new String[] {cc, type}));
	}

	/** The reports of one type whoever saved them: "2", the remote diagnosis reports. */
	public List<Report> queryRemoteDiagReport(String type, SQLiteDatabase db) {
		// The cc is not matched, so every user's reports of the type come back.
		return reports(db.rawQuery("SELECT id, report_name, report_path, creation_time FROM report"
				+ " WHERE type = ?", new String[] {type}));
	}

	/**
	 * Shared by both report queries; it reads columns by position, so both selects must list id,
	 * name, path and time in that order. It closes the cursor it is given even if a read fails.
	 */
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

	/** Lists a saved report file for the user cc under its type ("0" local, "1" playback, "2" remote). */
	public boolean addReport(String cc, String type, String name, String path, String creationTime, SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("cc", cc);
		values.put("type", type);
		values.put("report_name", name);
		values.put("report_path", path);
		values.put("creation_time", creationTime);
		return db.insert("report", null, values) != -1;
	}

	/** Removes the report with this id from the list; its file is the caller's. */
	public boolean deleteReport(int id, SQLiteDatabase db) {
		// delete returns the number of rows removed, so an id with no row gives false.
		return db.delete("report", "id = ?", new String[] {String.valueOf(id)}) > 0;
	}
}
