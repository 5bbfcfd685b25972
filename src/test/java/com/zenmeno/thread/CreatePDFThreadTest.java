package com.zenmeno.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.mibevik.entity.EasyDiagConstant;
import com.mibevik.expeditionphone.GuideActivity;
import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.idiag.expeditionphone.WelcomeActivity;
import com.mibevik.util.MySharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The remote report PDF, written on the main screen reached from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class CreatePDFThreadTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private MainActivity mainScreen() throws Exception {
		MySharedPreferences.setBoolean(app, "IfShowResponsibilityKey", false);
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		Intent guide = null;
		for (int i = 0; i < 40 && guide == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			guide = shadowOf(welcome).getNextStartedActivity();
		}
		GuideActivity guideScreen = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
		guideScreen.findViewById(com.renvenix.x431frame.R.id.button_jump).performClick();
		return Robolectric.buildActivity(MainActivity.class, shadowOf(guideScreen).getNextStartedActivity()).setup().get();
	}

	@Test
	public void remoteReportBecomesAnA4PdfHoldingItsText() throws Exception {
		MainActivity main = mainScreen();
		final List<Integer> messages = new ArrayList<Integer>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(msg.what);
			}
		};
		File folder = new File(EasyDiagConstant.LOCAL_SERIALNO_PATH + "X431iDiag/remotediag");
		File pdf = new File(folder, "REMOTEDIAG_20240102.pdf");
		String report = "Remote diagnosis report\nP0101 Mass air flow circuit range - 1.8 g/s, température 85 °C";
		CreatePDFThread thread = new CreatePDFThread(main, handler, pdf.getPath(), report);
		thread.start();
		thread.join(20000);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(List.of(125), messages);
		assertTrue(folder.isDirectory());
		PdfReader reader = new PdfReader(pdf.getPath());
		assertEquals(1, reader.getNumberOfPages());
		assertEquals(PageSize.A4.getWidth(), reader.getPageSize(1).getWidth(), 0.1);
		assertEquals(PageSize.A4.getHeight(), reader.getPageSize(1).getHeight(), 0.1);
		String text = new PdfTextExtractor(reader).getTextFromPage(1);
		assertTrue(text, text.contains("Remote diagnosis report"));
		assertTrue(text, text.contains("température 85 °C"));
		reader.close();
	}
}
