/*
 * Robolectric tests of ordering software, paying for it, cancelling, and spending points. They run
 * against a server that StandIn resets and logs into, while ProductService is used to place orders
 * or read balances as another device would. Before each test, loggedInWithASerial walks the
 * launcher path so MainActivity's statics (database, panel, contexts) exist, then resets the
 * orders and logs in, keeping cc. Screens are opened with open, the next screen is taken from
 * started, and toasts, dialogs and list rows are read through helpers that poll with await,
 * because the server calls complete in the background.
 */
package com.mibevik.expeditionphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.mibevik.StandIn;
import com.mibevik.db.DBDao;
import com.mibevik.dbentity.ShoppingCar;
import com.mibevik.entity.DiagSoftOrder;
import com.mibevik.entity.DiagSoftOrderInfo;
import com.mibevik.entity.EasyDiagConstant;
import com.mibevik.entity.UserOrder;
import com.mibevik.entity.X431PadSoftDTO;
import com.mibevik.idiag.expeditionphone.WelcomeActivity;
import com.mibevik.mine.My_OrderActivity;
import com.mibevik.mine.My_OrderPaidLayout;
import com.mibevik.mine.My_OrderUnPaidLayout;
import com.mibevik.mine.My_ShoppingCarActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The orders, once the app has been through the launcher, against the stand-in server
 * (stubs/data/orders.json, put back before each test): the seeded user with serial 965790000003,
 * 500 points (0.02 USD each) and one paid order, SO00000001 (BENZ, 2014).
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
	/**
	 * The serial the seeded user's orders and points belong to.
	 */
	private static final String SERIAL = "965790000003";
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The logged-in user's cc, returned by StandIn.login and used for cart rows and server calls.
	 */
	private String cc;

	@Before
	public void loggedInWithASerial() throws Exception {
		MySharedPreferences.setBoolean(app, "FirstLoginBoolean", false);
		MySharedPreferences.setBoolean(app, "IfShowResponsibilityKey", false);
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		Intent guide = shadowOf(welcome).getNextStartedActivity();
		// The main screen is built only for its static side effects; the tests use
		// MainActivity.database and MainActivity.panel.
		Robolectric.buildActivity(MainActivity.class, shadowOf(Robolectric.buildActivity(GuideActivity.class, guide).setup().get())
				.getNextStartedActivity()).setup();
		// Puts the server's orders back to their seeded state, so an order or payment made in one
		// test is absent from the next.
		StandIn.test("orders_reset", "");
		cc = StandIn.login(app).getString("cc");
		MySharedPreferences.setString(app, "serialNoKey", SERIAL);
		// A static flag that survives between tests; it is reset so each test starts with the
		// cancel buttons hidden.
		UnPaidOrdersActivity.isShowCancelBtn = false;
	}

	/**
	 * Drains the main looper and sleeps 20 ms per round, for up to 300 rounds (about 6 s). It then
	 * asserts, so a condition never met fails the test.
	 */
	private static void await(BooleanSupplier done) {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue(done.getAsBoolean());
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Waits for the activity to start another one, then consumes that intent so the next call sees
	 * the one after it.
	 */
	private static Intent started(Activity activity) {
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	private String toast() {
		await(() -> ShadowToast.getLatestToast() != null);
		String text = ShadowToast.getTextOfLatestToast();
		// Clearing the toasts makes the next call wait for a new toast, instead of returning this
		// one again.
		ShadowToast.reset();
		return text;
	}

	/** The dialog shown last that is not a progress dialog. */
	private static AlertDialog dialog() {
		// Progress dialogs are also AlertDialogs and are shown during server calls, so they are
		// skipped while waiting for the real dialog.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static View row(ListView list, int position) {
		// Selecting the position and draining the looper lays the row out. Its child index is then
		// the position minus the first visible position.
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/**
	 * Waits until the list has an adapter and exactly count rows, so a list still loading, or with
	 * more rows than expected, times out.
	 */
	private static ListView filled(Activity screen, int id, int count) {
		ListView list = screen.findViewById(id);
		await(() -> list.getAdapter() != null && list.getCount() == count);
		return list;
	}

	/**
	 * One order line for BENZ V12.10 at 30.00 for the serial, in the given currency id.
	 */
	private static DiagSoftOrderInfo benz(int currencyId) {
		DiagSoftOrderInfo line = new DiagSoftOrderInfo();
		line.setSoftId(501);
		line.setSoftName("BENZ");
		line.setSoftPackageId("BENZ");
		line.setVersion("V12.10");
		line.setSerialNo(SERIAL);
		line.setCurrencyId(currencyId);
		line.setPrice("30.00");
		return line;
	}

	/** The confirmation of BENZ at 30.00 in the currency, as the cart opens it, with the rates in. */
	private OrderConfirmActivity confirm(int currencyId) {
		ArrayList<DiagSoftOrderInfo> list = new ArrayList<DiagSoftOrderInfo>(List.of(benz(currencyId)));
		// Opened as from the cart, with the one BENZ line in the softwareList extra.
		OrderConfirmActivity confirm = open(OrderConfirmActivity.class, new Intent().putExtra("softwareList", list)
				.putExtra("from", "cart"));
		// The rate progress bar goes away once the point rates have loaded. Deductions are only
		// computed after that.
		await(() -> confirm.findViewById(R.id.pb_integral_rate).getVisibility() == View.GONE);
		return confirm;
	}

	/** The deduction shown once the points are typed in. */
	private static String deduction(OrderConfirmActivity confirm, String points) {
		((EditText) confirm.findViewById(R.id.et_jifen)).setText(points);
		// Reads the deduction that the screen computes when the points text changes.
		return text(confirm, R.id.tv_account);
	}

	private ProductService service() {
		ProductService service = new ProductService();
		service.setCc(cc);
		// The token is read from the preferences, so a token changed in the preferences reaches
		// these calls too.
		service.setToken(MySharedPreferences.getStringValue(app, "TokenKey"));
		return service;
	}

	/** Places an order of BENZ in USD, with the points or none, as another device of the user would. */
	private String place(int points) throws Exception {
		DiagSoftOrder order = new DiagSoftOrder();
		order.setCc(cc);
		// Currency 11 is the one the BENZ line sells in; a currency-4 order is refused.
		order.setCurrencyId(11);
		order.setSerialNo(SERIAL);
		order.setTotalPrice("30.00");
		order.setSoftOrderList(List.of(benz(11)));
		// With points, the order is created through the points call and the balance drops by that
		// many points. It returns only the order number.
		return (points > 0 ? service().createDiagSoftOrderWithIntegration(order, points) : service().createDiagSoftOrder(order))
				.getOrderSn();
	}

	/**
	 * From the cart, with 100 points taken off, the order is placed unpaid for 28.0. It leaves the
	 * cart and the balance at 400.
	 */
	@Test
	public void theCartsRowsAreOrderedWithPointsAndLeaveTheCart() {
		ShoppingCar row = new ShoppingCar();
		row.setBuyType("0");
		row.setCurrencyId("11");
		row.setPrice("30.00");
		row.setSerialNo(SERIAL);
		row.setSoftId("501");
		row.setSoftName("BENZ");
		row.setVersion("V12.10");
		row.setSoftPackageId("BENZ");
		// The row is written straight into the local database under this user's cc, as the cart
		// would store it.
		DBDao.getInstance(app).addShoppingCar(cc, row, MainActivity.database);
		// The myOrderPage origin is the one the later details intent is checked for.
		SoftShoppCarActivity cart = open(SoftShoppCarActivity.class, new Intent().putExtra("fromWhere", "myOrderPage"));
		cart.findViewById(R.id.checkAll).performClick();
		cart.findViewById(R.id.placeOrder).performClick();

		OrderConfirmActivity confirm = open(OrderConfirmActivity.class, started(cart));
		await(() -> confirm.findViewById(R.id.pb_integral_rate).getVisibility() == View.GONE);
		assertEquals("500", text(confirm, R.id.tv_can_use_jifen));
		// The message's numbers for USD: 60 points and 0.02 each, so 1500.0 points (30.00 / 0.02)
		// would cover the whole price of 30.0.
		assertEquals(app.getString(R.string.dol_toast_modify, 60, "0.02", 60, 1500.0, 30.0), text(confirm, R.id.jifen_toast));
		// 100 points × 0.02 = 2.0 off.
		assertEquals("2.0", deduction(confirm, "100"));
		((CheckBox) confirm.findViewById(R.id.cb_select)).setChecked(true);
		confirm.findViewById(R.id.share_btn).performClick();

		Intent details = started(confirm);
		assertEquals(SoftOrderInfoActivity.class.getName(), details.getComponent().getClassName());
		// The details screen is told MyOrderPage with a capital M, unlike the myOrderPage origin
		// given to the cart.
		assertEquals("MyOrderPage", details.getStringExtra("fromWhere"));
		UserOrder order = (UserOrder) details.getSerializableExtra("orderInfo");
		// 30.00 − 2.0 = 28.0. Status 0 marks the new order as unpaid, unlike status 1 on a paid
		// one.
		assertEquals(28.0, order.getTotalPrice(), 0);
		assertEquals(0, order.getStatus());
		assertEquals("BENZ", order.getOrderName());
		assertEquals(0, DBDao.getInstance(app).getShoppingList(cc, MainActivity.database).size());
		// 500 − 100 = 400 points left on the server.
		assertEquals("400", service().getUserIntegrals(cc).getData());
	}

	/**
	 * Each currency turns points into money by its own rule. A count the rule does not accept
	 * gives a deduction of 0.
	 */
	@Test
	public void thePointsTakeOffWhatTheirCurrencysRuleAllows() {
		OrderConfirmActivity rmb = confirm(4);
		assertEquals(app.getString(R.string.rmb_toast), text(rmb, R.id.jifen_toast));
		// In RMB, 35 points take off nothing while 30 take off 3.0.
		assertEquals("0", deduction(rmb, "35"));
		assertEquals("3.0", deduction(rmb, "30"));
		OrderConfirmActivity usd = confirm(11);
		// In USD, 59 points take off nothing while 75 take off 75 × 0.02 = 1.5.
		assertEquals("0", deduction(usd, "59"));
		assertEquals("1.5", deduction(usd, "75"));
		OrderConfirmActivity eur = confirm(14);
		assertEquals(app.getString(R.string.eur_toast), text(eur, R.id.jifen_toast));
		// In EUR, 100 points take off nothing while 80 take off 1.0.
		assertEquals("0", deduction(eur, "100"));
		assertEquals("1.0", deduction(eur, "80"));

		// 560 points is more than the balance of 500, so nothing is deducted and a not-enough
		// toast follows.
		assertEquals("0", deduction(eur, "560"));
		assertEquals(app.getString(R.string.integrals_not_enough), toast());
		// A number this long overflows an int and gets its own toast.
		assertEquals("0", deduction(eur, "99999999999"));
		assertEquals(app.getString(R.string.number_is_over), toast());
		((CheckBox) eur.findViewById(R.id.cb_select)).setChecked(true);
		eur.findViewById(R.id.share_btn).performClick();
		// Confirming while the points field holds the rejected value is refused with an error
		// toast.
		assertEquals(app.getString(R.string.integrals_error), toast());
	}

	@Test
	public void anOrderTheServerRefusesGivesItsMessage() {
		// BENZ is sold in USD only.
		confirm(4).findViewById(R.id.share_btn).performClick();
		// The server's refusal of a currency-4 order comes back as a toast asking for USD.
		assertEquals(app.getString(R.string.buy_soft_by_usd), toast());

		OrderConfirmActivity usd = confirm(11);
		// A token the server does not accept leads to a dialog, not a toast, with the
		// invalid-credentials message.
		MySharedPreferences.setString(app, "TokenKey", "expired");
		usd.findViewById(R.id.share_btn).performClick();
		assertEquals(app.getString(R.string.data_is_used_in_invalid_credentials), shadowOf(dialog()).getMessage());
	}

	/**
	 * Buying BENZ at once creates an unpaid order. Its details open PayPal and Alipay pages for
	 * its order number. It is still unpaid when its details are shown again, and it offers an
	 * offline payment screen.
	 */
	@Test
	public void boughtAtOnceTheOrdersDetailsOfferPaymentAndItStaysUnpaid() {
		X431PadSoftDTO dto = new X431PadSoftDTO();
		dto.setSoftId("501");
		dto.setSoftName("BENZ");
		dto.setSoftPackageID("BENZ");
		dto.setLanId("1001");
		dto.setVersionNo("V12.10");
		SoftInfoActivity info = open(com.mibevik.idiag.expeditionphone.SoftInfoActivity.class,
				new Intent().putExtra("dto", dto).putExtra("softName", "BENZ").putExtra("icon", "icon_benz"));
		// The price comes from the server; the buy button is pressed only after it shows in USD.
		await(() -> text(info, R.id.tv_price).endsWith("USD"));
		info.findViewById(R.id.btn_buy_now).performClick();
		SoftOrderActivity buy = open(com.mibevik.idiag.expeditionphone.SoftOrderActivity.class, started(info));
		assertEquals("30.00 USD", text(buy, R.id.tv_total_price));
		buy.findViewById(R.id.btn_submit).performClick();
		// The confirmation dialog's positive button places the order.
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		Intent next = started(buy);
		assertEquals(com.mibevik.idiag.expeditionphone.SoftOrderInfoActivity.class.getName(), next.getComponent().getClassName());
		SoftOrderInfoActivity details = open(com.mibevik.idiag.expeditionphone.SoftOrderInfoActivity.class, next);
		ListView lines = filled(details, R.id.lv_order_lines, 1);
		assertEquals("BENZ", text(row(lines, 0), R.id.CarNameText));
		assertEquals("V12.10", text(row(lines, 0), R.id.orderVer));
		assertEquals("30.00 USD", text(row(lines, 0), R.id.orderPrice));
		// The total reads "30.0 USD" while the line reads "30.00 USD"; they are formatted
		// differently.
		assertEquals("30.0 USD", text(details, R.id.tv_order_total));
		assertEquals(app.getString(R.string.paid_not_ok), text(details, R.id.tv_order_status));
		String orderSn = text(details, R.id.tv_order_sn);

		// Each payment button opens the web page for the order through a view intent, whose data
		// is the fixed path followed by the order number.
		details.findViewById(R.id.btn_paypal).performClick();
		Intent page = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(EasyDiagConstant.PAYPAL_WEBSITE_PATH + orderSn, page.getDataString());
		details.findViewById(R.id.btn_alipay).performClick();
		assertEquals(EasyDiagConstant.ALIPAY_WEBSITE_PATH + orderSn, shadowOf(details).getNextStartedActivity().getDataString());
		// Back from the payment page the order is asked for again: still unpaid.
		details = Robolectric.buildActivity(com.mibevik.idiag.expeditionphone.SoftOrderInfoActivity.class, next).setup().pause().resume().get();
		filled(details, R.id.lv_order_lines, 1);
		// The payment choices remain visible because the order is still unpaid.
		assertEquals(View.VISIBLE, details.findViewById(R.id.pay_way).getVisibility());

		details.findViewById(R.id.btn_offline).performClick();
		// The offline payment screen highlights the current tab's text in yellow and the other
		// tab's in white.
		OfflinePaymentActivity offline = open(OfflinePaymentActivity.class, started(details));
		Button tab1 = offline.findViewById(R.id.tab1), tab2 = offline.findViewById(R.id.tab2);
		assertEquals(Color.YELLOW, tab1.getCurrentTextColor());
		tab2.performClick();
		assertEquals("tab2", ((TabHost) offline.findViewById(R.id.tabhost)).getCurrentTabTag());
		assertEquals(Color.YELLOW, tab2.getCurrentTextColor());
		assertEquals(Color.WHITE, tab1.getCurrentTextColor());
	}

	@Test
	public void myOrdersOpensTheUnpaidAndPaidOrdersTheCartAndMyPoints() {
		// As the user centre's "my orders" row starts it.
		MyOrdersActivity orders = open(MyOrdersActivity.class, new Intent(app, MyOrdersActivity.class));
		// The rows and the screens they are expected to start, pairwise by index.
		int[] rows = {R.id.rela_not_pay, R.id.rela_have_paid, R.id.rela_cart, R.id.rela_my_integrals};
		Class<?>[] screens = {UnPaidOrdersActivity.class, PaidOrdersActivity.class, SoftShoppCarActivity.class,
				MyIntegralsActivity.class};
		for (int i = 0; i < rows.length; i++) {
			orders.findViewById(rows[i]).performClick();
			Intent next = shadowOf(orders).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			// Only the cart, at index 2, is told where it was opened from.
			if (i == 2) {
				assertEquals("myOrderPage", next.getStringExtra("fromWhere"));
			}
		}
	}

	/** What the main screen's panel shows. */
	private static View shown() {
		// The panel's first child is a container whose first child is the filled view.
		return ((android.view.ViewGroup) MainActivity.panel.getChildAt(0)).getChildAt(0);
	}

	/**
	 * The panel's order menu opens the paid and unpaid orders and the cart. Each order view's
	 * return button brings back the menu, so the next row can be pressed.
	 */
	@Test
	public void thePanelsOrderMenuOpensThePaidAndUnpaidOrdersAndTheCart() {
		// As the panel's order views hand on to each other (My_OrderPaidLayout's back).
		MainActivity.panel.fillPanelContainer(new My_OrderActivity(MainActivity.contexts));
		// MainActivity.contexts and MainActivity.panel were set up when the main screen was built
		// before the test.
		MainActivity.panel.openthreePanelContainer();
		shown().findViewById(R.id.yizhifu).performClick();
		assertTrue(shown() instanceof My_OrderPaidLayout);
		ListView paid = shown().findViewById(R.id.order_listview);
		await(() -> paid.getCount() == 1);
		// The only paid order is the seeded one, shown as finished.
		assertEquals(app.getString(R.string.order_list_finish), text(row(paid, 0), R.id.payType));
		shown().findViewById(R.id.returnBtn).performClick();
		shown().findViewById(R.id.weizhifu).performClick();
		assertTrue(shown() instanceof My_OrderUnPaidLayout);
		shown().findViewById(R.id.returnBtn).performClick();
		shown().findViewById(R.id.gouwuche).performClick();
		assertTrue(shown() instanceof My_ShoppingCarActivity);
	}

	/**
	 * The paid list asks for a serial when none is stored, and it lists only paid orders, newest
	 * first. A paid order cannot be cancelled.
	 */
	@Test
	public void onlyPaidOrdersAreListedAsPaidNewestFirst() throws Exception {
		// The order is placed unpaid, so at first it must be missing from the paid list.
		String placed = place(0);
		MySharedPreferences.setString(app, "serialNoKey", "");
		PaidOrdersActivity paid = open(PaidOrdersActivity.class, new Intent());
		// With the serial cleared, the screen asks for one with request code 100.
		assertEquals(100, shadowOf(paid).getNextStartedActivityForResult().requestCode);
		MySharedPreferences.setString(app, "serialNoKey", SERIAL);
		// The serial is restored before the result is delivered, so the list loads for it.
		shadowOf(paid).receiveResult(new Intent(app, SerialNumberActivity.class), Activity.RESULT_OK, null);
		ListView list = filled(paid, R.id.unpaid_listview, 1);
		assertEquals("SO00000001", text(row(list, 0), R.id.orderNo));
		assertEquals("2014-03-02 10:15:00", text(row(list, 0), R.id.time));

		// The paid order cannot be cancelled: the server refuses, and it stays listed.
		row(list, 0).findViewById(R.id.cancel).performClick();
		// Waits until the cancel call's progress dialog has closed, so the refusal has come back.
		await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, list.getCount());

		// The server marks the placed order as paid; reopening lists it above the seeded one.
		StandIn.test("pay", "orderSn=" + placed);
		paid = open(PaidOrdersActivity.class, new Intent());
		list = filled(paid, R.id.unpaid_listview, 2);
		assertEquals(placed, text(row(list, 0), R.id.orderNo));
		assertEquals("30.0 " + app.getString(R.string.USD), text(row(list, 0), R.id.expense));
		list.performItemClick(row(list, 0), 0, 0);
		Intent details = shadowOf(paid).getNextStartedActivity();
		assertEquals(SoftOrderInfoActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(placed, ((UserOrder) details.getSerializableExtra("orderInfo")).getOrderSN());
		// Status 1 marks the order as paid.
		assertEquals(1, ((UserOrder) details.getSerializableExtra("orderInfo")).getStatus());
	}

	/**
	 * An order placed with 100 points can be cancelled from the unpaid list, and the 100 points
	 * return.
	 */
	@Test
	public void anUnpaidOrderIsCancelledAndItsPointsComeBack() throws Exception {
		place(100);
		UnPaidOrdersActivity unpaid = open(UnPaidOrdersActivity.class, new Intent());
		ListView list = filled(unpaid, R.id.unpaid_listview, 1);
		// Cancel buttons stay hidden until share_btn is pressed.
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.cancel).getVisibility());
		row(list, 0).findViewById(R.id.payBtn).performClick();
		assertEquals(SoftOrderInfoActivity.class.getName(), started(unpaid).getComponent().getClassName());

		unpaid.findViewById(R.id.share_btn).performClick();
		row(list, 0).findViewById(R.id.cancel).performClick();
		await(() -> list.getCount() == 0);
		assertEquals(app.getString(R.string.have_no_unpaidorder), text(unpaid, R.id.tv_no_order));
		assertEquals(View.VISIBLE, unpaid.findViewById(R.id.tv_no_order).getVisibility());
		// 500 − 100 on placing, then + 100 on cancelling = 500.
		assertEquals("500", service().getUserIntegrals(cc).getData());
	}

	/**
	 * Without a network, the cancel closes its progress dialog and shows the network message
	 * instead of the list.
	 */
	@Test
	public void aCancelWithoutANetworkClosesItsProgressAndSaysSo() throws Exception {
		place(0);
		UnPaidOrdersActivity unpaid = open(UnPaidOrdersActivity.class, new Intent());
		ListView list = filled(unpaid, R.id.unpaid_listview, 1);
		unpaid.findViewById(R.id.share_btn).performClick();
		// The network is removed only after the list has loaded, so the cancel itself is what
		// fails.
		shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		row(list, 0).findViewById(R.id.cancel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(app.getString(R.string.network), text(unpaid, R.id.tv_no_order));
	}

	/** Pulls the list down from its top and lets go. */
	private static void pull(ListView list) {
		// All three events share the same down time; the finger moves from y 10 to y 400 within
		// 200 ms.
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 50, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 50, 400, 0));
	}

	/**
	 * The points screen shows the balance and the history newest first. Pulling the list reloads
	 * both, and share_btn opens the explanation.
	 */
	@Test
	public void myPointsShowTheBalanceAndTheHistoryNewestFirstAgainWhenPulled() throws Exception {
		MyIntegralsActivity points = open(MyIntegralsActivity.class, new Intent());
		ListView list = filled(points, R.id.lv_integrals, 2);
		assertEquals("500", text(points, R.id.tv_my_integrals));
		assertEquals("Order SO00000001", text(row(list, 0), R.id.tv_integrals_type));
		// The seeded order earned the user 300 points.
		assertEquals("+300", text(row(list, 0), R.id.tv_integrals));

		// Spending 60 points from another device changes nothing until the list is pulled.
		place(60);
		pull(list);
		// 500 − 60 = 440, and the spending adds a third history row.
		await(() -> "440".equals(text(points, R.id.tv_my_integrals)) && list.getCount() == 3);
		// The new spending is listed first, as a negative amount.
		assertEquals("-60", text(row(list, 0), R.id.tv_integrals));
		await(() -> points.findViewById(R.id.progress_bar).getVisibility() == View.GONE);

		points.findViewById(R.id.share_btn).performClick();
		IntegralsShuomingActivity about = open(IntegralsShuomingActivity.class, started(points));
		// The explanation shows its English texts under the default locale.
		assertEquals(app.getString(R.string.get_integrals_method_English), text(about, R.id.tv_getintegrals_method));
		assertEquals(app.getString(R.string.EnglishShuoming), text(about, R.id.tv_integrals_consume_details));

		shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Opened with no network, the points screen shows the network message and hides its
		// loading bar.
		MyIntegralsActivity offline = open(MyIntegralsActivity.class, new Intent());
		assertEquals(app.getString(R.string.network), text(offline, R.id.tv_toast));
		assertEquals(View.GONE, offline.findViewById(R.id.pb_getintegral).getVisibility());
	}
}
