package com.renvenix.x431frame.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stand-in for the login-info content provider that UserLoginInfoObserver watches
 * (content://com.renvenix.x431frame.provider/LOGIN_INFO); no class of it is in the tree. It keeps
 * the LOGIN_INFO rows (_id, token) in an in-memory SQLite database, runs the caller's selection on
 * them and tells the observers when a row is inserted. Tests register it with
 * Robolectric.setupContentProvider.
 */
public class LoginInfoProvider extends ContentProvider {
	public static final String AUTHORITY = "com.renvenix.x431frame.provider";
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE LOGIN_INFO (_id INTEGER PRIMARY KEY, token TEXT)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = db.insert(uri.getLastPathSegment(), null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		return Uri.withAppendedPath(uri, String.valueOf(id));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("not used by the app");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("not used by the app");
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
