/*
 * Checks the main screen's observer on the LOGIN_INFO provider. After the app's own login it posts
 * nothing; once a token row is inserted through the content resolver, it posts notification 153
 * carrying that token. startAndLogIn brings the app to the main screen and logs the seeded user in
 * through the login screen. companionLogsIn inserts the row and reads the notification back, which
 * has to happen after that login.
 */
package com.renvenix.Observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.mibevik.StandIn;
import com.mibevik.entity.EasyDiagConstant;
import com.mibevik.expeditionphone.AccountTest;
import com.mibevik.expeditionphone.LoginActivity2;
import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.idiag.expeditionphone.WelcomeActivity;
import com.renvenix.x431frame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** The main screen's observer on the login-info provider posts its notification for another app's login. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginInfoObserverTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** The app from its launcher to its main screen, and the seeded user's login through the login screen. */
	private void startAndLogIn() throws Exception {
		// Unlike UserCentreTest this waits on the application's started intents, and so does not
		// depend on which activity started them.
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		AccountTest.waitFor(() -> shadowOf(app).getNextStartedActivity() != null);
		AccountTest.open(MainActivity.class, new Intent());
		LoginActivity2 login = AccountTest.open(LoginActivity2.class, new Intent());
		AccountTest.type(login, R.id.USERNAME, StandIn.USER);
		AccountTest.type(login, R.id.USERPASS, StandIn.PASSWORD);
		AccountTest.press(login, R.id.loginBtn);
		// The login screen finishes only after a successful login, so this confirms the session
		// exists before any row is inserted.
		assertTrue(login.isFinishing());
	}

	/** The companion's login of the same account, through the provider; the notification then shown. */
	private Notification companionLogsIn(String token) {
		ContentValues row = new ContentValues();
		row.put("token", token);
		// The insert goes through the provider's public URI, the same path another app would take.
		app.getContentResolver().insert(Uri.parse("content://com.renvenix.x431frame.provider/LOGIN_INFO"), row);
		// Content-observer callbacks are delivered through the main looper, so idling it lets the
		// notification be posted before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		return notifications().getNotification(153);
	}

	private ShadowNotificationManager notifications() {
		// "notification" is the value of Context.NOTIFICATION_SERVICE.
		return shadowOf((NotificationManager) app.getSystemService("notification"));
	}

	@Test
	public void anotherAppsLoginPostsItsTokenAndTheAppsOwnLoginNone() throws Exception {
		startAndLogIn();
		// The app's own login writes no row the observer reacts to, so nothing is posted under id
		// 153.
		assertNull(notifications().getNotification(153));

		Notification posted = companionLogsIn("tokB");
		// The title, text and ticker are compared with the exact strings, including the full-width
		// colon in the text; the text ends with the inserted token.
		assertEquals("刷新TOKEN", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("新TOKEN： tokB", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("新TOKEN: 1条", posted.tickerText.toString());
		// The notification uses the launcher icon.
		assertEquals(R.drawable.ic_launcher, posted.icon);
	}

	@Test
	public void afterARestartWithTheSessionKeptAnotherAppsLoginIsPosted() throws Exception {
		startAndLogIn();
		// A new process: mToken as the class starts it, the main screen started again.
		EasyDiagConstant.mToken = "";
		// The main screen is opened again so that its observer is registered afresh in the
		// restarted state.
		AccountTest.open(MainActivity.class, new Intent());

		Notification posted = companionLogsIn("tokC");
		// The notification is still posted after the restart and carries the newly inserted token.
		assertEquals("新TOKEN： tokC", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("新TOKEN: 1条", posted.tickerText.toString());
	}
}
