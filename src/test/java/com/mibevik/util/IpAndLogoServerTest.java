/*
 * Calls IPInfoUtil's address and area lookups against the server, then checks that LogoManager
 * fetches a logo it does not have yet. The logo check writes the fetched file to disk and passes
 * the bitmap to the registered listeners.
 */
package com.mibevik.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.mibevik.StandIn;
import com.mibevik.headpick.FileConstant;
import com.mibevik.headpick.LogoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The public address and the user logos from the stand-in server (the hosts file points the code's
 * host names at it; stubs/server/standin/PublicAddress.java).
 */
@RunWith(RobolectricTestRunner.class)
public class IpAndLogoServerTest {

	@Test
	public void thePublicAddressIsTheRequestersAndItsAreaComesFromTheData() throws Exception {
		IPInfoUtil util = new IPInfoUtil();
		assertEquals("127.0.0.1", util.getNetIp());
		// Each known address maps to its area code: "2" for the loopback address and "1" for
		// 202.96.134.133.
		assertEquals("2", util.ipToArea("127.0.0.1"));
		assertEquals("1", util.ipToArea("202.96.134.133"));
		// With the first service down the next one gives the address.
		StandIn.test("ipservice", "down=sohu");
		try {
			assertEquals("127.0.0.1", util.getNetIp());
		} finally {
			StandIn.test("ipservice", "");
		}
		// An address the area service does not know counts as "1", as written.
		assertEquals("1", util.ipToArea("203.0.113.9"));
	}

	@Test
	public void aLogoMissingFromTheCacheIsFetchedCachedAndHandedToTheListeners() throws Exception {
		final Bitmap[] received = new Bitmap[1];
		final CountDownLatch told = new CountDownLatch(1);
		// LogoManager is a shared instance, so the listener added here remains registered for any
		// later use in the same process.
		LogoManager logos = LogoManager.getInstance();
		logos.add(new LogoManager.LogoBackListener() {
			// Runs on whichever thread delivers the logo, hence the array slot and the latch
			// rather than a plain local.
			public void logoback(String jid, Bitmap bitmap) {
				received[0] = bitmap;
				told.countDown();
			}
		});
		logos.start2GetLogo("tech01", "http://files.example/logos/tech01.jpg?5e6f");
		// Waits up to ten seconds for the listener, and fails if it is never called.
		assertTrue(told.await(10, TimeUnit.SECONDS));
		assertTrue(received[0].getWidth() > 0);
		// The cached file is named after the URL's query part, 5e6f, with .jpg added, inside
		// FileConstant.FILE_LOGOS.
		assertTrue(new File(FileConstant.FILE_LOGOS + "5e6f.jpg").length() > 0);
	}
}
