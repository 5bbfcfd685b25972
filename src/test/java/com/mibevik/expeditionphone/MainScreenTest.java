/*
 * Robolectric tests that walk from the welcome screen through the guide to the main screen, then
 * check what it shows and how it reacts. Each test builds its starting intent with fromLauncher,
 * opens the main screen with open, and then presses views or dialog buttons. The statement dialog
 * is checked through ShadowDialog's record of shown dialogs, and its outcome through the shared
 * preferences. That dialog record and the preferences persist across every activity opened within
 * one test, so a later open sees the effects of an earlier one.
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
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.mibevik.expedition.BluetoothChat.CarDiagnoseActivity;
import com.mibevik.util.GetCarInfo;
import com.mibevik.util.MySharedPreferences;
import com.renvenix.x431frame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The main screen, reached from the launcher through the splash and the guide. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * The test application context, used for the preferences, resource strings and colors.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** The intent the guide opens the main screen with, on a start after the first (the guide was seen). */
	private Intent fromLauncher() throws Exception {
		// Marking the first login as done lets the welcome screen hand on to the guide, as on any
		// later start.
		MySharedPreferences.setBoolean(app, "FirstLoginBoolean", false);
		Activity welcome = Robolectric.buildActivity(com.mibevik.idiag.expeditionphone.WelcomeActivity.class,
				new Intent(Intent.ACTION_MAIN)).setup().get();
		// Polls because the welcome screen starts the guide only after a wait: each round sleeps
		// 50 ms and drains the main looper. It gives up after 40 rounds, about 2 s, leaving guide
		// null.
		Intent guide = null;
		for (int i = 0; i < 40 && guide == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			guide = shadowOf(welcome).getNextStartedActivity();
		}
		// The guide's own next started intent is the one for the main screen, so it carries
		// whatever extras the guide adds.
		return shadowOf(Robolectric.buildActivity(GuideActivity.class, guide).setup().get()).getNextStartedActivity();
	}

	/**
	 * Builds the activity through its whole setup, then drains the main looper so that posted
	 * work, such as dialogs, has run before the asserts.
	 */
	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Reads a view's background color, for checking which left button is highlighted. It throws
	 * ClassCastException if the background is not a plain color drawable.
	 */
	private static int color(View view) {
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	/**
	 * On the plain main screen, only the main database button is highlighted and the grid holds
	 * one cell per entry of GetCarInfo.china.
	 */
	@Test
	public void mainScreenShowsTheLeftButtonsTheGridAndTheStatementOnce() throws Exception {
		Intent intent = fromLauncher();
		MainActivity main = open(MainActivity.class, intent);
		assertEquals(app.getString(R.string.left_btn_zhixun), ((Button) main.findViewById(R.id.btn_advisory)).getText());
		assertEquals(app.getColor(R.color.leftBtnClick), color(main.findViewById(R.id.btn_maindb)));
		assertEquals(app.getColor(R.color.leftBtnUnClick), color(main.findViewById(R.id.btn_space)));
		assertEquals(GetCarInfo.china.size(), ((GridView) main.findViewById(R.id.gridView)).getAdapter().getCount());
		// Exactly one dialog, the statement, has been shown so far.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.repu_btn).isShown());
		// The static mMainActivityIntent names the class of the main screen created last.
		assertEquals(MainActivity.class.getName(), MainActivity.mMainActivityIntent.getComponent().getClassName());

		// The product's subclass shows the same screen through its own calls, the statement once.
		Class<com.mibevik.idiag.expeditionphone.MainActivity> idiag = com.mibevik.idiag.expeditionphone.MainActivity.class;
		MainActivity sub = open(idiag, intent.setClass(app, idiag));
		// The shown-dialog count goes from 1 to 2, so the subclass showed its own statement
		// exactly once.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		assertEquals(GetCarInfo.china.size(), ((GridView) sub.findViewById(R.id.gridView)).getAdapter().getCount());
		assertEquals(app.getColor(R.color.leftBtnClick), color(sub.findViewById(R.id.btn_maindb)));
		// After the subclass opens, the static intent names the subclass, not the base class.
		assertEquals(idiag.getName(), MainActivity.mMainActivityIntent.getComponent().getClassName());
	}

	/**
	 * Turning off both region flags hides the China and Europe buttons and starts the grid on
	 * GetCarInfo.asiaLists.
	 */
	@Test
	public void regionButtonsChooseTheMakesAndAMakeOpensTheDiagnosis() throws Exception {
		Intent intent = fromLauncher();
		MySharedPreferences.setBoolean(app, "LOAD_CN_CAR", false);
		MySharedPreferences.setBoolean(app, "LOAD_EU_CAR", false);
		MainActivity main = open(MainActivity.class, intent);
		GridView grid = main.findViewById(R.id.gridView);
		assertEquals(View.GONE, main.findViewById(R.id.China_cars_Button).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.European_cars_Button).getVisibility());
		assertEquals(GetCarInfo.asiaLists.size(), grid.getAdapter().getCount());
		// Inflates the first cell afresh rather than reading it from the grid's laid-out children.
		View first = grid.getAdapter().getView(0, null, grid);
		assertEquals("ACURA", ((TextView) first.findViewById(R.id.CarNameText)).getText().toString());

		main.findViewById(R.id.United_States_cars_Button).performClick();
		// The same adapter now reports the size of the American list, so the region button
		// replaced the grid's data in place.
		assertEquals(GetCarInfo.amerLists.size(), grid.getAdapter().getCount());
		// Clicks position 1 of the American list, with the Asian cell's view passed only as the
		// clicked view. The click is expected to start the diagnosis screen.
		grid.performItemClick(first, 1, 1);
		assertEquals(CarDiagnoseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * With the zh-rCN qualifier, a cell shows the make's icon and its Chinese name, and hides the
	 * English name text.
	 */
	@Test
	@Config(qualifiers = "zh-rCN")
	public void inChineseTheGridShowsEachMakesIconOverItsName() throws Exception {
		GridView grid = open(MainActivity.class, fromLauncher()).findViewById(R.id.gridView);
		View first = grid.getAdapter().getView(0, null, grid);
		assertEquals(View.VISIBLE, first.findViewById(R.id.ItemImage).getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.CarNameText).getVisibility());
		assertEquals(app.getString(R.string.alto_cn), ((TextView) first.findViewById(R.id.car_name)).getText().toString());
	}

	/**
	 * Ticking the box and accepting stores IfShowResponsibilityKey as false. It also closes the
	 * main screen and starts the login.
	 */
	@Test
	public void theStatementAcceptedWithItsBoxTickedStaysAwayAndLeadsToTheLogin() throws Exception {
		Intent intent = fromLauncher();
		MainActivity main = open(MainActivity.class, intent);
		Dialog statement = ShadowDialog.getLatestDialog();
		((CheckBox) statement.findViewById(R.id.repu_select)).setChecked(true);
		statement.findViewById(R.id.repu_btn).performClick();
		assertFalse(statement.isShowing());
		assertTrue(main.isFinishing());
		// Reading with a default of true means the assert passes only if false was actually
		// stored.
		assertFalse(MySharedPreferences.getBooleanValue(app, "IfShowResponsibilityKey", true));
		assertEquals(LoginActivity2.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		open(MainActivity.class, intent);
		// The count is still 1 after a second open, so no new statement appeared.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	/**
	 * Closing without ticking leaves the statement due again. The login follows only when no user
	 * name is stored.
	 */
	@Test
	public void closingTheStatementLeadsToTheLoginOnlyWhenNoUserIsStored() throws Exception {
		Intent intent = fromLauncher();
		MainActivity main = open(MainActivity.class, intent);
		ShadowDialog.getLatestDialog().findViewById(R.id.repu_close).performClick();
		assertTrue(main.isFinishing());
		assertEquals(LoginActivity2.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// With a stored user name, closing the statement finishes the main screen and starts
		// nothing.
		MySharedPreferences.setString(app, "UserNameKwy", "tom");
		main = open(MainActivity.class, intent);
		Dialog statement = ShadowDialog.getLatestDialog();
		statement.findViewById(R.id.repu_close).performClick();
		assertFalse(statement.isShowing());
		assertTrue(main.isFinishing());
		assertNull(shadowOf(main).getNextStartedActivity());
		// Either the key is unset or it is true, so the statement will show again on the next
		// start.
		assertTrue(MySharedPreferences.getBooleanValue(app, "IfShowResponsibilityKey", true));
	}

	/**
	 * The IfShowDialog extra set to 1 makes the main screen show the notice instead of the
	 * statement.
	 */
	@Test
	public void theNoticeShowsUntilItsBoxIsTicked() throws Exception {
		Intent intent = fromLauncher().putExtra("IfShowDialog", 1);
		open(MainActivity.class, intent);
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(notice.findViewById(R.id.main_selected).isShown());
		// Reading without ticking the box only dismisses the notice.
		notice.findViewById(R.id.readbtn).performClick();
		assertFalse(notice.isShowing());

		open(MainActivity.class, intent);
		notice = ShadowDialog.getLatestDialog();
		// A second notice was shown, so the untick did not stop it.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		((CheckBox) notice.findViewById(R.id.main_selected)).setChecked(true);
		notice.findViewById(R.id.readbtn).performClick();
		// Reading with the box ticked stores IfShowNoticKey as false.
		assertFalse(MySharedPreferences.getBooleanValue(app, "IfShowNoticKey", true));

		open(MainActivity.class, intent);
		// The third open adds no dialog, so the stored flag suppressed the notice.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void theMenuButtonSlidesTheLeftButtonsInAndTheDiagnoseButtonBackToTheGrid() throws Exception {
		MainActivity main = open(MainActivity.class, fromLauncher());
		View scroll = main.findViewById(R.id.scrollView);
		// The left bar must have been laid out: a width of 0 would make the scroll checks below
		// pass trivially.
		int barWidth = main.findViewById(R.id.main_leftmenu).getWidth();
		assertTrue(barWidth > 0);
		// At rest the scroll view is scrolled right by the bar's width, which keeps the bar off
		// screen.
		assertEquals(barWidth, scroll.getScrollX());
		main.findViewById(R.id.menuBtn).performClick();
		// The menu button scrolls back to 0, bringing the bar in.
		assertEquals(0, scroll.getScrollX());
		main.findViewById(R.id.btn_maindb).performClick();
		// The diagnose button slides the bar out again and stays highlighted.
		assertEquals(barWidth, scroll.getScrollX());
		assertEquals(app.getColor(R.color.leftBtnClick), color(main.findViewById(R.id.btn_maindb)));
	}

	/**
	 * The static panel shows a filled view in place of the grid. Pressing diagnose restores the
	 * grid.
	 */
	@Test
	public void aViewFilledIntoThePanelShowsInPlaceOfTheGridUntilDiagnoseIsPressed() throws Exception {
		MainActivity main = open(MainActivity.class, fromLauncher());
		TextView area = new TextView(main);
		// The panel is emptied, filled with the area, and then opened, in that order. Only after
		// the open is the area expected on screen.
		MainActivity.panel.removePanelContainer();
		MainActivity.panel.fillPanelContainer(area);
		MainActivity.panel.openthreePanelContainer();
		assertTrue(area.isShown());
		assertFalse(main.findViewById(R.id.gridView).isShown());

		// The menu button is pressed first so that the diagnose button in the left bar is on
		// screen.
		main.findViewById(R.id.menuBtn).performClick();
		main.findViewById(R.id.btn_maindb).performClick();
		assertFalse(area.isShown());
		assertTrue(main.findViewById(R.id.gridView).isShown());
	}
}
