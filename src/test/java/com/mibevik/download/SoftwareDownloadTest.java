/*
 * Checks vehicle-software download end to end under Robolectric against the test server. setUp
 * takes the app from the welcome screen through the guide to the main screen, logs in and stores
 * the serial. Each test opens a download screen, waits for its list, presses download and polls
 * the status text until every package reports its end state. Results are read from the car_ver and
 * upgrade tables of MainActivity.database and from the unpacked files under the serial's vehicle
 * folder. await idles the main looper while background work proceeds.
 */
package com.mibevik.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mibevik.StandIn;
import com.mibevik.db.DBDao;
import com.mibevik.db.SaveDataRunnable;
import com.mibevik.entity.EasyDiagConstant;
import com.mibevik.entity.X431PadSoftDTO;
import com.mibevik.expeditionphone.GuideActivity;
import com.mibevik.expeditionphone.KeyToUpgradeActivity;
import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.expeditionphone.SoftInfoActivity;
import com.mibevik.expeditionphone.SoftwareOptionsActivity;
import com.mibevik.idiag.expeditionphone.WelcomeActivity;
import com.mibevik.mine.DownLoadCarListActivity;
import com.mibevik.mine.SystemDeviceActivation2;
import com.mibevik.util.MySharedPreferences;
import com.renvenix.x431frame.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Downloading vehicle software for the seeded user's serial 965790000003 (stubs/data/store.json,
 * packages from stubs/data/software), with the card in, once the app has been through the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class SoftwareDownloadTest {
	private static final String SERIAL = "965790000003";
	private final Application app = RuntimeEnvironment.getApplication();
	private MainActivity main;

	@Before
	public void loggedInWithASerial() throws Exception {
		// External storage reports as mounted for every test, as the class comment requires.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Set before WelcomeActivity is built, so it reads both as false.
		MySharedPreferences.setBoolean(app, "FirstLoginBoolean", false);
		MySharedPreferences.setBoolean(app, "IfShowResponsibilityKey", false);
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		// Polls, because the next activity may start after setup returns.
		await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		Intent guide = shadowOf(welcome).getNextStartedActivity();
		// Builds the guide from the welcome screen's intent, then the main screen from the guide's
		// intent, in launch order.
		main = Robolectric.buildActivity(MainActivity.class, shadowOf(Robolectric.buildActivity(GuideActivity.class, guide)
				.setup().get()).getNextStartedActivity()).setup().get();
		// The login stores cc and token, and the serial chosen below selects whose packages are
		// listed.
		StandIn.login(app);
		MySharedPreferences.setString(app, "serialNoKey", SERIAL);
	}

	private static void await(BooleanSupplier done) {
		// At most 500 rounds of idling and 20 ms sleeps, about 10 s, before the final assert
		// fails.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue(done.getAsBoolean());
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String vehicles() {
		// The serial's vehicles folder, to which the tests append MAKE/VERSION/FILE.
		return EasyDiagConstant.LOCAL_SERIALNO_PATH + EasyDiagConstant.PRODUCT_PATH_TYPE + SERIAL + "/DIAGNOSTIC/VEHICLES/";
	}

	private boolean recorded(String carId, String version) {
		// A row matches only with the same serial, make, version and language EN; moveToFirst is
		// true when one exists.
		Cursor cursor = MainActivity.database.rawQuery("select id from car_ver where serial_no = ? and car_id = ? and version = ?"
				+ " and lan = 'EN'", new String[] { SERIAL, carId, version });
		try {
			return cursor.moveToFirst();
		} finally {
			// Closed in finally, so a throwing check does not leak the cursor.
			cursor.close();
		}
	}

	/**
	 * Inserts an installed-version row directly, so a test can start with versions already on the
	 * device.
	 */
	private static void record(String carId, String version) {
		ContentValues row = new ContentValues();
		row.put("serial_no", SERIAL);
		row.put("car_id", carId);
		row.put("version", version);
		row.put("lan", "EN");
		MainActivity.database.insert("car_ver", null, row);
	}

	/** The screen with its list loaded, after its download button was pressed. */
	private static <T extends SoftwareOptionsActivity> T download(Class<T> type, Intent intent, int rows) {
		T screen = Robolectric.buildActivity(type, intent).setup().get();
		ListView list = screen.findViewById(R.id.software_options_list);
		// Presses download only once the list holds the expected row count.
		await(() -> list.getCount() == rows);
		screen.findViewById(R.id.download_btn).performClick();
		return screen;
	}

	@Test
	public void theChosenSoftwareArrivesUnpackedAndRecorded() {
		SoftwareOptionsActivity screen = download(SoftwareOptionsActivity.class,
				new Intent(app, SoftwareOptionsActivity.class).putExtra("softId", "4605,501"), 2);
		TextView state = screen.findViewById(R.id.download_state);
		// The two packages can finish in either order, so both line orders are accepted.
		await(() -> state.getText().toString().equals("EOBD2 V22.22: Installed\nBENZ V12.10: Installed")
				|| state.getText().toString().equals("BENZ V12.10: Installed\nEOBD2 V22.22: Installed"));
		assertTrue(recorded("BENZ", "V12.10") && recorded("EOBD2", "V22.22"));
		assertTrue(new File(vehicles() + "BENZ/V12.10/BENZ_EN.GGP").isFile());
		assertTrue(new File(vehicles() + "EOBD2/V22.22/EOBD2_EN.GGP").isFile());
		// After unpacking, the downloaded zip is gone from the upload folder.
		assertFalse(new File(EasyDiagConstant.UPLOAD_ZIP_PATH + "BENZ_V12_10_EN.zip").exists());
	}

	@Test
	public void theUpgradeListsOnlyNewerVersionsAndInstallsThem() {
		// Only BENZ is outdated. V12.9 must compare below V12.10 by number; compared as text,
		// "V12.9" would sort after "V12.10" and the row would not be listed.
		record("BENZ", "V12.9");
		record("EOBD2", "V22.22");
		record("DEMO", "V14.100");
		KeyToUpgradeActivity screen = download(KeyToUpgradeActivity.class, new Intent(app, KeyToUpgradeActivity.class), 1);
		View row = ((ListView) screen.findViewById(R.id.software_options_list)).getAdapter().getView(0, null, null);
		assertEquals("BENZ", text(row, R.id.softwareName));
		assertEquals("V12.10", text(row, R.id.softwareVer));
		TextView state = screen.findViewById(R.id.download_state);
		await(() -> state.getText().toString().equals("BENZ V12.10: Installed"));
		assertTrue(recorded("BENZ", "V12.10"));
		// The newer version replaces the older row rather than being added beside it.
		assertFalse(recorded("BENZ", "V12.9"));
		Cursor cursor = MainActivity.database.rawQuery("select download_version from upgrade", null);
		assertTrue(cursor.moveToFirst());
		assertEquals("V12.10", cursor.getString(0));
		// The upgrade table holds exactly one row, with the downloaded version.
		assertFalse(cursor.moveToNext());
		cursor.close();
	}

	@Test
	public void aDevicesDownloadedCarsOpenTheirSoftwareInformation() {
		record("BENZ", "V12.10");
		record("EOBD2", "V22.22");
		// Registers the serial as a device, so the activation screen lists it as row 0.
		DBDao.getInstance(app).addSerialNo(SERIAL, MainActivity.database);
		SystemDeviceActivation2 devices = Robolectric.buildActivity(SystemDeviceActivation2.class, new Intent()).setup().get();
		ListView rows = devices.findViewById(R.id.device_listview);
		// Gets the row from the adapter and clicks its examine button.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.examine_carline).performClick();
		Intent carList = shadowOf(devices).getNextStartedActivity();
		assertEquals(SERIAL, carList.getStringExtra("serNumber"));

		DownLoadCarListActivity cars = Robolectric.buildActivity(DownLoadCarListActivity.class, carList).setup().get();
		ListView list = cars.findViewById(R.id.carsoft_listview);
		// One entry per recorded make of the serial, BENZ then EOBD2.
		assertEquals(2, list.getCount());
		assertEquals("BENZ", text(list.getAdapter().getView(0, null, list), R.id.car_name));
		assertEquals("EOBD2", text(list.getAdapter().getView(1, null, list), R.id.car_name));
		shadowOf(list).performItemClick(0);
		// Polled, because the info screen may start after the click returns. Its dto carries soft
		// id 501, the id the other tests download BENZ by.
		await(() -> shadowOf(cars).peekNextStartedActivity() != null);
		Intent info = shadowOf(cars).getNextStartedActivity();
		assertEquals(SoftInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("501", ((X431PadSoftDTO) info.getSerializableExtra("dto")).getSoftId());
		assertTrue(info.getBooleanExtra("seedetail", false));
	}

	@Test
	public void theUpgradeTableGetsItsRowOnce() {
		// A second MainActivity after setUp's one must not add another upgrade row.
		Robolectric.buildActivity(MainActivity.class).setup();
		await(() -> DBDao.getInstance(app).isHasData(MainActivity.database));
		// A fixed extra pause lets a late duplicate insert land before the count is taken.
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		Cursor cursor = MainActivity.database.rawQuery("select count(*) from upgrade", null);
		cursor.moveToFirst();
		assertEquals(1, cursor.getInt(0));
		cursor.close();
	}

	@Test
	public void aShortDownloadIsReportedAndNotInstalled() throws Exception {
		// Asks the server to cut downloads short before the screen requests one.
		StandIn.test("cut_download", "");
		SoftwareOptionsActivity screen = download(SoftwareOptionsActivity.class,
				new Intent(app, SoftwareOptionsActivity.class).putExtra("softId", "501"), 1);
		TextView state = screen.findViewById(R.id.download_state);
		// A short file is reported as failed and leaves no car_ver row.
		await(() -> state.getText().toString().equals("BENZ V12.10: Download failed"));
		assertFalse(recorded("BENZ", "V12.10"));
	}

	@Test
	public void aZipThatWouldWriteOutsideItsFolderIsNotUnpacked() throws Exception {
		File zipFile = new File(app.getCacheDir(), "BENZ_V12_10_EN.zip");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile))) {
			// A normal entry first, then one whose ../../ path climbs two folders above the unpack
			// root.
			zip.putNextEntry(new ZipEntry("DIAGNOSTIC/VEHICLES/BENZ/V12.10/BENZ_EN.GGP"));
			zip.putNextEntry(new ZipEntry("../../outside.txt"));
			zip.write("out".getBytes());
		}
		// Resolved from this root, ../../outside.txt would land directly in the files directory,
		// which is where the check below looks.
		String unzipRoot = app.getFilesDir() + "/product/" + SERIAL + "/";
		X431PadSoftDTO dto = new X431PadSoftDTO();
		dto.setSoftId("501");
		dto.setSoftPackageID("BENZ");
		List<Integer> messages = new ArrayList<Integer>();
		// On the main looper, so idling delivers the messages, whose what values are kept in
		// order.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(msg.what);
			}
		};
		// Called with run on the test thread, so every message is queued by the time it returns.
		new SaveDataRunnable(app, unzipRoot + "DIAGNOSTIC/VEHICLES/BENZ/", zipFile.getPath(), unzipRoot, dto, handler,
				(int) zipFile.length(), "V12.10", SERIAL).run();
		shadowOf(Looper.getMainLooper()).idle();
		// The whole outcome is these two messages in this order; any extra message fails the
		// equality.
		assertEquals(List.of(3, 5), messages);
		assertFalse(new File(app.getFilesDir(), "outside.txt").exists());
		assertFalse(recorded("BENZ", "V12.10"));
		// MainActivity.database is still set after the rejected unpack.
		assertNotNull(MainActivity.database);
	}
}
