package com.mibevik.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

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
}
