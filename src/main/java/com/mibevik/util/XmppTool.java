/*
 * Creates one shared XMPP connection to the fixed host on port 5222 and registers the notification
 * IQ provider, so incoming notification packets are parsed. The connection lives in a static field
 * and is reused by every later caller.
 */
package com.mibevik.util;

import com.mibevik.expedition.client.NotificationIQProvider;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.provider.ProviderManager;

/**
 * The app's one XMPP connection (chat and push), made on first use; the push server's
 * notification IQs are parsed by NotificationIQProvider.
 */
public class XmppTool {
	private static final String HOST = "xmpp.vendor.example";
	private static final int PORT = 5222;
	private static XMPPConnection con = null;

	private static void openConnection() throws XMPPException {
		ConnectionConfiguration config = new ConnectionConfiguration(HOST, PORT);
		XMPPConnection connection = new XMPPConnection(config);
		connection.connect();
		ProviderManager.getInstance().addIQProvider("notification", "androidpn:iq:notification",
				new NotificationIQProvider());
		// con is set only after connect() has succeeded, so a failed attempt leaves it null and
		// the next call tries again.
		con = connection;
	}

	public static XMPPConnection getConnection() throws XMPPException {
		if (con == null) {
			openConnection();
		}
		return con;
	}
}
