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

import com.mibevik.entity.EasyDiagConstant;
import com.renvenix.x431frame.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The diagnosis functions of a diagnosis run on the engine and vehicle-interface stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class DiagnoseFunctionsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final CarDiagnoseTest diagnosis = new CarDiagnoseTest();

	@Before
	public void setUp() {
		diagnosis.setUp();
	}

	/** The texts of each row of a list, the views' texts joined by "|". */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(texts(list.getAdapter().getView(i, null, list)));
		}
		return rows;
	}

	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder texts = new StringBuilder();
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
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
		assertEquals(List.of(" P0300|Random/multiple cylinder misfire detected|Stored",
				" P0118|Engine coolant temperature circuit high|Pending",
				" P0171|00000803 " + app.getString(R.string.ReferManual) + "|"), rows(list));

		// The help of P0118 is a reference to another help text.
		View row = list.getAdapter().getView(1, null, list);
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
		press(codes, AlertDialog.BUTTON_POSITIVE);
		waitFor("frozen frame", () -> ShadowAlertDialog.getLatestAlertDialog() != codes
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog frozen = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(1, ((ListView) shadowOf(frozen).getView()).getAdapter().getCount());
		press(frozen, AlertDialog.BUTTON_NEGATIVE);
		waitFor("engine menu", () -> menu(diagnose).contains("Trouble codes") && EasyDiagConstant.bridge != null);
		leave(diagnose);
	}

	@Test
	public void theCodeChosenOnAnExPageGoesToTheEngine() {
		CarDiagnoseActivity diagnose = diagnosis.start();
		choose(diagnose, "Body");
		choose(diagnose, "Body trouble codes");
		AlertDialog codes = dialog(app.getString(R.string.fault_code_name));
		ListView list = (ListView) shadowOf(codes).getView();
		RadioButton second = list.getAdapter().getView(1, null, list).findViewById(R.id.radio_button_code_name);
		second.performClick();
		assertTrue(second.isChecked());
		press(codes, AlertDialog.BUTTON_POSITIVE);
		press(dialog("Frozen frame of B1001"), AlertDialog.BUTTON_POSITIVE);
		leave(diagnose);
	}
}
