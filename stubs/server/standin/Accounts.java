package standin;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonNode;

/**
 * Users and their registered serial numbers (seeded from stubs/data/accounts.json), and the login
 * tokens the server has issued. Sign-in is a plain stand-in: a user's password as given in the
 * data file logs in. Test endpoint /test/login (loginKey, password) logs in and answers
 * {"cc", "token"}, as the app keeps them after a login.
 */
public class Accounts implements Area {
	private final Map<String, JsonNode> users = new HashMap<String, JsonNode>();
	private final Map<String, String> products = new HashMap<String, String>();
	private final Map<String, String> tokens = new HashMap<String, String>();
	private final SecureRandom random = new SecureRandom();

	public Accounts() throws Exception {
		JsonNode data = Server.data("accounts");
		for (JsonNode user : data.get("users")) {
			users.put(user.get("loginKey").getTextValue(), user);
		}
		for (JsonNode product : data.get("products")) {
			products.put(product.get("serialNo").getTextValue(), product.get("cc").getTextValue());
		}
	}

	@Override
	public void register(Server server) {
		server.test("login", request -> {
			String cc = login(request.param("loginKey"), md5(String.valueOf(request.param("password"))));
			if (cc == null) {
				return Reply.text(403, "wrong login");
			}
			Map<String, String> session = new HashMap<String, String>();
			session.put("cc", cc);
			session.put("token", token(cc));
			return Reply.json(session);
		});
	}

	/** Logs in with the MD5 of the password, issuing a new token; returns the user's cc, or null. */
	public synchronized String login(String loginKey, String passwordMd5) {
		JsonNode user = users.get(loginKey);
		if (user == null || !md5(user.get("password").getTextValue()).equals(passwordMd5)) {
			return null;
		}
		String cc = user.get("cc").getTextValue();
		tokens.put(cc, new BigInteger(128, random).toString(16));
		return cc;
	}

	public synchronized String token(String cc) {
		return tokens.get(cc);
	}

	/** Whether the serial number is registered to a user. */
	public synchronized boolean isProduct(String serialNo) {
		return products.containsKey(serialNo);
	}

	/**
	 * The caller's cc when the Header's sign is the MD5 of the signed values (a null one as "null")
	 * followed by the token issued to that cc; otherwise fails with -1 (check failed, token expired).
	 */
	public String caller(SoapCall call, String... signed) throws SoapCall.Failure {
		String cc = call.header("cc");
		String token = token(cc);
		StringBuilder text = new StringBuilder();
		for (String value : signed) {
			text.append(value);
		}
		if (token == null || !md5(text.append(token).toString()).equals(call.header("sign"))) {
			throw call.fail(-1);
		}
		return cc;
	}

	static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
