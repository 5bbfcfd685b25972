/*
 * Tests the start chain from the launcher. WelcomeActivity writes product settings to shared
 * preferences and sends a shortcut broadcast once. After a delay it starts GuideActivity, which
 * copies bundled documents, flips five pages and hands on to MainActivity. waitForStart idles the
 * main looper up to 40 times with 50 ms sleeps, about 2 seconds, and returns null on timeout so
 * the caller makes the assertion. guide() builds the guide from the exact Intent the splash
 * started, and fling sends a down, move, up sequence for the flipper's gesture handling.
 */
package com.mibevik.idiag.expeditionphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import com.mibevik.entity.EasyDiagConstant;
import com.mibevik.expeditionphone.GuideActivity;
import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.util.MySharedPreferences;
import com.renvenix.x431frame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** The start: from the launcher through the splash to the guide. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private Activity launch() {
		return Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
	}

	private static Intent waitForStart(Activity activity) throws InterruptedException {
		// Each pass runs pending main-looper work before checking for a recorded start, so a
		// delayed start posted to the looper is caught within the limit.
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		return null;
	}

	@Test
	public void launchWritesTheProductSettings() {
		Activity welcome = launch();
		assertNotNull(welcome.findViewById(android.R.id.content));
		// The settings are written during setup, so they are readable as soon as launch() returns.
		assertEquals("96579", MySharedPreferences.getStringValue(app, "PORT_START"));
		assertEquals(213, MySharedPreferences.getIntValue(app, "PDT_TYPE"));
		assertEquals("X431iDiag", MySharedPreferences.getStringValue(app, "SOFT_PRODUCT_PATH_TYPE"));
		assertEquals("manual_en.pdf", MySharedPreferences.getStringValue(app, "MANUAL_DE"));
		assertTrue(MySharedPreferences.getBooleanValue(app, "LOAD_AM_CAR", false));
	}

	@Test
	public void shortcutIsMadeOnTheFirstLaunchOnly() {
		launch();
		// The second launch runs with CREATE_SHORTCUT already true, so only one INSTALL_SHORTCUT
		// broadcast should be recorded.
		launch();
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		int shortcuts = 0;
		for (Intent intent : sent) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
				shortcuts++;
				assertEquals(app.getString(R.string.app_name), intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
				Intent target = intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
				// The shortcut points back at WelcomeActivity under the app's name.
				assertEquals(WelcomeActivity.class.getName(), target.getComponent().getClassName());
			}
		}
		assertEquals(1, shortcuts);
		assertTrue(MySharedPreferences.getBooleanValue(app, "CREATE_SHORTCUT", false));
	}

	@Test
	public void splashOpensTheGuideAfterHalfASecond() throws Exception {
		Activity welcome = launch();
		// Nothing is started during setup; the guide appears only once the looper is idled through
		// the delay.
		assertNull(shadowOf(welcome).getNextStartedActivity());
		Intent guide = waitForStart(welcome);
		assertNotNull(guide);
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
		// The default of 0 makes a missing IfShowDialog extra fail the check.
		assertEquals(2, guide.getIntExtra("IfShowDialog", 0));
		assertTrue(welcome.isFinishing());
	}

	private GuideActivity guide() throws Exception {
		Intent guide = waitForStart(launch());
		return Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
	}

	private static void fling(View view, float fromX, float toX) {
		// The three events are 10 ms apart at a fixed height of 100, with the move halfway between
		// fromX and toX.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void guideFlipsItsFivePagesAndSkipsToTheMainScreen() throws Exception {
		GuideActivity guide = guide();
		// FirstLoginBoolean is already false once the guide has been built.
		assertFalse(MySharedPreferences.getBooleanValue(app, "FirstLoginBoolean", true));
		ViewFlipper pages = guide.findViewById(R.id.guide_view);
		assertEquals(5, pages.getChildCount());
		assertEquals(R.drawable.guidepage_3, shadowOf(((android.widget.ImageView) pages.getChildAt(2)).getDrawable()).getCreatedFromResId());
		View skip = guide.findViewById(R.id.button_jump);
		int[] dots = {R.id.imagepoint0, R.id.imagepoint1, R.id.imagepoint2, R.id.imagepoint3, R.id.imagepoint4};
		// Each right-to-left fling moves one page forward. The new page's dot turns red, the
		// previous one turns grey, and the skip button stays hidden until the last page.
		for (int page = 1; page < 5; page++) {
			assertEquals(View.INVISIBLE, skip.getVisibility());
			fling(pages, 400, 50);
			assertEquals(page, pages.getDisplayedChild());
			assertEquals(R.drawable.guidepoint_red, shadowOf(guide.findViewById(dots[page]).getBackground()).getCreatedFromResId());
			assertEquals(R.drawable.guidepoint_hui, shadowOf(guide.findViewById(dots[page - 1]).getBackground()).getCreatedFromResId());
		}
		fling(pages, 50, 400);
		// A left-to-right fling from page 4 goes back to page 3 and shows the last dot again.
		assertEquals(3, pages.getDisplayedChild());
		assertEquals(View.VISIBLE, guide.findViewById(R.id.imagepoint4).getVisibility());
		fling(pages, 400, 50);
		assertEquals(View.VISIBLE, skip.getVisibility());
		assertEquals(View.VISIBLE, guide.findViewById(R.id.quick_guide).getVisibility());
		// On the last page the skip and quick-guide buttons appear and the last dot is hidden.
		assertEquals(View.GONE, guide.findViewById(R.id.imagepoint4).getVisibility());
		skip.performClick();
		Intent main = waitForStart(guide);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// The guide passes IfShowDialog 2 on to the main screen.
		assertEquals(2, main.getIntExtra("IfShowDialog", 0));

		// A second run goes straight on to the main screen.
		GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
		// The start is read without waiting, because this run starts MainActivity during setup.
		assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void guideCopiesTheBundledDocuments() throws Exception {
		guide();
		File folder = new File(EasyDiagConstant.LOCAL_SERIALNO_PATH + EasyDiagConstant.PRODUCT_PATH_TYPE);
		// The guide copies the bundled files into the product folder under LOCAL_SERIALNO_PATH and
		// places .nomedia in LOCAL_SERIALNO_PATH itself.
		assertTrue(new File(folder, "manual_en.pdf").length() > 0);
		assertTrue(new File(folder, "downloadInfo_ru.pdf").length() > 0);
		assertTrue(new File(folder, "X431 iDiag user's manual(2nd edition)_en.pdf").length() > 0);
		assertTrue(new File(folder, "ic_launcher.png").length() > 0);
		assertTrue(new File(EasyDiagConstant.LOCAL_SERIALNO_PATH, ".nomedia").exists());
	}

	@Test
	public void quickGuideOpensTheManualOrSaysWhatIsMissing() throws Exception {
		GuideActivity guide = guide();
		// With checkActivities(true) no PDF viewer resolves, so the click shows main_tools_pdf.
		shadowOf(app).checkActivities(true);
		guide.findViewById(R.id.quick_guide).performClick();
		assertEquals(app.getString(R.string.main_tools_pdf), ShadowToast.getTextOfLatestToast());

		// With the check off, the start is recorded as an ACTION_VIEW of the English manual.
		shadowOf(app).checkActivities(false);
		guide.findViewById(R.id.quick_guide).performClick();
		Intent view = shadowOf(guide).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		assertTrue(view.getData().getPath().endsWith("X431iDiag/manual_en.pdf"));

		// The test expects the button to check manual_cn.pdf beside that manual: once it is
		// deleted, the click shows main_file_null.
		new File(view.getData().getPath().replace("manual_en", "manual_cn")).delete();
		guide.findViewById(R.id.quick_guide).performClick();
		assertEquals(app.getString(R.string.main_file_null), ShadowToast.getTextOfLatestToast());
	}
}
