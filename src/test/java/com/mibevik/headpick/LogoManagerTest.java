/*
 * Checks LogoManager's logo lookups through its memory and file caches. The singleton stores a
 * cached bitmap as a file under FileConstant.FILE_LOGOS, named by the text after the '?' in the
 * logo URL plus ".jpg". It reports results to registered LogoBackListener objects. The listener
 * here records a bitmap only for jid tech01 and counts down a latch of one, so each test waits for
 * or inspects a single delivery. Listeners are added before a lookup and removed after it, because
 * the manager is shared.
 */
package com.mibevik.headpick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** User logos from the memory and file caches; the host logo.invalid never answers. */
@RunWith(RobolectricTestRunner.class)
public class LogoManagerTest {
	private final LogoManager logos = LogoManager.getInstance();
	private final Bitmap[] received = new Bitmap[1];
	private final CountDownLatch told = new CountDownLatch(1);
	private final LogoManager.LogoBackListener listener = new LogoManager.LogoBackListener() {
		public void logoback(String jid, Bitmap bitmap) {
			if ("tech01".equals(jid)) {
				received[0] = bitmap;
				told.countDown();
			}
		}
	};

	@Test
	public void aCachedLogoIsReadFromItsFileAndThenFromMemory() throws Exception {
		// cache writes both the memory copy and the file; removeFromMap then drops only the memory
		// copy, so the lookup below must read the file.
		logos.cache("9b1c", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		File file = new File(FileConstant.FILE_LOGOS + "9b1c.jpg");
		assertTrue(file.length() > 0);
		logos.removeFromMap("9b1c");

		logos.add(listener);
		logos.start2GetLogo("tech01", "http://logo.invalid/face/tech01.jpg?9b1c");
		// start2GetLogo reports asynchronously, so the test waits up to 10 seconds for the
		// listener.
		assertTrue(told.await(10, TimeUnit.SECONDS));
		logos.remove(listener);
		assertEquals(40, received[0].getWidth());

		assertTrue(file.delete());
		// The file is gone, so this bitmap can only come from the memory copy filled when the file
		// was read.
		assertEquals(30, logos.getBitmapByPath("http://logo.invalid/face/tech01.jpg?9b1c").getHeight());
	}

	@Test
	public void anEmptyCacheAndNoAnswerTellTheListenersThereIsNoLogo() {
		logos.add(listener);
		// With no memory copy, no file and no answer from the host, the listener is told before
		// the call returns, with null, and nothing is written.
		logos.getSingleLogo("tech01", "http://logo.invalid/face/tech01.jpg?77aa");
		logos.remove(listener);
		assertEquals(0, told.getCount());
		assertNull(received[0]);
		assertFalse(new File(FileConstant.FILE_LOGOS + "77aa.jpg").exists());
	}
}
