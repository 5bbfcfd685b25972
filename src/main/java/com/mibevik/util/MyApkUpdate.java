package com.mibevik.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.mibevik.db.UpdateDBOpenHelper;
import com.mibevik.entity.InterfaceConfig;
import com.mibevik.entity.InterfaceDao;
import com.mibevik.mine.BaseInfoDto;
import com.mibevik.mine.HttpInfoClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's own update: asks the server for the newest version of this product (version.latest)
 * and tells the handler whether the installed one is the newest (100) or a newer one is out (101,
 * also kept as pref apkshownew "YES"). A newer one is downloaded to LOCAL_UPGRADE_APK on the
 * external storage (getApkFile) and handed to the package installer through UpdateApkProvider; the
 * download log (UpdateDBOpenHelper's filedownlog: the URL, the bytes downloaded and the whole
 * length) lets the next check go on from where a broken download stopped.
 */
public class MyApkUpdate {
	private static final String TAG = "MyApkUpdate";
	private static final int ISNEW = 100;
	private static final int NONEW = 101;

	private Context context;
	private Handler handler;

	private MyApkUpdate(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public static MyApkUpdate getMyApkUpdate(Context context, Handler handler) {
		return new MyApkUpdate(context, handler);
	}

	/** Checks (and downloads) in the background; a failed check posts nothing. */
	public void checkUpdateAsync() {
		new Thread() {
			@Override
			public void run() {
				try {
					checkUpdate();
				} catch (Exception e) {
					Log.e(TAG, "update check failed", e);
				}
			}
		}.start();
	}

	private void checkUpdate() throws JSONException, IOException, PackageManager.NameNotFoundException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("product_type", MySharedPreferences.getStringValue(context, "SOFT_PRODUCT_TYPE"));
		BaseInfoDto dto = HttpInfoClient.getInstance().getBaseInfoDtoByPost(
				InterfaceDao.search(InterfaceConfig.VERSION_LATEST), params);
		if (dto == null || !"0".equals(dto.getCode()) || dto.getJsonObject() == null) {
			Log.e(TAG, "no version: " + (dto == null ? null : dto.getMsg()));
			return;
		}
		JSONObject newest = dto.getJsonObject();
		String verLocal = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		if (compareVersion(newest.getString("version"), verLocal) <= 0) {
			MySharedPreferences.setString(context, "apkshownew", "");
			handler.sendEmptyMessage(ISNEW);
			return;
		}
		MySharedPreferences.setString(context, "apkshownew", "YES");
		handler.sendEmptyMessage(NONEW);
		final File apk = getApkFile(context);
		if (download(newest.getString("url"), apk)) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.setDataAndType(UpdateApkProvider.getUri(context), UpdateApkProvider.APK_TYPE);
					context.startActivity(intent);
				}
			});
		}
	}

	/** Where the update is downloaded: LOCAL_UPGRADE_APK on the external storage. */
	static File getApkFile(Context context) {
		return new File(Environment.getExternalStorageDirectory()
				+ MySharedPreferences.getStringValue(context, "LOCAL_UPGRADE_APK"));
	}

	/** Compares dotted version numbers ("1.10" is newer than "1.9"); the letters around them are left out. */
	private static int compareVersion(String a, String b) {
		String[] x = a.replaceAll("[^0-9.]", "").split("\\.");
		String[] y = b.replaceAll("[^0-9.]", "").split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long m = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
			long n = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
			if (m != n) {
				return m < n ? -1 : 1;
			}
		}
		return 0;
	}

	/**
	 * Downloads url into apk, going on from the bytes the log holds for url when the file still
	 * has them; true when the file is whole.
	 */
	private boolean download(String url, File apk) throws IOException {
		SQLiteDatabase db = new UpdateDBOpenHelper(context).getWritableDatabase();
		try {
			long done = 0;
			long count = -1;
			Cursor cursor = db.rawQuery("SELECT downlength, countlength FROM filedownlog WHERE downpath=?",
					new String[] { url });
			if (cursor.moveToFirst() && cursor.getLong(0) == apk.length()) {
				done = cursor.getLong(0);
				count = cursor.getLong(1);
			}
			cursor.close();
			if (done == count) {
				return true;
			}
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(20000);
			con.setReadTimeout(20000);
			if (done > 0) {
				con.setRequestProperty("Range", "bytes=" + done + "-");
			}
			if (con.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				done = 0;
			}
			count = done + con.getContentLength();
			db.delete("filedownlog", "downpath=?", new String[] { url });
			ContentValues log = new ContentValues();
			log.put("downpath", url);
			log.put("downlength", done);
			log.put("countlength", count);
			db.insert("filedownlog", null, log);
			apk.getParentFile().mkdirs();
			InputStream in = con.getInputStream();
			OutputStream out = new FileOutputStream(apk, done > 0);
			try {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
					done += n;
					ContentValues progress = new ContentValues();
					progress.put("downlength", done);
					db.update("filedownlog", progress, "downpath=?", new String[] { url });
				}
			} finally {
				out.close();
				in.close();
				con.disconnect();
			}
			return done == count;
		} finally {
			db.close();
		}
	}
}
