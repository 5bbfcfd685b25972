package standin;

import java.net.InetSocketAddress;
import java.net.Socket;

/** Run by the build after starting the server: waits (up to 60 s) until ADDRESS:PORT accepts. */
public final class Await {
	public static void main(String[] args) throws Exception {
		for (int i = 0; i < 300; i++) {
			try (Socket socket = new Socket()) {
				socket.connect(new InetSocketAddress(args[0], Integer.parseInt(args[1])), 1000);
				return;
			} catch (java.io.IOException e) {
				Thread.sleep(200);
			}
		}
		System.err.println("The stand-in server did not start on " + args[0] + ":" + args[1]);
		System.exit(1);
	}
}
