/*
 * Drives the store screens under Robolectric. Each test starts from the logged-in state built by
 * the @Before method, then opens one screen with a hand-built Intent. It waits for that screen's
 * asynchronous loading by idling the main looper, and checks rows, toasts, dialogs and the Intent
 * the screen starts next. Every wait goes through await, so a condition that never holds fails the
 * test instead of hanging. Several tests pass one screen's started Intent straight to the next
 * screen, following the buy, choose, information, cart and order path. Static fields read from
 * activity classes (isSelected, selected) and shared preferences carry values between steps within
 * a test.
 */
package com.mibevik.expeditionphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.car.result.DiagSoftOrderResult;
import com.mibevik.StandIn;
import com.mibevik.db.DBDao;
import com.mibevik.entity.DiagSoftDesc;
import com.mibevik.entity.DiagSoftOrder;
import com.mibevik.entity.DiagSoftOrderInfo;
import com.mibevik.entity.SoftPackageDto;
import com.mibevik.entity.X431PadSoftDTO;
import com.mibevik.idiag.expeditionphone.WelcomeActivity;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.webservice.ProductService;
import com.renvenix.x431frame.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The store screens, started as the host starts them once the app has been through the launcher,
 * against the stand-in server (stubs/data/store.json): the seeded user with serial 965790000003.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
	/**
	 * Written to shared preferences as serialNoKey after login. Tests compare it with the serial
	 * on order lines and cart rows.
	 */
	private static final String SERIAL = "965790000003";
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void loggedInWithASerial() throws Exception {
		// Both flags are set to false before WelcomeActivity is built, so the launch chain below
		// reads them already in that state.
		MySharedPreferences.setBoolean(app, "FirstLoginBoolean", false);
		MySharedPreferences.setBoolean(app, "IfShowResponsibilityKey", false);
		// WelcomeActivity starts the next screen only after a delay, so the await polls until an
		// Intent has been recorded before it is popped.
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		Intent guide = shadowOf(welcome).getNextStartedActivity();
		// MainActivity is built from the Intent that GuideActivity started during its own setup,
		// not from a fresh Intent.
		Robolectric.buildActivity(MainActivity.class, shadowOf(Robolectric.buildActivity(GuideActivity.class, guide).setup().get())
				.getNextStartedActivity()).setup();
		StandIn.login(app);
		// The serial is written after StandIn.login, so the store screens read this serial
		// whatever the login call stored.
		MySharedPreferences.setString(app, "serialNoKey", SERIAL);
	}

	/**
	 * Polls up to 300 times, each pass idling the main looper and sleeping 20 ms, about 6 seconds
	 * in all, and stops early once the condition holds. The sleep gives background work time to
	 * post its results, and idle() then runs them. The final assertTrue evaluates the condition
	 * again, so a timeout fails the test rather than returning.
	 */
	private static void await(BooleanSupplier done) {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt becomes an assertion failure, because BooleanSupplier callers
				// cannot declare InterruptedException.
				throw new AssertionError(e);
			}
		}
		assertTrue(done.getAsBoolean());
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private String toast() {
		await(() -> ShadowToast.getLatestToast() != null);
		String text = ShadowToast.getTextOfLatestToast();
		// Resetting the shadow makes the next call wait for a new toast instead of returning this
		// one again.
		ShadowToast.reset();
		return text;
	}

	private static Intent started(Activity activity) {
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		// Pops the recorded Intent, so a later call or getNextStartedActivity sees only starts
		// made after this one.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The list's row at the position, scrolled to and laid out. */
	private static View row(ListView list, int position) {
		// setSelection scrolls the list so the position gets a child view, and idle() lets the
		// layout run before the children are read.
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		// getChildAt takes an index among the visible children, so the adapter position is shifted
		// by the first visible one. For example, position 4 with first visible position 2 is child
		// 2.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static void click(ListView list, int position) {
		// The position is passed again as the row id, and the idle afterwards runs whatever the
		// item listener posted.
		list.performItemClick(row(list, position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(View parent, int id) {
		// Throws ClassCastException if the id names a view that is not a TextView.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Fills the four fields the choice and information screens read: soft id, name, newest version
	 * and that version's detail id.
	 */
	private static DiagSoftDesc desc(int softId, String name, String version, int detailId) {
		DiagSoftDesc desc = new DiagSoftDesc();
		desc.setSoftId(softId);
		desc.setSoftName(name);
		desc.setMaxVersionNo(version);
		desc.setMaxVersionDetailId(detailId);
		return desc;
	}

	@Test
	public void packagesListByAmountAndOpenTheirContents() {
		BuySoftPackageActivity buy = open(BuySoftPackageActivity.class, new Intent());
		ListView packages = buy.findViewById(R.id.packListView);
		// The adapter is set only once the packages have been loaded, so its presence marks the
		// end of loading; the progress bar must be gone by then.
		await(() -> packages.getAdapter() != null);
		assertEquals(View.GONE, buy.findViewById(R.id.pb_getpackage).getVisibility());
		assertEquals("Single make", ((SoftPackageDto) packages.getItemAtPosition(0)).getSoftPackageName());
		// Row 2's name is read from its laid-out view rather than from the adapter item.
		assertEquals("Coming soon", text(row(packages, 2), R.id.soft_package_name));
		assertEquals("50.00 USD", text(row(packages, 1), R.id.soft_package_price));

		click(packages, 1);
		Intent contents = started(buy);
		// The default of 0 makes a missing extra fail the check instead of passing as 1.0.
		assertEquals(1.0, contents.getDoubleExtra("discountRate", 0), 0);
		// The Intent the package list started is opened unchanged, so the contents screen sees
		// exactly what the list sent.
		SoftSelectActivity select = open(SoftSelectActivity.class, contents);
		assertEquals("European makes", text(select, R.id.head_title));
		assertEquals("50.00 USD", text(select, R.id.soft_select_price));
		ListView softs = select.findViewById(R.id.soft_select_list);
		assertEquals("VW", text(row(softs, 2), R.id.soft_select_name));

		click(packages, 2);
		// Row 2 is the "Coming soon" package: clicking it shows soft_pack_null, and the assertNull
		// checks that no screen was started.
		assertEquals(app.getString(R.string.soft_pack_null), toast());
		assertNull(shadowOf(buy).getNextStartedActivity());
	}

	@Test
	public void packagesNeedAServedSerialAndAValidLogin() {
		// Three cases run in order on fresh screens. An unserved serial gives main_product_null,
		// another serial gives package_null, and the seeded serial with a bad token gives a
		// dialog.
		MySharedPreferences.setString(app, "serialNoKey", "123456789012");
		open(BuySoftPackageActivity.class, new Intent());
		assertEquals(app.getString(R.string.main_product_null), toast());

		MySharedPreferences.setString(app, "serialNoKey", "968590000001");
		open(BuySoftPackageActivity.class, new Intent());
		assertEquals(app.getString(R.string.package_null), toast());

		// The serial is set back before the token is changed, so in the last case only the token
		// differs.
		MySharedPreferences.setString(app, "serialNoKey", SERIAL);
		MySharedPreferences.setString(app, "TokenKey", "expired");
		open(BuySoftPackageActivity.class, new Intent());
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(app.getString(R.string.data_is_used_in_invalid_credentials),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	private AutoSelectSoftwareActivity choose(int quota, DiagSoftDesc... descs) {
		// The descriptions go in as an ArrayList, which is Serializable, next to the quota as
		// allowSelectSoftSize.
		Intent intent = new Intent().putExtra("allowSelectSoftSize", quota);
		intent.putExtra("diagSoftDescs", new ArrayList<DiagSoftDesc>(List.of(descs)));
		return open(AutoSelectSoftwareActivity.class, intent);
	}

	@Test
	public void theChoiceKeepsTheFreeEntriesAndTheQuota() {
		AutoSelectSoftwareActivity choose = choose(2, desc(502, "BMW", "11.40", 19002), desc(4605, "EOBD2", "22.22", 178758),
				desc(503, "TOYOTA", "15.02", 19003), desc(4551, "DEMO", "14.65", 167025), desc(504, "VW", "18.20", 19004));
		ListView list = choose.findViewById(R.id.softwareListview);
		// DEMO and the EOBD2 entry, shown as EOBD and ticked, come first, ahead of the given
		// order, so row 2 is the first paid entry.
		assertEquals("DEMO", text(row(list, 0), R.id.softwareName));
		assertEquals("EOBD", text(row(list, 1), R.id.softwareName));
		assertTrue(((CheckBox) row(list, 1).findViewById(R.id.cb_auto_select)).isChecked());
		assertEquals("You may choose 2 software to include. DEMO and EOBD come free.", text(choose, R.id.tv_download_toast));

		click(list, 0);
		click(list, 2);
		// After clicks on rows 0 and 2 the counter reads 1. With a quota of 2, Next then refuses
		// with a toast naming the one left.
		assertEquals("1", text(choose, R.id.tv_selected_amount));
		choose.findViewById(R.id.next).performClick();
		assertEquals("You can still choose 1 more.", toast());
		click(list, 3);
		click(list, 4);
		// Rows 2 and 3 fill the quota of 2, so the click on row 4 is refused with
		// software_amount_over followed by the quota, and row 4 stays unticked.
		assertEquals(app.getString(R.string.software_amount_over) + 2, toast());
		assertFalse(((CheckBox) row(list, 4).findViewById(R.id.cb_auto_select)).isChecked());

		choose.findViewById(R.id.next).performClick();
		// With the quota met, Next starts the options screen with the action auto_select and
		// finishes the choice screen.
		Intent options = started(choose);
		assertEquals("auto_select", options.getAction());
		assertTrue(choose.isFinishing());
		SoftwareOptionsActivity chosen = open(SoftwareOptionsActivity.class, options);
		ListView softs = chosen.findViewById(R.id.software_options_list);
		// The options list fills asynchronously; its 5 rows are the two free entries plus the
		// three ticked ones.
		await(() -> softs.getCount() == 5);
		assertEquals("TOYOTA", text(row(softs, 4), R.id.softwareName));
		assertEquals("EOBD", text(row(softs, 1), R.id.softwareName));
		assertTrue(((CheckBox) row(softs, 4).findViewById(R.id.checkBox)).isChecked());
		click(softs, 4);
		// The click unticks TOYOTA, and the static isSelected list records it at the same position
		// 4.
		assertFalse(SoftwareOptionsActivity.isSelected.get(4));

		// The quota is used up now: the server refuses another choice with its message.
		choose = choose(1, desc(504, "VW", "18.20", 19004));
		// Row 2 is VW, after the two free rows.
		click(choose.findViewById(R.id.softwareListview), 2);
		choose.findViewById(R.id.next).performClick();
		assertEquals("Only 0 software may still be chosen.", toast());
	}

	@Test
	public void aDownloadedFreeEntryIsNotOfferedAgain() {
		ContentValues row = new ContentValues();
		row.put("serial_no", SERIAL);
		row.put("car_id", "EOBD2");
		row.put("lan", "EN");
		// The car_ver row is inserted before the screen opens, so the screen sees EOBD2 as already
		// downloaded for this serial and language when it builds its list.
		DBDao.getInstance(app).getConnection().insert("car_ver", null, row);
		ListView list = choose(1, desc(502, "BMW", "11.40", 19002)).findViewById(R.id.softwareListview);
		// Only DEMO is still prepended, giving 2 rows instead of 3.
		assertEquals(2, list.getCount());
		assertEquals("DEMO", text(row(list, 0), R.id.softwareName));
		assertEquals("BMW", text(row(list, 1), R.id.softwareName));
	}

	@Test
	public void aRowsDetailsOpenTheSoftwareInformation() {
		AutoSelectSoftwareActivity choose = choose(1, desc(501, "BENZ", "12.10", 19001));
		// Row 2 is BENZ; its detail button, not a row click, opens the information screen.
		row(choose.findViewById(R.id.softwareListview), 2).findViewById(R.id.tv_software_detail).performClick();
		Intent info = started(choose);
		assertEquals(SoftInfoActivity.class.getName(), info.getComponent().getClassName());
		// seedetail marks the information screen as opened from the choice, and in that mode it
		// hides the add-to-cart button.
		assertTrue(info.getBooleanExtra("seedetail", false));

		SoftInfoActivity screen = open(SoftInfoActivity.class, info);
		await(() -> ((ListView) screen.findViewById(R.id.lv_versions)).getCount() == 2);
		assertEquals("BENZ", text(screen, R.id.tv_carname));
		assertEquals("English", text(screen, R.id.tv_launguage));
		assertEquals("30.00 USD", text(screen, R.id.tv_price));
		// android.R.id.text1 is the text view of each version row.
		assertEquals("V12.00", text(row(screen.findViewById(R.id.lv_versions), 1), android.R.id.text1));
		assertEquals(View.GONE, screen.findViewById(R.id.btn_add_cart).getVisibility());
	}

	@Test
	public void theDocumentsOfAVersionAreFetchedAndOpened() {
		AutoSelectInfoActivity info = open(AutoSelectInfoActivity.class,
				new Intent().putExtra("diagSoftDesc", desc(501, "BENZ", "12.10", 19001)));
		await(() -> "BENZ".equals(text(info, R.id.tv_carname)));
		assertEquals("V12.10", text(info, R.id.tv_version));
		assertEquals("English", text(info, R.id.tv_launguage));
		// Documents are unpacked under DOC_UNZIP into DOCUMENT, then the software name, then the
		// version without its V.
		File update = new File(com.mibevik.entity.EasyDiagConstant.DOC_UNZIP + "DOCUMENT/BENZ/12.10/UPDATE.PDF");
		// The await waits for ATTENTION.PDF in the same folder, as a sign that the version's
		// documents have been fetched and unpacked.
		await(() -> new File(update.getParent(), "ATTENTION.PDF").exists());
		info.findViewById(R.id.softShuoming).performClick();
		// getNextStartedActivity is read without waiting, because the click starts the viewer at
		// once.
		Intent view = shadowOf(info).getNextStartedActivity();
		assertEquals("application/pdf", view.getType());
		assertEquals(update.getPath(), view.getData().getPath());
		// With checkActivities(true), a start that no activity resolves is refused, so the next
		// button shows main_tools_pdf instead of opening a viewer.
		shadowOf(app).checkActivities(true);
		info.findViewById(R.id.softZhuyi).performClick();
		assertEquals(app.getString(R.string.main_tools_pdf), toast());

		// BMW's version has no document: its buttons find no file.
		AutoSelectInfoActivity bmw = open(AutoSelectInfoActivity.class,
				new Intent().putExtra("diagSoftDesc", desc(502, "BMW", "11.40", 19002)));
		await(() -> "BMW".equals(text(bmw, R.id.tv_carname)));
		// The buttons look for the file in the version's folder and toast main_file_null when it
		// is not there.
		bmw.findViewById(R.id.softJies).performClick();
		assertEquals(app.getString(R.string.main_file_null), toast());
	}

	private X431PadSoftDTO benz() {
		// Other products are made by calling this again and changing the soft id, so each call
		// returns a new object.
		X431PadSoftDTO dto = new X431PadSoftDTO();
		dto.setSoftId("501");
		dto.setSoftName("BENZ");
		dto.setSoftPackageID("BENZ");
		dto.setLanId("1001");
		dto.setVersionNo("V12.10");
		return dto;
	}

	/** The product's software screen with its price shown. */
	private SoftInfoActivity softInfo(X431PadSoftDTO dto) {
		// The class opened is named in full because the unqualified SoftInfoActivity in this
		// package is a different name.
		SoftInfoActivity screen = open(com.mibevik.idiag.expeditionphone.SoftInfoActivity.class,
				new Intent().putExtra("dto", dto).putExtra("softName", dto.getSoftName()).putExtra("icon", "icon_benz"));
		// The price is shown only after loading, so the USD suffix marks the screen as ready.
		await(() -> text(screen, R.id.tv_price).endsWith("USD"));
		return screen;
	}

	@Test
	public void aSoftwareGoesIntoTheCartOnceAndOnToItsOrder() {
		SoftInfoActivity screen = softInfo(benz());
		screen.findViewById(R.id.btn_add_cart).performClick();
		assertEquals(app.getString(R.string.soft_add_success), toast());
		screen.findViewById(R.id.btn_add_cart).performClick();
		// A second add of the same product and serial is refused, so the cart keeps one row per
		// product.
		assertEquals(app.getString(R.string.already_in_cart), toast());

		screen.findViewById(R.id.btn_buy_now).performClick();
		Intent order = shadowOf(screen).getNextStartedActivity();
		assertEquals(com.mibevik.idiag.expeditionphone.SoftOrderActivity.class.getName(), order.getComponent().getClassName());
		// The order screen gets the line as a Serializable list; its price, currency id 11 and
		// serial come from the screen and preferences.
		DiagSoftOrderInfo line = ((List<DiagSoftOrderInfo>) order.getSerializableExtra("softwareList")).get(0);
		assertEquals("30.00", line.getPrice());
		assertEquals(11, line.getCurrencyId());
		assertEquals(SERIAL, line.getSerialNo());

		screen.findViewById(R.id.share_btn).performClick();
		assertEquals(SoftShoppCarActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theCartOrdersTheTickedRowsOfOneSerialOnly() {
		// With nothing in the cart, placing an order shows soft_check.
		SoftShoppCarActivity cart = open(SoftShoppCarActivity.class, new Intent().putExtra("fromWhere", "myOrderPage"));
		cart.findViewById(R.id.placeOrder).performClick();
		assertEquals(app.getString(R.string.soft_check), toast());

		softInfo(benz()).findViewById(R.id.btn_add_cart).performClick();
		// The serial is changed between adds, so the cart ends with one BENZ row for SERIAL and
		// BENZ and BMW rows for 966790000001.
		MySharedPreferences.setString(app, "serialNoKey", "966790000001");
		softInfo(benz()).findViewById(R.id.btn_add_cart).performClick();
		X431PadSoftDTO bmw = benz();
		bmw.setSoftId("502");
		softInfo(bmw).findViewById(R.id.btn_add_cart).performClick();

		cart = open(SoftShoppCarActivity.class, new Intent().putExtra("fromWhere", "myOrderPage"));
		ListView rows = cart.findViewById(R.id.shopping_list);
		assertEquals(3, rows.getCount());
		assertEquals("30.00 USD", text(row(rows, 0), R.id.price));
		cart.findViewById(R.id.checkAll).performClick();
		cart.findViewById(R.id.placeOrder).performClick();
		// With every row ticked the serials differ, so the order is refused with serialNo_same.
		assertEquals(app.getString(R.string.serialNo_same), toast());

		// Unticking row 0 leaves two ticked rows of one serial, and the order then goes through
		// with both lines.
		click(rows, 0);
		cart.findViewById(R.id.placeOrder).performClick();
		Intent order = shadowOf(cart).getNextStartedActivity();
		assertEquals("com.mibevik.expeditionphone.OrderConfirmActivity", order.getComponent().getClassName());
		assertEquals("cart", order.getStringExtra("from"));
		assertEquals("myOrderPage", order.getStringExtra("fromWhere"));
		assertEquals(2, ((List<?>) order.getSerializableExtra("softwareList")).size());
		// The static selected list holds the ticked rows handed to the order.
		assertEquals(2, SoftShoppCarActivity.selected.size());

		// A row's own button deletes it once it has slid out; the delete button deletes the ticked rows.
		row(rows, 2).findViewById(R.id.delete_btn).performClick();
		// Advancing the clock by a second lets the slide-out delay run before the row is removed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(2, rows.getCount());
		cart.findViewById(R.id.delete).performClick();
		// Only row 1 was still ticked, so the delete button removes it and leaves the unticked
		// first row.
		assertEquals(1, rows.getCount());
		rows = open(SoftShoppCarActivity.class, new Intent()).findViewById(R.id.shopping_list);
		// A cart opened without extras reads the same stored rows, so both deletions were saved.
		assertEquals(SERIAL, text(row(rows, 0), R.id.serialNo));
		assertEquals(1, rows.getCount());
	}

	@Test
	public void aRowDeletedByItsButtonLeavesTheTicksOfTheRowsAfterIt() {
		softInfo(benz()).findViewById(R.id.btn_add_cart).performClick();
		X431PadSoftDTO bmw = benz();
		bmw.setSoftId("502");
		softInfo(bmw).findViewById(R.id.btn_add_cart).performClick();
		SoftShoppCarActivity cart = open(SoftShoppCarActivity.class, new Intent().putExtra("fromWhere", "myOrderPage"));
		ListView rows = cart.findViewById(R.id.shopping_list);
		// Row 1 is ticked before row 0 is deleted, so the tick has to follow its row as it moves
		// up to position 0.
		click(rows, 1);
		row(rows, 0).findViewById(R.id.delete_btn).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(((CheckBox) row(rows, 0).findViewById(R.id.checkbox)).isChecked());
		cart.findViewById(R.id.placeOrder).performClick();
		// Only the surviving ticked row becomes an order line.
		assertEquals(1, ((List<?>) shadowOf(cart).getNextStartedActivity().getSerializableExtra("softwareList")).size());
	}

	private static DiagSoftOrderInfo line(int softId, String serialNo) {
		// Each line carries currency id 11 and a price of 30.00, so two lines match the order
		// total of 60.00.
		DiagSoftOrderInfo line = new DiagSoftOrderInfo();
		line.setSoftId(softId);
		line.setSerialNo(serialNo);
		line.setCurrencyId(11);
		line.setPrice("30.00");
		return line;
	}

	/** What the cart hands on to the orders: the server takes an order of one serial in the software's currency. */
	@Test
	public void anOrderIsPlacedForOneSerialInItsCurrency() throws Exception {
		ProductService service = new ProductService();
		// The service and the order use the CC and token stored in preferences by the login in the
		// @Before method.
		service.setCc(MySharedPreferences.getStringValue(app, "CCKey"));
		service.setToken(MySharedPreferences.getStringValue(app, "TokenKey"));
		DiagSoftOrder order = new DiagSoftOrder();
		order.setCc(MySharedPreferences.getStringValue(app, "CCKey"));
		order.setCurrencyId(11);
		order.setSerialNo(SERIAL);
		order.setTotalPrice("60.00");
		order.setSoftOrderList(List.of(line(501, SERIAL), line(502, SERIAL)));
		DiagSoftOrderResult placed = service.createDiagSoftOrder(order);
		assertEquals(0, placed.getCode());
		// Success is code 0 with an order number beginning with SO.
		assertTrue(placed.getOrderSn().startsWith("SO"));

		order.setSoftOrderList(List.of(line(501, SERIAL), line(502, "966790000001")));
		// Lines with two serials are refused with code 401.
		assertEquals(401, service.createDiagSoftOrder(order).getCode());
		order.setSoftOrderList(List.of(line(501, SERIAL)));
		order.setCurrencyId(4);
		// A single line in currency 11 under an order in currency 4 is refused with code 794.
		assertEquals(794, service.createDiagSoftOrder(order).getCode());
	}
}
