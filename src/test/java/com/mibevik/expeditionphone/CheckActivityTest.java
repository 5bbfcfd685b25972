/*
 * Checks the three promotion calls of CheckActivity: check, get and choose, each sending the typed
 * serial, display language and other fields to the server and showing the answer in tv_display.
 * The setup logs in and sets up MainActivity before the screen, and press waits for each call's
 * progress dialog to close before reading tv_display, so every assert sees the finished call.
 */
package com.mibevik.expeditionphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.mibevik.StandIn;
import com.mibevik.util.MySharedPreferences;
import com.renvenix.x431frame.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The promotion check screen against the stand-in server (stubs/data/promotions.json). */
@RunWith(RobolectricTestRunner.class)
public class CheckActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private CheckActivity screen;

	@Before
	public void open() throws Exception {
		// The StandIn session is stored before any screen is built.
		StandIn.login(app);
		// A user who has accepted the statement: the main screen shows no pop-up.
		MySharedPreferences.setBoolean(app, "IfShowResponsibilityKey", false);
		Robolectric.buildActivity(MainActivity.class).setup();
		screen = Robolectric.buildActivity(CheckActivity.class).setup().get();
	}

	private void type(int field, String text) {
		((EditText) screen.findViewById(field)).setText(text);
	}

	/** Presses the button and waits until the call's progress dialog has closed. */
	private String press(int button) throws InterruptedException {
		screen.findViewById(button).performClick();
		Dialog wait = ShadowDialog.getLatestDialog();
		// Loops while the dialog shows, at most 300 rounds of idling and a 20 ms sleep; with no
		// dialog at all it skips straight on.
		for (int i = 0; i < 300 && wait != null && wait.isShowing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// A dialog still up after 300 rounds fails the test, so a call that never ends can't leave
		// half a result behind.
		assertFalse(wait != null && wait.isShowing());
		return ((TextView) screen.findViewById(R.id.tv_display)).getText().toString();
	}

	@Test
	public void checkShowsTheSerialsFirstPromotion() throws Exception {
		type(R.id.et_serialno, "965790000003");
		// Without a display language check shows nothing, and with no dialog and no toast no call
		// was made at all.
		assertEquals("", press(R.id.btn_check));
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(ShadowToast.getLatestToast());

		type(R.id.et_displaylan, "EN");
		// With EN the serial's first promotion is named both in the display and in a toast.
		assertEquals("Spring upgrade offer", press(R.id.btn_check));
		assertEquals("Spring upgrade offer", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anUnknownSerialGetsTheServersCodeMessage() throws Exception {
		type(R.id.et_serialno, "965799999999");
		type(R.id.et_displaylan, "EN");
		// For a serial the server doesn't know, the display and the toast both show the user_null
		// text.
		assertEquals(app.getString(R.string.user_null), press(R.id.btn_check));
		assertEquals(app.getString(R.string.user_null), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPromotionWithAMissingFieldShowsNothing() throws Exception {
		type(R.id.et_serialno, "966790000001");
		type(R.id.et_displaylan, "EN");
		// This serial's promotion lacks a field, so neither the display nor a toast shows
		// anything.
		assertEquals("", press(R.id.btn_check));
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void getListsThePromotionsSoftwareInTheDisplayLanguage() throws Exception {
		type(R.id.et_serialno, "965790000003");
		type(R.id.et_displaylan, "CN");
		type(R.id.et_activityid, "12");
		// get lists the promotion's software named in the display language, here CN.
		assertEquals("奔驰", press(R.id.btn_get));
	}

	@Test
	public void chooseKeepsTheChoiceUpToThePromotionsLimit() throws Exception {
		type(R.id.et_serialno, "966790000001");
		type(R.id.et_displaylan, "EN");
		type(R.id.et_activityid, "12");
		// choose accepts software 504 and toasts its name; a further choice, 501, goes past the
		// promotion's limit and is refused with the RemoteDiagSoftCode_401 text.
		assertEquals("BENZ", press(R.id.btn_get));
		type(R.id.et_softids, "504");
		press(R.id.btn_choose);
		assertEquals("VW", ShadowToast.getTextOfLatestToast());

		type(R.id.et_softids, "501");
		assertEquals(app.getString(R.string.RemoteDiagSoftCode_401), press(R.id.btn_choose));
	}
}
