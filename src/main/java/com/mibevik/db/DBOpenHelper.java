package com.mibevik.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: its schema, one table a statement.
 */
public class DBOpenHelper extends SQLiteOpenHelper {

	private static final String DBNAME = "easydiag.db";
	private static final int VERSION = 1;

	private static final String[] TABLES = {
		"CREATE TABLE IF NOT EXISTS login_info (id integer primary key autoincrement, token varchar(100), nick_name varchar(100), user_name varchar(100), set_face_time varchar(50), email varchar(100), face_url varchar(200), user_id varchar(50), signature varchar(200), mobile varchar(50), ip varchar(50), port varchar(10), domain varchar(100), user_json text)",
		// type: "0" local diagnosis, "1" diagnosis playback, "2" remote diagnosis
		"CREATE TABLE IF NOT EXISTS report (id integer primary key autoincrement, cc varchar(50), type varchar(2), report_name varchar(200), report_path varchar(500), creation_time varchar(20))",
		"CREATE TABLE IF NOT EXISTS operating_record (id integer primary key autoincrement, cc varchar(50), serial_number varchar(50), test_time varchar(20), test_site varchar(200), test_car varchar(100))",
	};

	public DBOpenHelper(Context context) {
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
		onCreate(db);
	}
}
