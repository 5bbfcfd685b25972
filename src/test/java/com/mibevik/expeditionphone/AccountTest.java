/*
 * Drives the account screens through Robolectric and checks what each leaves behind: logging in,
 * registering a user, changing a password, registering a device serial number and picking the
 * serial in use. Tests open screens with open, fill fields with type and press buttons with press,
 * which waits for the server call's progress dialog to close so the asserts see the finished
 * result. Results are read from toasts, from preferences through pref, from the login_info table
 * of the static MainActivity.database and from the broadcasts the app sent, found through
 * broadcast. startTheApp runs before every test, so the settings and the database exist before any
 * test opens a screen.
 */
package com.mibevik.expeditionphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mibevik.StandIn;
import com.mibevik.db.DBDao;
import com.mibevik.entity.EasyDiagConstant;
import com.mibevik.idiag.expeditionphone.WelcomeActivity;
import com.mibevik.mine.SystemDeviceActivation2;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.ReportProduceTool;
import com.mibevik.webservice.DiagSoftService;
import com.mibevik.webservice.WebServiceClient;
import com.renvenix.x431frame.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Logging in, registering a user and a serial number, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * The Robolectric application every helper goes through; preferences and the record of sent
	 * broadcasts are read from it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The app as a user starts it: the launcher writes the settings and opens the guide (taken off
	 * the started screens here), the main screen opens the database.
	 */
	@Before
	public void startTheApp() throws Exception {
		// setup drives the launcher through its whole start; it starts its next screen later,
		// hence the wait that follows.
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		// Polls through waitFor until the launcher has started a screen, and fails the test if
		// that takes more than 300 rounds.
		waitFor(() -> shadowOf(app).getNextStartedActivity() != null);
		// Turned off so the MainActivity opened next shows no statement pop-up; the first test
		// turns it back on for its own MainActivity.
		MySharedPreferences.setBoolean(app, "IfShowResponsibilityKey", false);
		// The tests query the static MainActivity.database directly, so the main screen must be
		// set up here before any test body runs.
		open(MainActivity.class, new Intent());
	}

	/**
	 * Builds the activity with the given intent, runs it through setup and returns the live
	 * instance; passing an intent another screen just started lets a test follow the app's own
	 * navigation.
	 */
	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Polls done, and each time it is false runs the main looper's queued work and sleeps 20 ms,
	 * so a result posted back from a worker thread can make it true; a condition already true on
	 * the first check costs no idle at all.
	 */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; !done.getAsBoolean(); i++) {
			// i counts failed checks, so the 301st false check fails the test, after 300
			// idle-and-sleep rounds of at least 6 seconds in total.
			assertTrue(i < 300);
			// Runs what has been posted to the main thread, such as a finished call's handler that
			// closes the dialog or shows a toast.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Presses the button and waits until the call's progress dialog has closed. */
	public static void press(Activity screen, int button) throws InterruptedException {
		screen.findViewById(button).performClick();
		// Taken right after the click: if the click showed no dialog, wait is null and the wait
		// ends at once, and an earlier dialog that is already closed ends it just as fast.
		Dialog wait = ShadowDialog.getLatestDialog();
		waitFor(() -> wait == null || !wait.isShowing());
	}

	/**
	 * setText also runs any text watchers the screen has registered on the field, as typing would.
	 */
	public static void type(Activity screen, int field, String text) {
		((EditText) screen.findViewById(field)).setText(text);
	}

	/**
	 * All account state the tests check is kept under these preference keys, with the names
	 * exactly as the app spells them.
	 */
	private String pref(String key) {
		return MySharedPreferences.getStringValue(app, key);
	}

	/**
	 * Scans every broadcast the application sent during the test and keeps the last one with the
	 * action, so a repeated action yields its newest extras; returns null when none was sent.
	 */
	private Intent broadcast(String action) {
		Intent last = null;
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				last = intent;
			}
		}
		return last;
	}

	/**
	 * With an empty field the login screen shows a toast and no dialog, so press returns at once
	 * and the toast can be read straight away.
	 */
	private void logIn(LoginActivity2 login, String user, String password) throws InterruptedException {
		type(login, R.id.USERNAME, user);
		type(login, R.id.USERPASS, password);
		press(login, R.id.loginBtn);
	}

	@Test
	public void theStatementLeadsToTheLoginThatKeepsTheSessionAndTellsTheCompanion() throws Exception {
		// Turning the flag on again makes the MainActivity opened next show the statement dialog
		// that startTheApp suppressed.
		MySharedPreferences.setBoolean(app, "IfShowResponsibilityKey", true);
		MainActivity main = open(MainActivity.class, new Intent().putExtra("IfShowDialog", 2));
		// Pressing repu_btn on that dialog makes MainActivity start the login screen, which the
		// next line opens from that very intent.
		ShadowDialog.getLatestDialog().findViewById(R.id.repu_btn).performClick();
		LoginActivity2 login = open(LoginActivity2.class, shadowOf(main).getNextStartedActivity());
		logIn(login, StandIn.USER, StandIn.PASSWORD);

		// A good login finishes the login screen, shows login_success, and keeps the cc both in
		// preferences and in the static EasyDiagConstant.mCC; 100001 is the cc the server gives
		// StandIn.USER.
		assertTrue(login.isFinishing());
		assertEquals(app.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
		assertEquals("100001", pref("CCKey"));
		assertEquals("100001", EasyDiagConstant.mCC);
		assertEquals(StandIn.USER, pref("UserNameKwy"));
		// The token kept is the session's: a call signed with it goes through.
		DiagSoftService service = new DiagSoftService();
		// A fresh DiagSoftService gets only the stored cc and token, so checkActivity returning
		// code 0 can only come from the kept session.
		service.setCc(pref("CCKey"));
		service.setToken(pref("TokenKey"));
		assertEquals(0, service.checkActivity("965790000003", "EN").getCode());
		// The user is kept in login_info and handed to the companion app.
		assertEquals(pref("TokenKey"), BaseActivity.loginResult.getToken());
		// ORDER BY _id DESC with moveToFirst reads the newest row, so rows left by earlier logins
		// don't affect the check.
		Cursor row = MainActivity.database.rawQuery("SELECT token, user_name FROM login_info ORDER BY _id DESC", null);
		assertTrue(row.moveToFirst());
		assertEquals(pref("TokenKey"), row.getString(0));
		assertEquals("demo", row.getString(1));
		row.close();
		// The companion is told through two broadcasts: X431iDiag_login_info carries the password
		// in user_pass, and IDIAG_GOLO_LOGIN carries the user name and, in its type extra, the
		// session token.
		assertEquals(StandIn.PASSWORD, broadcast("X431iDiag_login_info").getStringExtra("user_pass"));
		assertEquals(StandIn.USER, broadcast("IDIAG_GOLO_LOGIN").getStringExtra("username"));
		assertEquals(pref("TokenKey"), broadcast("IDIAG_GOLO_LOGIN").getStringExtra("type"));
	}

	@Test
	public void aLoginNeedsBothFieldsAndTheRightPassword() throws Exception {
		LoginActivity2 login = open(LoginActivity2.class, new Intent());
		// An empty user name is refused with login_null before any call, which the absent dialog
		// confirms; an empty password gets inputPw the same way.
		logIn(login, "", StandIn.PASSWORD);
		assertEquals(app.getString(R.string.login_null), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		logIn(login, StandIn.USER, "");
		assertEquals(app.getString(R.string.inputPw), ShadowToast.getTextOfLatestToast());

		// The server tells a wrong password (login_pwd_wrong) apart from an unknown user
		// (modi_user_null).
		logIn(login, StandIn.USER, "demo12345");
		assertEquals(app.getString(R.string.login_pwd_wrong), ShadowToast.getTextOfLatestToast());
		logIn(login, "nobody_here", StandIn.PASSWORD);
		assertEquals(app.getString(R.string.modi_user_null), ShadowToast.getTextOfLatestToast());
		// No login in this test succeeded, so the screen stays open and no cc was ever stored.
		assertFalse(login.isFinishing());
		assertEquals("", pref("CCKey"));
	}

	@Test
	public void aNewUserIsLoggedInOffersTheSerialRegistrationAndCanLogInAgain() throws Exception {
		LoginActivity2 login = open(LoginActivity2.class, new Intent());
		// The register button starts RegActivity2, which the next line opens from that intent.
		login.findViewById(R.id.regBtn).performClick();
		RegActivity2 reg = open(RegActivity2.class, shadowOf(login).getNextStartedActivity());
		// Unique per run, so rerunning against the same server never meets reg_user_replay; for
		// example a nanoTime of 36 gives "u10".
		String user = "u" + Long.toString(System.nanoTime(), 36);
		type(reg, R.id.account, user);
		type(reg, R.id.pwd, "secret_1");
		type(reg, R.id.regpwd, "secret_1");
		type(reg, R.id.email, user + "@mail.example");
		reg.findViewById(R.id.registerbtn).performClick();
		Intent[] next = new Intent[1];
		// The next screen is started after the server answers, so the loop polls for it and keeps
		// the intent, because getNextStartedActivity removes it and a second call would return
		// null.
		waitFor(() -> (next[0] = shadowOf(reg).getNextStartedActivity()) != null);

		assertEquals(RegisterIfProt.class.getName(), next[0].getComponent().getClassName());
		// Registering also logs the new user in: the login screen behind it finishes, and the
		// stored cc is neither empty nor the demo user's 100001.
		assertTrue(login.isFinishing());
		String cc = pref("CCKey");
		assertFalse(cc.isEmpty() || cc.equals("100001"));
		assertEquals(user, pref("UserNameKwy"));
		// The session is kept as a login keeps it: "my shares" sends the new cc, the companion gets the new user.
		CarExpertsDiagnoseReportActivity centre = open(CarExpertsDiagnoseReportActivity.class, new Intent());
		// Runs what the new screen posted on creation before its fuwu button is pressed.
		shadowOf(Looper.getMainLooper()).idle();
		centre.findViewById(R.id.fuwu).performClick();
		// The screen fuwu starts must carry the new user's cc as OWNERID.
		assertEquals(cc, shadowOf(centre).getNextStartedActivity().getStringExtra("OWNERID"));
		// GOLO_GET_USER_INFO makes the app answer with X431iDiag_login_info_broadcast; the idle
		// delivers the request to its receiver before the answer is read.
		app.sendBroadcast(new Intent("GOLO_GET_USER_INFO"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(user, broadcast("X431iDiag_login_info_broadcast").getStringExtra("user_name"));

		// A fresh login with the same name and password succeeds and keeps the same cc, so the
		// account was really created on the server.
		LoginActivity2 again = open(LoginActivity2.class, new Intent());
		logIn(again, user, "secret_1");
		assertTrue(again.isFinishing());
		assertEquals(cc, pref("CCKey"));
	}

	@Test
	public void registrationChecksItsFieldsAndRefusesATakenName() throws Exception {
		// A unique name is registered directly through WebServiceClient first, so the last case
		// below is refused as already taken.
		String taken = "t" + Long.toString(System.nanoTime(), 36);
		assertEquals(0, new WebServiceClient().registeUser(taken, "secret_1", "t@mail.example", "").getCode());
		// Each row is name, password, confirmation, e-mail and expected toast, and each breaks one
		// rule: "ab#cd" has a sign not allowed, "abcd" is one character shorter than "abcde",
		// which passes the length check, "12345" is refused as a password, the confirmation
		// differs, the e-mail has no @, and the name is taken.
		String[][] cases = {
			{"ab#cd", "secret_1", "secret_1", "a@mail.example", app.getString(R.string.reg_user_wrong)},
			{"abcd", "secret_1", "secret_1", "a@mail.example", app.getString(R.string.reg_user_length)},
			{"abcde", "12345", "12345", "a@mail.example", app.getString(R.string.reg_user_pwd)},
			{"abcde", "secret_1", "secret_2", "a@mail.example", app.getString(R.string.reg_pwd_inconfor)},
			{"abcde", "secret_1", "secret_1", "a.mail.example", app.getString(R.string.reg_ToastEmail)},
			{taken, "secret_1", "secret_1", "a@mail.example", app.getString(R.string.reg_user_replay)},
		};
		RegActivity2 reg = open(RegActivity2.class, new Intent());
		// One screen serves every row; each row overwrites all four fields, so nothing carries
		// over, and the row's name labels a failing assert.
		for (String[] c : cases) {
			type(reg, R.id.account, c[0]);
			type(reg, R.id.pwd, c[1]);
			type(reg, R.id.regpwd, c[2]);
			type(reg, R.id.email, c[3]);
			press(reg, R.id.registerbtn);
			assertEquals(c[0], c[4], ShadowToast.getTextOfLatestToast());
		}
		// No row passed, so the registration screen is still open.
		assertFalse(reg.isFinishing());
	}

	@Test
	public void aDevicesSerialIsRegisteredOnceWithItsPasswordAndKept() throws Exception {
		StandIn.login(app);
		RegisterIfProt offer = open(RegisterIfProt.class, new Intent());
		// regs closes the offer and starts RegisterProt; the intent is kept so the screen can be
		// opened twice from it.
		offer.findViewById(R.id.regs).performClick();
		assertTrue(offer.isFinishing());
		Intent toProt = shadowOf(offer).getNextStartedActivity();
		// The device's serialNo and password are read from the server's test data as JSON.
		JSONObject device = new JSONObject(StandIn.test("device", ""));
		String serial = device.getString("serialNo");

		RegisterProt prot = open(RegisterProt.class, toProt);
		// Dropping the first character leaves the serial one digit short, which the screen refuses
		// with port_error.
		type(prot, R.id.serial, serial.substring(1));
		press(prot, R.id.Submit);
		assertEquals(app.getString(R.string.port_error), ShadowToast.getTextOfLatestToast());
		// Each row is serial, password and expected toast: the right serial with a wrong password,
		// a serial the server doesn't know, and one already registered.
		String[][] refused = {
			{serial, "000000x", app.getString(R.string.port_pwd_wrong)},
			{"965799999999", "123456", app.getString(R.string.ERROR_SERIAL_NOEXIST)},
			{"965790000003", "123456", app.getString(R.string.port_have_reg)},
		};
		for (String[] c : refused) {
			type(prot, R.id.serial, c[0]);
			type(prot, R.id.password, c[1]);
			press(prot, R.id.Submit);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		type(prot, R.id.serial, serial);
		type(prot, R.id.password, device.getString("password"));
		// The right pair finishes the screen and keeps the serial four ways: the serialNoKey
		// preference, the database's serial list, the report tool's record for this cc and a
		// changenumber broadcast.
		press(prot, R.id.Submit);
		assertTrue(prot.isFinishing());
		assertEquals(serial, pref("serialNoKey"));
		assertTrue(DBDao.getInstance(app).querytAllSerialNo(MainActivity.database).contains(serial));
		assertTrue(ReportProduceTool.ifExistSN(app, serial, pref("CCKey")));
		assertTrue(broadcast("changenumber") != null);

		// Reopened from the same intent, the same pair now gets port_have_reg, so a serial
		// registers only once.
		RegisterProt twice = open(RegisterProt.class, toProt);
		type(twice, R.id.serial, serial);
		type(twice, R.id.password, device.getString("password"));
		press(twice, R.id.Submit);
		assertEquals(app.getString(R.string.port_have_reg), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theSerialPromptLogsInFirstAndNotNowExplains() throws Exception {
		RegisterSN prompt = open(RegisterSN.class, new Intent());
		// Without a session regsn goes to the login screen with isRegisterSN set to "yes", and a
		// login there goes on to RegisterProt instead of simply closing.
		prompt.findViewById(R.id.regsn).performClick();
		Intent toLogin = shadowOf(prompt).getNextStartedActivity();
		assertEquals("yes", toLogin.getStringExtra("isRegisterSN"));
		LoginActivity2 login = open(LoginActivity2.class, toLogin);
		logIn(login, StandIn.USER, StandIn.PASSWORD);
		assertEquals(RegisterProt.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

		prompt = open(RegisterSN.class, new Intent());
		// Now logged in, the same button skips the login and goes straight to RegisterProt.
		prompt.findViewById(R.id.regsn).performClick();
		assertEquals(RegisterProt.class.getName(), shadowOf(prompt).getNextStartedActivity().getComponent().getClassName());

		prompt = open(RegisterSN.class, new Intent());
		// noRgsn explains itself in a dialog, and that dialog's ikonwBtn also closes the prompt
		// behind it.
		prompt.findViewById(R.id.noRgsn).performClick();
		Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.noRgsn_notic), ((TextView) notice.findViewById(R.id.about_text)).getText().toString());
		notice.findViewById(R.id.ikonwBtn).performClick();
		assertTrue(prompt.isFinishing());
	}

	@Test
	public void aSerialPickedFromTheListBecomesTheOneInUse() throws Exception {
		// Two serials are stored first so the list has rows to pick from.
		DBDao.getInstance(app).addSerialNo("965790000003", MainActivity.database);
		DBDao.getInstance(app).addSerialNo("966790000001", MainActivity.database);
		SerialNumberActivity list = open(SerialNumberActivity.class, new Intent());
		ListView rows = list.findViewById(R.id.serial_listview);
		assertEquals("966790000001", ((TextView) rows.getAdapter().getView(1, null, rows)).getText().toString());
		// Picking row 1 finishes the list with RESULT_OK and makes its serial the one in use: in
		// the preference, in the static EasyDiagConstant.mSerialNo and through a changenumber
		// broadcast.
		shadowOf(rows).performItemClick(1);
		assertTrue(list.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		assertEquals("966790000001", pref("serialNoKey"));
		assertEquals("966790000001", EasyDiagConstant.mSerialNo);
		assertTrue(broadcast("changenumber") != null);

		// SelectSerialNoActivity takes its choices from the serialNoList extra and confirms the
		// one selected.
		Intent given = new Intent().putStringArrayListExtra("serialNoList",
				new ArrayList<String>(Arrays.asList("965790000003", "966790000001", "965790000011")));
		SelectSerialNoActivity step = open(SelectSerialNoActivity.class, given);
		for (int i = 0; i < 3; i++) {
			step.findViewById(R.id.down_select).performClick();
		}
		// Three downs and one up end on the second entry, which fits a selection starting on the
		// first entry and staying on the last when pushed past it: 0, 1, 2, 2, then 1.
		step.findViewById(R.id.up_select).performClick();
		step.findViewById(R.id.confirm_btn).performClick();
		assertEquals("966790000001", pref("serialNoKey"));
		assertEquals(Activity.RESULT_OK, shadowOf(step).getResultCode());
	}

	@Test
	public void theActivationServiceRefusesARegisteredDevice() throws Exception {
		StandIn.login(app);
		DBDao.getInstance(app).addSerialNo("965790000003", MainActivity.database);
		SystemDeviceActivation2 devices = open(SystemDeviceActivation2.class, new Intent());
		ListView rows = devices.findViewById(R.id.device_listview);
		// The device list shows the serial stored above in its first row; device_update on that
		// row starts the activation call.
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("965790000003", ((TextView) row.findViewById(R.id.product_serialnumber)).getText().toString());
		row.findViewById(R.id.device_update).performClick();
		// Runs the click's posted work so the progress dialog is shown before it is taken and
		// waited on.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog wait = ShadowDialog.getLatestDialog();
		waitFor(() -> !wait.isShowing());
		// The toast carries the server's own refusal text.
		assertEquals("Activation refused: the licence server grants no activation.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aChangedPasswordLogsInAndTheOldOneNoLonger() throws Exception {
		String user = "p" + Long.toString(System.nanoTime(), 36);
		// A user made just for this test, so no other test has changed its password.
		assertEquals(0, new WebServiceClient().registeUser(user, "secret_1", "p@mail.example", "").getCode());
		LoginActivity2 login = open(LoginActivity2.class, new Intent());
		logIn(login, user, "secret_1");
		ModiPassWordActivity modi = open(ModiPassWordActivity.class, new Intent());
		// Each row is old password, new, confirmation and expected toast: a "#" in the new
		// password, a confirmation that differs and a wrong old password are refused, and only the
		// last row succeeds and closes the screen.
		String[][] cases = {
			{"secret_1", "new#pass", "new#pass", app.getString(R.string.reg_pwd_wrong)},
			{"secret_1", "new_pass", "new_pas", app.getString(R.string.modi_pwd_inconfor)},
			{"secret_9", "new_pass", "new_pass", app.getString(R.string.modi_pwd_wrong)},
			{"secret_1", "new_pass", "new_pass", app.getString(R.string.modi_pwd_success)},
		};
		for (String[] c : cases) {
			type(modi, R.id.old_pwd, c[0]);
			type(modi, R.id.new_pwd, c[1]);
			type(modi, R.id.new_pwd_affirm, c[2]);
			press(modi, R.id.Submit);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		assertTrue(modi.isFinishing());

		logIn(open(LoginActivity2.class, new Intent()), user, "secret_1");
		// After the change the old password fails with login_pwd_wrong, while the new one logs in
		// and closes the screen.
		assertEquals(app.getString(R.string.login_pwd_wrong), ShadowToast.getTextOfLatestToast());
		LoginActivity2 again = open(LoginActivity2.class, new Intent());
		logIn(again, user, "new_pass");
		assertTrue(again.isFinishing());
	}
}
