/*
 * Creates and opens the SQLite file easydiag.db at schema version 1 by running every statement in
 * TABLES in order. The framework calls onCreate the first time a readable or writable database is
 * requested on a device without the file, and onUpgrade when the stored version is lower than
 * VERSION. Each statement uses IF NOT EXISTS, so running the whole list again only adds tables
 * that are absent and leaves existing tables and their rows as they are.
 */
package com.mibevik.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: its schema, one table a statement.
 */
public class DBOpenHelper extends SQLiteOpenHelper {

	private static final String DBNAME = "easydiag.db";
	/**
	 * Raising this makes the framework call onUpgrade on devices that already have the file. A
	 * column added to an existing statement would not reach them, because CREATE TABLE IF NOT
	 * EXISTS skips a table that is already there.
	 */
	private static final int VERSION = 1;

	/**
	 * Each entry must be exactly one statement, because execSQL runs a single SQL statement and
	 * does not accept several separated by semicolons.
	 */
	private static final String[] TABLES = {
		"CREATE TABLE IF NOT EXISTS login_info (_id integer primary key autoincrement, token varchar(100), nick_name varchar(100), user_name varchar(100), set_face_time varchar(50), email varchar(100), face_url varchar(200), user_id varchar(50), signature varchar(200), mobile varchar(50), ip varchar(50), port varchar(10), domain varchar(100), user_json text)",
		"CREATE TABLE IF NOT EXISTS serial_no (id integer primary key autoincrement, serialNo varchar(20) unique)",
		"CREATE TABLE IF NOT EXISTS shopping_car (id integer primary key autoincrement, cc varchar(50), serial_no varchar(20), soft_id varchar(20), soft_name varchar(100), version varchar(20), price varchar(20), currency_id varchar(10), buy_type varchar(10), date varchar(50), icon varchar(100), soft_package_id varchar(50))",
		"CREATE TABLE IF NOT EXISTS car_ver (id integer primary key autoincrement, serial_no varchar(20), car_id varchar(50), version varchar(20), lan varchar(10), area integer)",
		"CREATE TABLE IF NOT EXISTS upgrade (id integer primary key autoincrement, download_version varchar(20))",
		// type: "0" local diagnosis, "1" diagnosis playback, "2" remote diagnosis
		"CREATE TABLE IF NOT EXISTS report (id integer primary key autoincrement, cc varchar(50), type varchar(2), report_name varchar(200), report_path varchar(500), creation_time varchar(20))",
		"CREATE TABLE IF NOT EXISTS operatingrecord (recordId integer primary key autoincrement, cc text, serialNumber text, testTime text, testSite text, testCar text)",
		"CREATE TABLE IF NOT EXISTS drafts (id integer primary key autoincrement, name text, serviceCycle text, phoneNum text, serialNo text, password text)",
	};

	public DBOpenHelper(Context context) {
		// The null CursorFactory selects the default cursors. Opening is lazy, so nothing is
		// created until a database is first requested.
		super(context, DBNAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String table : TABLES) {
			db.execSQL(table);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Reusing onCreate means an upgrade only creates missing tables; oldVersion and newVersion
		// are not read.
		onCreate(db);
	}
}
