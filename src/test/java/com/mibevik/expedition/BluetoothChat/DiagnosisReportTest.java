/*
 * Runs a whole diagnosis after a login and checks the report it leaves: counted and listed on the
 * report screen, opened as a text file, and stored on the server that StandIn queries, with the
 * queue of pending uploads left empty. A second test fills that queue by hand and checks that an
 * upload with a bad token puts the reports back, and that only reports whose serial is in the
 * user's serial list are sent. setUp must log in first, since cc, the user id from the login, keys
 * the serial list, the saved reports and the server query.
 */
package com.mibevik.expedition.BluetoothChat;

import static com.mibevik.expedition.BluetoothChat.CarDiagnoseTest.choose;
import static com.mibevik.expedition.BluetoothChat.CarDiagnoseTest.dialog;
import static com.mibevik.expedition.BluetoothChat.CarDiagnoseTest.leave;
import static com.mibevik.expedition.BluetoothChat.CarDiagnoseTest.press;
import static com.mibevik.expedition.BluetoothChat.CarDiagnoseTest.waitFor;
import static com.mibevik.expedition.BluetoothChat.DiagnoseFunctionsTest.answered;
import static com.mibevik.expedition.BluetoothChat.DiagnoseFunctionsTest.choice;
import static com.mibevik.expedition.BluetoothChat.DiagnoseFunctionsTest.stream;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mibevik.StandIn;
import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.mine.My_DiagnosticReportActivity;
import com.mibevik.mine.My_ReadFileActivity;
import com.mibevik.util.MyCustomerWarnSharedPreferences;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.ReportProduceTool;
import com.renvenix.x431frame.R;
import com.zenmeno.customobjects.UpLoadInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The report of a diagnosis run on the stand-ins: saved, listed, opened and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisReportTest {
	/**
	 * The serial the app reports as its own and the user's only registered serial.
	 */
	private static final String SERIAL = "965790000003";
	private final Application app = RuntimeEnvironment.getApplication();
	private String cc;

	@Before
	public void setUp() throws Exception {
		new CarDiagnoseTest().setUp();
		MySharedPreferences.setBoolean(app, "IfShowResponsibilityKey", false);
		Robolectric.buildActivity(MainActivity.class).setup();
		// The login answer's cc is the user id used for every query and saved list below.
		cc = StandIn.login(app).getString("cc");
		MySharedPreferences.setString(app, "serialNoKey", SERIAL);
		// The user's serial numbers, which the upload checks (RegisterProt adds each serial it registers).
		MyCustomerWarnSharedPreferences.setArrayList(app, "SERIAL_LIST_KEY", new ArrayList<String>(List.of(SERIAL)), cc);
	}

	/** The reports the stand-in server keeps for the user. */
	private JSONArray uploaded() {
		// Exceptions become AssertionError so callers, waitFor lambdas included, need not handle
		// checked exceptions.
		try {
			return new JSONArray(StandIn.test("reports", "user_id=" + cc));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private JSONArray queued() throws Exception {
		// Reports saved locally and not yet uploaded, kept as a JSON array string under
		// "up_load_report".
		return new JSONArray(MySharedPreferences.getStringValue(app, "up_load_report"));
	}

	@Test
	public void aDiagnosisLeavesAReportThatIsListedOpenedAndUploaded() throws Exception {
		// The server keeps reports of earlier runs, so the test counts from the number already
		// there.
		int before = uploaded().length();
		CarDiagnoseActivity diagnose = new CarDiagnoseTest().start();
		choose(diagnose, "Engine");
		choose(diagnose, "Battery voltage");
		// The pages visited supply what the report text and upload are checked for below: codes,
		// one live item, the VIN and the version page.
		press(dialog("Answer: 61010c8a"), AlertDialog.BUTTON_POSITIVE);
		choose(diagnose, "Trouble codes");
		answered(() -> press(dialog(app.getString(R.string.fault_code_name)), AlertDialog.BUTTON_NEGATIVE));
		choose(diagnose, "Live data");
		StreamSelectActivity select = choice(diagnose, StreamSelectActivity.class);
		shadowOf((ListView) select.findViewById(R.id.stream_select_list)).performItemClick(0);
		answered(select.findViewById(R.id.stream_select_ok)::performClick);
		stream("Coolant temperature");
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		answered(choice(diagnose, StreamSelectActivity.class).findViewById(R.id.stream_select_back)::performClick);
		CarDiagnoseTest.back(diagnose);
		choose(diagnose, "Settings");
		choose(diagnose, "Vehicle information");
		press(dialog("VIN LSG given by the app"), AlertDialog.BUTTON_POSITIVE);
		press(dialog("Software version"), AlertDialog.BUTTON_POSITIVE);
		leave(diagnose);

		// The wait ends once the server holds exactly one report more than before the diagnosis.
		waitFor("upload", () -> uploaded().length() == before + 1);
		My_DiagnosticReportActivity reports = Robolectric.buildActivity(My_DiagnosticReportActivity.class,
				new Intent(app, My_DiagnosticReportActivity.class)).setup().get();
		// The local tab counts the one report this diagnosis left.
		assertEquals("Diagnostic report(1)", ((TextView) reports.findViewById(R.id.tv_local)).getText().toString());
		// The diagnosis's first 2701 exchange left its operating record.
		ListView records = reports.findViewById(R.id.lv_history);
		assertEquals(1, records.getAdapter().getCount());
		assertEquals("Serial number: " + SERIAL, ((TextView) records.getAdapter().getView(0, null, records)
				.findViewById(R.id.record_serial_textView)).getText().toString());
		((ListView) reports.findViewById(R.id.pngListview)).performItemClick(null, 0, 0);
		Intent open = shadowOf(reports).getNextStartedActivity();
		assertTrue(open.getStringExtra("path"), open.getStringExtra("path").matches(".*/report/DEMO_local[0-9]{14}\\.txt"));
		My_ReadFileActivity reader = Robolectric.buildActivity(My_ReadFileActivity.class, open).setup().get();
		String text = ((TextView) reader.findViewById(R.id.file_text)).getText().toString();
		for (String line : new String[] { "Vehicle: DEMO", "VIN: WDD1234567A000001",
				"P0300:Random/multiple cylinder misfire detected-Stored", "P0118:Engine coolant temperature circuit high-Pending",
				"VIN LSG given by the app" }) {
			// The trailing newline makes each expected text a whole line of the file, not part of
			// a longer one.
			assertTrue(text, text.contains(line + "\n"));
		}
		// (?s) lets .* cross lines, so the coolant line may sit anywhere but must be complete.
		assertTrue(text, text.matches("(?s).*\nCoolant temperature: [0-9]+ °C\n.*"));

		// The new report is at index before, after those already on the server.
		JSONObject report = uploaded().getJSONObject(before);
		assertEquals(SERIAL, report.getString("serial_no"));
		assertEquals("WDD1234567A000001", report.getString("vin_code"));
		assertEquals("DEMO", report.getString("cars"));
		// fault_codes is a JSON string whose syss array holds each system with its faults.
		JSONObject codes = new JSONObject(report.getString("fault_codes")).getJSONArray("syss").getJSONObject(0);
		assertEquals(" Engine-Trouble codes-", codes.getString("sys"));
		assertEquals("P0300", codes.getJSONArray("faults").getJSONObject(0).getString("code"));
		assertTrue(report.getString("data_flow"), report.getString("data_flow").contains("\"unit\":\"°C\""));
		// A successful upload leaves nothing queued.
		assertEquals(0, queued().length());
	}

	@Test
	public void aFailedUploadStaysQueuedAndOnlyTheUsersSerialsGo() throws Exception {
		// A VIN unique to this run identifies its report among those the server already keeps.
		String vin = "TEST" + System.nanoTime();
		UpLoadInfo mine = new UpLoadInfo();
		mine.setSerial_no(SERIAL);
		mine.setVin_code(vin);
		UpLoadInfo other = new UpLoadInfo();
		// A serial that is not in the user's SERIAL_LIST_KEY list.
		other.setSerial_no("966790000001");
		// Empties the queue so it holds only the two reports saved here.
		MySharedPreferences.setString(app, "up_load_report", "");
		ReportProduceTool.getInstall().saveLocalFile(mine, cc, app);
		ReportProduceTool.getInstall().saveLocalFile(other, cc, app);
		// The real token is kept to restore it after the failing round.
		String token = MySharedPreferences.getStringValue(app, "TokenKey");

		MySharedPreferences.setString(app, "TokenKey", "expired");
		// With the expired token the upload fails; the wait ends when both reports are queued
		// again, with the other serial at index 0.
		ReportProduceTool.upLoadLocalFile(cc, app, null);
		waitFor("the failed report back in the queue", () -> {
			try {
				return queued().length() == 2;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		assertEquals("966790000001", queued().getJSONObject(0).getString("serial_no"));

		MySharedPreferences.setString(app, "TokenKey", token);
		// With the real token the report of the user's serial is sent and leaves the queue, while
		// the report with the other serial stays queued.
		ReportProduceTool.upLoadLocalFile(cc, app, null);
		waitFor("upload", () -> uploaded().toString().contains(vin));
		assertEquals(1, queued().length());
		assertEquals("966790000001", queued().getJSONObject(0).getString("serial_no"));
	}
}
