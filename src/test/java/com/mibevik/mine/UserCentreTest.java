/*
 * Walks the user centre opened from the main screen's menu and the settings screens below it,
 * under Robolectric. Before each test, the welcome screen is built the way the launcher starts it.
 * Its queued start is built as the guide, and the guide's own start is built as the main screen,
 * which every test drives from. tap clicks a row, drains the main looper and takes the next intent
 * recorded for the tapped activity, so a test can check where a row leads without building the
 * target; open builds it when needed. A login is simulated by writing CCKey to preferences or by
 * StandIn.login, and network-bound steps are polled with await.
 */
package com.mibevik.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mibevik.StandIn;
import com.mibevik.db.DBDao;
import com.mibevik.db.UpdateDBOpenHelper;
import com.mibevik.entity.EasyDiagConstant;
import com.mibevik.expeditionphone.CarExpertsDiagnoseReportActivity;
import com.mibevik.expeditionphone.GuideActivity;
import com.mibevik.expeditionphone.KeyToUpgradeActivity;
import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.expeditionphone.ModiPassWordActivity;
import com.mibevik.expeditionphone.MyOrdersActivity;
import com.mibevik.expeditionphone.RegisterSN;
import com.mibevik.expeditionphone.SerialNumberActivity;
import com.mibevik.idiag.expeditionphone.WelcomeActivity;
import com.mibevik.util.MySharedPreferences;
import com.renvenix.x431frame.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;
import java.security.Permission;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The user centre (the main screen's "My space") and the settings it leads to, reached from the
 * launcher as a user does, against the stand-in server (stubs/data/support.json).
 */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Rebuilt by mainScreen before each test; every user-centre visit starts from it.
	 */
	private MainActivity main;

	/** The main screen, reached from the launcher on a start after the first (guide and statement seen). */
	@Before
	public void mainScreen() throws Exception {
		// Both flags are written before the welcome screen is built, because it reads them as it
		// starts.
		MySharedPreferences.setBoolean(app, "FirstLoginBoolean", false);
		MySharedPreferences.setBoolean(app, "IfShowResponsibilityKey", false);
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		// The welcome screen may post its start for later, so the looper is idled until one is
		// queued.
		await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		Intent guide = shadowOf(welcome).getNextStartedActivity();
		// The guide starts the main screen as soon as it is set up, and that intent builds the
		// main screen.
		Intent intent = shadowOf(Robolectric.buildActivity(GuideActivity.class, guide).setup().get()).getNextStartedActivity();
		main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	private static void await(BooleanSupplier done) {
		// Up to 250 rounds of idle plus a 20 ms sleep, about 5 s. The condition is checked before
		// each round, so a condition already true returns without idling. If it never becomes
		// true, the final assertTrue fails the test.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupted sleep fails the test instead of being swallowed.
				throw new AssertionError(e);
			}
		}
		assertTrue(done.getAsBoolean());
	}

	/** Menu, then "My space": the user centre, its panel built in the first drawing pass. */
	private CarExpertsDiagnoseReportActivity userCentre() {
		main.findViewById(R.id.menuBtn).performClick();
		// The space button sits in the menu, so the menu is opened first.
		CarExpertsDiagnoseReportActivity centre = open(main, R.id.btn_space, CarExpertsDiagnoseReportActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		return centre;
	}

	/** Taps the row and opens the screen it starts, which must be the given one. */
	private static <T extends Activity> T open(Activity from, int row, Class<T> type) {
		Intent intent = tap(from, row);
		// The tapped row must have started exactly this class, or the test fails here.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Taps the row and answers the screen it starts, null for none. */
	private static Intent tap(Activity from, int row) {
		from.findViewById(row).performClick();
		// Idling runs work the click posted, so a start made from a posted callback is also
		// recorded.
		shadowOf(Looper.getMainLooper()).idle();
		// Returns null when the tap started nothing, which the login-check tests rely on.
		return shadowOf(from).getNextStartedActivity();
	}

	private static String started(Activity from, int row) {
		return tap(from, row).getComponent().getClassName();
	}

	private SystemSet settings() {
		return open(userCentre(), R.id.shezhi, SystemSet.class);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void mySpaceShowsTheUserCentreUnderTheUserNameAndItsMenuButtonClosesIt() {
		// The centre reads the name it shows from the "usernames" preference.
		MySharedPreferences.setString(app, "usernames", "demo");
		CarExpertsDiagnoseReportActivity centre = userCentre();
		assertEquals("demo", text(centre, R.id.show_name));
		assertEquals(app.getString(R.string.my_titel_name), text(centre, R.id.head_name));
		// The panel is reached through a static field on the activity.
		assertTrue(CarExpertsDiagnoseReportActivity.reportpanel.findViewById(R.id.xinxi).isShown());
		centre.findViewById(R.id.menuBtn).performClick();
		// The centre's own menu button finishes it.
		assertTrue(centre.isFinishing());
	}

	@Test
	public void eachRowOpensWhatItNamesForALoggedInUser() throws Exception {
		MySharedPreferences.setString(app, "CCKey", "10001");
		// The app started again with the session kept.
		mainScreen();
		CarExpertsDiagnoseReportActivity centre = userCentre();
		assertEquals(MineEasyDiagInfo.class.getName(), started(centre, R.id.xinxi));
		assertEquals(My_DiagnosticReportActivity.class.getName(), started(centre, R.id.baogao));
		assertEquals(SystemDeviceActivation2.class.getName(), started(centre, R.id.shebei));
		assertEquals(MyOrdersActivity.class.getName(), started(centre, R.id.dingdan));
		assertEquals(SystemSet.class.getName(), started(centre, R.id.shezhi));
		Intent serial = tap(centre, R.id.shengji);
		assertEquals(SerialNumberActivity.class.getName(), serial.getComponent().getClassName());
		// With no serial stored, the upgrade row asks for a serial, with flag "upgrade".
		assertEquals("upgrade", serial.getStringExtra("flag"));
		// Stores a serial in the main screen's database, so the picker has one row.
		DBDao.getInstance(app).addSerialNo("965790000003", MainActivity.database);
		SerialNumberActivity pick = Robolectric.buildActivity(SerialNumberActivity.class, serial).setup().get();
		ListView serials = pick.findViewById(R.id.serial_listview);
		serials.performItemClick(serials.getAdapter().getView(0, null, serials), 0, 0);
		assertEquals(KeyToUpgradeActivity.class.getName(), shadowOf(pick).getNextStartedActivity().getComponent().getClassName());
		// With a serial now stored, the same row goes straight to the upgrade screen.
		assertEquals(KeyToUpgradeActivity.class.getName(), started(centre, R.id.shengji));
		assertEquals("com.renvenix.golo3.mycollection", tap(centre, R.id.shoucang).getAction());
		Intent share = tap(centre, R.id.fuwu);
		assertEquals("com.renvenix.golo3.myshare", share.getAction());
		// The share intent carries the CCKey value as "OWNERID".
		assertEquals("10001", share.getStringExtra("OWNERID"));
	}

	@Test
	public void rowsThatNeedALoginAskForOneWithoutIt() {
		CarExpertsDiagnoseReportActivity centre = userCentre();
		for (int row : new int[] { R.id.xinxi, R.id.shoucang, R.id.fuwu, R.id.shebei, R.id.dingdan, R.id.shengji }) {
			// The toast record is reset, so each assertion sees only the toast of this row.
			ShadowToast.reset();
			assertNull(tap(centre, row));
			assertEquals(app.getString(R.string.pleaselogin), ShadowToast.getTextOfLatestToast());
		}
		// The report and settings rows open even without a login.
		assertEquals(My_DiagnosticReportActivity.class.getName(), started(centre, R.id.baogao));
		assertEquals(SystemSet.class.getName(), started(centre, R.id.shezhi));
	}

	@Test
	public void withoutTheCompanionAppItsRowsOfferToInstallIt() {
		MySharedPreferences.setString(app, "CCKey", "10001");
		CarExpertsDiagnoseReportActivity centre = userCentre();
		// With activity checking on, starting an intent nothing resolves throws, so the companion
		// app's row falls back to the install dialog.
		shadowOf(app).checkActivities(true);
		assertNull(tap(centre, R.id.shoucang));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.install_im_hit), shadowOf(dialog).getMessage().toString());
		// Checking is turned off before the install button is clicked, so the installer intent is
		// recorded instead of throwing.
		shadowOf(app).checkActivities(false);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = shadowOf(centre).getNextStartedActivity();
		assertEquals(Uri.parse("file://" + EasyDiagConstant.PLUG_PATH + "IM_PLUG.apk"), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void shareRowsShareThroughTheirAppOrSayItIsMissing() {
		ResolveInfo facebook = new ResolveInfo();
		facebook.activityInfo = new android.content.pm.ActivityInfo();
		facebook.activityInfo.packageName = "com.facebook.katana";
		facebook.activityInfo.name = "com.facebook.composer.shareintent.ImplicitShareIntentHandler";
		// Registers one handler for plain-text sends, so that share row finds its app.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), facebook);
		CarExpertsDiagnoseReportActivity centre = userCentre();
		Intent chooser = tap(centre, R.id.rl_share_facebook);
		// The tap starts a chooser; the share intent inside it is aimed at the registered package.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.facebook.katana", share.getPackage());
		assertEquals(app.getString(R.string.share_easydiag), share.getStringExtra(Intent.EXTRA_TEXT));
		// No handler is registered for the other share row, so it starts nothing and shows the
		// missing-app dialog.
		assertNull(tap(centre, R.id.rl_share_twitter));
		assertEquals(app.getString(R.string.share_Installation),
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
	}

	@Test
	public void settingsOpenEachSettingsScreenAndTheTextPages() {
		SystemSet settings = settings();
		assertEquals(SystemSetYingYong.class.getName(), started(settings, R.id.re_sset_yingyong));
		assertEquals(LanguageSettingsActivity.class.getName(), started(settings, R.id.re_sset_language));
		assertEquals(LinkBrowserActivity.class.getName(), started(settings, R.id.re_sset_link));
		assertEquals(SystemSetGuanYu.class.getName(), started(settings, R.id.re_sset_guanyu));
		assertEquals(SystemVerCodeDetail.class.getName(), started(settings, R.id.re_sset_vercode));
		assertEquals(app.getString(R.string.chat_settings_text), page(open(settings, R.id.re_sset_liaotian, SystemSetLiaoTian.class)));
		assertEquals(app.getString(R.string.privacy_text), page(open(settings, R.id.re_sset_yinsi, SystemSetYinSi.class)));
	}

	/** The text a text page shows under its header. */
	private static String page(Activity page) {
		// A text page keeps its text in the first child of layout_container.
		return ((TextView) ((ViewGroup) page.findViewById(R.id.layout_container)).getChildAt(0)).getText().toString();
	}

	@Test
	public void theUnitChoiceIsStoredAndShownAgain() {
		SystemSet settings = settings();
		SystemSetYingYong units = open(settings, R.id.re_sset_yingyong, SystemSetYingYong.class);
		// The first unit button is checked by default.
		assertTrue(((RadioButton) units.findViewById(R.id.rb_sset_yingyong21)).isChecked());
		// The choice is stored as soon as it is clicked, with no confirm step.
		units.findViewById(R.id.rb_sset_yingyong22).performClick();
		assertEquals("Imperial", MySharedPreferences.getStringValue(app, "conversion"));
		assertFalse(((RadioButton) units.findViewById(R.id.rb_sset_yingyong21)).isChecked());
		// The reopened screen reads the stored choice back.
		units = open(settings, R.id.re_sset_yingyong, SystemSetYingYong.class);
		assertTrue(((RadioButton) units.findViewById(R.id.rb_sset_yingyong22)).isChecked());
		units.findViewById(R.id.rb_sset_yingyong21).performClick();
		assertEquals("Metric", MySharedPreferences.getStringValue(app, "conversion"));
		assertFalse(((RadioButton) units.findViewById(R.id.rb_sset_yingyong22)).isChecked());
	}

	@Test
	public void appSettingsShowModelsAndOpenTheSerialAndPasswordScreens() {
		SystemSetYingYong settings = open(settings(), R.id.re_sset_yingyong, SystemSetYingYong.class);
		((ToggleButton) settings.findViewById(R.id.tb_sset_yingyong31)).performClick();
		assertEquals("1", MySharedPreferences.getStringValue(app, "ifshow"));
		List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		assertEquals("Display_models", broadcasts.get(broadcasts.size() - 1).getAction());
		// With no serial stored, the serial row opens registration; once one is added, it opens
		// the serial picker.
		assertEquals(RegisterSN.class.getName(), started(settings, R.id.re_sset_yingyong1));
		DBDao.getInstance(app).addSerialNo("965790000003", MainActivity.database);
		assertEquals(SerialNumberActivity.class.getName(), started(settings, R.id.re_sset_yingyong1));
		assertNull(tap(settings, R.id.modi_pwd));
		assertEquals(app.getString(R.string.pleaselogin), ShadowToast.getTextOfLatestToast());
		// The screen reads CCKey at tap time, so setting it afterwards on the same screen is
		// enough.
		MySharedPreferences.setString(app, "CCKey", "10001");
		assertEquals(ModiPassWordActivity.class.getName(), started(settings, R.id.modi_pwd));
	}

	@Test
	public void aboutShowsTheVersionAndOpensTheBundledDocumentsOfTheLanguage() {
		SystemSetGuanYu about = open(settings(), R.id.re_sset_guanyu, SystemSetGuanYu.class);
		assertEquals("X431 iDiag V1.0", text(about, R.id.image_headtext));
		about.findViewById(R.id.re_sset_guanyu11).performClick();
		// The version row opens a dialog whose title pairs the current-version text with V1.0.
		assertEquals(app.getString(R.string.now_ver_is) + "V1.0",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.Download_title)).getText().toString());
		// The bundled documents are looked up in this folder; the default locale picks the English
		// files.
		String documents = EasyDiagConstant.LOCAL_SERIALNO_PATH + EasyDiagConstant.PRODUCT_PATH_TYPE;
		Intent manual = tap(about, R.id.re_sset_guanyu21);
		assertEquals(Uri.fromFile(new File(documents + "manual_en.pdf")), manual.getData());
		// The manual is opened as a PDF from a file URI.
		assertEquals("application/pdf", manual.getType());
		assertEquals(Uri.fromFile(new File(documents + "downloadInfo_en.pdf")), tap(about, R.id.re_sset_guanyu3).getData());
		new File(documents + "manual_cn.pdf").delete();
		// Once manual_cn.pdf is deleted, the manual row starts nothing and shows the missing-file
		// toast.
		assertNull(tap(about, R.id.re_sset_guanyu21));
		assertEquals(app.getString(R.string.main_file_null), ShadowToast.getTextOfLatestToast());
	}

	@Test
	@Config(qualifiers = "fr")
	public void theDocumentsFollowTheLanguage() {
		SystemSetGuanYu about = open(settings(), R.id.re_sset_guanyu, SystemSetGuanYu.class);
		// Under the fr qualifier, the download-information document is the French one.
		assertTrue(tap(about, R.id.re_sset_guanyu3).getData().getPath().endsWith("/downloadInfo_fr.pdf"));
	}

	@Test
	public void theUpdateCheckSaysTheAppIsNewestWhenTheServerHasNoNewerVersion() {
		// The installed version is raised to 1.1, so the update server has nothing newer to offer.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1";
		SystemSetGuanYu about = open(settings(), R.id.re_sset_guanyu, SystemSetGuanYu.class);
		about.findViewById(R.id.re_sset_guanyu12).performClick();
		await(() -> app.getString(R.string.isnew).equals(ShadowToast.getTextOfLatestToast()));
		// The new-version marker stays hidden, and no package is downloaded.
		assertEquals(View.GONE, about.findViewById(R.id.tv_sset_guanyu12).getVisibility());
		assertFalse(apk().exists());
	}

	@Test
	public void aNewerVersionIsMarkedDownloadedAndInstalledAndABrokenDownloadGoesOn() throws Exception {
		SystemSetGuanYu about = open(settings(), R.id.re_sset_guanyu, SystemSetGuanYu.class);
		byte[] served;
		// Reads the bytes the update server serves for the package, to compare with the download.
		try (InputStream in = new URL("http://files.example/app/X431iDiag.apk").openStream()) {
			served = in.readAllBytes();
		}
		Intent install = update(about);
		assertEquals(View.VISIBLE, about.findViewById(R.id.tv_sset_guanyu12).getVisibility());
		// "YES" in apkshownew records that a newer version was found.
		assertEquals("YES", MySharedPreferences.getStringValue(app, "apkshownew"));
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(served, Files.readAllBytes(apk().toPath()));
		// The installer is handed the file through the app's provider, not as a file URI.
		assertEquals("content", install.getData().getScheme());
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// Reading the content URI through the resolver gives exactly the served bytes.
		try (InputStream in = app.getContentResolver().openInputStream(install.getData())) {
			assertArrayEquals(served, in.readAllBytes());
		}
		// The log's first row has the downloaded and the total length both equal to the full size.
		assertArrayEquals(new long[] { served.length, served.length }, log());
		// A download broken after 10 bytes: the next check fetches the rest only.
		try (RandomAccessFile file = new RandomAccessFile(apk(), "rw")) {
			// The file is cut to 10 bytes, and the log is set to match, so the next check resumes
			// from byte 10.
			file.setLength(10);
		}
		SQLiteDatabase db = new UpdateDBOpenHelper(app).getWritableDatabase();
		db.execSQL("UPDATE filedownlog SET downlength = 10");
		db.close();
		update(about);
		// After the resumed download, the file is whole again, byte for byte.
		assertArrayEquals(served, Files.readAllBytes(apk().toPath()));
	}

	private static File apk() {
		// The update downloads to this fixed place in external storage.
		return new File(android.os.Environment.getExternalStorageDirectory() + "/renvenix/X431iDiag/X431iDiag.apk");
	}

	/** Taps "check for updates" and answers the installer's intent once the download is done. */
	private static Intent update(Activity about) {
		about.findViewById(R.id.re_sset_guanyu12).performClick();
		// The download runs in the background, so the test waits until the installer start is
		// recorded.
		await(() -> shadowOf(about).peekNextStartedActivity() != null);
		return shadowOf(about).getNextStartedActivity();
	}

	/** The download log's downloaded and whole length. */
	private long[] log() {
		SQLiteDatabase db = new UpdateDBOpenHelper(app).getReadableDatabase();
		try (Cursor cursor = db.rawQuery("SELECT downlength, countlength FROM filedownlog", null)) {
			// Only the first row is read, and the log must have at least one.
			assertTrue(cursor.moveToFirst());
			return new long[] { cursor.getLong(0), cursor.getLong(1) };
		} finally {
			db.close();
		}
	}

	@Test
	public void aChosenLanguageIsStoredAndTheAppStartsAgainInIt() {
		SystemSet settings = settings();
		LanguageSettingsActivity languages = open(settings, R.id.re_sset_language, LanguageSettingsActivity.class);
		ListView list = languages.findViewById(R.id.lv_language_type);
		// The list offers 25 languages; item 10 is chosen by position, with no view.
		assertEquals(25, list.getAdapter().getCount());
		list.performItemClick(null, 10, 10);
		SecurityManager none = System.getSecurityManager();
		// This security manager allows every permission check and throws on exit. The confirm
		// button's System.exit therefore surfaces as a SecurityException carrying the status,
		// instead of ending the test JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			languages.findViewById(R.id.btn_right).performClick();
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// The previous manager is restored whether or not the exit happened.
			System.setSecurityManager(none);
		}
		// The choice is stored as id 10 in the "language_choice" preferences.
		assertEquals(10, app.getSharedPreferences("language_choice", 0).getInt("id", 0));
		assertTrue(languages.isFinishing() && settings.isFinishing());
		// Before exiting, the confirm button finishes both screens and starts the main screen
		// again.
		assertEquals(MainActivity.class.getName(), shadowOf(languages).getNextStartedActivity().getComponent().getClassName());
		RadioButton french = list.getAdapter().getView(10, null, list).findViewById(R.id.rb_language_item);
		// A new view of row 10 shows it checked, read back from the stored choice.
		assertTrue(french.isChecked());
	}

	@Test
	public void followUsOpensThePagesOutsideTheTwitterApp() {
		Intent twitterPage = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/SampleCompany"));
		// Registers both the Twitter app and a browser for the Twitter page.
		for (String app : new String[] { "com.twitter.android", "com.android.browser" }) {
			ResolveInfo handler = new ResolveInfo();
			handler.activityInfo = new android.content.pm.ActivityInfo();
			handler.activityInfo.packageName = app;
			handler.activityInfo.name = app + ".Main";
			shadowOf(this.app.getPackageManager()).addResolveInfoForIntent(twitterPage, handler);
		}
		LinkBrowserActivity links = open(settings(), R.id.re_sset_link, LinkBrowserActivity.class);
		Intent facebook = tap(links, R.id.re_link_browser_facebook);
		assertEquals(Intent.ACTION_VIEW, facebook.getAction());
		// The Facebook row opens its page directly as a VIEW intent.
		assertEquals("www.facebook.com", facebook.getData().getHost());
		Intent chooser = tap(links, R.id.re_link_browser_twitter);
		// The chooser is aimed at the browser and offers no extra choices, so the Twitter app is
		// left out.
		assertEquals("com.android.browser", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
		assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
	}

	@Test
	public void helpSendsTheTypedTextAndRefusesAnEmptyOne() throws Exception {
		SystemSetGuanYu about = open(settings(), R.id.re_sset_guanyu, SystemSetGuanYu.class);
		// Before a login the help row is invisible, yet it still responds to a tap, asking for a
		// login.
		assertEquals(View.INVISIBLE, about.findViewById(R.id.re_sset_guanyu4).getVisibility());
		assertNull(tap(about, R.id.re_sset_guanyu4));
		assertEquals(app.getString(R.string.pleaselogin), ShadowToast.getTextOfLatestToast());
		// Logs in and keeps the returned "cc", which identifies the user's feedback on the server.
		String cc = StandIn.login(app).getString("cc");
		HelpActivity help = open(about, R.id.re_sset_guanyu4, HelpActivity.class);
		help.findViewById(R.id.btn_right).performClick();
		// Sending empty help text is refused.
		assertEquals(app.getString(R.string.text_nonull), ShadowToast.getTextOfLatestToast());
		EditText text = help.findViewById(R.id.et_help);
		// The field the user types in has the focus (Robolectric keeps an activity's focus apart).
		shadowOf(help).setCurrentFocus(text);
		text.setText("The report does not open.");
		help.findViewById(R.id.btn_right).performClick();
		// The screen finishes once the server has accepted the text.
		await(() -> help.isFinishing());
		assertEquals(app.getString(R.string.send_thanks), ShadowToast.getTextOfLatestToast());
		// The server's test hook returns the feedback it received from this user.
		assertEquals("The report does not open.", StandIn.test("feedback", "user_id=" + cc));
	}
}
