package standin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Stand-in for the remote-diagnosis relay server and its address service. The relay listens on the
 * server's address, port ${standin.relay.port} (default 8100), and links the two sides of a
 * session, as com.zenmeno.rcu.socket.SocketCall frames it: a kind byte, a 4-byte length, the bytes.
 * A client logs in (LOGIN, JsonBuilder's JSON) to the session of a serial number sn_key as identity
 * "0" (the side with the vehicle; the serial must be registered) or "1", signed with its user's
 * token; a bad sign, an unregistered serial or a side already taken is refused (KILL). DATA goes to
 * the other side, answered ACK, or LOST when nobody else is in the session; STOP goes to the other
 * side and leaves the session.
 * The address service, action remote_diagnostics_service.get_address (user_id, app_id, ver and
 * other_user_id if any, signed with the user's token), answers {code:"0", data:"{ip, domain,
 * port}"} with the relay's host name; for an other_user_id only while that user is in a session.
 * /test/relay gives the relay's ip and port; /test/relay?drop=SNKEY breaks the links of that
 * session, as a failing network would.
 */
public class Relay implements Area {
	static final int DATA = 0, LOGIN = 1, STOP = 2, ACK = 3, LOST = 4, KILL = 5;
	/** The relay's host name in the address answers (the JVM hosts file points it here). */
	static final String DOMAIN = "api.remote-diag.example";

	private final Map<String, List<Client>> sessions = new HashMap<String, List<Client>>();
	private Accounts accounts;

	private static final class Client {
		final Socket socket;
		final DataOutputStream out;
		String userId, identity, snKey;

		Client(Socket socket) throws IOException {
			this.socket = socket;
			out = new DataOutputStream(socket.getOutputStream());
		}

		synchronized void write(int kind, byte[] data) throws IOException {
			out.writeByte(kind);
			out.writeInt(data.length);
			out.write(data);
			out.flush();
		}
	}

	@Override
	public void register(Server server) throws Exception {
		accounts = server.area(Accounts.class);
		final String address = System.getProperty("standin.address", "127.0.0.1");
		final int port = Integer.getInteger("standin.relay.port", 8100);
		final ServerSocket listener = new ServerSocket(port, 50, InetAddress.getByName(address));
		Thread accept = new Thread(() -> {
			while (true) {
				try {
					Socket socket = listener.accept();
					new Thread(() -> serve(socket)).start();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}, "relay");
		accept.setDaemon(true);
		accept.start();
		server.action("remote_diagnostics_service.get_address", request -> address(request, port));
		server.test("relay", request -> {
			if (request.param("drop") != null) {
				drop(request.param("drop"));
			}
			Map<String, Object> relay = new HashMap<String, Object>();
			relay.put("ip", address);
			relay.put("port", port);
			return Reply.json(relay);
		});
	}

	/**
	 * The relay's address when the request is signed with the caller's token and, for an
	 * other_user_id, that user is in a session.
	 */
	private Reply address(Request request, int port) throws IOException {
		String token = accounts.token(request.param("user_id"));
		StringBuilder signed = new StringBuilder();
		for (String name : new String[] { "action", "app_id", "other_user_id", "user_id", "ver" }) {
			if (request.param(name) != null) {
				signed.append(request.param(name));
			}
		}
		Map<String, Object> answer = new HashMap<String, Object>();
		if (token == null || !Accounts.md5(signed.append(token).toString()).equals(request.param("sign"))) {
			answer.put("code", "-1");
			answer.put("msg", "sign check failed");
		} else if (request.param("other_user_id") != null && !inSession(request.param("other_user_id"))) {
			answer.put("code", "1");
			answer.put("msg", "no remote diagnosis session of this user");
		} else {
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("ip", "");
			data.put("domain", DOMAIN);
			data.put("port", port);
			answer.put("code", "0");
			answer.put("data", new ObjectMapper().writeValueAsString(data));
		}
		return Reply.json(answer);
	}

	private synchronized boolean inSession(String userId) {
		for (List<Client> session : sessions.values()) {
			for (Client client : session) {
				if (client.userId.equals(userId)) {
					return true;
				}
			}
		}
		return false;
	}

	private void serve(Socket socket) {
		Client client = null;
		try (Socket link = socket) {
			DataInputStream in = new DataInputStream(link.getInputStream());
			client = new Client(link);
			while (true) {
				int kind = in.readByte();
				byte[] data = new byte[in.readInt()];
				in.readFully(data);
				if (client.snKey == null) {
					if (kind != LOGIN || !join(client, new ObjectMapper().readTree(data))) {
						client.write(KILL, new byte[0]);
						return;
					}
					client.write(ACK, new byte[0]);
				} else if (kind == DATA) {
					client.write(pass(client, DATA, data) ? ACK : LOST, new byte[0]);
				} else if (kind == STOP) {
					pass(client, STOP, data);
					return;
				}
			}
		} catch (IOException e) {
			// the client left
		} finally {
			leave(client);
		}
	}

	/** Puts the client into its session when its login holds. */
	private synchronized boolean join(Client client, JsonNode login) {
		String userId = login.path("user_id").getTextValue();
		String identity = login.path("identity").getTextValue();
		String snKey = login.path("sn_key").getTextValue();
		String token = userId == null ? null : accounts.token(userId);
		String sign = token == null ? "" : Accounts.md5("userinfo.get_base_info" + login.path("app_id").getTextValue()
				+ login.path("lan").getTextValue() + userId + login.path("ver").getTextValue() + token);
		if (token == null || !sign.equals(login.path("sign").getTextValue()) || snKey == null
				|| !("0".equals(identity) && accounts.isProduct(snKey) || "1".equals(identity))) {
			return false;
		}
		List<Client> session = sessions.get(snKey);
		if (session == null) {
			session = new ArrayList<Client>();
			sessions.put(snKey, session);
		}
		for (Client other : session) {
			if (other.identity.equals(identity)) {
				return false;
			}
		}
		client.userId = userId;
		client.identity = identity;
		client.snKey = snKey;
		session.add(client);
		return true;
	}

	/** Hands the frame to the others of the client's session; false when none took it. */
	private boolean pass(Client client, int kind, byte[] data) {
		List<Client> others = new ArrayList<Client>();
		synchronized (this) {
			for (Client other : sessions.get(client.snKey)) {
				if (other != client) {
					others.add(other);
				}
			}
		}
		boolean passed = false;
		for (Client other : others) {
			try {
				other.write(kind, data);
				passed = true;
			} catch (IOException e) {
				leave(other);
			}
		}
		return passed;
	}

	private synchronized void drop(String snKey) throws IOException {
		if (sessions.containsKey(snKey)) {
			for (Client client : sessions.get(snKey)) {
				client.socket.close();
			}
		}
	}

	private synchronized void leave(Client client) {
		if (client != null && client.snKey != null && sessions.containsKey(client.snKey)) {
			sessions.get(client.snKey).remove(client);
			if (sessions.get(client.snKey).isEmpty()) {
				sessions.remove(client.snKey);
			}
		}
	}
}
