/*
 * Drives the app's broadcast receivers under Robolectric. Each test sends an intent as the system
 * or the companion would, then checks the effects: started activities, toasts, reply broadcasts,
 * removed files and static fields. Intents with package: data are handed straight to their one
 * matching receiver; all others go through sendBroadcast and an idle looper. Reply broadcasts are
 * found by action among everything the application sent.
 */
package com.mibevik.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.car.result.LoginResult;
import com.mibevik.entity.EasyDiagConstant;
import com.mibevik.expeditionphone.BaseActivity;
import com.mibevik.expeditionphone.LoginActivity2;
import com.mibevik.idiag.expeditionphone.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** The companion app's broadcasts, sent as Android or the companion would send them. */
@RunWith(RobolectricTestRunner.class)
public class CompanionBroadcastTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** The app as a user starts it: the launcher writes the product settings the receivers read. */
	@Before
	public void startTheApp() {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
	}

	/**
	 * Robolectric registers the manifest's receivers without the filters' data schemes, so a
	 * broadcast that carries data (package:...) reaches the receiver registered for its action
	 * directly.
	 */
	private void sendWithData(Intent intent) {
		List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(intent);
		// Exactly one receiver must match, or the test fails instead of picking one silently.
		assertEquals(1, receivers.size());
		// onReceive runs at once on the test thread, so its effects can be checked without idling
		// the looper.
		receivers.get(0).onReceive(app, intent);
	}

	private void send(Intent intent) {
		app.sendBroadcast(intent);
		// Receivers run on the paused main looper, and idling it delivers the broadcast before the
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent lastBroadcast(String action) {
		Intent found = null;
		// Keeps the last match, so a newer reply overrides an older one from the same test. The
		// result is null when none was sent.
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				found = intent;
			}
		}
		return found;
	}

	private static Intent xmppStatus(int status) {
		return new Intent("XMPP_CONNECTION_STATUS").putExtra("STATUS", status);
	}

	@Test
	public void installingTheCompanionStartsItsPlugInSetUpAndClearsThePlugIns() throws Exception {
		File plug = new File(Environment.getExternalStorageDirectory(), "renvenix/X431iDiag/plug");
		plug.mkdirs();
		File apk = new File(plug, "golo3.apk");
		File other = new File(plug, "readme.txt");
		apk.createNewFile();
		other.createNewFile();

		// Another package starts nothing and leaves the plug folder untouched.
		sendWithData(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.other.app")));
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(apk.exists());

		sendWithData(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.renvenix.golo3")));
		Intent setUp = shadowOf(app).getNextStartedActivity();
		assertEquals("com.renvenix.golo3.startmainactivity", setUp.getAction());
		assertEquals("INIT_PLUG", setUp.getStringExtra("JUMP_TYPE"));
		// Only the .apk goes; other files in the folder stay.
		assertFalse(apk.exists());
		assertTrue(other.exists());
		Intent path = lastBroadcast("GOLO_GET_PACKAGE_PATH");
		assertEquals(app.getPackageName(), path.getStringExtra("PACKAGE_PATH"));
		assertEquals("com.mibevik.idiag.expeditionphone.SoftwareOptionsActivity", path.getStringExtra("SOFTWARE_OPTION_ACTIVITY"));
	}

	@Test
	public void aConflictOrAClosedConnectionOpensTheLoginScreen() {
		// Reconnecting is no reason to log in again, so no activity starts.
		send(xmppStatus(GoloXmppStatusBroadcast.CONNECTION_STATUS_RECONNECTING));
		assertNull(shadowOf(app).getNextStartedActivity());

		send(xmppStatus(GoloXmppStatusBroadcast.CONNECTION_STATUS_CONFLICT));
		assertEquals("当前账号在另一台设备登录!", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity2.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// Clears the conflict's toast, so the null check below shows that a close shows none.
		ShadowToast.reset();
		send(xmppStatus(GoloXmppStatusBroadcast.CONNECTION_STATUS_CLOSE));
		assertEquals(LoginActivity2.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertNull(ShadowToast.getLatestToast());

		Context started = BaseActivity.mContexts;
		// With no current activity context, a conflict starts nothing. The saved context is
		// restored before the assert, so a failure cannot leave null for other tests.
		BaseActivity.mContexts = null;
		send(xmppStatus(GoloXmppStatusBroadcast.CONNECTION_STATUS_CONFLICT));
		BaseActivity.mContexts = started;
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void theCompanionAskingForTheUserGetsTheLoggedInUser() {
		// The stored name and password reach the reply unchanged, and the reply is addressed to
		// the companion's package.
		BaseActivity.loginResult = new LoginResult(app, "tech01", "5f4dcc3b5aa765d61d8327deb882cf99");
		send(new Intent("GOLO_GET_USER_INFO"));
		Intent answer = lastBroadcast("X431iDiag_login_info_broadcast");
		assertEquals("com.renvenix.golo3", answer.getPackage());
		assertEquals("tech01", answer.getStringExtra("user_name"));
		assertEquals("5f4dcc3b5aa765d61d8327deb882cf99", answer.getStringExtra("user_pass"));
	}

	@Test
	public void onlyTheFirstValidPositionIsKept() {
		// The flag is static, so it is set again here. A position of 0,0 is ignored and leaves it
		// set.
		GoloXmppStatusBroadcast.isFirst = true;
		send(new Intent("com.baidu.renvenix.Loaction").putExtra("GOLO_GPS_LAT", 0d).putExtra("GOLO_GPS_LON", 0d));
		assertTrue(GoloXmppStatusBroadcast.isFirst);
		send(new Intent("com.baidu.renvenix.Loaction").putExtra("GOLO_GPS_LAT", 22.54).putExtra("GOLO_GPS_LON", 114.06));
		// A later valid position does not replace the first one kept.
		send(new Intent("com.baidu.renvenix.Loaction").putExtra("GOLO_GPS_LAT", 40.0).putExtra("GOLO_GPS_LON", 116.0));
		assertEquals(22.54, EasyDiagConstant.mLat, 0);
		assertEquals(114.06, EasyDiagConstant.mLon, 0);
	}
}
