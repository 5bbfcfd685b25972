/*
 * Reads a push notification IQ the way an XMPP connection does, through Smack's PacketParserUtils
 * and its provider registry, and checks that the registered NotificationIQProvider builds a
 * NotificationIQ from it. The provider is added to ProviderManager before parsing, because parseIQ
 * looks up the child element's name and namespace there. The test then compares the packet's id,
 * type and the child XML the NotificationIQ writes back.
 */
package com.mibevik.expedition.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.junit.Test;
import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/** A push notification read by Smack's IQ parser with the provider registered, as a connection reads it. */
public class NotificationIQProviderTest {

	private static IQ parse(String xml) throws Exception {
		XmlPullParser parser = new MXParser();
		// Namespace processing must be on so the notification element's xmlns is available for the
		// provider lookup.
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(new StringReader(xml));
		// next() moves to the iq start tag, where parseIQ expects the parser to stand.
		parser.next();
		return PacketParserUtils.parseIQ(parser, null);
	}

	@Test
	public void aNotificationIqBecomesANotificationWithItsFields() throws Exception {
		ProviderManager.getInstance().addIQProvider(NotificationIQ.ELEMENT_NAME, NotificationIQ.NAMESPACE,
				new NotificationIQProvider());
		// The element carries two titles and a sound element; the expected XML below keeps only
		// the later title, leaves sound out, and writes the decoded ampersand escaped again.
		IQ iq = parse("<iq type='set' id='n1' to='tech01@push/phone'>"
				+ "<notification xmlns='androidpn:iq:notification'>"
				+ "<id>7</id><apiKey>key</apiKey><title>Old</title><title>Update</title>"
				+ "<sound>default</sound>"
				+ "<message>New software &amp; data</message><uri>http://files.example/n/7</uri>"
				+ "<serialno>965790000003</serialno><type>2</type><username>tech01</username>"
				+ "</notification></iq>");

		assertTrue(iq instanceof NotificationIQ);
		// The id and type come from the iq element itself, not from the notification.
		assertEquals("n1", iq.getPacketID());
		assertEquals(IQ.Type.SET, iq.getType());
		assertEquals("<notification xmlns=\"androidpn:iq:notification\"><id>7</id><apiKey>key</apiKey>"
				+ "<title>Update</title><message>New software &amp; data</message><uri>http://files.example/n/7</uri>"
				+ "<serialno>965790000003</serialno><type>2</type><username>tech01</username></notification>",
				iq.getChildElementXML());
	}
}
