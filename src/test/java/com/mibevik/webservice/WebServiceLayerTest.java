/*
 * Checks two rules the web-service clients depend on. The server answers a call with code 0 only
 * when it is signed with the session's own token. InterfaceDao resolves an interface name to its
 * URL once the launcher has run.
 */
package com.mibevik.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.mibevik.StandIn;
import com.mibevik.entity.InterfaceDao;
import com.mibevik.idiag.expeditionphone.WelcomeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the web-service clients rest on. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceLayerTest {
	@Test
	public void aCallSignedWithAnotherTokenIsRefused() throws Exception {
		JSONObject session = StandIn.login(RuntimeEnvironment.getApplication());
		DiagSoftService service = new DiagSoftService();
		// The cc and token both come from one login, so the first call is signed correctly.
		service.setCc(session.getString("cc"));
		service.setToken(session.getString("token"));
		assertEquals(0, service.checkActivity("965790000003", "EN").getCode());
		// Appending a character makes the token differ from the session's, and the server answers
		// -1 with otherwise the same call.
		service.setToken(session.getString("token") + "0");
		assertEquals(-1, service.checkActivity("965790000003", "EN").getCode());
	}

	@Test
	public void interfaceUrlsComeFromTheConfigServer() {
		// After the launcher, as in the app: EasyDiagConstant takes its paths from the settings it writes.
		Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
		assertEquals("http://mycar.vendor.example/services/diagSoftService", InterfaceDao.search("checkActivity"));
		// A name with no configured interface gives null rather than throwing.
		assertNull(InterfaceDao.search("noSuchInterface"));
	}
}
