/*
 * Drives a diagnosis through CarDiagnoseTest's helpers and checks each kind of page the engine can
 * open: trouble code lists with their help search, stream choice and live data in the unit
 * setting, a paged stream, action tests, special functions, a combination menu and the vehicle
 * information pages. A page that blocks the engine answers it through the static
 * EasyDiagConstant.bridge. answered and choice wait on that shared field, so a test lets a page
 * reach the bridge before tapping and waits until the engine took the answer before its next step.
 * rows and texts flatten adapter rows into "|"-joined strings that the assertions compare, and
 * stream polls the shown dialog until the named items appear. Tests that start a diagnosis end by
 * calling leave on it.
 */
package com.mibevik.expedition.BluetoothChat;

import static com.mibevik.expedition.BluetoothChat.CarDiagnoseTest.back;
import static com.mibevik.expedition.BluetoothChat.CarDiagnoseTest.choose;
import static com.mibevik.expedition.BluetoothChat.CarDiagnoseTest.dialog;
import static com.mibevik.expedition.BluetoothChat.CarDiagnoseTest.leave;
import static com.mibevik.expedition.BluetoothChat.CarDiagnoseTest.menu;
import static com.mibevik.expedition.BluetoothChat.CarDiagnoseTest.press;
import static com.mibevik.expedition.BluetoothChat.CarDiagnoseTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mibevik.adapter.DataValueAdapter;
import com.mibevik.entity.EasyDiagConstant;
import com.mibevik.entity.SptStreamSelectIdItem;
import com.mibevik.expedition.BluetoothOrder.ByteHexHelper;
import com.mibevik.util.CarDiagnoseBridge;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.ReportProduceTool;
import com.renvenix.x431frame.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The diagnosis functions of a diagnosis run on the engine and vehicle-interface stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class DiagnoseFunctionsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * One CarDiagnoseTest per test instance provides the setup and the start of a diagnosis; its
	 * static helpers are imported above.
	 */
	private final CarDiagnoseTest diagnosis = new CarDiagnoseTest();

	@Before
	public void setUp() {
		// Reuses CarDiagnoseTest's setup so each test here starts from the same state a diagnosis
		// test does.
		diagnosis.setUp();
	}

	/** Answers a page that waits on the diagnosis bridge once the engine waits, and waits until the engine has the answer. */
	static void answered(Runnable answer) {
		// The bridge captured here is the one the engine now waits on. The answer counts as
		// received once the field holds another reference, a new bridge or null, so identity is
		// compared and not content. Without the first wait the answer could go to no bridge or to
		// an earlier one.
		waitFor("page waiting", () -> EasyDiagConstant.bridge != null);
		CarDiagnoseBridge waiting = EasyDiagConstant.bridge;
		answer.run();
		waitFor("answer", () -> EasyDiagConstant.bridge != waiting);
	}

	/** The texts of each row of a list, the views' texts joined by "|". */
	private static List<String> rows(android.widget.AbsListView list) {
		// getView with a null convert view builds a fresh row for each index, so the strings
		// reflect the adapter's data at call time and not recycled views.
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(texts(list.getAdapter().getView(i, null, list)));
		}
		return rows;
	}

	/**
	 * Flattens a view tree depth first: a TextView, Buttons and RadioButtons included, gives its
	 * own text, and a ViewGroup joins its children's results with "|". Any other view gives an
	 * empty string.
	 */
	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder texts = new StringBuilder();
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			// The separator is written only once something precedes it, so empty leading children
			// vanish while a later empty child leaves a trailing "|", as in "Coolant
			// temperature|".
			texts.append(texts.length() > 0 ? "|" : "").append(texts(((android.view.ViewGroup) view).getChildAt(i)));
		}
		return texts.toString();
	}

	@Test
	public void troubleCodesShowCodeDescriptionAndStateAndTheirHelpFromTheTextLibrary() {
		CarDiagnoseActivity diagnose = diagnosis.start();
		choose(diagnose, "Engine");
		choose(diagnose, "Trouble codes");
		AlertDialog codes = dialog(app.getString(R.string.fault_code_name));
		ListView list = (ListView) shadowOf(codes).getView();
		// Each row is a leading space and the code, then description and state; P0171 shows
		// 00000803 followed by the ReferManual text in place of a description, and an empty state.
		assertEquals(List.of(" P0300|Random/multiple cylinder misfire detected|Stored",
				" P0118|Engine coolant temperature circuit high|Pending",
				" P0171|00000803 " + app.getString(R.string.ReferManual) + "|"), rows(list));

		// The help of P0118 is a reference to another help text.
		View row = list.getAdapter().getView(1, null, list);
		// Clicking a code's radio button starts the search screen for that code; the intent is
		// taken from the started-activity queue and built here, because Robolectric does not
		// launch it.
		row.findViewById(R.id.radio_button_code_name).performClick();
		Intent search = shadowOf(diagnose).getNextStartedActivity();
		FaultCodeSearchActivity help = Robolectric.buildActivity(FaultCodeSearchActivity.class, search).setup().get();
		ListView found = help.findViewById(R.id.fault_code_search_list);
		assertEquals(List.of("P0118  Engine coolant temperature circuit high\nHelp: Check the coolant temperature sensor and its wiring."),
				rows(found));
		((TextView) help.findViewById(R.id.fault_code_search_text)).setText("misfire");
		help.findViewById(R.id.fault_code_search_button).performClick();
		assertEquals(List.of("P0300  Random/multiple cylinder misfire detected\nHelp: Check the ignition coils and the spark plugs."),
				rows(found));

		// Next leads to the frozen frame (0x1B), back from there to the menu.
		answered(() -> press(codes, AlertDialog.BUTTON_POSITIVE));
		// The frozen frame is a new dialog, so the wait compares the latest dialog with the codes
		// dialog rather than only checking that one is showing.
		waitFor("frozen frame", () -> ShadowAlertDialog.getLatestAlertDialog() != codes
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog frozen = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(1, ((ListView) shadowOf(frozen).getView()).getAdapter().getCount());
		answered(() -> press(frozen, AlertDialog.BUTTON_NEGATIVE));
		leave(diagnose);
	}

	@Test
	public void theCodeChosenOnAnExPageGoesToTheEngine() {
		CarDiagnoseActivity diagnose = diagnosis.start();
		choose(diagnose, "Body");
		choose(diagnose, "Body trouble codes");
		AlertDialog codes = dialog(app.getString(R.string.fault_code_name));
		ListView list = (ListView) shadowOf(codes).getView();
		// Row 1 is the second code; the page the engine opens next names B1001, showing that the
		// checked code and not the first one was sent.
		RadioButton second = list.getAdapter().getView(1, null, list).findViewById(R.id.radio_button_code_name);
		second.performClick();
		assertTrue(second.isChecked());
		answered(() -> press(codes, AlertDialog.BUTTON_POSITIVE));
		press(dialog("Frozen frame of B1001"), AlertDialog.BUTTON_POSITIVE);
		leave(diagnose);
	}

	/** The choice screen the diagnosis opens for a stream-selection page. */
	static <T extends StreamSelectActivity> T choice(CarDiagnoseActivity diagnose, Class<T> type) {
		// A one-element array lets the lambda keep a matching intent across polls.
		Intent[] started = new Intent[1];
		waitFor(type.getSimpleName(), () -> {
			// Each poll drains the started-activity queue until an intent for the requested class
			// turns up, dropping intents for other screens on the way.
			for (Intent next; started[0] == null && (next = shadowOf(diagnose).getNextStartedActivity()) != null;) {
				started[0] = next.getComponent().getClassName().equals(type.getName()) ? next : null;
			}
			// The bridge check makes sure a page waits, so the returned screen's answer reaches
			// the engine.
			return started[0] != null && EasyDiagConstant.bridge != null;
		});
		// The screen is built from the diagnosis's own intent, so it reads the page's extras.
		return Robolectric.buildActivity(type, started[0]).setup().get();
	}

	private static ListView streamList() {
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		// Null unless the latest dialog is showing and holds a ListView on a DataValueAdapter, so
		// stream keeps waiting while a code dialog or no dialog is shown.
		View view = shown == null || !shown.isShowing() ? null : shadowOf(shown).getView();
		return view instanceof ListView && ((ListView) view).getAdapter() instanceof DataValueAdapter ? (ListView) view : null;
	}

	/** The rows of the data stream once it shows the items named, in this order. */
	static List<String> stream(String... names) {
		List<String> shown = new ArrayList<String>();
		waitFor("stream of " + List.of(names), () -> {
			// Each poll replaces the previous rows, so the returned list is the one from the poll
			// that matched.
			shown.clear();
			if (streamList() != null) {
				shown.addAll(rows(streamList()));
			}
			List<String> named = new ArrayList<String>();
			for (String row : shown) {
				// Only the name field is compared, but count and order must match exactly: a
				// stream that also showed Vehicle speed would not match ("Coolant temperature",
				// "Intake pressure").
				named.add(row.split("\\|")[0]);
			}
			return named.equals(List.of(names));
		});
		return shown;
	}

	/** The value of a stream row "name|value|unit" in the metric unit it was converted from. */
	private static double celsius(String row) {
		// Inverts the Fahrenheit conversion: "Coolant temperature|122|°F" gives (122 - 32) / 1.8 =
		// 50.
		return (Double.parseDouble(row.split("\\|")[1]) - 32) / 1.8;
	}

	@Test
	public void chosenStreamsShowLiveValuesInTheUnitsOfTheSetting() {
		// Set before the diagnosis starts, the Imperial setting makes the stream convert metric
		// values.
		MySharedPreferences.setString(app, "conversion", "Imperial");
		CarDiagnoseActivity diagnose = diagnosis.start();
		choose(diagnose, "Engine");
		choose(diagnose, "Live data");
		StreamSelectActivity select = choice(diagnose, StreamSelectActivity.class);
		ListView items = select.findViewById(R.id.stream_select_list);
		assertEquals(List.of("Coolant temperature|", "Vehicle speed|", "Intake pressure|"), rows(items));
		select.findViewById(R.id.stream_select_ok).performClick();
		// OK with nothing checked only raises the please-select toast and keeps the screen open.
		assertEquals(app.getString(R.string.pleaseselect), ShadowToast.getTextOfLatestToast());
		assertFalse(select.isFinishing());
		// Items 0 and 2 are checked. OK goes through answered because it hands the choice to the
		// waiting engine and closes the screen.
		shadowOf(items).performItemClick(0);
		shadowOf(items).performItemClick(2);
		answered(select.findViewById(R.id.stream_select_ok)::performClick);
		assertTrue(select.isFinishing());

		// 50 °C and more, rising with each answer of the box; psi is imperial already.
		List<String> first = stream("Coolant temperature", "Intake pressure");
		// The shown Fahrenheit value must map back to a whole Celsius degree within 1e-9, so it is
		// shown unrounded: 51 °C must read 123.8, since 124 would give 51.11.
		assertTrue(first.get(0), first.get(0).endsWith("|°F") && celsius(first.get(0)) >= 50
				&& Math.abs(celsius(first.get(0)) - Math.round(celsius(first.get(0)))) < 1e-9);
		assertTrue(first.get(1), first.get(1).matches("Intake pressure\\|[0-9]+\\|psi"));
		// The stream refreshes by itself; a first row differing from the first reading shows that
		// a later answer arrived.
		waitFor("new values", () -> !rows(streamList()).get(0).equals(first.get(0)));

		// Back leaves the stream: the choice shows again, and back from there leaves it.
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		// Back on the choice screen also answers the waiting engine, hence answered.
		answered(choice(diagnose, StreamSelectActivity.class).findViewById(R.id.stream_select_back)::performClick);

		// The VW pages bring their units.
		choose(diagnose, "Live data (VW)");
		select = choice(diagnose, StreamSelectActivity.class);
		((android.widget.CheckBox) select.findViewById(R.id.stream_select_all)).setChecked(true);
		answered(select.findViewById(R.id.stream_select_ok)::performClick);
		List<String> vw = stream("Coolant temperature", "Vehicle speed");
		assertTrue(vw.get(0), vw.get(0).endsWith("|°F") && celsius(vw.get(0)) >= 50);
		assertTrue(vw.get(1), vw.get(1).endsWith("|mph"));
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		answered(choice(diagnose, StreamSelectActivity.class).findViewById(R.id.stream_select_back)::performClick);
		leave(diagnose);
	}

	@Test
	@Config(qualifiers = "h200dp")
	public void thePagedStreamShowsAsManyItemsAsFitAndTurnsItsPages() {
		// The 200dp-high screen leaves room for two stream rows, so the three items split into
		// pages of two and one.
		MySharedPreferences.setString(app, "conversion", "Metric");
		CarDiagnoseActivity diagnose = diagnosis.start();
		choose(diagnose, "Engine");
		choose(diagnose, "Live data by page");
		StreamSelectActivityTwo select = choice(diagnose, StreamSelectActivityTwo.class);
		// This choice screen starts with all three items selected in its static isSelected map, so
		// OK alone chooses them all.
		assertEquals(List.of(true, true, true), new ArrayList<Boolean>(StreamSelectActivityTwo.isSelected.values()));
		answered(select.findViewById(R.id.stream_select_ok)::performClick);

		stream("Coolant temperature", "Vehicle speed");
		// Positive turns to the next page, neutral turns back to the first, negative leaves the
		// stream.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		List<String> second = stream("Intake pressure");
		// Under Metric, pressure shows in kPa with exactly two decimals.
		assertTrue(second.get(0), second.get(0).matches("Intake pressure\\|[0-9]+\\.[0-9]{2}\\|kPa"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		stream("Coolant temperature", "Vehicle speed");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		answered(choice(diagnose, StreamSelectActivityTwo.class).findViewById(R.id.stream_select_back)::performClick);
		leave(diagnose);
	}

	/** The button with this text in the dialog shown. */
	private static View button(String text) {
		// Waits until the latest dialog holds a Button with exactly this text, then searches again
		// to return it.
		waitFor("button " + text, () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& find(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView(), text) != null);
		return find(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView(), text);
	}

	private static View find(View view, String text) {
		// Depth-first search that returns the first Button whose text equals the given one, or
		// null when none does.
		if (view instanceof android.widget.Button && ((TextView) view).getText().toString().equals(text)) {
			return view;
		}
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static ListView liveList() {
		// The action and fixed-item tests put their live items in the dialog's stream_list view.
		return (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().findViewById(R.id.stream_list);
	}

	@Test
	public void anActionTestShowsItsLiveItemsAndAButtonPressedReachesTheEngine() {
		CarDiagnoseActivity diagnose = diagnosis.start();
		choose(diagnose, "Engine");
		choose(diagnose, "Cooling fan test");
		// Waiting for the Fan on button also waits for the page; its live rows show whole °C
		// values and refresh while the page is open.
		View fanOn = button("Fan on");
		String first = rows(liveList()).get(0);
		assertTrue(first, first.matches("Coolant temperature\\|[0-9]+\\|°C"));
		assertEquals("Vehicle speed", rows(liveList()).get(1).split("\\|")[0]);
		waitFor("new values", () -> !rows(liveList()).get(0).equals(first));
		fanOn.performClick();
		// The engine's reply to the button comes as a dialog that must be confirmed before the
		// page goes on.
		press(dialog("Fan switched on: 7001ff"), AlertDialog.BUTTON_POSITIVE);
		button("Back").performClick();
		// Waiting for both the menu entry and a bridge makes sure the menu waits for a choice
		// before back leaves it.
		waitFor("engine menu", () -> menu(diagnose).contains("Cooling fan test") && EasyDiagConstant.bridge != null);

		// The fixed-item test offers a check box for the items with a number and a unit.
		back(diagnose);
		choose(diagnose, "Body");
		choose(diagnose, "Window test");
		View up = button("Window up");
		ListView items = liveList();
		assertEquals(View.VISIBLE, items.getAdapter().getView(0, null, items).findViewById(R.id.data_stream_select_icon).getVisibility());
		assertEquals(View.INVISIBLE, items.getAdapter().getView(1, null, items).findViewById(R.id.data_stream_select_icon).getVisibility());
		up.performClick();
		press(dialog("Window up: 7101"), AlertDialog.BUTTON_POSITIVE);
		button("Back").performClick();
		leave(diagnose);
	}

	@Test
	public void aSpecialFunctionShowsItsColumnsAndItsButtonsLeadOn() {
		CarDiagnoseActivity diagnose = diagnosis.start();
		choose(diagnose, "Engine");
		choose(diagnose, "Injector coding");
		View write = button("Write codes");
		View function = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertEquals("Injector coding", ((TextView) function.findViewById(R.id.special_function_title)).getText().toString());
		android.widget.GridView table = function.findViewById(R.id.special_function_table);
		// The GridView adapter yields one cell per position, so joining all rows gives the two
		// header cells, then one cylinder and code pair per row.
		assertEquals(2, table.getNumColumns());
		assertEquals("Cylinder|Code|1|4A2F|2|4A31", String.join("|", rows(table)));
		write.performClick();
		press(dialog("Codes written: 7b01"), AlertDialog.BUTTON_POSITIVE);
		button("Back").performClick();
		leave(diagnose);
	}

	@Test
	public void theCombinationMenuReturnsTheChosenGroup() {
		CarDiagnoseActivity diagnose = diagnosis.start();
		choose(diagnose, "Body");
		choose(diagnose, "Seat positions");
		// The combination menu is a dialog whose content is a bare ListView of group names.
		waitFor("groups", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView() instanceof ListView);
		ListView groups = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertEquals(List.of("Driver seat", "Passenger seat"), rows(groups));
		// Item 1 is the second group, and the engine's reply names group 2.
		shadowOf(groups).performItemClick(1);
		press(dialog("Group 2: passenger seat"), AlertDialog.BUTTON_POSITIVE);
		// After the reply the same menu shows again; negative leaves it.
		waitFor("groups again", () -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView() instanceof ListView);
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		leave(diagnose);
	}

	@Test
	public void theVinIsKeptForTheReportAndTheVersionPageAnswersTheAppsVersion() throws Exception {
		CarDiagnoseActivity diagnose = diagnosis.start();
		choose(diagnose, "Settings");
		choose(diagnose, "Vehicle information");
		press(dialog("VIN LSG given by the app"), AlertDialog.BUTTON_POSITIVE);
		// Confirming the VIN page stores the VIN on the ReportProduceTool instance, from which the
		// report takes it.
		assertEquals("WDD1234567A000001", ReportProduceTool.getInstall().getVinCode());
		// The version page must show the versionName the package manager reports for this app.
		press(dialog("Software version " + app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName),
				AlertDialog.BUTTON_POSITIVE);
		leave(diagnose);
	}

	@Test
	public void theChoiceAnswersABitPerItemTheFirstItemHighestAndBackAnswersNone() {
		// Ten items need two bytes, one bit per item with the first item in the top bit: items 0
		// and 9 set bits 15 and 6, so OK answers 8040, while back answers 0000 whatever was
		// checked.
		ArrayList<SptStreamSelectIdItem> items = new ArrayList<SptStreamSelectIdItem>();
		for (int i = 0; i < 10; i++) {
			items.add(new SptStreamSelectIdItem());
		}
		Intent page = new Intent(app, StreamSelectActivity.class).putExtra("SPT_STREAM_SELECT_ID_EX", items);
		for (boolean ok : new boolean[] { true, false }) {
			// Each round gets a fresh bridge, because the screen answers on
			// EasyDiagConstant.bridge and no engine replaces it here.
			EasyDiagConstant.bridge = new CarDiagnoseBridge();
			StreamSelectActivity select = Robolectric.buildActivity(StreamSelectActivity.class, page).setup().get();
			ListView list = select.findViewById(R.id.stream_select_list);
			shadowOf(list).performItemClick(0);
			shadowOf(list).performItemClick(9);
			select.findViewById(ok ? R.id.stream_select_ok : R.id.stream_select_back).performClick();
			assertTrue(select.isFinishing());
			// The answer bytes are read from EasyDiagConstant.feedback as hex.
			assertEquals(ok ? "8040" : "0000", ByteHexHelper.bytesToHexString(EasyDiagConstant.feedback));
		}
		// No engine waits on this bridge: left behind, a later diagnosis's first tap would go to it.
		EasyDiagConstant.bridge = null;
	}
}
