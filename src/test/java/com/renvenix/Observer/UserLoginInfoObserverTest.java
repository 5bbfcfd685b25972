package com.renvenix.Observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.mibevik.entity.EasyDiagConstant;
import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.idiag.expeditionphone.WelcomeActivity;
import com.renvenix.x431frame.R;
import com.renvenix.x431frame.provider.LoginInfoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** The observer on the login-info provider posts its notification when other rows exist. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginInfoObserverTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final Uri loginInfo = Uri.parse("content://com.renvenix.x431frame.provider/LOGIN_INFO");

	private void login(long id, String token) {
		ContentValues row = new ContentValues();
		row.put("_id", id);
		row.put("token", token);
		app.getContentResolver().insert(loginInfo, row);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void anotherLoginPostsTheTokenNotification() {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Robolectric.setupContentProvider(LoginInfoProvider.class, LoginInfoProvider.AUTHORITY);
		MainActivity.contexts = app;
		EasyDiagConstant.mToken = "1";
		app.getContentResolver().registerContentObserver(loginInfo, true, new UserLoginInfoObserver(new Handler(Looper.getMainLooper())));
		ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService("notification"));

		login(1, "tokA");
		assertNull(notifications.getNotification(153));

		login(2, "tokB");
		Notification posted = notifications.getNotification(153);
		assertEquals("刷新TOKEN", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("新TOKEN： tokB", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("新TOKEN: 1条", posted.tickerText.toString());
		assertEquals(R.drawable.ic_launcher, posted.icon);
	}
}
