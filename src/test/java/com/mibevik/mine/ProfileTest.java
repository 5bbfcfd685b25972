/*
 * Drives the profile screen and the editor screens its rows open, under Robolectric, with a
 * logged-in user set up before each test. The helpers tap a row, take the matching intent from the
 * starts the application has recorded, and build that activity from it, so each editor runs with
 * the intent the profile gave it. save focuses a field, types a value and taps the right-hand
 * button. Replies come back asynchronously, so waitFor keeps draining the main looper until a
 * condition holds. Most tests then check both the profile that opened the editor and a freshly
 * built one, so a change must show in place and also on a new load.
 */
package com.mibevik.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mibevik.StandIn;
import com.mibevik.expeditionphone.LoginActivity2;
import com.mibevik.expeditionphone.RegActivity2;
import com.mibevik.idiag.expeditionphone.WelcomeActivity;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.view.SideBar;
import com.renvenix.x431frame.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The profile (my information and its editing screens) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	/**
	 * The helpers read recorded starts and preferences through this application.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void logIn() throws Exception {
		// The welcome screen is built the way the launcher starts it, before logging in, so its
		// start-up runs first; the start it queues is left for started() to skip.
		Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
		StandIn.login(app);
	}

	/**
	 * Polls up to 400 rounds, idling the paused main looper and then sleeping 20 ms, which gives
	 * about 8 s plus the work done. The looper must be idled because callbacks posted to the main
	 * thread, such as replies handed back to the UI, only run when told to. The condition is
	 * checked only after an idle, and any exception it throws ends the wait at once.
	 */
	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			// The sleep lets background threads get on with the request between idles.
			Thread.sleep(20);
		}
		fail("timed out");
	}

	static String text(Activity screen, int id) {
		// The view must be a TextView; getText may be a Spannable, so toString gives the plain
		// text.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** My information, opened as the user centre's "my information" row opens it. */
	private MineEasyDiagInfo profile() throws Exception {
		// The profile is built directly with an explicit intent rather than through the user
		// centre.
		MineEasyDiagInfo profile = Robolectric.buildActivity(MineEasyDiagInfo.class,
				new Intent(app, MineEasyDiagInfo.class)).setup().get();
		// A non-empty name is taken as the sign that the profile has loaded, so an account with an
		// empty name would make this time out.
		waitFor(() -> text(profile, R.id.tv_name).length() > 0);
		return profile;
	}

	/** The latest start of that screen (the launcher's splash starts the guide meanwhile). */
	static Intent started(Class<?> type) {
		Application app = RuntimeEnvironment.getApplication();
		// Consumes the application's queue of started intents in order and drops every one that
		// does not match, so it returns the first match, not the last. Dropped intents are gone
		// for later calls.
		for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null;) {
			if (type.getName().equals(next.getComponent().getClassName())) {
				return next;
			}
		}
		// Reached when the queue runs out without a match.
		throw new AssertionError(type.getName() + " was not started");
	}

	/** Taps the row and builds the screen it starts. */
	static <T extends Activity> T open(Activity from, int row, Class<T> type) {
		// The click listener runs synchronously, so the start is already recorded when started()
		// looks for it.
		from.findViewById(row).performClick();
		// The target is built from the exact intent that was started, so the extras the row put
		// in, such as the current value, reach it.
		return Robolectric.buildActivity(type, started(type)).setup().get();
	}

	private static void save(Activity editor, int field, String value) throws Exception {
		EditText edit = editor.findViewById(field);
		// getCurrentFocus then answers this field, as it would after the user tapped it, before
		// the value is typed.
		shadowOf(editor).setCurrentFocus(edit);
		edit.setText(value);
		// Validation runs inside the click, so a refusal toast can be asserted straight after save
		// with no wait.
		editor.findViewById(R.id.btn_right).performClick();
	}

	@Test
	public void changingTheNameIsKeptAndShown() throws Exception {
		MineEasyDiagInfo profile = profile();
		SystemTanchuName editor = open(profile, R.id.rl_name, SystemTanchuName.class);
		// The name editor opens prefilled with the name the profile shows.
		assertEquals(text(profile, R.id.tv_name), text(editor, R.id.et_tanchu_name));

		// An empty name is refused with the not-empty message, and the editor stays open for the
		// next try.
		save(editor, R.id.et_tanchu_name, "");
		assertEquals(app.getString(R.string.text_nonull), ShadowToast.getTextOfLatestToast());
		// A 31-character name, one over 30, gets the length message.
		save(editor, R.id.et_tanchu_name, "1234567890123456789012345678901");
		assertEquals(app.getString(R.string.text_length30), ShadowToast.getTextOfLatestToast());

		// The suffix 0–999 makes the new name likely to differ from the stored one, so the checks
		// see a real change.
		String name = "Name " + System.nanoTime() % 1000;
		save(editor, R.id.et_tanchu_name, name);
		// The editor finishes only after the server has accepted the change.
		waitFor(editor::isFinishing);
		assertEquals(app.getString(R.string.change_success), ShadowToast.getTextOfLatestToast());
		// The profile that opened the editor shows the new name without being rebuilt.
		assertEquals(name, text(profile, R.id.tv_name));
		// A newly built profile reloads and shows the same name.
		assertEquals(name, text(profile(), R.id.tv_name));
	}

	@Test
	public void aNewUserSeesTheRegisteredNameAndNoNullAndChangesTheIntroduction() throws Exception {
		// Registration is opened from the login screen's register button, as a new user reaches
		// it.
		RegActivity2 reg = open(Robolectric.buildActivity(LoginActivity2.class).setup().get(), R.id.regBtn, RegActivity2.class);
		// nanoTime written in base 36 gives a fresh account name: 1,000,000 becomes "lfls", so the
		// user is "ulfls".
		String user = "u" + Long.toString(System.nanoTime(), 36);
		((EditText) reg.findViewById(R.id.account)).setText(user);
		((EditText) reg.findViewById(R.id.pwd)).setText("secret_1");
		((EditText) reg.findViewById(R.id.regpwd)).setText("secret_1");
		((EditText) reg.findViewById(R.id.email)).setText(user + "@mail.example");
		// Registration finishes asynchronously, and the test waits until preference "UserNameKwy"
		// holds the new account name.
		reg.findViewById(R.id.registerbtn).performClick();
		waitFor(() -> user.equals(MySharedPreferences.getStringValue(app, "UserNameKwy")));

		MineEasyDiagInfo profile = profile();
		assertEquals(user, text(profile, R.id.tv_name));
		// The e-mail row shows an empty string and not the text "null", even though an address was
		// given at registration.
		assertEquals("", text(profile, R.id.tv_email));
		// The name editor opens prefilled with the registered name.
		assertEquals(user, text(open(profile, R.id.rl_name, SystemTanchuName.class), R.id.et_tanchu_name));

		// The level not chosen yet goes back empty with the introduction.
		SystemTanchuIntroduce introduce = open(profile, R.id.rl_introduce, SystemTanchuIntroduce.class);
		save(introduce, R.id.edit_introduce, "New here");
		// Finishing marks the accepted save; the toast and the row are checked only after that.
		waitFor(introduce::isFinishing);
		assertEquals(app.getString(R.string.change_success), ShadowToast.getTextOfLatestToast());
		assertEquals("New here", text(profile, R.id.tv_introduce));
	}

	@Test
	public void theIntroductionAndTheWorkUnitAreKeptAndShown() throws Exception {
		MineEasyDiagInfo profile = profile();
		SystemTanchuIntroduce introduce = open(profile, R.id.rl_introduce, SystemTanchuIntroduce.class);
		// An empty introduction is refused with the same not-empty message as the name.
		save(introduce, R.id.edit_introduce, "");
		assertEquals(app.getString(R.string.text_nonull), ShadowToast.getTextOfLatestToast());
		// The suffix gives text unique to this run, so the stored value cannot already match.
		String text = "Gearboxes " + System.nanoTime() % 1000;
		save(introduce, R.id.edit_introduce, text);
		waitFor(introduce::isFinishing);
		assertEquals(app.getString(R.string.change_success), ShadowToast.getTextOfLatestToast());
		assertEquals(text, text(profile, R.id.tv_introduce));

		// The work-unit editor reuses the field id et_tanchu_name that the name editor uses.
		SystemTanchuWorkdanwei workUnit = open(profile, R.id.rl_workunit, SystemTanchuWorkdanwei.class);
		assertEquals(text(profile, R.id.tv_workunit), text(workUnit, R.id.et_tanchu_name));
		save(workUnit, R.id.et_tanchu_name, "");
		assertEquals(app.getString(R.string.text_nonull), ShadowToast.getTextOfLatestToast());
		// The work unit embeds the introduction's unique text, so it is fresh too.
		save(workUnit, R.id.et_tanchu_name, "Garage " + text);
		waitFor(workUnit::isFinishing);
		assertEquals("Garage " + text, text(profile, R.id.tv_workunit));

		// Each screen resends the other fields, so both are kept.
		MineEasyDiagInfo again = profile();
		assertEquals(text, text(again, R.id.tv_introduce));
		assertEquals("Garage " + text, text(again, R.id.tv_workunit));
	}

	@Test
	public void theSkillLevelIsKeptAndShown() throws Exception {
		MineEasyDiagInfo profile = profile();
		SystemTanchuWxjsdj level = open(profile, R.id.rl_skillsclass, SystemTanchuWxjsdj.class);
		// Level 5 is chosen and then confirmed with the right-hand button.
		level.findViewById(R.id.radio_class5).performClick();
		level.findViewById(R.id.btn_right).performClick();
		waitFor(level::isFinishing);
		// Both the open profile and a newly loaded one show the level's display text.
		assertEquals(app.getString(R.string.class5), text(profile, R.id.tv_skillsclass));
		assertEquals(app.getString(R.string.class5), text(profile(), R.id.tv_skillsclass));

		level = open(profile, R.id.rl_skillsclass, SystemTanchuWxjsdj.class);
		// Reopened, the level editor marks the stored level as checked.
		assertTrue(((RadioButton) level.findViewById(R.id.radio_class5)).isChecked());
	}

	@Test
	public void aSkillLevelMustBeChosen() {
		// Built with no intent from the profile, so no level is preselected.
		SystemTanchuWxjsdj level = Robolectric.buildActivity(SystemTanchuWxjsdj.class).setup().get();
		level.findViewById(R.id.btn_right).performClick();
		assertEquals(app.getString(R.string.text_nonull), ShadowToast.getTextOfLatestToast());
		// Checked straight after the click, since the refusal is synchronous and the screen must
		// stay open.
		assertFalse(level.isFinishing());
	}

	@Test
	public void anEmailIsBoundWithTheCodeSentToItAndUnbound() throws Exception {
		MineEasyDiagInfo profile = profile();
		String email = "me" + System.nanoTime() % 100000 + "@example.com";
		SystemTanchuEmail bind = open(profile, R.id.rl_email, SystemTanchuEmail.class);
		// With no address bound, the button reads as a bind button.
		assertEquals(app.getString(R.string.bund_email), text(bind, R.id.bt_bundle));
		((EditText) bind.findViewById(R.id.et_email)).setText("me@example");
		// A malformed address is refused before any request is sent.
		bind.findViewById(R.id.bt_bundle).performClick();
		assertEquals(app.getString(R.string.reg_ToastEmail), ShadowToast.getTextOfLatestToast());
		// save is used here for the focus and typing; its right-hand button tap is followed by the
		// bind button, which asks for a code.
		save(bind, R.id.et_email, email);
		bind.findViewById(R.id.bt_bundle).performClick();
		// The bind screen finishes once the code request is accepted and it has started
		// verification.
		waitFor(bind::isFinishing);
		Intent next = started(SetVerifyCodeActivity.class);
		// The address is passed to verification in the "phone" extra.
		assertEquals(email, next.getStringExtra("phone"));
		SetVerifyCodeActivity verify = Robolectric.buildActivity(SetVerifyCodeActivity.class, next).setup().get();
		// The send button is hidden in this e-mail flow.
		assertEquals(View.GONE, verify.findViewById(R.id.bt_send).getVisibility());

		// Asks the server's test hook for the code it issued to this address.
		String code = StandIn.test("verify_code", "req_info=" + email);
		// Picks a wrong code that surely differs from the real one: "000001" when the real code is
		// "000000", otherwise "000000".
		save(verify, R.id.et_verify_code, code.equals("000000") ? "000001" : "000000");
		// A wrong code gives the change-failure toast and the screen stays open, so the right code
		// can be tried next.
		waitFor(() -> app.getString(R.string.change_failure).equals(ShadowToast.getTextOfLatestToast()));
		save(verify, R.id.et_verify_code, code);
		waitFor(verify::isFinishing);
		assertEquals(email, text(profile, R.id.tv_email));
		assertEquals(email, text(profile(), R.id.tv_email));

		// The bound address is taken: asking a code for it again is refused.
		bind = Robolectric.buildActivity(SystemTanchuEmail.class, new Intent().putExtra("text", email)).setup().get();
		bind.findViewById(R.id.bt_bundle).performClick();
		waitFor(() -> app.getString(R.string.request_parameter_is_already).equals(ShadowToast.getTextOfLatestToast()));

		// Now that an address is bound, the same row opens in unbind mode.
		SystemTanchuEmail unbind = open(profile, R.id.rl_email, SystemTanchuEmail.class);
		assertEquals(app.getString(R.string.unbund), text(unbind, R.id.bt_bundle));
		// Unbinding takes a single tap, with no code.
		unbind.findViewById(R.id.bt_bundle).performClick();
		waitFor(unbind::isFinishing);
		assertEquals(app.getString(R.string.unbind_suc), ShadowToast.getTextOfLatestToast());
		assertEquals("", text(profile, R.id.tv_email));
		assertEquals("", text(profile(), R.id.tv_email));

		// Unbinding again shows the server's message.
		unbind = Robolectric.buildActivity(SystemTanchuEmail.class, new Intent().putExtra("is_bind_email", "1")
				.putExtra("text", email)).setup().get();
		unbind.findViewById(R.id.bt_bundle).performClick();
		// The server's message is shown as it stands.
		waitFor(() -> "No e-mail is bound to this account".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aMobileCodeCanBeResentAfterSixtySeconds() throws Exception {
		SetVerifyCodeActivity verify = Robolectric.buildActivity(SetVerifyCodeActivity.class,
				new Intent().putExtra("type", "0").putExtra("phone", "13800000000")).setup().get();
		Button send = verify.findViewById(R.id.bt_send);
		assertEquals(View.VISIBLE, send.getVisibility());
		// idleFor moves the looper's clock; at 30 s the countdown still keeps the button disabled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertFalse(send.isEnabled());
		// After a further 31 s, 61 s in all and past 60, the button is enabled again and labelled
		// resend.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertTrue(send.isEnabled());
		assertEquals(app.getString(R.string.set_verify_resend), send.getText().toString());
		send.performClick();
		// Tapping resend disables the button again once the request is made.
		waitFor(() -> !send.isEnabled());
		assertEquals(app.getString(R.string.set_verify_success), ShadowToast.getTextOfLatestToast());
		// A six-character code is now on record for the number.
		assertEquals(6, StandIn.test("verify_code", "req_info=13800000000").length());
	}

	@Test
	public void theVerificationCodePageShowsItsText() {
		// Built with no intent, the page still shows its title and hides the right-hand button.
		SystemVerCodeDetail page = Robolectric.buildActivity(SystemVerCodeDetail.class).setup().get();
		assertEquals(app.getString(R.string.device_ver_code_detail), text(page, R.id.tv_title));
		assertEquals(View.GONE, page.findViewById(R.id.btn_right).getVisibility());
	}

	/** Sets the professional skills (car_info) through the app's own call, the other fields fixed. */
	private void skills(String carInfo) throws Exception {
		// Calls the app's request synchronously on the test thread, with the token and CC read
		// from preferences. It also overwrites the introduction, work unit and level with fixed
		// values each time, and asserts result code 0.
		assertEquals(0, HttpInfoProvider.getInstance().modifyTechInfo(MySharedPreferences.getStringValue(app, "TokenKey"),
				MySharedPreferences.getStringValue(app, "CCKey"), "Engines", "Demo Garage", carInfo, "1").getCode());
	}

	private static String skill(String code, String name, String systems) {
		// Values are joined in as they are, not escaped, so they must contain no quotes or
		// backslashes. For example, skill("BMW", "BMW", "SRS") gives
		// {"auto_area":"Europe","auto_code":"BMW","auto_name":"BMW","ele_skill":"SRS"}.
		return "{\"auto_area\":\"Europe\",\"auto_code\":\"" + code + "\",\"auto_name\":\"" + name
				+ "\",\"ele_skill\":\"" + systems + "\"}";
	}

	/** In the make list, taps the child row of the group. */
	private static void tapMake(SystemProfessionalSeries series, int group, int child) throws Exception {
		ExpandableListView makes = series.findViewById(R.id.expand_listview);
		// The makes load asynchronously, so the test waits for at least one group.
		waitFor(() -> makes.getExpandableListAdapter().getGroupCount() > 0);
		// The group must be expanded first; a child of a collapsed group has no flat position.
		makes.expandGroup(group);
		makes.performItemClick(null, makes.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
	}

	@Test
	public void aSkillIsAddedWithItsSystemsAndKept() throws Exception {
		// An empty car_info clears every skill, so the test starts from none.
		skills("");
		MineEasyDiagInfo profile = profile();
		SystemProfessional skills = open(profile, R.id.rl_profeskills, SystemProfessional.class);
		SystemProfessionalSeries series = open(skills, R.id.btn_right, SystemProfessionalSeries.class);
		// The intent that started the make list is kept for later: the result returns to the
		// skills screen under this request.
		Intent seriesIntent = series.getIntent();
		tapMake(series, 0, 0);
		Intent next = started(SystemPeoSelect.class);
		// The systems screen forwards its result past the make list to the skills screen.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
		SystemPeoSelect systems = Robolectric.buildActivity(SystemPeoSelect.class, next).setup().get();
		systems.findViewById(R.id.btn_right).performClick();
		// Confirming with no system checked is refused.
		assertEquals(app.getString(R.string.input_wrong), ShadowToast.getTextOfLatestToast());
		ListView list = systems.findViewById(R.id.listview);
		// Rows 0 and 2 are checked through views built by getView; the result names them in list
		// order.
		for (int row : new int[] { 0, 2 }) {
			((CheckBox) list.getAdapter().getView(row, null, list).findViewById(R.id.checkBox)).setChecked(true);
		}
		systems.findViewById(R.id.btn_right).performClick();
		// The screen answers result code 1592 with the chosen systems and the make's code.
		assertEquals(1592, shadowOf(systems).getResultCode());
		Intent result = shadowOf(systems).getResultIntent();
		assertEquals("Engine,ABS", result.getStringExtra("system"));
		assertEquals("BENZ", result.getStringExtra("autoCode"));
		// The result is delivered to the skills screen under the make list's request, as a
		// forwarded result arrives.
		shadowOf(skills).receiveResult(seriesIntent, 1592, result);

		// A make already named is refused.
		tapMake(open(skills, R.id.btn_right, SystemProfessionalSeries.class), 0, 0);
		// A make already in the list is refused when chosen again.
		assertEquals(app.getString(R.string.set_series_exist), ShadowToast.getTextOfLatestToast());

		// The back button sends the list and finishes the screen.
		skills.findViewById(R.id.btn_left).performClick();
		waitFor(skills::isFinishing);
		// The profile shows the make's auto_name, "Benz", not its code, "BENZ".
		assertEquals("Benz", text(profile, R.id.tv_profeskills));
		assertEquals("Benz", text(profile(), R.id.tv_profeskills));
		// The skills screen keeps the list in a static field, read here after the screen has
		// finished.
		assertEquals("Engine,ABS", SystemProfessional.getProfessionalList().get(0).getSystem());
	}

	@Test
	public void atMostThreeSkillsAreNamed() throws Exception {
		skills("[" + skill("BENZ", "Benz", "ABS") + "," + skill("BMW", "BMW", "SRS") + "," + skill("VW", "Volkswagen", "Engine") + "]");
		MineEasyDiagInfo profile = profile();
		// Every name is shown, joined with the ideographic comma "、".
		assertEquals("Benz、BMW、Volkswagen", text(profile, R.id.tv_profeskills));
		SystemProfessional skills = open(profile, R.id.rl_profeskills, SystemProfessional.class);
		skills.findViewById(R.id.btn_right).performClick();
		// With three skills already named, adding a fourth is refused with a tip.
		assertEquals(app.getString(R.string.set_profess_tips), ShadowToast.getTextOfLatestToast());
		// Drains every recorded start, so none can be a make list opened despite the refusal.
		for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null;) {
			assertFalse(SystemProfessionalSeries.class.getName().equals(next.getComponent().getClassName()));
		}
	}

	@Test
	public void aSwipedSkillIsTheOneDeleted() throws Exception {
		skills("[" + skill("BENZ", "Benz", "Engine,ABS,SRS") + "," + skill("BMW", "BMW", "Engine") + "]");
		SystemProfessional skills = open(profile(), R.id.rl_profeskills, SystemProfessional.class);
		ExpandableListView list = skills.findViewById(R.id.expand_listview);
		// Expanding the first skill puts its three system rows between the two skill rows.
		list.expandGroup(0);
		// Idling lets the list lay out, so child views and their positions exist.
		shadowOf(Looper.getMainLooper()).idle();
		// The second skill's row, below the three systems of the first.
		View row = list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1))
				- list.getFirstVisiblePosition());
		float y = row.getTop() + row.getHeight() / 2f;
		// A press at x 200 and a release at x 100 within 10 ms make a leftward swipe, which
		// reveals that row's delete button.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, y, 0));
		View delete = row.findViewById(R.id.tv_group_delete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		assertEquals(1, SystemProfessional.getProfessionalList().size());
		// The first skill is left, so the deletion hit the swiped row.
		assertEquals("Benz", SystemProfessional.getProfessionalList().get(0).getSoftName());

		// The last one deleted too, back sends the empty list: the profile names no skill.
		shadowOf(Looper.getMainLooper()).idle();
		// The one remaining skill is now group 0.
		row = list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0))
				- list.getFirstVisiblePosition());
		y = row.getTop() + row.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, y, 0));
		row.findViewById(R.id.tv_group_delete).performClick();
		skills.findViewById(R.id.btn_left).performClick();
		waitFor(skills::isFinishing);
		assertEquals("", text(profile(), R.id.tv_profeskills));
	}

	/**
	 * Every adapter item must be a SortModel, whose name is read in adapter order.
	 */
	private static List<String> rows(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((SortModel) list.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	@Test
	public void theCountryIsChosenFromTheListAndKept() throws Exception {
		MineEasyDiagInfo profile = profile();
		profile.findViewById(R.id.rl_area).performClick();
		// The intent that started the area screen is kept, so a result can be sent back to the
		// profile for it.
		Intent areaIntent = started(SetCountryActivity.class);
		SetCountryActivity area = Robolectric.buildActivity(SetCountryActivity.class, areaIntent).setup().get();
		area.findViewById(R.id.confirmbtn).performClick();
		// Confirming before any country is chosen is refused.
		assertEquals(app.getString(R.string.supplement_country), ShadowToast.getTextOfLatestToast());

		area.findViewById(R.id.country).performClick();
		Intent listIntent = started(CountryListActivity.class);
		CountryListActivity countries = Robolectric.buildActivity(CountryListActivity.class, listIntent).setup().get();
		ListView list = countries.findViewById(R.id.elist);
		// The adapter is set only once the countries have loaded.
		waitFor(() -> list.getAdapter() != null);
		// By first letter; within a letter in the server's order.
		assertEquals(Arrays.asList("Australia", "Brazil", "China", "France", "Germany", "Italy", "Japan", "Russia",
				"Spain", "South Korea", "United States", "United Kingdom"), rows(list));
		int france = rows(list).indexOf("France");
		// The click passes the row's position as both position and id.
		list.performItemClick(list.getAdapter().getView(france, null, list), france, france);
		// The list answers result code 13, with the chosen country's code in "countrycode".
		assertEquals(13, shadowOf(countries).getResultCode());
		assertEquals("33", shadowOf(countries).getResultIntent().getStringExtra("countrycode"));

		// The list's result is delivered to the area screen under the request that started the
		// list.
		shadowOf(area).receiveResult(listIntent, 13, shadowOf(countries).getResultIntent());
		assertEquals("France", text(area, R.id.country));
		area.findViewById(R.id.confirmbtn).performClick();
		waitFor(area::isFinishing);
		assertEquals(app.getString(R.string.change_success), ShadowToast.getTextOfLatestToast());
		// The profile gets a cancelled result with no data, and still updates its area row.
		shadowOf(profile).receiveResult(areaIntent, Activity.RESULT_CANCELED, null);
		waitFor(() -> "France".equals(text(profile, R.id.tv_area)));
		assertEquals("France", text(profile(), R.id.tv_area));
	}

	@Test
	@Config(qualifiers = "zh")
	public void chineseNamesSortByPinyinAndTheLetterBarJumps() throws Exception {
		CountryListActivity countries = Robolectric.buildActivity(CountryListActivity.class).setup().get();
		ListView list = countries.findViewById(R.id.elist);
		waitFor(() -> list.getAdapter() != null);
		// Sorted by the first letter of each name's pinyin, so 德国 (D) comes before 俄罗斯 (E); within
		// Y, 英国 before 意大利 keeps the server's order.
		assertEquals(Arrays.asList("澳大利亚", "巴西", "德国", "俄罗斯", "法国", "韩国", "美国", "日本", "西班牙", "英国",
				"意大利", "中国"), rows(list));

		SideBar bar = countries.findViewById(R.id.assort);
		for (String letter : new String[] { "C", "D" }) {
			// Aims at the middle of the letter's slot in the bar: index plus 0.5, times the slot
			// height. With 20 px slots, index 3 gives y 70.
			float y = (Arrays.asList(SideBar.LETTERS).indexOf(letter) + 0.5f) * bar.getHeight() / SideBar.LETTERS.length;
			bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
			bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
			shadowOf(Looper.getMainLooper()).idle();
			// No country under C: the list stays; D jumps to 德国.
			assertEquals(letter.equals("C") ? 0 : 2, list.getFirstVisiblePosition());
		}

		EditText search = countries.findViewById(R.id.searchBar);
		// "fa" matches 法国 through its pinyin.
		search.setText("fa");
		assertEquals(Arrays.asList("法国"), rows(list));
		// "国" matches the names by their characters, and the matches keep their sorted order.
		search.setText("国");
		assertEquals(Arrays.asList("德国", "法国", "韩国", "美国", "英国", "中国"), rows(list));
		search.setText("");
		// Clearing the search brings back all 12 countries.
		assertEquals(12, rows(list).size());
	}
}
