package com.mibevik.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;

/**
 * Hands the update that MyApkUpdate downloaded (MyApkUpdate.getApkFile) to the package installer,
 * read-only, as content://<package>.update/: an installer may not be given a file URI. It serves
 * that one file whatever the path.
 */
public class UpdateApkProvider extends ContentProvider {
	public static final String APK_TYPE = "application/vnd.android.package-archive";

	/** The downloaded update's content URI. */
	public static Uri getUri(Context context) {
		return Uri.parse("content://" + context.getPackageName() + ".update/update.apk");
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return ParcelFileDescriptor.open(MyApkUpdate.getApkFile(getContext()), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return APK_TYPE;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
