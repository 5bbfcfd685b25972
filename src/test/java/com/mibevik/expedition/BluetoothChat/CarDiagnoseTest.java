/*
 * Runs whole diagnosis sessions under Robolectric on the ShadowStdJni and ShadowVehicleInterface
 * shadows. Tests set their static switches (answering, wrongCounter, mute) and read the recorded
 * stateCode. The engine waits for each answer through EasyDiagConstant.bridge. The helpers wait
 * until a menu or dialog shows and act through the UI. They then wait until bridge changes, which
 * marks that the engine took the answer. Each test ends with leave, which backs out until the
 * engine's exit page finishes the activity.
 */
package com.mibevik.expedition.BluetoothChat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mibevik.entity.EasyDiagConstant;
import com.mibevik.expedition.BluetoothOrder.DPU_Short;
import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.idiag.expeditionphone.WelcomeActivity;
import com.mibevik.util.CarDiagnoseBridge;
import com.mibevik.util.MySharedPreferences;
import com.renvenix.x431frame.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.ShadowStdJni;
import standin.ShadowVehicleInterface;

/** A diagnosis as the main screen's car grid starts it, on the engine and vehicle-interface stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CarDiagnoseTest {
	/**
	 * The address of the one bonded device setUp creates; start() stores it as the chosen box.
	 */
	private static final String BOX = "00:11:22:AA:BB:CC";
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// The app starts from the launcher, which writes the product settings (EasyDiagConstant's
		// paths are made from them once); the main screen keeps its context for the diagnosis
		// library's callbacks.
		Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
		MainActivity.contexts = app;
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		// The shadow's switches are static, so they are reset before each test.
		ShadowVehicleInterface.reset();
		MySharedPreferences.setString(app, "savesoftPackageId", "DEMO"); // as the car grid stores the make tapped
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// Bluetooth is on and the box is bonded as "iDiag box", the name the device list and the
		// connected status show.
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice box = adapter.getRemoteDevice(BOX);
		((ShadowBluetoothDevice) Shadow.extract(box)).setName("iDiag box");
		shadowOf(adapter).setBondedDevices(Collections.singleton(box));
	}

	static void waitFor(String what, BooleanSupplier condition) {
		// Up to 500 rounds of idling and 20 ms sleeps, about 10 s, then the test fails naming what
		// it waited for.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				// What the engine sent before the condition held is shown too.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("no " + what);
	}

	/** Opens the diagnosis as the car grid does, with the box already chosen. */
	CarDiagnoseActivity start() {
		MySharedPreferences.setString(app, "BluetoothDeviceAddress", BOX);
		return Robolectric.buildActivity(CarDiagnoseActivity.class, new Intent(app, CarDiagnoseActivity.class)).setup().get();
	}

	static List<String> menu(Activity activity) {
		ListView list = activity.findViewById(R.id.diagnose_menu);
		List<String> items = new ArrayList<String>();
		// Gives an empty list while the menu has no adapter yet.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			items.add((String) list.getAdapter().getItem(i));
		}
		return items;
	}

	/** Taps a menu item once the engine waits for the choice, and waits until the engine has it. */
	static void choose(Activity activity, String item) {
		// Waits for both the item and a bridge, so the tap reaches an engine that is waiting for a
		// choice.
		waitFor("menu with " + item, () -> menu(activity).contains(item) && EasyDiagConstant.bridge != null);
		// Keeps this bridge; a different one, or null, afterwards means the engine took the tap.
		CarDiagnoseBridge waiting = EasyDiagConstant.bridge;
		ListView list = activity.findViewById(R.id.diagnose_menu);
		shadowOf(list).performItemClick(menu(activity).indexOf(item));
		waitFor("answer", () -> EasyDiagConstant.bridge != waiting);
	}

	static void back(Activity activity) {
		waitFor("menu", () -> EasyDiagConstant.bridge != null);
		CarDiagnoseBridge waiting = EasyDiagConstant.bridge;
		// Back on a menu also answers the engine, so it is awaited like a choice.
		activity.onBackPressed();
		waitFor("answer", () -> EasyDiagConstant.bridge != waiting);
	}

	static AlertDialog dialog(String text) {
		waitFor("dialog " + text, () -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// Matches the text in the message or the title; an empty text matches any showing
			// dialog.
			return d != null && d.isShowing() && (String.valueOf(shadowOf(d).getMessage()).contains(text)
					|| String.valueOf(shadowOf(d).getTitle()).contains(text));
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** A dialog that was shown, though the next page may have replaced it already. */
	static void shown(String text) {
		waitFor("dialog " + text, () -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains(text)) {
					return true;
				}
			}
			return false;
		});
	}

	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idles so the click's handler runs before the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String status(Activity activity) {
		return ((TextView) activity.findViewById(R.id.bluetooth_zhuangtai)).getText().toString();
	}

	/** Backs out of every menu: the engine's exit page closes the diagnosis. */
	static void leave(CarDiagnoseActivity activity) {
		while (true) {
			// Each round backs out one menu level, and the loop ends once the exit page has
			// finished the activity.
			waitFor("menu or end", () -> EasyDiagConstant.bridge != null || activity.isFinishing());
			if (activity.isFinishing()) {
				break;
			}
			back(activity);
		}
		waitFor("closed link", () -> EasyDiagConstant.mChatService.getState() == BluetoothChatService.STATE_NONE
				|| activity.isFinishing());
	}

	@Test
	public void withoutAStoredBoxThePairedBoxIsChosenConnectedAndTheMainMenuShown() {
		// An empty stored address makes the diagnosis open the device list first.
		MySharedPreferences.setString(app, "BluetoothDeviceAddress", "");
		CarDiagnoseActivity diagnose = Robolectric.buildActivity(CarDiagnoseActivity.class,
				new Intent(app, CarDiagnoseActivity.class)).setup().get();
		Intent select = shadowOf(diagnose).getNextStartedActivity();
		assertEquals(SelectDerviceActivity.class.getName(), select.getComponent().getClassName());

		SelectDerviceActivity devices = Robolectric.buildActivity(SelectDerviceActivity.class, select).setup().get();
		ListView list = devices.findViewById(R.id.paired_devices);
		// Each paired device is listed as its name, a newline, then its address.
		assertEquals("iDiag box\n" + BOX, list.getAdapter().getItem(0));
		shadowOf(list).performItemClick(0);
		assertTrue(devices.isFinishing());
		// Choosing stores the address under the remote-diagnosis key and finishes the list. Its
		// result is then fed back to the diagnosis by hand.
		assertEquals(BOX, MySharedPreferences.getStringValue(app, "RemoteDiagBluetoothDeviceAddress"));
		shadowOf(diagnose).receiveResult(select, Activity.RESULT_OK, shadowOf(devices).getResultIntent());

		waitFor("main menu", () -> menu(diagnose).size() == 3);
		assertEquals(List.of("Engine", "Body", "Settings"), menu(diagnose));
		assertEquals(app.getString(R.string.title_connected_to) + " iDiag box", status(diagnose));
		// Once connected, the address is also stored under the key start() writes.
		assertEquals(BOX, MySharedPreferences.getStringValue(app, "BluetoothDeviceAddress"));
		leave(diagnose);
		assertTrue(diagnose.isFinishing());
	}

	@Test
	public void theMakeTappedOnTheGridIsTheVehicleDiagnosed() {
		MySharedPreferences.setString(app, "BluetoothDeviceAddress", BOX);
		MySharedPreferences.setBoolean(app, "IfShowResponsibilityKey", false);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = main.findViewById(R.id.gridView);
		int eobd2 = 0;
		// Finds EOBD2 by its softPackageId rather than by a fixed position.
		while (!"EOBD2".equals(((Map<?, ?>) grid.getAdapter().getItem(eobd2)).get("softPackageId"))) {
			eobd2++;
		}
		// Clicks through the grid, so its item-click handler stores the make and starts the
		// diagnosis.
		grid.performItemClick(grid.getAdapter().getView(eobd2, null, grid), eobd2, eobd2);
		CarDiagnoseActivity diagnose = Robolectric.buildActivity(CarDiagnoseActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("EOBD2", MySharedPreferences.getStringValue(app, "saveSoftName"));
		// This menu differs from that of DEMO, the make setUp stores, which shows the tapped make
		// reached the engine.
		waitFor("the EOBD2 menu", () -> menu(diagnose).equals(Arrays.asList("ECU identification", "Trouble codes", "Live data")));
		leave(diagnose);
	}

	@Test
	public void aBoxThatDoesNotAnswerOrBluetoothOffGivesTheFailureMessage() {
		// A box that never answers ends with the UnableToConnect toast, no session and an empty
		// menu.
		ShadowVehicleInterface.answering = false;
		CarDiagnoseActivity diagnose = start();
		waitFor("failure", () -> app.getString(R.string.UnableToConnect).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(app.getString(R.string.title_not_connected), status(diagnose));
		assertEquals(BluetoothChatService.STATE_NONE, EasyDiagConstant.mChatService.getState());
		assertEquals(0, menu(diagnose).size());

		ShadowToast.reset();
		ShadowVehicleInterface.answering = true;
		// Second case: the box would answer, but the adapter is off, with the same outcome.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		CarDiagnoseActivity off = start();
		waitFor("failure", () -> app.getString(R.string.UnableToConnect).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(app.getString(R.string.title_not_connected), status(off));
		assertEquals(0, menu(off).size());
	}

	@Test
	public void menuChoicesReachTheEngineWhichTalksToTheVehicleInThreeWays() {
		CarDiagnoseActivity diagnose = start();
		// Each item shows the engine's result in a dialog, and the hex in it is compared only as
		// text.
		choose(diagnose, "Engine");
		choose(diagnose, "ECU identification");
		press(dialog("Answer: 5a9057444d30303030303030303031"), AlertDialog.BUTTON_POSITIVE);
		// stateCode is 0 after a good exchange; the failure cases in the next test leave -14.
		assertEquals(0, ShadowStdJni.stateCode);
		choose(diagnose, "Battery voltage");
		press(dialog("Answer: 61010c8a"), AlertDialog.BUTTON_POSITIVE);
		choose(diagnose, "Tester present");
		// This item's result is a following frame rather than an answer.
		press(dialog("Following frame: 5a0101"), AlertDialog.BUTTON_POSITIVE);
		back(diagnose);
		// One back from the Engine menu returns to the main menu.
		waitFor("main menu", () -> menu(diagnose).contains("Body"));
		leave(diagnose);
	}

	@Test
	public void aWrongOrMissingReplyEndsInTheFailureMessage() {
		CarDiagnoseActivity diagnose = start();
		choose(diagnose, "Engine");
		// Each failure switch is set just before its menu choice and cleared after it.
		ShadowVehicleInterface.wrongCounter = true;
		choose(diagnose, "ECU identification");
		press(dialog("The vehicle interface gave no valid answer."), AlertDialog.BUTTON_POSITIVE);
		assertEquals(-14, ShadowStdJni.stateCode);
		ShadowVehicleInterface.wrongCounter = false;
		ShadowVehicleInterface.mute = true;
		choose(diagnose, "Battery voltage");
		press(dialog("The vehicle interface gave no valid answer."), AlertDialog.BUTTON_POSITIVE);
		assertEquals(-14, ShadowStdJni.stateCode);
		ShadowVehicleInterface.mute = false;
		// With the switches cleared, the same item answers again, so a failure does not end the
		// session.
		choose(diagnose, "ECU identification");
		press(dialog("Answer: 5a90"), AlertDialog.BUTTON_POSITIVE);
		leave(diagnose);
	}

	@Test
	public void dialogsAnswerTheEngineAndARefusedNumberIsNotSent() {
		CarDiagnoseActivity diagnose = start();
		choose(diagnose, "Body");
		choose(diagnose, "Clear trouble codes");
		press(dialog("Clear the stored trouble codes?"), AlertDialog.BUTTON_POSITIVE);
		press(dialog("The trouble codes have been cleared."), AlertDialog.BUTTON_POSITIVE);

		choose(diagnose, "Security code");
		AlertDialog code = dialog("Enter the security code");
		EditText input = (EditText) shadowOf(code).getView();
		assertEquals("4 digits", input.getHint().toString());
		// Letters, five digits and an empty text each give the input_wrong toast and keep the
		// dialog open.
		for (String refused : new String[] { "12a", "12345", "" }) {
			input.setText(refused);
			press(code, AlertDialog.BUTTON_POSITIVE);
			assertEquals(app.getString(R.string.input_wrong), ShadowToast.getTextOfLatestToast());
			assertTrue(code.isShowing());
		}
		// Four digits are accepted, and the code comes back in the next dialog.
		input.setText("1234");
		press(code, AlertDialog.BUTTON_POSITIVE);
		press(dialog("Code 1234 accepted."), AlertDialog.BUTTON_POSITIVE);

		choose(diagnose, "Vehicle name");
		AlertDialog name = dialog("Enter a name for this vehicle");
		((EditText) shadowOf(name).getView()).setText("Max");
		press(name, AlertDialog.BUTTON_POSITIVE);
		shown("Saved as Max");
		back(diagnose);

		choose(diagnose, "Settings");
		choose(diagnose, "Units");
		// The negative button also answers the engine, which then shows the settings menu again.
		press(dialog("Type the unit system"), AlertDialog.BUTTON_NEGATIVE);
		waitFor("settings menu", () -> menu(diagnose).contains("Note") && EasyDiagConstant.bridge != null);
		leave(diagnose);
	}

	@Test
	public void picturesAndTheWaitWindowAreShownAndTheExitPageClosesTheLink() {
		CarDiagnoseActivity diagnose = start();
		choose(diagnose, "Engine");
		choose(diagnose, "Engine bay picture");
		// Takes any showing dialog. The picture view may appear later, hence the second wait and
		// the fresh lookup.
		AlertDialog picture = dialog("");
		waitFor("picture", () -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.car_img) != null);
		picture = ShadowAlertDialog.getLatestAlertDialog();
		ImageView image = picture.findViewById(R.id.car_img);
		// The picture arrives as a bitmap 64 pixels wide.
		assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		press(picture, AlertDialog.BUTTON_POSITIVE);
		back(diagnose);

		choose(diagnose, "Body");
		choose(diagnose, "Sensor position");
		press(dialog("Switch the ignition on"), AlertDialog.BUTTON_POSITIVE);
		// The picture must be drawn and the engine waiting again before OK is pressed.
		waitFor("sensor picture", () -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d.isShowing() && d.findViewById(R.id.car_img) != null
					&& ((ImageView) d.findViewById(R.id.car_img)).getDrawable() != null && EasyDiagConstant.bridge != null;
		});
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		shown("Sensor position shown");
		leave(diagnose);
		// After the exit page, the link is closed and exitDynamicDepot is the last toast shown.
		assertEquals(BluetoothChatService.STATE_NONE, EasyDiagConstant.mChatService.getState());
		assertEquals(app.getString(R.string.exitDynamicDepot), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void dpuShortMainPrintsTheValueItPacked() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is captured and restored in finally, so a throwing main cannot leave later
		// tests printing into the buffer.
		System.setOut(new PrintStream(printed));
		try {
			DPU_Short.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("123", printed.toString().trim());
		// A negative short also converts to bytes.
		assertNotNull(new DPU_Short((short) -2).toBytes());
	}
}
