/*
 * Drives the customer panel of MainActivity under Robolectric through form submits, drafts,
 * pushes, the VIP list and its warnings. Before each test, the server's follows are reset and the
 * app is walked from WelcomeActivity through GuideActivity to MainActivity. The helpers read
 * whichever view the static MainActivity.panel holds at call time, so a tab switch changes what
 * tap, type and text reach. Server answers arrive on background threads, so the tests wait by
 * idling the main looper in await rather than asserting at once. Toasts, dialogs and
 * ClientAddPush's static fields are shared state that the tests read or reset between steps.
 */
package com.mibevik.expeditionphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mibevik.StandIn;
import com.mibevik.entity.CntSynUpdateInfo;
import com.mibevik.entity.ConcernedProductInfoResult;
import com.mibevik.entity.ConcernedProductListResult;
import com.mibevik.entity.VIPUser;
import com.mibevik.idiag.expeditionphone.WelcomeActivity;
import com.mibevik.util.MyCustomerWarnSharedPreferences;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.webservice.RegisteredProduct;
import com.renvenix.x431frame.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The customer views, opened by the main screen's customer button into its panel, against the
 * stand-in server (stubs/data/customers.json: the demo user follows four devices).
 */
@RunWith(RobolectricTestRunner.class)
public class CustomersTest {
	/**
	 * Robolectric's application for this test, used for strings, preferences and system services.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private MainActivity main;

	/** The main screen, reached from the launcher on a start after the first; the seeded follows. */
	@Before
	public void mainScreen() throws Exception {
		// Run first so that every test sees the same four follows; otherwise the fifth device
		// added by one test would change the counts another test checks.
		StandIn.test("customers_reset", "");
		MySharedPreferences.setBoolean(app, "FirstLoginBoolean", false);
		MySharedPreferences.setBoolean(app, "IfShowResponsibilityKey", false);
		// Clears the static share, so it is not reused from an earlier test's application.
		MyCustomerWarnSharedPreferences.share = null;
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		// The welcome screen starts the guide only later, so the looper is idled until a start is
		// queued; peek leaves that start for getNextStartedActivity below.
		await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		Intent guide = shadowOf(welcome).getNextStartedActivity();
		// The guide is set up with the intent the welcome screen sent, and the intent the guide
		// sends in turn builds MainActivity.
		Intent intent = shadowOf(Robolectric.buildActivity(GuideActivity.class, guide).setup().get()).getNextStartedActivity();
		main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/** Lets the loads a test started finish, so that their answers don't reach the next test. */
	@After
	public void settle() {
		// Waits until no ProgressDialog is still showing; a load that never ends fails the test
		// here once await gives up.
		await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
	}

	/** The customer button of the main screen's left bar; the add-customer form shows first. */
	private void openCustomers() {
		// The customer button is clicked only after menuBtn, in this order.
		main.findViewById(R.id.menuBtn).performClick();
		main.findViewById(R.id.btn_user).performClick();
	}

	private static void await(BooleanSupplier done) {
		// At most 200 rounds, each one idling the main looper and then sleeping 20 ms (about 4 s
		// of sleep in all), so that background work can post its answer; the assertTrue below
		// fails the test if the condition never held.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue(done.getAsBoolean());
	}

	/** The view the panel shows. */
	private static View shown() {
		// The panel's first child wraps the view a tab placed there; since panel is static, this
		// reads whatever view is current when it is called.
		return ((ViewGroup) MainActivity.panel.getChildAt(0)).getChildAt(0);
	}

	private static void tap(int id) {
		// The id is looked up in the current view on each call, so after a tab switch it finds the
		// new view's control.
		shown().findViewById(id).performClick();
	}

	private static void type(int id, String text) {
		((EditText) shown().findViewById(id)).setText(text);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private void toast(int message) {
		// Waits, because these toasts follow a server answer; it compares only with the latest
		// toast.
		await(() -> app.getString(message).equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void form(String serial, String password, String name, String mobile, String mileage) {
		type(R.id.serial, serial);
		type(R.id.password, password);
		type(R.id.first_name, name);
		type(R.id.phone_number, mobile);
		type(R.id.maintenance_mileage, mileage);
	}

	private static ListView vipList() {
		return shown().findViewById(R.id.customer_listview);
	}

	/** The rows the VIP list shows: each one's name (or serial number) in order. */
	private static List<String> vipNames() {
		List<String> names = new ArrayList<String>();
		// getView with a null convertView builds a fresh row for each index, so rows that are off
		// screen are read too.
		for (int i = 0; i < vipList().getAdapter().getCount(); i++) {
			names.add(text(vipList().getAdapter().getView(i, null, vipList()), R.id.vip_user_name));
		}
		return names;
	}

	private void openVipList() {
		openCustomers();
		tap(R.id.customerInfo);
		// The list is filled from the server, so this waits for its first row.
		await(() -> vipList().getAdapter().getCount() > 0);
	}

	@Test
	public void tabsSwitchThePanelBetweenTheCustomerViews() throws Exception {
		StandIn.login(app);
		openCustomers();
		// The add form shows first: its tab text is yellow, its tab is not clickable, and the main
		// grid is hidden.
		assertTrue(shown() instanceof ClientAddCustomerLayout);
		assertFalse(main.findViewById(R.id.gridView).isShown());
		assertEquals(Color.YELLOW, ((TextView) shown().findViewById(R.id.addCustomerText)).getCurrentTextColor());
		assertFalse(shown().findViewById(R.id.addCustomer).isClickable());
		tap(R.id.customerInfo);
		assertTrue(shown() instanceof ClientCustomerInfoLayout);
		// The customer-info tab also sets the title bar to myclient.
		assertEquals(app.getString(R.string.myclient), ((TextView) main.findViewById(R.id.head_name)).getText());
		tap(R.id.pushInfo);
		assertTrue(shown() instanceof ClientAddPush);
		tap(R.id.remote_diagnosis);
		// Inside the push view, remote_diagnosis switches to the pushed list and turns its own tab
		// yellow.
		assertTrue(shown() instanceof ClientPushInfoLayout);
		assertEquals(Color.YELLOW, ((TextView) shown().findViewById(R.id.remote_diagnosis_text)).getCurrentTextColor());
		tap(R.id.addCustomer);
		assertTrue(shown() instanceof ClientAddCustomerLayout);
	}

	@Test
	public void aFollowedDeviceIsKeptByTheServerAndListedWithItsCustomer() throws Exception {
		StandIn.login(app);
		openCustomers();
		// Serial 965790000105 with password 105105 is accepted, which takes the list from the four
		// seeded follows to five.
		form("965790000105", "105105", "Jonas Weber", "+49 160 5550105", "50000");
		tap(R.id.Submit);
		toast(R.string.log_succcess);
		assertEquals("", text(shown(), R.id.serial));
		tap(R.id.customerInfo);
		await(() -> vipList().getAdapter().getCount() == 5);
		assertTrue(vipNames().contains("Jonas Weber"));
	}

	@Test
	public void theFormIsCheckedBeforeItIsSentAndTheServersRefusalsAreToldWithTheDraftOffered() throws Exception {
		// Before StandIn.login, Submit sends nothing and asks for a login.
		openCustomers();
		tap(R.id.Submit);
		toast(R.string.pleaselogin);
		StandIn.login(app);
		// Each row holds serial, name and mileage: an empty serial, 11 digits, 12 characters
		// ending in a letter, then a valid serial with no mileage; the first three give port_error
		// and the last gives the mileage message.
		String[][] checks = { { "", "Jonas", "5000" }, { "96579000010", "Jonas", "5000" }, { "96579000010a", "Jonas", "5000" },
				{ "965790000105", "Jonas", "" } };
		int[] messages = { R.string.port_error, R.string.port_error, R.string.port_error, R.string.next_maintenance_mileage_is_null };
		for (int i = 0; i < checks.length; i++) {
			form(checks[i][0], "105105", checks[i][1], "+49 160 5550105", checks[i][2]);
			tap(R.id.Submit);
			// Asserted without waiting, because these checks answer before any request.
			assertEquals(app.getString(messages[i]), ShadowToast.getTextOfLatestToast());
		}
		// An empty password and then an empty name each get their own message.
		form("965790000105", "", "Jonas", "+49 160 5550105", "5000");
		tap(R.id.Submit);
		assertEquals(app.getString(R.string.pwd_not_null), ShadowToast.getTextOfLatestToast());
		form("965790000105", "105105", "", "+49 160 5550105", "5000");
		tap(R.id.Submit);
		assertEquals(app.getString(R.string.client_name_is_null), ShadowToast.getTextOfLatestToast());

		// Each pair is a serial and a password, matched by index with told; for example,
		// 965790000105 with "wrong" gives port_pwd_wrong.
		String[][] refused = { { "965790000999", "1" }, { "965790000106", "106106" }, { "965790000105", "wrong" },
				{ "965790000101", "101101" }, { "965790000107", "107107" } };
		int[] told = { R.string.port_null, R.string.ERROR_UNREGISTER_PRODUCT, R.string.port_pwd_wrong,
				R.string.focused_by_myself, R.string.focused_by_others };
		for (int i = 0; i < refused.length; i++) {
			form(refused[i][0], refused[i][1], "Jonas", "+49 160 5550105", "5000");
			tap(R.id.Submit);
			toast(told[i]);
			// Each refusal also opens a dialog that offers the draft; no declines it, and the
			// toast is reset so that the next round waits for its own message.
			AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
			assertNotNull(offer.findViewById(R.id.ikonwBtn));
			offer.findViewById(R.id.no).performClick();
			ShadowToast.reset();
		}
	}

	@Test
	public void aDraftIsKeptInTheBoxAndLeavesItWhenSentOnce() throws Exception {
		StandIn.login(app);
		openCustomers();
		form("965790000105", "105105", "Jonas Weber", "+49 160 5550105", "50000");
		// add_draft keeps the form in the box and switches the panel to the draft list.
		tap(R.id.add_draft);
		assertEquals(app.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());
		assertTrue(shown() instanceof ClientDraftActivity);
		ListView drafts = shown().findViewById(R.id.draft_listView);
		assertEquals(1, drafts.getAdapter().getCount());
		View row = drafts.getAdapter().getView(0, null, drafts);
		assertEquals("Jonas Weber", text(row, R.id.draft_name));

		// Sending the draft switches back to the add form; once the server accepts it, the box is
		// empty and draft_empty shows.
		row.findViewById(R.id.draft_send).performClick();
		assertTrue(shown() instanceof ClientAddCustomerLayout);
		toast(R.string.log_succcess);
		tap(R.id.draft);
		assertEquals(0, ((ListView) shown().findViewById(R.id.draft_listView)).getAdapter().getCount());
		assertTrue(shown().findViewById(R.id.draft_empty).getVisibility() == View.VISIBLE);
	}

	@Test
	public void aDraftTheServerRefusesCanBeKeptAgainAsItWas() throws Exception {
		StandIn.login(app);
		openCustomers();
		form("965790000106", "106106", "Jonas Weber", "+49 160 5550106", "50000");
		tap(R.id.add_draft);
		ListView drafts = shown().findViewById(R.id.draft_listView);
		drafts.getAdapter().getView(0, null, drafts).findViewById(R.id.draft_send).performClick();
		toast(R.string.ERROR_UNREGISTER_PRODUCT);
		// ikonwBtn keeps the refused draft again, with the same name and serial.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ikonwBtn).performClick();
		tap(R.id.draft);
		drafts = shown().findViewById(R.id.draft_listView);
		View row = drafts.getAdapter().getView(0, null, drafts);
		assertEquals("Jonas Weber", text(row, R.id.draft_name));
		assertEquals("965790000106", text(row, R.id.draft_serial));
	}

	@Test
	public void withoutANetworkTheFormOffersTheDraftInstead() throws Exception {
		StandIn.login(app);
		openCustomers();
		// With no active network, Submit is refused before any request, and ikonwBtn keeps the
		// form as a draft and empties it.
		shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		form("965790000105", "105105", "Jonas Weber", "+49 160 5550105", "50000");
		tap(R.id.Submit);
		assertEquals(app.getString(R.string.network), ShadowToast.getTextOfLatestToast());
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ikonwBtn).performClick();
		assertEquals("", text(shown(), R.id.first_name));
		tap(R.id.draft);
		ListView drafts = shown().findViewById(R.id.draft_listView);
		assertEquals(1, drafts.getAdapter().getCount());
		// Sending the draft offline fails the same way and leaves it in the box.
		drafts.getAdapter().getView(0, null, drafts).findViewById(R.id.draft_send).performClick();
		assertEquals(app.getString(R.string.network), ShadowToast.getTextOfLatestToast());
		tap(R.id.draft);
		assertEquals(1, ((ListView) shown().findViewById(R.id.draft_listView)).getAdapter().getCount());
	}

	@Test
	public void aMessagePushedToChosenCustomersIsKeptAndListed() throws Exception {
		StandIn.login(app);
		openCustomers();
		tap(R.id.pushInfo);
		tap(R.id.push_object);
		// Built from the intent main started, because Robolectric does not launch it.
		SelectPushObjectActivity select = Robolectric.buildActivity(SelectPushObjectActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ListView list = select.findViewById(R.id.push_serinum_listView);
		await(() -> list.getAdapter() != null);
		// Names come in this order; the third device has no name, so its row is empty.
		assertEquals(Arrays.asList("Anna Schmidt", "王伟", "", "陈静"), names(list));
		select.findViewById(R.id.confirm).performClick();
		assertEquals(app.getString(R.string.shopping_please), ShadowToast.getTextOfLatestToast());
		((CheckBox) select.findViewById(R.id.select_all)).performClick();
		((CheckBox) select.findViewById(R.id.select_all)).performClick();
		// Two clicks on select-all check every row and then uncheck it, so row 0 ends unchecked.
		assertFalse(((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.push_check)).isChecked());
		// Rows 0 and 3 are chosen; confirm closes the screen and writes their names, joined by a
		// comma, into push_object.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
		select.findViewById(R.id.confirm).performClick();
		assertTrue(select.isFinishing());
		await(() -> "Anna Schmidt,陈静".equals(text(shown(), R.id.push_object)));

		type(R.id.first_name, "Autohaus Demo");
		type(R.id.title, "Winter check");
		type(R.id.specification, "Free winter check in November.");
		tap(R.id.Submit);
		toast(R.string.log_succcess);
		assertEquals("", text(shown(), R.id.title));

		tap(R.id.remote_diagnosis);
		ListView pushed = shown().findViewById(R.id.push_listView);
		await(() -> pushed.getAdapter() != null);
		// The new push is the last entry of the pushed list.
		CntSynUpdateInfo last = (CntSynUpdateInfo) pushed.getAdapter().getItem(pushed.getAdapter().getCount() - 1);
		assertEquals("Winter check", last.getTitle());
		// The detail is read straight from the service with the saved cc and token: the text,
		// "---", the push string, ':' and then the first_name field.
		RegisteredProduct service = new RegisteredProduct();
		service.setCc(MySharedPreferences.getStringValue(app, "CCKey"));
		service.setToken(MySharedPreferences.getStringValue(app, "TokenKey"));
		assertEquals("Free winter check in November.---" + app.getString(R.string.push) + ":Autohaus Demo",
				service.getPushMessageDetailContent(last.getId()).getDetailContent());
	}

	@Test
	public void aPushListThatDoesNotComeClosesItsProgressAndSaysSo() throws Exception {
		StandIn.login(app);
		openCustomers();
		tap(R.id.pushInfo);
		tap(R.id.push_object);
		// One started intent is reused for both rounds.
		Intent intent = shadowOf(main).getNextStartedActivity();
		// First the followed devices do not come, then their customers' names do not.
		for (final boolean listLost : new boolean[] { true, false }) {
			// Only create() is called, so softService can be swapped before start() begins the
			// loads.
			ActivityController<SelectPushObjectActivity> controller = Robolectric.buildActivity(SelectPushObjectActivity.class, intent).create();
			// The real list call runs in the second round, but the name lookup always returns
			// null.
			ReflectionHelpers.setField(controller.get(), "softService", new RegisteredProduct() {
				@Override
				public ConcernedProductListResult getConcernedProductList(String cc) throws SocketTimeoutException {
					if (listLost) {
						throw new SocketTimeoutException();
					}
					return super.getConcernedProductList(cc);
				}

				@Override
				public ConcernedProductInfoResult getConcernedProductSNInfo(String cc, String serialNo, String lan) {
					return null;
				}
			});
			// Reset so that the wait below matches this round's toast.
			ShadowToast.reset();
			SelectPushObjectActivity select = controller.start().get();
			toast(R.string.get_data_fail);
			// The progress dialog is closed after the failure.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			// Select-all before any name has come changes no row.
			((CheckBox) select.findViewById(R.id.select_all)).performClick();
			assertNull(((ListView) select.findViewById(R.id.push_serinum_listView)).getAdapter());
		}
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(text(list.getAdapter().getView(i, null, list), R.id.push_name));
		}
		return names;
	}

	@Test
	public void aPushNeedsItsFieldsAndFollowedCustomers() throws Exception {
		StandIn.login(app);
		openCustomers();
		tap(R.id.pushInfo);
		tap(R.id.Submit);
		assertEquals(app.getString(R.string.please_select_objects), ShadowToast.getTextOfLatestToast());
		// The choice is set through ClientAddPush's static fields, skipping the select screen;
		// then the empty fields are reported one at a time, in the order below.
		ClientAddPush.pushObject.setText("Li Na");
		ClientAddPush.selectedList = new ArrayList<String>(Arrays.asList("965790000107"));
		tap(R.id.Submit);
		assertEquals(app.getString(R.string.push_is_no), ShadowToast.getTextOfLatestToast());
		type(R.id.first_name, "Autohaus Demo");
		tap(R.id.Submit);
		assertEquals(app.getString(R.string.title_is_no), ShadowToast.getTextOfLatestToast());
		type(R.id.title, "Winter check");
		tap(R.id.Submit);
		assertEquals(app.getString(R.string.specification_is_no), ShadowToast.getTextOfLatestToast());
		type(R.id.specification, "Free winter check in November.");
		tap(R.id.Submit);
		// Serial 965790000107 is not followed by this user, so the server refuses even when every
		// field is filled, and the form keeps its text.
		toast(R.string.user_not_concerned_product);
		assertEquals("Winter check", text(shown(), R.id.title));
	}

	@Test
	public void theVipCustomersAreSortedByPinyinAndTheSearchFiltersThem() throws Exception {
		StandIn.login(app);
		openVipList();
		// Rows are ordered by the pinyin of each name's first letter (A, then C, then W); the row
		// with no name shows its serial.
		assertEquals(Arrays.asList("Anna Schmidt", "陈静", "王伟", "965790000103"), vipNames());
		// The count sits in full-width brackets, （4）.
		assertEquals(app.getString(R.string.my_customer_vip_user) + "（4）", text(shown(), R.id.customer_vip_textview));
		View second = vipList().getAdapter().getView(1, null, vipList());
		assertEquals("C", text(second, R.id.sort_key));
		assertEquals(View.VISIBLE, second.findViewById(R.id.sort_key_layout).getVisibility());
		assertEquals("965790000102", ((VIPUser) vipList().getAdapter().getItem(2)).getSerNo());

		EditText search = shown().findViewById(R.id.customer_list_search_edittext);
		// The search matches names, part of a serial ("0103") and a further field (the "Toyota"
		// case), and it changes the label to match_user with the match count.
		search.setText("王");
		assertEquals(Arrays.asList("王伟"), vipNames());
		assertEquals(app.getString(R.string.my_customer_match_user) + "（1）", text(shown(), R.id.customer_vip_textview));
		search.setText("0103");
		assertEquals(Arrays.asList("965790000103"), vipNames());
		search.setText("Toyota");
		assertEquals(Arrays.asList("陈静"), vipNames());
		search.setText("");
		assertEquals(4, vipNames().size());
	}

	@Test
	public void anActiveVipCustomerOpensWithItsWarningsAndAnInactiveOneIsToldSo() throws Exception {
		StandIn.login(app);
		openVipList();
		// Row 3 is not active, so clicking it shows a toast and starts no activity.
		vipList().performItemClick(null, 3, 3);
		assertEquals(app.getString(R.string.my_customer_not_active), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(main).getNextStartedActivity());

		((EditText) shown().findViewById(R.id.customer_list_search_edittext)).setText("Anna");
		// Once the list is filtered, row 0 is the matching customer, and its pub_id 300001 goes
		// into the intent.
		vipList().performItemClick(null, 0, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("300001", intent.getStringExtra("pub_id"));
		CustomerVIPUserInfoActivity info = Robolectric.buildActivity(CustomerVIPUserInfoActivity.class, intent).setup().get();
		assertEquals("Anna Schmidt", text(info.getWindow().getDecorView(), R.id.vipinfo_name));
		ListView warnings = info.findViewById(R.id.vipinfo_warn_listview);
		await(() -> warnings.getAdapter() != null);
		// Two warnings; a click on the first one shows its hidden details view.
		assertEquals(2, warnings.getAdapter().getCount());
		View first = warnings.getAdapter().getView(0, null, warnings);
		assertEquals("Battery voltage low: 11.2 V", text(first, R.id.vip_warnreport_content));
		assertEquals(View.GONE, first.findViewById(R.id.vip_warnreport_content_dis).getVisibility());
		warnings.performItemClick(first, 0, 0);
		assertEquals(View.VISIBLE, warnings.getAdapter().getView(0, null, warnings)
				.findViewById(R.id.vip_warnreport_content_dis).getVisibility());

		// Back returns to the list with the search cleared and all four rows shown.
		info.findViewById(R.id.vipinfo_back).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", text(shown(), R.id.customer_list_search_edittext));
		assertEquals(4, vipNames().size());
	}

	@Test
	public void theUnreadWarningsAreTotalledAndOpeningACustomerClearsItsOwn() throws Exception {
		String cc = StandIn.login(app).getString("cc");
		// Unread counts are stored per serial under cc: 2 for 0101 and 1 for 0102; the list totals
		// them under GOLO_NEW_WARN plus cc, 2 + 1 = 3, and broadcasts GOLO_WARN_MYCUSTOMER.
		MyCustomerWarnSharedPreferences.setInt(app, "965790000101", 2, cc);
		MyCustomerWarnSharedPreferences.setInt(app, "965790000102", 1, cc);
		openVipList();
		await(() -> MyCustomerWarnSharedPreferences.getIntValue(app, "GOLO_NEW_WARN" + cc, cc) == 3);
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "GOLO_WARN_MYCUSTOMER".equals(i.getAction())));
		assertEquals("2", text(vipList().getAdapter().getView(0, null, vipList()), R.id.newWarnNum));

		// Opening row 0 (serial 0101) zeroes its count, and the total drops from 3 to 3 − 2 = 1.
		vipList().performItemClick(null, 0, 0);
		assertEquals(0, MyCustomerWarnSharedPreferences.getIntValue(app, "965790000101", cc));
		assertEquals(1, MyCustomerWarnSharedPreferences.getIntValue(app, "GOLO_NEW_WARN" + cc, cc));
	}
}
