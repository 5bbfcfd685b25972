/*
 * Maps the ContentProvider calls onto the login_info table. query and insert go straight to the
 * DBDao connection, update and delete always throw, and getType always returns null.
 */
package com.renvenix.x431frame.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.mibevik.db.DBDao;

/**
 * The login-info provider (content://com.renvenix.x431frame.provider/LOGIN_INFO) over the app's
 * login_info table, which UpdataUserInfo fills at each login of the app. Another app (the companion)
 * inserts its login here; an insert tells the observers (UserLoginInfoObserver).
 */
public class LoginInfoProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		// Nothing is opened here; each call gets the DBDao connection on demand.
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The Uri is not matched, so every Uri reaches the same table, with no grouping or having
		// clause.
		return DBDao.getInstance(getContext()).getConnection().query("login_info", projection, selection,
				selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// SQLiteDatabase.insert returns -1 on failure; the observers are notified even then, and
		// the returned Uri then ends in -1.
		long id = DBDao.getInstance(getContext()).getConnection().insert("login_info", null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
