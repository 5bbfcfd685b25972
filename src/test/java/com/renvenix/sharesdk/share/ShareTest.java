/*
 * Drives the app through Robolectric until a logged-in user is on the main screen. It then opens a
 * software's information screen, taps its share button and picks an entry of the share dialog by
 * its position. Each test checks what that choice produced: a toast, a started intent, a
 * broadcast, or the posts record that StandIn.test returns. The helpers must run in the order
 * info, panel, ringCard, because each one uses the screen or intent that the previous one
 * produced. Toasts and started intents are taken off their queues when read, so each check uses up
 * exactly one of them.
 */
package com.renvenix.sharesdk.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mibevik.StandIn;
import com.mibevik.entity.EasyDiagConstant;
import com.mibevik.entity.X431PadSoftDTO;
import com.mibevik.expeditionphone.GuideActivity;
import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.expeditionphone.SoftInfoActivity;
import com.mibevik.idiag.expeditionphone.WelcomeActivity;
import com.mibevik.mine.Contact;
import com.mibevik.mine.MineEasyDiagInfo;
import com.mibevik.mine.SystemTanchuErweima;
import com.mibevik.util.MySharedPreferences;
import com.renvenix.x431frame.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing a software from its information screen (the share panel: a platform, the technician
 * ring, friends) against the stand-in server, once the app has been through the launcher, with the
 * seeded user and serial 965790000003.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
	/**
	 * The Robolectric application of the current test. Preference writes and every lookup of
	 * started activities or popups go through it, so what setUp writes is seen by the screens
	 * built later.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void loggedInOnTheMainScreen() throws Exception {
		// Both flags are written before WelcomeActivity is built, so whatever the launcher reads
		// from them at start is already false.
		MySharedPreferences.setBoolean(app, "FirstLoginBoolean", false);
		MySharedPreferences.setBoolean(app, "IfShowResponsibilityKey", false);
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		// The launcher queues its next screen after a delay, so the main looper is idled until an
		// intent is waiting rather than read at once.
		await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		// The guide's intent is taken off the queue here, so later started() calls never see it.
		Intent guide = shadowOf(welcome).getNextStartedActivity();
		// The guide is built from that intent, and the intent it queues in turn builds
		// MainActivity, which repeats the real launch chain by hand because Robolectric only
		// queues starts.
		Robolectric.buildActivity(MainActivity.class, shadowOf(Robolectric.buildActivity(GuideActivity.class, guide).setup().get())
				.getNextStartedActivity()).setup();
		StandIn.login(app);
		// The serial is written after login, so it is the value in the preferences whatever login
		// stored.
		MySharedPreferences.setString(app, "serialNoKey", "965790000003");
		// Toasts raised during the launch are dropped, so the first toast() in a test sees only
		// one raised by the action under test.
		ShadowToast.reset();
	}

	/**
	 * Polls up to 400 times, idling the main looper and sleeping 20 ms between checks, about 8
	 * seconds in all. The final assertTrue fails the test when the condition never held. The
	 * looper idle is needed because work posted from other threads only reaches the views once the
	 * main looper runs it.
	 */
	static void await(BooleanSupplier done) {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Waits for any toast, returns its text, then resets the shadow so the next call waits for a
	 * new toast instead of returning this one again.
	 */
	private String toast() {
		await(() -> ShadowToast.getLatestToast() != null);
		String text = ShadowToast.getTextOfLatestToast();
		ShadowToast.reset();
		return text;
	}

	/**
	 * Waits until the application queues an activity start, removes it and checks it. An explicit
	 * intent is compared by class name and an implicit one, such as a chooser, by action. Because
	 * the intent is removed, each call matches exactly one start.
	 */
	private Intent started(String type) {
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(type, next.getComponent() == null ? next.getAction() : next.getComponent().getClassName());
		return next;
	}

	/** The software's information screen, as the store opens it, once it has loaded. */
	private SoftInfoActivity info(String softId, String name, String icon) {
		// Only id, name, package and language are filled, and the package ID reuses the name.
		X431PadSoftDTO dto = new X431PadSoftDTO();
		dto.setSoftId(softId);
		dto.setSoftName(name);
		dto.setSoftPackageID(name);
		dto.setLanId("1001");
		Intent intent = new Intent(app, SoftInfoActivity.class).putExtra("dto", dto).putExtra("softName", name)
				.putExtra("icon", icon);
		SoftInfoActivity info = Robolectric.buildActivity(SoftInfoActivity.class, intent).setup().get();
		// setup() returns before the versions arrive, so the wait for at least one row in
		// lv_versions makes sure the screen has loaded before the caller taps share.
		await(() -> ((ListView) info.findViewById(R.id.lv_versions)).getCount() > 0);
		return info;
	}

	/** The screen's share button and the share panel it offers. */
	private static ShadowAlertDialog panel(SoftInfoActivity info) {
		// The previous dialog is remembered, so the wait below accepts only a dialog created by
		// this click and not one left over from an earlier panel.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		info.findViewById(R.id.btn_share).performClick();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog() != null);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
	}

	/**
	 * Parses the record returned by StandIn.test for posts. Tests compare its length before and
	 * after a share, so a post added by the share sits at index before.
	 */
	private static JSONArray posts() throws Exception {
		return new JSONArray(StandIn.test("posts", ""));
	}

	/** The technician ring's screen from the panel, the category tapped, and its software card. */
	private View ringCard(int category) {
		// Item 4 of the panel leads to MyTechnicianRing. Its queued intent is taken and used to
		// build the screen, because nothing starts it on its own.
		panel(info("501", "BENZ", "icon_benz")).clickOnItem(4);
		MyTechnicianRing ring = Robolectric.buildActivity(MyTechnicianRing.class,
				started(MyTechnicianRing.class.getName())).setup().get();
		// Tapping a category shows the software card in a popup window. Its content view is
		// returned so that tests can read and fill the card's fields.
		ring.findViewById(category).performClick();
		await(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
		return shadowOf(app).getLatestPopupWindow().getContentView();
	}

	/**
	 * Throws ClassCastException if the id is not a TextView.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void aSoftwareCardWithItsPictureIsPostedToTheRingOnce() throws Exception {
		// The count is taken first, so the new post is found by index rather than by its content.
		int before = posts().length();
		View card = ringCard(R.id.car_list_European);
		assertEquals("V12.10", text(card, R.id.version_content));
		assertEquals("0.00M", text(card, R.id.size_content));
		assertEquals("2014-03-01", text(card, R.id.time_content));
		// The zh-rCN qualifier is why the card's car name is the localized one.
		assertEquals("奔驰", text(card, R.id.carNameText));
		((EditText) card.findViewById(R.id.editText_content)).setText("Good for the old C class");
		card.findViewById(R.id.share).performClick();

		// The toast alone does not prove the record holds the post. The 300 ms sleep comes before
		// the re-read, and the expected count of before + 1 also proves that a single tap posts
		// once.
		assertEquals(app.getString(R.string.share_completed), toast());
		Thread.sleep(300);
		JSONArray posts = posts();
		assertEquals(before + 1, posts.length());
		JSONObject post = posts.getJSONObject(before);
		// The content is the typed text, a newline, then the localized car name.
		assertTrue(post.getString("content").startsWith("Good for the old C class\n奔驰"));
		assertEquals("7", post.getString("ring"));
		// extends is a JSON string rather than an object, so it is parsed a second time. Its img
		// array holds pairs, and both entries of the first pair must be upload addresses.
		JSONArray picture = new JSONObject(post.getString("extends")).getJSONArray("img").getJSONArray(0);
		assertTrue(picture.getString(0).startsWith("http://files.example/share/sharefile?id="));
		assertTrue(picture.getString(1).startsWith("http://files.example/share/sharefile?id="));
	}

	@Test
	public void anEmptyTextStillPostsTheCardWithoutAPictureOutsideChinese() throws Exception {
		// No qualifier, so the default locale is used and the card shows the package name.
		int before = posts().length();
		View card = ringCard(R.id.car_list_Maintenance);
		assertEquals("BENZ", text(card, R.id.carName));
		card.findViewById(R.id.share).performClick();

		assertEquals(app.getString(R.string.share_completed), toast());
		JSONObject post = posts().getJSONObject(before);
		// Even with no text, the content still starts with the newline before the car name.
		assertTrue(post.getString("content").startsWith("\nBENZ\t  "));
		assertEquals("3", post.getString("ring"));
		// has() alone would also be true for a JSON null, hence both checks.
		assertFalse(post.has("extends") && !post.isNull("extends"));
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void aFailedUploadEndsTheShareWithItsMessageAndNoPost() throws Exception {
		int before = posts().length();
		View card = ringCard(R.id.car_list_Japanese);
		// The token is spoiled only after the card has opened, so the screen loads normally and
		// only the share's own calls are refused.
		MySharedPreferences.setString(app, "TokenKey", "expired");
		card.findViewById(R.id.share).performClick();

		assertEquals(app.getString(R.string.share_failed), toast());
		// A failed share both toasts and dismisses the popup, and the post count stays the same.
		assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
		assertEquals(before, posts().length());
	}

	@Test
	public void aRefusedPostEndsTheShareWithItsMessage() throws Exception {
		int before = posts().length();
		View card = ringCard(R.id.car_list_Maintenance);
		// In the default locale the card carries no picture, so this refusal comes from the post
		// call itself rather than from an upload.
		MySharedPreferences.setString(app, "TokenKey", "expired");
		card.findViewById(R.id.share).performClick();

		assertEquals(app.getString(R.string.share_failed), toast());
		assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
		assertEquals(before, posts().length());
	}

	@Test
	public void theCardGoesToTheTickedFriendsOnly() throws Exception {
		// Item 5 opens the friends dialog. Its list fills asynchronously, so the test first waits
		// for contact_list to exist and then for three rows.
		panel(info("501", "BENZ", "icon_benz")).clickOnItem(5);
		await(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.contact_list) != null);
		AlertDialog friends = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = friends.findViewById(R.id.contact_list);
		await(() -> list.getChildCount() == 3);
		assertEquals("Anna", text(list.getChildAt(0), R.id.name));
		assertEquals("Bodywork Zhao", text(list.getChildAt(1), R.id.name));
		// The third row is checked by its sort-key header, not by its name.
		assertEquals("W", text(list.getChildAt(2), R.id.sort_key));

		friends.findViewById(R.id.btn_confirm).performClick();
		// Confirming with nothing ticked shows a prompt and leaves the dialog open.
		assertEquals(app.getString(R.string.choice_one_share_friend), toast());
		assertTrue(friends.isShowing());
		// Only the third contact is ticked, so the chosen list must hold just that one contact.
		list.getChildAt(2).findViewById(R.id.sharecheck).performClick();
		friends.findViewById(R.id.btn_confirm).performClick();

		Intent chosen = started(ShareMyFriendPopWindow.class.getName());
		@SuppressWarnings("unchecked")
		List<Contact> items = (List<Contact>) chosen.getSerializableExtra("listItems");
		assertEquals(1, items.size());
		assertEquals("100002", items.get(0).getId());
		// Only create() runs at first, so the tap below happens before the window's details have
		// loaded.
		ActivityController<ShareMyFriendPopWindow> opening = Robolectric.buildActivity(ShareMyFriendPopWindow.class, chosen).create();
		// A tap before the software's details are in shares nothing yet.
		opening.get().findViewById(R.id.share).performClick();
		// The rest of the lifecycle runs step by step, and the version text appearing marks the
		// details as loaded.
		ShareMyFriendPopWindow window = opening.start().postCreate(null).resume().visible().get();
		await(() -> text(window.findViewById(android.R.id.content), R.id.version_content).length() > 0);
		window.findViewById(R.id.share).performClick();
		// The click's work is posted, so the looper is idled before the broadcasts are read.
		shadowOf(Looper.getMainLooper()).idle();

		// The last broadcast is the share. Its friends list must equal the chosen one and its
		// content must end with the stored mUrl. The window then finishes and toasts completion.
		Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("X431_SOFT_SHARE_TEXT", sent.getAction());
		assertEquals(items, sent.getSerializableExtra("listItems_Name"));
		assertTrue(sent.getStringExtra("SOFT_CONTENT").endsWith(MySharedPreferences.getStringValue(app, "mUrl")));
		assertTrue(window.isFinishing());
		assertEquals(app.getString(R.string.share_completed), toast());
	}

	@Test
	public void theLinkAndDescriptionGoToThePlatform() throws Exception {
		// Item 0 sends through a chooser whose wrapped send intent targets one package. Line one
		// of the text describes the software, and line two is a link the test fetches, expecting
		// the software's heading.
		panel(info("501", "BENZ", "icon_benz")).clickOnItem(0);
		Intent send = started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.tencent.mm", send.getPackage());
		String[] lines = send.getStringExtra(Intent.EXTRA_TEXT).split("\n");
		assertTrue(lines[0].startsWith("BENZ diagnostic software"));
		try (InputStream page = new URL(lines[1]).openStream()) {
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>BENZ</h1>"));
		}
	}

	@Test
	public void withoutADescriptionOrASessionTheShareSaysSo() throws Exception {
		// Software 503 has no description, so item 1 toasts share_no_text but still sends the bare
		// link.
		panel(info("503", "TOYOTA", "icon_toyota")).clickOnItem(1);
		assertEquals(app.getString(R.string.share_no_text), toast());
		Intent send = started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("http://mycar.service.example/share/soft.jsp?key="));

		SoftInfoActivity benz = info("501", "BENZ", "icon_benz");
		MySharedPreferences.setString(app, "TokenKey", "expired");
		// With an expired token the panel's own lookups fail, and neither share flag on
		// MainActivity is set.
		panel(benz);
		assertFalse(MainActivity.mIsShareUrl || MainActivity.mIsShareTexts);
		// toast() reset the counter earlier, so both counted toasts come from this second panel,
		// and the last one is one of the two failure messages.
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(java.util.Arrays.asList(app.getString(R.string.share_no_url), app.getString(R.string.share_no_text))
				.contains(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void myQrCardHoldsMyIdAndIsSavedAndSharedAsAPicture() throws Exception {
		MineEasyDiagInfo profile = Robolectric.buildActivity(MineEasyDiagInfo.class, new Intent(app, MineEasyDiagInfo.class))
				.setup().get();
		await(() -> ((TextView) profile.findViewById(R.id.tv_name)).length() > 0);
		// External storage is reported as mounted before the card opens, so the QR picture can be
		// written to the local path.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		profile.findViewById(R.id.btn_right).performClick();
		SystemTanchuErweima card = Robolectric.buildActivity(SystemTanchuErweima.class,
				started(SystemTanchuErweima.class.getName())).setup().get();
		assertEquals("demo", ((TextView) card.findViewById(R.id.tv_username)).getText().toString());

		String path = EasyDiagConstant.LOCAL_SERIALNO_PATH + "headimg.png";
		// The saved PNG is read back as ARGB pixels and decoded with the QR reader. Its text must
		// equal the stored CC key.
		BufferedImage saved = ImageIO.read(new File(path));
		int[] pixels = saved.getRGB(0, 0, saved.getWidth(), saved.getHeight(), null, 0, saved.getWidth());
		String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(saved.getWidth(), saved.getHeight(), pixels)))).getText();
		assertEquals(MySharedPreferences.getStringValue(app, "CCKey"), read);

		card.findViewById(R.id.btn_right).performClick();
		// The confirm button of the first right-button menu saves the picture and toasts its path.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		assertEquals(path, toast());
		card.findViewById(R.id.btn_right).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		// On the second opening the middle button closes the menu and opens a share list. Item 2
		// sends the saved file as a stream, with empty text, to one package.
		menu.findViewById(R.id.btn_middle).performClick();
		assertFalse(menu.isShowing());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		Intent send = started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.facebook.katana", send.getPackage());
		assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("", send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
