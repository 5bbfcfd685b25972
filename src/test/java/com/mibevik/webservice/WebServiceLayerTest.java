package com.mibevik.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mibevik.StandIn;
import com.mibevik.entity.InterfaceDao;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the web-service clients rest on. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceLayerTest {
	@Test
	public void aCallSignedWithAnotherTokenIsRefused() throws Exception {
		JSONObject session = StandIn.login(RuntimeEnvironment.getApplication());
		DiagSoftService service = new DiagSoftService();
		service.setCc(session.getString("cc"));
		service.setToken(session.getString("token"));
		assertEquals(0, service.checkActivity("965790000003", "EN").getCode());
		service.setToken(session.getString("token").replace('0', '1') + "1");
		assertEquals(-1, service.checkActivity("965790000003", "EN").getCode());
	}

	@Test
	public void interfaceUrlsComeFromTheConfigServer() {
		assertEquals("http://mycar.vendor.example/services/diagSoftService", InterfaceDao.search("checkActivity"));
		assertNull(InterfaceDao.search("noSuchInterface"));
	}
}
