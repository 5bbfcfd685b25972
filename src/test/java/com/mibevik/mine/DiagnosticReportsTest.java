/*
 * Drives the report screens end to end under Robolectric. mainScreen walks the launch path to
 * MainActivity, report writes a file and a row into the "report" table through
 * MainActivity.database, and reports opens the screen that reads those rows, so each test reaches
 * the main screen before writing rows. The first test checks the tab counts, which rows belong to
 * the logged-in cc, and the tab switching. The second checks which viewer each extension opens,
 * the data-stream and text viewers, and deletion. The last two run CreatePDFThread and check the
 * message it posts and the PDF it writes.
 */
package com.mibevik.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.mibevik.StandIn;
import com.mibevik.db.DBDao;
import com.mibevik.entity.EasyDiagConstant;
import com.mibevik.entity.OperatingRecordInfo;
import com.mibevik.expeditionphone.GuideActivity;
import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.idiag.expeditionphone.WelcomeActivity;
import com.mibevik.util.MySharedPreferences;
import com.renvenix.x431frame.R;
import com.zenmeno.thread.CreatePDFThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Reports: the list of the user centre, the viewers, and the remote report PDF. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticReportsTest {
	/**
	 * The Robolectric application; files and preferences written through it are the ones the
	 * screens under test read.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** The main screen, reached from the launcher through the splash and the guide. */
	private MainActivity mainScreen() throws Exception {
		// Written before WelcomeActivity is built, so the splash reads it on its first start.
		MySharedPreferences.setBoolean(app, "IfShowResponsibilityKey", false);
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		Intent guide = null;
		// The guide is started after the splash's delay, so this polls up to 40 times, 50 ms apart
		// (about 2 seconds), idling the main looper each time; if nothing is started, guide stays
		// null.
		for (int i = 0; i < 40 && guide == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			guide = shadowOf(welcome).getNextStartedActivity();
		}
		GuideActivity guideScreen = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
		// Skipping the guide starts MainActivity, and that intent is the next one started from the
		// guide.
		guideScreen.findViewById(R.id.button_jump).performClick();
		return Robolectric.buildActivity(MainActivity.class, shadowOf(guideScreen).getNextStartedActivity()).setup().get();
	}

	/** A report file (none when text is null) and its row, as a diagnosis saves them. */
	private File report(String cc, String type, String name, String time, String text) throws Exception {
		// Written into the app's files dir; with text null only the path is stored, so the row
		// points at a file that does not exist, which drives the missing-file toast.
		File file = new File(app.getFilesDir(), name);
		if (text != null) {
			FileWriter out = new FileWriter(file);
			out.write(text);
			out.close();
		}
		// cc ties a row to a user and type picks its tab: the first test's counts show type 0 as
		// local and type 2 as remote.
		ContentValues row = new ContentValues();
		row.put("cc", cc);
		row.put("type", type);
		row.put("report_name", name);
		row.put("report_path", file.getPath());
		row.put("creation_time", time);
		MainActivity.database.insert("report", null, row);
		return file;
	}

	/** The report screen, started as the user centre's report row starts it. */
	private My_DiagnosticReportActivity reports() {
		My_DiagnosticReportActivity screen = Robolectric.buildActivity(My_DiagnosticReportActivity.class,
				new Intent(app, My_DiagnosticReportActivity.class)).setup().get();
		// Idled so the rows loaded during setup reach the lists before the assertions run.
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Asks the adapter for the row view directly, so the row need not be laid out or visible.
	 */
	private static View row(Activity screen, int list, int position) {
		ListView view = screen.findViewById(list);
		return view.getAdapter().getView(position, null, view);
	}

	/**
	 * Returns null when the tap starts no screen, which is the case where a toast is shown
	 * instead.
	 */
	private static Intent tap(Activity screen, int list, int position) {
		((ListView) screen.findViewById(list)).performItemClick(null, position, position);
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void listsTheUsersReportsTheRemoteOnesAndTheRecordsInTheirTabs() throws Exception {
		mainScreen();
		String cc = StandIn.login(app).getString("cc");
		report(cc, "0", "AUDI_local20240102100000.txt", "2024-01-02 10:00:00", "P0101");
		report(cc, "0", "BMW_local20240103100000.x431", "2024-01-03 10:00:00", "{}");
		report("someone else", "0", "FORD_local20240104100000.txt", "2024-01-04 10:00:00", "P0300");
		report(cc, "1", "AUDI_local20240101100000.x431", "2024-01-01 10:00:00", "{}");
		report("someone else", "2", "REMOTEDIAG_20240105100000.txt", "2024-01-05 10:00:00", "remote");
		OperatingRecordInfo record = new OperatingRecordInfo();
		record.setSerialNumber("965790000003");
		record.setTestSite("Workshop");
		assertTrue(DBDao.getInstance(app).addOperatingRecord(record, MainActivity.database));
		// Committed before reports() so the screen applies it when created; id 4 is expected to
		// give Locale.GERMAN.
		app.getSharedPreferences("language_choice", 0).edit().putInt("id", 4).commit();

		My_DiagnosticReportActivity screen = reports();
		assertEquals(Locale.GERMAN, screen.getResources().getConfiguration().locale);
		// Two local rows: the type 0 row of the other cc is left out, while the type 2 row of the
		// other cc is still counted under remote.
		assertEquals("Diagnostic report(2)", text(screen.getWindow().getDecorView(), R.id.tv_local));
		assertEquals("Diagnosis playback(1)", text(screen.getWindow().getDecorView(), R.id.tv_record));
		assertEquals("Remote diagnosis report(1)", text(screen.getWindow().getDecorView(), R.id.tv_remote));
		View local = screen.findViewById(R.id.pngListview);
		// The local list starts collapsed and is shown only after rl_local is tapped.
		assertEquals(View.GONE, local.getVisibility());
		screen.findViewById(R.id.rl_local).performClick();
		assertEquals(View.VISIBLE, local.getVisibility());
		// Position 0 holds the row with the latest creation_time. Its title is the part of
		// report_name before "_" plus "-Diagnostic report", and an .x431 file is labelled as a
		// data stream record.
		View newest = row(screen, R.id.pngListview, 0);
		assertEquals("BMW-Diagnostic report", text(newest, R.id.item_name_textView));
		assertEquals("Data stream record", text(newest, R.id.item_time_textView));
		assertEquals("2024-01-03 10:00:00", text(newest, R.id.item_number_textView));
		assertEquals("Remote diagnosis report", text(row(screen, R.id.lv_remote_report, 0), R.id.item_name_textView));

		// btn_history shows the operating records and hides the local section; btn_report brings
		// the report lists back.
		screen.findViewById(R.id.btn_history).performClick();
		View history = screen.findViewById(R.id.lv_history);
		assertEquals(View.VISIBLE, history.getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.lin_local).getVisibility());
		View recordRow = row(screen, R.id.lv_history, 0);
		assertEquals("Serial number: 965790000003", text(recordRow, R.id.record_serial_textView));
		assertEquals("Place: Workshop", text(recordRow, R.id.record_site_textView));
		screen.findViewById(R.id.btn_report).performClick();
		assertEquals(View.GONE, history.getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.lin_remote).getVisibility());
	}

	@Test
	public void opensEachReportByItsExtensionAndDeletesIt() throws Exception {
		mainScreen();
		File text = report("", "0", "AUDI_local20240102100000.txt", "2024-01-02 10:00:00",
				"VIN WAUZZZ8K9BA000001\nP0101:Mass air flow-current\n");
		report("", "0", "AUDI_local20240102110000.jpg", "2024-01-02 11:00:00", "jpg");
		File record = report("", "0", "AUDI_local20240102120000.x431", "2024-01-02 12:00:00",
				"{\"syss\":[{\"sys\":\"V1.0 Engine-Data stream-\",\"dataflows\":"
				+ "[{\"id\":\"1\",\"name\":\"Engine speed\",\"value\":\"820\",\"unit\":\"rpm\"}]}]}");
		report("", "0", "BMW_local20240102130000.x431", "2024-01-02 13:00:00", null);
		report("", "2", "REMOTEDIAG_20240105100000.pdf", "2024-01-05 10:00:00", "pdf");
		My_DiagnosticReportActivity screen = reports();

		// Rows come newest first: 0 is the .x431 row with no file (toast, nothing started), 1 is
		// the .x431 record, 2 is the .jpg, and 3 is the .txt.
		assertNull(tap(screen, R.id.pngListview, 0));
		assertEquals(app.getString(R.string.main_file_null), ShadowToast.getTextOfLatestToast());
		// An .x431 file opens My_CurrentModeActivity with the file's path and its report_name as
		// reportCarName.
		Intent recordIntent = tap(screen, R.id.pngListview, 1);
		assertEquals(My_CurrentModeActivity.class.getName(), recordIntent.getComponent().getClassName());
		assertEquals(record.getPath(), recordIntent.getStringExtra("path"));
		assertEquals("AUDI_local20240102120000.x431", recordIntent.getStringExtra("reportCarName"));
		// A .jpg also opens My_ReadFileActivity, like a text report.
		assertEquals(My_ReadFileActivity.class.getName(), tap(screen, R.id.pngListview, 2).getComponent().getClassName());
		Intent textIntent = tap(screen, R.id.pngListview, 3);
		assertEquals(My_ReadFileActivity.class.getName(), textIntent.getComponent().getClassName());
		assertEquals(text.getPath(), textIntent.getStringExtra("path"));
		// Tapping the remote .pdf row starts no screen.
		assertNull(tap(screen, R.id.lv_remote_report, 0));

		My_CurrentModeActivity values = Robolectric.buildActivity(My_CurrentModeActivity.class, recordIntent).setup().get();
		// The single dataflow in the JSON gives two adapter rows; the value sits at position 1.
		assertEquals(2, ((ListView) values.findViewById(R.id.data_stream_list)).getAdapter().getCount());
		View value = row(values, R.id.data_stream_list, 1);
		assertEquals("Engine speed", text(value, R.id.oneText));
		assertEquals("820", text(value, R.id.twoText));
		assertEquals("rpm", text(value, R.id.threeText));

		My_ReadFileActivity reader = Robolectric.buildActivity(My_ReadFileActivity.class, textIntent).setup().get();
		assertTrue(text(reader.getWindow().getDecorView(), R.id.file_text).contains("P0101:Mass air flow-current"));
		// Deleting removes the file and finishes the reader, and the report screen, still alive,
		// drops its local count from 4 to 3.
		reader.findViewById(R.id.file_delete).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(reader.isFinishing());
		assertFalse(text.exists());
		assertEquals("Diagnostic report(3)", text(screen.getWindow().getDecorView(), R.id.tv_local));

		// Reopening with the same intent after the file is gone finishes at once and shows the
		// missing-file toast.
		My_ReadFileActivity gone = Robolectric.buildActivity(My_ReadFileActivity.class, textIntent).setup().get();
		assertTrue(gone.isFinishing());
		assertEquals(app.getString(R.string.main_file_null), ShadowToast.getTextOfLatestToast());
	}

	/** The messages CreatePDFThread posts when it writes the report text into the PDF at the path. */
	private static List<Integer> pdf(MainActivity main, String path, String report) throws Exception {
		// Collects each message's what value in the order the handler receives it.
		final List<Integer> messages = new ArrayList<Integer>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(msg.what);
			}
		};
		// The thread posts to a handler on the main looper. join waits at most 20 seconds, and the
		// idle then delivers the posted messages; if the thread is still running, the list can be
		// short.
		CreatePDFThread thread = new CreatePDFThread(main, handler, path, report);
		thread.start();
		thread.join(20000);
		shadowOf(Looper.getMainLooper()).idle();
		return messages;
	}

	@Test
	public void remoteReportBecomesAnA4PdfHoldingItsText() throws Exception {
		MainActivity main = mainScreen();
		// The text has accented letters and a degree sign, so the extraction checks shows they
		// survive into the PDF.
		File pdf = new File(EasyDiagConstant.LOCAL_SERIALNO_PATH + "X431iDiag/remotediag/REMOTEDIAG_20240102.pdf");
		String report = "Remote diagnosis report\nP0101 Mass air flow circuit range - 1.8 g/s, température 85 °C";
		// Success posts exactly one message, 125; the failing case in the next test posts 136
		// instead.
		assertEquals(List.of(125), pdf(main, pdf.getPath(), report));
		PdfReader reader = new PdfReader(pdf.getPath());
		assertEquals(1, reader.getNumberOfPages());
		// Sizes are compared with a tolerance of 0.1 points.
		assertEquals(PageSize.A4.getWidth(), reader.getPageSize(1).getWidth(), 0.1);
		assertEquals(PageSize.A4.getHeight(), reader.getPageSize(1).getHeight(), 0.1);
		String pageText = new PdfTextExtractor(reader).getTextFromPage(1);
		assertTrue(pageText, pageText.contains("Remote diagnosis report"));
		assertTrue(pageText, pageText.contains("température 85 °C"));
		reader.close();
	}

	@Test
	public void aPdfThatCannotBeWrittenIsReportedAsFailed() throws Exception {
		MainActivity main = mainScreen();
		// The path lies in a "missing" folder under the files dir; the only message expected is
		// 136.
		assertEquals(List.of(136), pdf(main, new File(app.getFilesDir(), "missing/REMOTEDIAG.pdf").getPath(), "report"));
	}
}
