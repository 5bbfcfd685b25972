package com.zenmeno.rcu.socket;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The link of a remote diagnosis to the peer.
 */
public class SocketCall {
	private static SocketCall install;
	/** The peer link's stream; null while no remote session is open. */
	private OutputStream out;

	public static synchronized SocketCall getInstall() {
		if (install == null) {
			install = new SocketCall();
		}
		return install;
	}

	/** Sends the bytes to the peer when a session is open. */
	public synchronized void sendRemoteDiag(byte[] data, int flag) {
		if (out == null) {
			return;
		}
		try {
			out.write(data);
			out.flush();
		} catch (IOException e) {
			out = null;
		}
	}
}
