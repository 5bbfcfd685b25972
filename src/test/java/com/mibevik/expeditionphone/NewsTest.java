/*
 * Robolectric tests of the news panel, reached through the main screen's left bar and filled from
 * a server that StandIn can also log into. Every test starts from the main screen built in
 * mainScreen. Each navigates by pressing views inside whatever the panel currently shows, then
 * polls with await until the lists have loaded. The helpers read the shown view, its list, and the
 * list rows' titles, always going back to the panel each time, because every tab and back press
 * swaps the panel's child.
 */
package com.mibevik.expeditionphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.mibevik.StandIn;
import com.mibevik.idiag.expeditionphone.WelcomeActivity;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.view.PublicListView;
import com.renvenix.x431frame.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The news views, opened by the main screen's news button into its panel, against the stand-in server (stubs/data/news.json). */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The main screen opened before each test, whose buttons start the news.
	 */
	private MainActivity main;

	/** The main screen, reached from the launcher on a start after the first (guide and statement seen). */
	@Before
	public void mainScreen() throws Exception {
		MySharedPreferences.setBoolean(app, "FirstLoginBoolean", false);
		// Marking the statement as seen keeps it from being shown over the main screen.
		MySharedPreferences.setBoolean(app, "IfShowResponsibilityKey", false);
		// MainActivity.country is static and survives between tests, so it is cleared to give each
		// test the same start.
		MainActivity.country = null;
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		// The welcome screen starts the guide only after a wait, so the next intent is peeked for
		// without being consumed, then taken on the following line.
		await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		Intent guide = shadowOf(welcome).getNextStartedActivity();
		Intent intent = shadowOf(Robolectric.buildActivity(GuideActivity.class, guide).setup().get()).getNextStartedActivity();
		main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/** The news button of the main screen's left bar; the market news show first. */
	private void openNews() {
		main.findViewById(R.id.menuBtn).performClick();
		main.findViewById(R.id.btn_advisory).performClick();
		// The list is filled from the network, so the test waits for both the market layout and an
		// adapter.
		await(() -> shown() instanceof NewsMarketLayout && list().getAdapter() != null);
	}

	/**
	 * Drains the main looper and sleeps 20 ms per round, for up to 200 rounds (about 4 s). It then
	 * asserts the condition, so a timeout fails the test.
	 */
	private static void await(BooleanSupplier done) {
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
		// The panel's first child is a container whose first child is the filled view. Tabs, rows
		// and back presses replace that view.
		return ((ViewGroup) MainActivity.panel.getChildAt(0)).getChildAt(0);
	}

	private static PublicListView list() {
		return shown().findViewById(R.id.listView);
	}

	/** The titles the current list shows, without its "more" row. */
	private static List<String> titles() {
		// A list with no adapter yet yields an empty list rather than a NullPointerException.
		ListAdapter adapter = list().getAdapter();
		List<String> titles = new ArrayList<String>();
		// The adapter's count includes the footer views, the "more" row among them. Subtracting
		// them leaves only the news rows: for example 11 entries with one footer gives 10 titles.
		for (int i = 0; adapter != null && i < adapter.getCount() - list().getFooterViewsCount(); i++) {
			titles.add(((TextView) adapter.getView(i, null, list()).findViewById(R.id.title)).getText().toString());
		}
		return titles;
	}

	private static void tab(int id) {
		shown().findViewById(id).performClick();
	}

	private static void tapRow(int position) {
		// Passes a null view, so only the position and id reach the list's click listener.
		list().performItemClick(null, position, position);
	}

	private static void more() {
		// The "more" row is the adapter's last entry, inflated afresh so its button can be
		// clicked.
		View more = list().getAdapter().getView(list().getAdapter().getCount() - 1, null, list());
		more.findViewById(R.id.add_more_rl).performClick();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * The first page of market news holds 10 titles. The sales tab stays hidden without an
	 * EasyDiagA product.
	 */
	@Test
	public void tabsSwitchThePanelBetweenTheNewsLists() {
		openNews();
		assertTrue(list().isShown());
		assertFalse(main.findViewById(R.id.gridView).isShown());
		assertEquals(10, titles().size());
		assertEquals("Tyre pressure sensors become a workshop job", titles().get(0));
		assertEquals(View.GONE, shown().findViewById(R.id.sales).getVisibility());

		tab(R.id.company);
		// The tab swaps the layout at once, but its list arrives later, so the count is awaited.
		assertTrue(shown() instanceof NewsCompanyLayout);
		await(() -> titles().size() == 3);
		assertEquals("New service centre opens in Hamburg", titles().get(0));

		tab(R.id.product);
		// The check for the type sits inside the await, because the swap and the load are both
		// waited on here.
		await(() -> titles().size() == 3 && shown() instanceof NewsProductLayout);
		assertEquals("Software for 2014 models is out", titles().get(0));

		tab(R.id.upgrade);
		await(() -> titles().size() == 10 && shown() instanceof NewsUpgradeAnnouncementLayout);
		assertEquals("BENZ V12.10", titles().get(0));
	}

	/**
	 * The first page of 10 grows to 12 with the next page. A further "more" adds nothing and only
	 * shows a final-page toast.
	 */
	@Test
	public void moreLoadsTheNextPageUntilAllAreShown() {
		openNews();
		more();
		// 12 titles means the second page carried 2 items, so index 11 is its last.
		await(() -> titles().size() == 12);
		assertEquals("Remote diagnosis between workshops", titles().get(11));
		more();
		assertEquals(app.getString(R.string.final_page), ShadowToast.getTextOfLatestToast());
		assertEquals(12, titles().size());
	}

	@Test
	public void withoutANetworkTheListSaysSo() {
		// Removing the active network makes the news layout report it at once. That is why no
		// await is needed here.
		shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		main.findViewById(R.id.menuBtn).performClick();
		main.findViewById(R.id.btn_advisory).performClick();
		assertTrue(shown() instanceof NewsMarketLayout);
		assertEquals(app.getString(R.string.network), ShadowToast.getTextOfLatestToast());
		// No adapter is ever set, so no list is drawn.
		assertNull(list().getAdapter());
	}

	/**
	 * Opening a company article shows its text and two pictures. The back button restores the
	 * company list, which is reloaded.
	 */
	@Test
	public void anArticleShowsItsTextAndPicturesAndBackReturnsToItsList() {
		openNews();
		tab(R.id.company);
		await(() -> titles().size() == 3);
		tapRow(0);
		assertTrue(shown() instanceof NewsDetailLayout);
		await(() -> text(shown(), R.id.content).startsWith("Our new service centre in Hamburg"));
		LinearLayout pictures = shown().findViewById(R.id.imageLinear);
		// One child of the picture row per picture in the article.
		assertEquals(2, pictures.getChildCount());
		ImageView picture = pictures.getChildAt(0).findViewById(R.id.pic);
		// Pictures load asynchronously, so the drawable is awaited before its width of 160 is
		// checked.
		await(() -> picture.getDrawable() != null);
		assertEquals(160, picture.getDrawable().getIntrinsicWidth());

		shown().findViewById(R.id.back).performClick();
		assertTrue(shown() instanceof NewsCompanyLayout);
		// The list is built again after back, so its titles are awaited once more.
		await(() -> titles().size() == 3);
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void inChineseTheNewsAndAnnouncementsAreTheChineseOnes() {
		// The Chinese market list holds 3 items, so no second page is needed here.
		openNews();
		assertEquals(3, titles().size());
		assertEquals("胎压传感器成为维修厂的日常工作", titles().get(0));
		tab(R.id.upgrade);
		await(() -> titles().size() == 3 && shown() instanceof NewsUpgradeAnnouncementLayout);
		assertEquals("奔驰 V12.10", titles().get(0));
	}

	/**
	 * The announcement at row 1 opens its text. The toright button serves as back to the
	 * announcement list.
	 */
	@Test
	public void anAnnouncementShowsItsTextAndBackReturnsToTheAnnouncements() {
		openNews();
		tab(R.id.upgrade);
		await(() -> shown() instanceof NewsUpgradeAnnouncementLayout && titles().size() == 10);
		tapRow(1);
		assertTrue(shown() instanceof NewsUpgradeAnnouncementInfoLayout);
		await(() -> text(shown(), R.id.info).startsWith("Adds battery registration"));
		shown().findViewById(R.id.toright).performClick();
		assertTrue(shown() instanceof NewsUpgradeAnnouncementLayout);
		await(() -> titles().size() == 10);
	}

	@Test
	public void salesMessagesShowForEasyDiagAWithTheirText() throws Exception {
		// Sales messages need a logged-in user whose product type is EasyDiagA and whose serial
		// has messages.
		StandIn.login(app);
		MySharedPreferences.setString(app, "PRODUCT_TYPE", "EasyDiagA");
		MySharedPreferences.setString(app, "serialNoKey", "966790000001");
		openNews();
		assertEquals(View.VISIBLE, shown().findViewById(R.id.sales).getVisibility());
		tab(R.id.sales);
		await(() -> shown() instanceof SalesInfoLayout && titles().size() == 3);
		assertEquals("Spring offer: 20 % off all upgrades", titles().get(0));
		// Opens the third and last message.
		tapRow(2);
		assertTrue(shown() instanceof SalesInfoDetail);
		await(() -> text(shown(), R.id.info).startsWith("The free upgrade period"));
		shown().findViewById(R.id.toright).performClick();
		assertTrue(shown() instanceof SalesInfoLayout);
		await(() -> titles().size() == 3);
	}

	/**
	 * The same product with another serial gets the no-messages toast. The panel still shows a
	 * layout with an empty list.
	 */
	@Test
	public void aSerialWithoutSalesMessagesIsToldSo() throws Exception {
		StandIn.login(app);
		MySharedPreferences.setString(app, "PRODUCT_TYPE", "EasyDiagA");
		MySharedPreferences.setString(app, "serialNoKey", "965790000003");
		openNews();
		tab(R.id.sales);
		await(() -> app.getString(R.string.no_pushinfo).equals(ShadowToast.getTextOfLatestToast()));
		// The panel still holds a view, so titles() below reads an empty list instead of failing.
		assertNotNull(shown());
		assertEquals(0, titles().size());
	}
}
