/*
 * Opens upgrade_apk.db, which holds the filedownlog table recording each download path with its
 * downloaded and total lengths.
 */
package com.mibevik.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class UpdateDBOpenHelper extends SQLiteOpenHelper {

	private static final String DBNAME = "upgrade_apk.db";
	/**
	 * Raising this value makes onUpgrade run on existing installs.
	 */
	private static final int VERSION = 1;

	public UpdateDBOpenHelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.e("bcf", "UpdateDBOpenHelper onCreate.........");
		db.execSQL("CREATE TABLE IF NOT EXISTS filedownlog (id integer primary key autoincrement, downpath varchar(100), downlength INTEGER,countlength INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading drops the table and recreates it, so any recorded download progress is lost.
		db.execSQL("DROP TABLE IF EXISTS filedownlog");
		onCreate(db);
	}
}
