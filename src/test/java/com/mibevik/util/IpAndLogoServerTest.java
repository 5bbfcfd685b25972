package com.mibevik.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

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
 * host names at it). Left out of the run (pom.xml, surefire excludes) until the stand-in serves:
 * pv.sohu.com/cityjson, city.ip138.com/ip2city.asp, 20140507.ip138.com/ic.asp,
 * ip.taobao.com/service/getIpInfo.php with its area data file (127.0.0.1 in a country other than
 * CN), and the logo images under files.example/logos/.
 */
@RunWith(RobolectricTestRunner.class)
public class IpAndLogoServerTest {

	@Test
	public void thePublicAddressIsTheRequestersAndItsAreaComesFromTheData() {
		IPInfoUtil util = new IPInfoUtil();
		assertEquals("127.0.0.1", util.getNetIp());
		assertEquals("2", util.ipToArea("127.0.0.1"));
		// An address the area service does not know counts as "1", as written.
		assertEquals("1", util.ipToArea("203.0.113.9"));
	}

	@Test
	public void aLogoMissingFromTheCacheIsFetchedCachedAndHandedToTheListeners() throws Exception {
		final Bitmap[] received = new Bitmap[1];
		final CountDownLatch told = new CountDownLatch(1);
		LogoManager logos = LogoManager.getInstance();
		logos.add(new LogoManager.LogoBackListener() {
			public void logoback(String jid, Bitmap bitmap) {
				received[0] = bitmap;
				told.countDown();
			}
		});
		logos.start2GetLogo("tech01", "http://files.example/logos/tech01.jpg?5e6f");
		assertTrue(told.await(10, TimeUnit.SECONDS));
		assertTrue(received[0].getWidth() > 0);
		assertTrue(new File(FileConstant.FILE_LOGOS + "5e6f.jpg").length() > 0);
	}
}
