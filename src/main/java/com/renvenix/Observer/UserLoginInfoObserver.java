/*
 * Runs on each content change delivered through its Handler: it queries the LOGIN_INFO provider
 * for rows whose _id differs from EasyDiagConstant.mToken. If any rows come back, it posts a
 * notification showing the first row's token column and the row count, and tapping the
 * notification opens MainActivity. The query and the notification both use the static
 * MainActivity.contexts, so that context must be set before a change arrives.
 */
package com.renvenix.Observer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.renvenix.x431frame.R;
import com.mibevik.entity.EasyDiagConstant;
import com.mibevik.expeditionphone.MainActivity;

public class UserLoginInfoObserver extends ContentObserver {
	/**
	 * A fixed ID means each new post replaces the earlier notification instead of adding another.
	 */
	private static final int NOTIFICATION_ID = 153;

	public UserLoginInfoObserver(Handler handler) {
		super(handler);
	}
	/**
	 * onChange : 当监听到信息改变方法
	 */
	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);

		Cursor cursor = ChekcUnReadSms();
		int count = cursor.getCount();
		if (count > 0) {
			// Only the first row's token is shown, and the cursor must be moved there before a
			// column is read.
			cursor.moveToFirst();
			NotificationManager notificationManager = (NotificationManager) MainActivity.contexts
					.getSystemService("notification");
			// A one-shot, immutable intent makes the notification open MainActivity.
			PendingIntent pendingIntent = PendingIntent.getActivity(
					MainActivity.contexts, 3, new Intent(MainActivity.contexts, MainActivity.class),
					PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
			// Notification.setLatestEventInfo is gone from current Android: a builder on a channel
			// sets the same title, text and intent.
			notificationManager.createNotificationChannel(new NotificationChannel("login_info", "Login info", NotificationManager.IMPORTANCE_DEFAULT));
			Notification notification = new Notification.Builder(MainActivity.contexts, "login_info")
					.setContentTitle("\u5237\u65b0TOKEN").setContentText("\u65b0TOKEN\uff1a "
							+ cursor.getString(cursor.getColumnIndex("token")))
					.setContentIntent(pendingIntent).build();
			notification.icon = R.drawable.ic_launcher;
			// The ticker holds the total row count, so three matching rows put 3 in the text.
			notification.tickerText = "\u65b0TOKEN: " + count + "\u6761";
			notificationManager.notify(NOTIFICATION_ID, notification);
		}
		cursor.close();
	}
	/**
	 * ChekcUnReadSms : 查询登录信息表中 _id 不等于当前 token 的记录
	 */
	public Cursor ChekcUnReadSms() {

		Uri uriLoginTable = Uri
				.parse("content://com.renvenix.x431frame.provider/LOGIN_INFO");
		// The current token is joined straight into the selection text, and the null projection
		// returns every column.
		Cursor cur = MainActivity.contexts.getContentResolver().query(
				uriLoginTable, null, "_id <> " + EasyDiagConstant.mToken, null,
				null);

		return cur;
	}

}
