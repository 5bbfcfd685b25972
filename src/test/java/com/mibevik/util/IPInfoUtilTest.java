/*
 * Checks which strings checkIpSuccess accepts as an IPv4 address: four dot-separated parts within
 * 0 to 255, a first part that is not 0, and nothing before or after them.
 */
package com.mibevik.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The address check that decides whether getNetIp falls back to the next service. */
@RunWith(RobolectricTestRunner.class)
public class IPInfoUtilTest {

	@Test
	public void onlyAWholeIpv4AddressPassesTheCheck() {
		IPInfoUtil util = new IPInfoUtil();
		assertTrue(util.checkIpSuccess("127.0.0.1"));
		assertTrue(util.checkIpSuccess("203.0.113.255"));
		// Empty and null input are both rejected rather than throwing.
		assertFalse(util.checkIpSuccess(""));
		assertFalse(util.checkIpSuccess(null));
		assertFalse(util.checkIpSuccess("0.1.2.3"));
		assertFalse(util.checkIpSuccess("256.1.1.1"));
		assertFalse(util.checkIpSuccess("10.0.0"));
		assertFalse(util.checkIpSuccess("127.0.0.1 "));
	}
}
