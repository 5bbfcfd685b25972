/*
 * Runs a remote diagnosis session end to end inside Robolectric. setUp logs in through StandIn and
 * fetches the relay's address, and start sends the broadcast that opens the main screen. Peer
 * plays the other side over a real socket, using the same framing as SocketCall. Tests drive pages
 * through CToJava or CarDiagnoseActivity and read what reaches the peer, or answer pages and check
 * how the phone reacts. Session state lives in statics on MainActivity and SocketCall, so tearDown
 * stops it after every test.
 */
package com.zenmeno.rcu.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.mibevik.StandIn;
import com.mibevik.db.DBDao;
import com.mibevik.entity.EasyDiagConstant;
import com.mibevik.entity.SptExDataStreamIdItem;
import com.mibevik.entity.X431PadSoftDTO;
import com.mibevik.expedition.BluetoothChat.CarDiagnoseActivity;
import com.mibevik.expedition.BluetoothChat.SelectDerviceActivity;
import com.mibevik.expedition.cto.CToJava;
import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.expeditionphone.SelectSNKeyActivity;
import com.mibevik.idiag.expeditionphone.WelcomeActivity;
import com.mibevik.mine.My_DiagnosticReportActivity;
import com.mibevik.mine.My_ReadFileActivity;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.SignUtils;
import com.renvenix.x431frame.R;
import com.zenmeno.service.FloatingWindowService;
import com.zenmeno.service.RemoteDiagWebHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * A remote diagnosis as the companion app starts it, over the relay stand-in, with the test as the
 * other side of the session (see Peer).
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteDiagnosisTest {
	/**
	 * SERIAL is shared by the relay login, the car_ver row and the checks. BOX is the interface's
	 * Bluetooth address, used by diagnose and by the device selection test.
	 */
	private static final String SERIAL = "965790000003", BOX = "00:11:22:AA:BB:CC";
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * user is the login answer, whose cc and token sign the peer's login. relay holds the ip and
	 * port that both sides connect to.
	 */
	private JSONObject user, relay;

	@Before
	public void setUp() throws Exception {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		// The launcher opens the guide after half a second; taken here, it is not the next screen a test awaits.
		waitFor("guide", () -> shadowOf(welcome).peekNextStartedActivity() != null);
		shadowOf(welcome).getNextStartedActivity();
		// The login answer is kept, because Peer signs with its cc and token.
		user = StandIn.login(app);
		relay = new JSONObject(StandIn.test("relay", ""));
		// The prompt flag is cleared before any session screen opens.
		MySharedPreferences.setBoolean(app, "IfShowResponsibilityKey", false);
		// The session's software (DEMO, the serial's first) is on the phone, so a session downloads nothing.
		ContentValues downloaded = new ContentValues();
		downloaded.put("serial_no", SERIAL);
		downloaded.put("car_id", "DEMO");
		downloaded.put("lan", "EN");
		// The row goes straight into the app's database through DBDao's connection. The
		// missing-software test deletes it again to get the other case.
		DBDao.getInstance(app).getConnection().insert("car_ver", null, downloaded);
	}

	@After
	public void tearDown() {
		// The socket and its send thread are static and would carry a live link into the next
		// test. The null check covers tests that never opened a session.
		SocketCall.stopRemoteDiag();
		if (MainActivity.socketSendThread != null) {
			MainActivity.socketSendThread.stopThread();
		}
	}

	/**
	 * 500 tries of 20 ms, about 10 seconds, idling the looper before each check so that posted UI
	 * work lands. It fails with a message naming what was awaited.
	 */
	private static void waitFor(String what, BooleanSupplier condition) {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("no " + what);
	}

	/** The companion app's start broadcast; the main screen it opens connects to the relay. */
	private MainActivity start(String identity, String otherUser) throws Exception {
		// The extras give the role (0 is the side with the vehicle, 1 the expert), the serial, the
		// other user and a nickname.
		Intent start = new Intent("com.zenmeno.iDiagServive.startRemoteDiag").putExtra("IdentityType", identity)
				.putExtra("SNKey", SERIAL).putExtra("UserID", otherUser).putExtra("NickName", "Expert");
		if (identity.equals("0")) {
			// The side with the vehicle is told the relay; the expert's side asks the address service.
			start.putExtra("IP", relay.getString("ip")).putExtra("PORT", String.valueOf(relay.getInt("port")));
		}
		app.sendBroadcast(start);
		// The receiver runs on the main looper and must have queued the idiag MainActivity, which
		// is built here. Note that the statics read elsewhere (socketCall, SOCKET_PORT) are on the
		// imported expeditionphone MainActivity, not on this class.
		shadowOf(Looper.getMainLooper()).idle();
		Intent main = shadowOf(app).getNextStartedActivity();
		assertEquals(com.mibevik.idiag.expeditionphone.MainActivity.class.getName(), main.getComponent().getClassName());
		return Robolectric.buildActivity(com.mibevik.idiag.expeditionphone.MainActivity.class, main).setup().get();
	}

	/**
	 * Returns the message of the latest dialog only while it is showing, and an empty string
	 * otherwise, so waitFor can poll it with no null check.
	 */
	private static String shownMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString() : "";
	}

	/**
	 * The looper is idled after the click, so the button's posted work has run before the caller
	 * checks anything.
	 */
	private void press(int button) {
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses a dialog's exit button: ExitRemoteDiag ends the process, which is kept from ending the tests. */
	private void exit() {
		SecurityManager none = System.getSecurityManager();
		// The temporary manager allows every permission but turns System.exit into a
		// SecurityException that carries the status. The previous manager is restored in finally,
		// even when the press fails.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			press(R.id.button1);
			// Reaching this line means no exit was attempted.
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(none);
		}
	}

	/** The diagnosis, as the car grid opens it, on the engine and vehicle-interface stand-ins. */
	private CarDiagnoseActivity diagnose() {
		// The permission and the enabled adapter come first, and the package id and interface
		// address are stored in preferences before the diagnosis screen is built.
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		MySharedPreferences.setString(app, "SoftPackageId", "DEMO");
		MySharedPreferences.setString(app, "BluetoothDeviceAddress", BOX);
		return Robolectric.buildActivity(CarDiagnoseActivity.class, new Intent(app, CarDiagnoseActivity.class)).setup().get();
	}

	/** The test as the other side of the session: a client of the relay stand-in, as SocketCall frames it. */
	private final class Peer implements Closeable {
		private final Socket socket;
		private final DataInputStream in;
		private final DataOutputStream out;

		Peer(String identity) throws Exception {
			socket = new Socket(relay.getString("ip"), relay.getInt("port"));
			// A 20-second read timeout turns a missing frame into an IOException instead of a hung
			// test.
			socket.setSoTimeout(20000);
			in = new DataInputStream(socket.getInputStream());
			out = new DataOutputStream(socket.getOutputStream());
			// The map holds the parameters signed with the user's token. Login is the first frame,
			// and any reply other than ACK fails the constructor.
			Map<String, String> signed = new HashMap<String, String>();
			signed.put("action", "userinfo.get_base_info");
			signed.put("user_id", user.getString("cc"));
			signed.put("app_id", "mycar");
			signed.put("ver", "1.0");
			signed.put("lan", "zh");
			write(SocketCall.LOGIN, JsonBuilder.jsonCreateData(identity, SERIAL, user.getString("cc"), "mycar",
					SignUtils.getSign(user.getString("token"), signed), "zh", "1.0"));
			assertEquals(SocketCall.ACK, frame());
		}

		/**
		 * A frame is one kind byte, a four-byte big-endian length and the UTF-8 body. For example,
		 * a 12-byte text goes out as 1 + 4 + 12 = 17 bytes.
		 */
		private void write(int kind, String text) throws IOException {
			byte[] data = text.getBytes(StandardCharsets.UTF_8);
			out.writeByte(kind);
			out.writeInt(data.length);
			out.write(data);
			out.flush();
		}

		/**
		 * Body of the last frame read. frame() sets it and page() reads it right after, so it
		 * holds only until the next frame.
		 */
		private byte[] data;

		private int frame() throws IOException {
			int kind = in.readByte();
			// readFully blocks until the whole body has arrived or the socket timeout fires.
			data = new byte[in.readInt()];
			in.readFully(data);
			return kind;
		}

		/** The next message of the other side, skipping the relay's answers; null when it stopped. */
		JSONObject page() throws Exception {
			while (true) {
				// available() is polled through waitFor so that the main looper keeps running
				// while the phone sends. A blocking read here would stall the UI work that
				// produces the packets.
				waitFor("message", () -> {
					try {
						return in.available() > 0;
					} catch (IOException e) {
						throw new AssertionError(e);
					}
				});
				int kind = frame();
				// Frames other than STOP and DATA, such as the relay's answers, are skipped, and
				// the loop waits again.
				if (kind == SocketCall.STOP) {
					return null;
				} else if (kind == SocketCall.DATA) {
					return new JSONObject(new String(data, StandardCharsets.UTF_8));
				}
			}
		}

		/** The next message of the type; live values (19) that were on their way are passed over. */
		JSONObject page(int type) throws Exception {
			JSONObject page = page();
			// Type 19 pages are skipped unless 19 itself is asked for. The assert message carries
			// the whole page, so a wrong type shows what actually arrived.
			while (type != 19 && page.getInt("type") == 19) {
				page = page();
			}
			assertEquals(page.toString(), type, page.getInt("type"));
			return page;
		}

		/** Answers the page of the type with the bytes (hex), as the other side's screens would. */
		void answer(int type, String hex) throws Exception {
			if (type == 1 || type == 17) {
				// For menu (1) and stream-choice (17) pages the answer is held back until
				// EasyDiagConstant.bridge is non-null, which the waitFor label calls the menu
				// waiting.
				waitFor("menu waiting", () -> EasyDiagConstant.bridge != null);
			}
			// The answer is a DATA frame whose JSON repeats the page type, mode CMD, app android
			// and the hex bytes.
			write(SocketCall.DATA, new JSONObject().put("type", type).put("mode", "CMD").put("app", "android")
					.put("data", hex).toString());
		}

		@Override
		public void close() throws IOException {
			socket.close();
		}
	}

	private MainActivity connected(String identity, String otherUser) throws Exception {
		// Waits only for the static socketCall to be open, not for the connect dialog to close.
		MainActivity main = start(identity, otherUser);
		waitFor("link", () -> MainActivity.socketCall != null && MainActivity.socketCall.isOpen());
		return main;
	}

	/**
	 * Joins the content of each data entry with commas, giving Engine,Body,Settings for the first
	 * menu here.
	 */
	private static String items(JSONObject menu) throws Exception {
		JSONArray data = menu.getJSONArray("data");
		StringBuilder items = new StringBuilder();
		for (int i = 0; i < data.length(); i++) {
			items.append(i == 0 ? "" : ",").append(data.getJSONObject(i).getString("content"));
		}
		return items.toString();
	}

	@Test
	public void theStartBroadcastStoresTheSessionAndTheMainScreenConnectsToTheRelay() throws Exception {
		// The expert-side peer is logged in before the broadcast. try-with-resources closes its
		// socket however the test ends.
		try (Peer peer = new Peer("1")) {
			start("0", "200002");
			// The broadcast's extras end up in preferences, with DiagType 1 for the session, and
			// the port passed as a string becomes MainActivity's int port.
			assertEquals("1", MySharedPreferences.getStringValue(app, "DiagType"));
			assertEquals("0", MySharedPreferences.getStringValue(app, "IdentityType"));
			assertEquals(SERIAL, MySharedPreferences.getStringValue(app, "RemoteDiag_SNKey"));
			assertEquals("200002", MySharedPreferences.getStringValue(app, "golo_id"));
			assertEquals(relay.getInt("port"), MainActivity.SOCKET_PORT);
			// The connect dialog shows waitforServerConnect until the link opens and then closes.
			// The floating window service is the next service started.
			assertEquals(app.getString(R.string.waitforServerConnect),
					((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
			waitFor("link", () -> MainActivity.socketCall != null && MainActivity.socketCall.isOpen());
			waitFor("connected", () -> !ShadowDialog.getLatestDialog().isShowing());
			assertEquals(FloatingWindowService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
			// A page pushed from the diagnosis side through CToJava reaches the peer with its type
			// unchanged.
			CToJava.sendDataString("{\"type\":30}");
			assertEquals(30, peer.page().getInt("type"));
		}
	}

	@Test
	public void theDiagnosisIsMirroredToThePeerWhoseAnswersItTakes() throws Exception {
		try (Peer peer = new Peer("1")) {
			start("0", user.getString("cc"));
			waitFor("link", () -> MainActivity.socketCall != null && MainActivity.socketCall.isOpen());
			CarDiagnoseActivity diagnose = diagnose();
			ListView local = diagnose.findViewById(R.id.diagnose_menu);
			// Pages reach the peer as the diagnosis produces them. The first menu has three
			// entries at position 1.
			JSONObject menu = peer.page(1);
			assertEquals("Engine,Body,Settings", items(menu));
			assertEquals("1", menu.getString("position"));
			// The phone shows the same menu itself.
			waitFor("local menu", () -> local.getAdapter() != null && local.getAdapter().getCount() == 3);
			peer.answer(1, "0001");
			// The menu reached by the first answer starts with the clear-codes entry, and the
			// second answer leads to the security code input page.
			assertTrue(items(peer.page(1)).startsWith("Clear trouble codes,Security code,"));
			peer.answer(1, "0001");
			JSONObject code = peer.page(15).getJSONObject("data");
			assertEquals("Enter the security code", code.getString("messageContent"));
			assertEquals("4", code.getString("messageDiait"));
			peer.answer(15, "01" + "31323334");
			// The phone answers the entered code with a message page of dialog style 2.
			JSONObject accepted = peer.page(6).getJSONObject("data");
			assertEquals("Code 1234 accepted.", accepted.getString("messageContent"));
			assertEquals("2", accepted.getString("dialogStyle"));
			peer.answer(6, "01");
			peer.page(1);
			peer.answer(1, "ffff");
			peer.page(1);
			peer.answer(1, "0000");
			peer.page(1);
			// Live data: the peer chooses the streams; their values follow until the phone leaves them.
			peer.answer(1, "0007");
			assertEquals("Coolant temperature,Vehicle speed", items(peer.page(17)));
			peer.answer(17, "c0");
			// After the choice, values arrive as type 19 pages. Position 0 and the second stream's
			// name are checked.
			JSONObject stream = peer.page(19);
			assertEquals("0", stream.getString("position"));
			assertEquals("Vehicle speed", stream.getJSONArray("data").getJSONObject(1).getString("datastreamName"));
			waitFor("stream", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
			// The phone also shows the values in an alert. Its negative button leaves the stream,
			// and the stream choice page comes back.
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			peer.page(17);
			peer.answer(17, "00");
			peer.page(1);
			peer.answer(1, "ffff");
			peer.page(1);
			peer.answer(1, "ffff");
			// The last answers back out to the exit page (10), whose data must be one or more
			// lowercase hex pairs.
			JSONObject exit = peer.page(10);
			assertEquals("CMD", exit.getString("mode"));
			assertTrue(exit.getString("data"), exit.getString("data").matches("([0-9a-f]{2})+"));
		}
	}

	@Test
	public void theExpertsSideFindsTheRelayThroughTheAddressServiceOrHearsThatItFailed() throws Exception {
		start("1", "200002");
		// The expert side gets no relay in the start intent and asks the address service. With no
		// vehicle-side peer yet, this first start ends in an RCU_State_0D broadcast and no open
		// socket.
		waitFor("failure", () -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "RCU_State_0D".equals(i.getAction())));
		assertFalse(SocketCall.getInstall().isOpen());
		try (Peer vehicle = new Peer("0")) {
			// Once a vehicle-side peer is logged in, a second start connects, and MainActivity's
			// address equals the relay from setUp.
			connected("1", user.getString("cc"));
			assertEquals(relay.getString("ip"), MainActivity.SOCKET_IP);
			assertEquals(relay.getInt("port"), MainActivity.SOCKET_PORT);
		}
	}

	@Test
	public void aLostLinkIsShownAndExitEndsTheSessionAndResetsTheSettings() throws Exception {
		try (Peer peer = new Peer("1")) {
			MainActivity main = connected("0", user.getString("cc"));
			// StandIn.test tells the relay to drop this serial's connection, after which the phone
			// must show the lost-link message.
			StandIn.test("relay", "drop=" + SERIAL);
			waitFor("lost link", () -> shownMessage().equals(app.getString(R.string.lostlink)));
			// Besides exit 0, the preferences must be back to DiagType 0 and IdentityType 1, the
			// session statics null, the main screen finishing, and a RemoveFloatingWindow
			// broadcast sent.
			exit();
			assertEquals("0", MySharedPreferences.getStringValue(app, "DiagType"));
			assertEquals("1", MySharedPreferences.getStringValue(app, "IdentityType"));
			assertNull(MainActivity.socketCall);
			assertNull(MainActivity.socketSendThread);
			assertTrue(main.isFinishing());
			assertTrue(shadowOf(app).getBroadcastIntents().stream()
					.anyMatch(i -> "com.zenmeno.idiag.RemoveFloatingWindow".equals(i.getAction())));
		}
	}

	@Test
	public void aPacketNoPeerTookIsResentOrDroppedAsTheUserAnswers() throws Exception {
		// No peer is logged in, so no side takes the packets.
		connected("0", user.getString("cc"));
		// A data-stream page goes out at once: lost, the user is asked, and "Exit" drops it.
		Thread stream = new Thread(() -> CToJava.remoteSendJson(34, new ArrayList<SptExDataStreamIdItem>(), null));
		stream.start();
		waitFor("question", () -> SocketCall.resureFlag && shownMessage().equals(app.getString(R.string.losspackage_error)));
		press(R.id.button1);
		// The thread must end within 5 seconds, and after the first button resureResult is 0.
		stream.join(5000);
		assertFalse(stream.isAlive());
		assertEquals(0, SocketCall.resureResult);
		// A queued page stays queued until the user resends it.
		diagnose();
		waitFor("packet loss", () -> shownMessage().equals(app.getString(R.string.losspackage_error)));
		try (Peer peer = new Peer("1")) {
			// The peer connects only after the loss question shows. The second button then resends
			// the queued menu, which reaches it as its first page.
			press(R.id.button2);
			assertEquals("Engine,Body,Settings", items(peer.page(1)));
			peer.answer(1, "ffff");
			peer.page(10);
		}
	}

	@Test
	public void theStopBroadcastEndsTheLinkAndTellsBothSides() throws Exception {
		try (Peer peer = new Peer("1")) {
			connected("0", user.getString("cc"));
			// The stop broadcast is handled on the main looper. Afterwards socketCall is null, the
			// peer reads a STOP frame (page returns null), and the phone shows stopforself.
			app.sendBroadcast(new Intent("com.zenmeno.iDiagServive.stopRemoteDiag"));
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(MainActivity.socketCall);
			assertNull(peer.page());
			waitFor("stopped", () -> shownMessage().equals(app.getString(R.string.stopforself)));
		}
	}

	@Test
	public void theOverlayResizesClosesAndReturnsAndGoesWithTheSession() {
		// Only create() runs. The overlay is the last view the window manager holds, so its index
		// equals the number of views that were there before it.
		ServiceController<FloatingWindowService> service = Robolectric.buildService(FloatingWindowService.class).create();
		ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		int screens = windows.getViews().size() - 1;
		View overlay = windows.getViews().get(screens);
		// The overlay starts at half the screen height. Max makes it MATCH_PARENT and min makes it
		// WRAP_CONTENT.
		assertEquals(EasyDiagConstant.ScreenHeight / 2, overlay.getLayoutParams().height);
		overlay.findViewById(R.id.btnmax).performClick();
		assertEquals(WindowManager.LayoutParams.MATCH_PARENT, overlay.getLayoutParams().height);
		overlay.findViewById(R.id.btnmin).performClick();
		assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, overlay.getLayoutParams().height);
		// Exit removes the view without stopping the service. CreateFloatingWindow adds the view
		// back, the remove broadcast stops the service, and destroy takes the view away again.
		overlay.findViewById(R.id.btnexit).performClick();
		assertEquals(screens, windows.getViews().size());
		app.sendBroadcast(new Intent("CreateFloatingWindow"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(screens + 1, windows.getViews().size());
		app.sendBroadcast(new Intent("com.zenmeno.idiag.RemoveFloatingWindow"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		service.destroy();
		assertEquals(screens, windows.getViews().size());
	}

	@Test
	public void theSessionsSoftwareIsFoundForTheSerialAndTheAddressServiceAnswers() throws Exception {
		RemoteDiagWebHelper helper = new RemoteDiagWebHelper();
		ArrayList<X431PadSoftDTO> list = new ArrayList<X431PadSoftDTO>();
		String cc = user.getString("cc"), token = user.getString("token");
		// Each empty input has its own code: -2 for the user, -3 for the token, -4 for the serial.
		// An unknown serial returns 662, and SERIAL returns 0 and stores DEMO as both package id
		// and name.
		assertEquals(-2, helper.checkRemoteDiagSoft(app, "", token, SERIAL, list));
		assertEquals(-3, helper.checkRemoteDiagSoft(app, cc, "", SERIAL, list));
		assertEquals(-4, helper.checkRemoteDiagSoft(app, cc, token, "", list));
		assertEquals(662, helper.checkRemoteDiagSoft(app, cc, token, "965790000009", list));
		assertEquals(0, helper.checkRemoteDiagSoft(app, cc, token, SERIAL, list));
		assertEquals("DEMO", MySharedPreferences.getStringValue(app, "SoftPackageId"));
		assertEquals("DEMO", MySharedPreferences.getStringValue(app, "SoftName"));
		JSONObject address = RemoteDiagWebHelper.getAddress(app, cc, "mycar", "1.0");
		// The address service answers code 0, and its data is a JSON string that holds the relay
		// port.
		assertEquals("0", address.getString("code"));
		assertEquals(relay.getInt("port"), new JSONObject(address.getString("data")).getInt("port"));
	}

	@Test
	public void aSessionWhoseSoftwareIsMissingInstallsItWithoutALicence() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Storage is mounted and the car_ver rows from setUp are deleted, so the session must
		// install DEMO itself. The wait ends when DBDao reports it downloaded for the serial in
		// EN.
		DBDao.getInstance(app).getConnection().delete("car_ver", null, null);
		start("0", user.getString("cc"));
		waitFor("install", () -> DBDao.getInstance(app).isDownload("DEMO", SERIAL, "EN", MainActivity.database));
		assertEquals("DEMO", MySharedPreferences.getStringValue(app, "SoftPackageId"));
		// The installed files sit under the serial's VEHICLES folder. The GGP file must exist,
		// while no LICENSE.DAT is written and no upload zip is left behind.
		String vehicles = EasyDiagConstant.LOCAL_SERIALNO_PATH + EasyDiagConstant.PRODUCT_PATH_TYPE + SERIAL + "/DIAGNOSTIC/VEHICLES/";
		assertTrue(new File(vehicles + "DEMO/V14.65/DEMO_EN.GGP").isFile());
		assertFalse(new File(vehicles + "DEMO/V14.65/LICENSE.DAT").exists());
		assertFalse(new File(EasyDiagConstant.UPLOAD_ZIP_PATH + "DEMO_V14_65_EN.zip").exists());
	}

	@Test
	public void aSessionWhoseSoftwareCheckIsRefusedSaysWhy() throws Exception {
		// With an empty CC key the software check is refused, and the matching
		// RemoteDiagSoftCode_A2 message is toasted.
		MySharedPreferences.setString(app, "CCKey", "");
		start("0", "200002");
		waitFor("message", () -> app.getString(R.string.RemoteDiagSoftCode_A2).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aSessionsDiagnosisLeavesARemoteReportAndItsPdf() throws Exception {
		try (Peer peer = new Peer("1")) {
			connected("0", user.getString("cc"));
			diagnose();
			// A short session: the first menu is backed out of at once and the exit page ends it.
			// Closing the peer then ends the link.
			peer.page(1);
			peer.answer(1, "ffff");
			peer.page(10);
		}
		// The PDF is written after the session and announced by a toast, which is awaited before
		// the report list opens.
		waitFor("PDF", () -> app.getString(R.string.remotediag_pdf_saved).equals(ShadowToast.getTextOfLatestToast()));
		My_DiagnosticReportActivity reports = Robolectric.buildActivity(My_DiagnosticReportActivity.class,
				new Intent(app, My_DiagnosticReportActivity.class)).setup().get();
		// Only the remote count is 1, so the session's report is filed as remote.
		assertEquals("Diagnostic report(0)", ((TextView) reports.findViewById(R.id.tv_local)).getText().toString());
		assertEquals("Remote diagnosis report(1)", ((TextView) reports.findViewById(R.id.tv_remote)).getText().toString());
		((ListView) reports.findViewById(R.id.lv_remote_report)).performItemClick(null, 0, 0);
		Intent open = shadowOf(reports).getNextStartedActivity();
		assertEquals(My_ReadFileActivity.class.getName(), open.getComponent().getClassName());
		// The list opens the text report. Its PDF has the same name with .pdf under remotediag,
		// and page 1 must name the vehicle.
		String name = new File(open.getStringExtra("path")).getName();
		PdfReader pdf = new PdfReader(EasyDiagConstant.LOCAL_SERIALNO_PATH + EasyDiagConstant.PRODUCT_PATH_TYPE
				+ "remotediag/" + name.replace(".txt", ".pdf"));
		assertTrue(new PdfTextExtractor(pdf).getTextFromPage(1).contains("Vehicle: DEMO"));
		pdf.close();
	}

	@Test
	public void theSerialSoftwareAndInterfaceChosenForARemoteDiagnosisAreBroadcast() {
		SQLiteDatabase db = DBDao.getInstance(app).getConnection();
		// The shared database is set on MainActivity and the serial is added, so the serial list
		// has exactly one entry.
		MainActivity.database = db;
		DBDao.getInstance(app).addSerialNo(SERIAL, db);
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		BluetoothDevice box = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(BOX);
		((ShadowBluetoothDevice) Shadow.extract(box)).setName(SERIAL);
		// A single bonded device at BOX, named with the serial.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(box));
		// Another vehicle's package id is stored beforehand.
		MySharedPreferences.setString(app, "SoftPackageId", "BENZ");

		ActivityController<SelectSNKeyActivity> controller = Robolectric.buildActivity(SelectSNKeyActivity.class).setup();
		SelectSNKeyActivity select = controller.get();
		// The vehicle of a diagnosis on this phone is not the remote one: none is chosen yet.
		assertEquals("请点击选择车型", ((TextView) select.findViewById(R.id.softid)).getText().toString());
		ListView list = select.findViewById(R.id.listview);
		// The same list view shows serials after snnumber and software after softid, and the first
		// item of each is picked.
		select.findViewById(R.id.snnumber).performClick();
		assertEquals(SERIAL, list.getAdapter().getItem(0));
		shadowOf(list).performItemClick(0);
		select.findViewById(R.id.softid).performClick();
		assertEquals("DEMO", list.getAdapter().getItem(0));
		shadowOf(list).performItemClick(0);
		select.findViewById(R.id.Bluetooth_layout).performClick();
		// The device screen is built from the intent that select queued. Pausing and resuming
		// select after the pick brings the chosen device back to it.
		SelectDerviceActivity devices = Robolectric.buildActivity(SelectDerviceActivity.class,
				shadowOf(select).getNextStartedActivity()).setup().get();
		shadowOf((ListView) devices.findViewById(R.id.paired_devices)).performItemClick(0);
		controller.pause().resume();
		assertEquals(SERIAL, ((TextView) select.findViewById(R.id.snkeyname)).getText().toString());
		// sure sends all three choices in one SNKeyForIdiag broadcast and finishes the screen.
		select.findViewById(R.id.sure).performClick();
		Intent chosen = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("SNKeyForIdiag", chosen.getAction());
		assertEquals(SERIAL, chosen.getStringExtra("SN_KEY"));
		assertEquals("DEMO", chosen.getStringExtra("SOFT_ID"));
		assertEquals(BOX, chosen.getStringExtra("BLUETOOTH_ADDRESS"));
		assertTrue(select.isFinishing());
	}
}
