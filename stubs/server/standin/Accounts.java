package standin;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Users and their registered serial numbers (seeded from stubs/data/accounts.json), and the login
 * tokens the server has issued. Sign-in is a plain stand-in: a user's password as given in the
 * data file, or as registered or changed through the app, logs in. Test endpoint /test/login
 * (loginKey, password) logs in and answers {"cc", "token"}, as the app keeps them after a login.
 *
 * The user service (WebServiceClient, WebServiceClient1): userLogin (its codes in the reply body,
 * as X431DiagShareService.userLogin reads them: 384 no such user, 383 wrong password), registeUser
 * (393 user name, 392 password, 395 e-mail, 396 name taken), modifyPassWord (383 wrong old
 * password, 392 new password), registeProduct (a device's serial number and the password that
 * comes with it, for the caller: 653 no such device, 655 wrong password, 656 already registered)
 * and activateDevice, the licence check of a registered device: the stand-in always refuses it
 * (code 670 with its message). Test endpoint /test/device makes a new, unregistered device and
 * answers {"serialNo", "password"}.
 */
public class Accounts implements Area {
	private static final String URL = "http://uc.service.example/services/userService";
	private static final Pattern NAME = Pattern.compile("[a-zA-Z0-9_@]{5,20}");
	private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");

	private final Map<String, JsonNode> users = new HashMap<String, JsonNode>();
	private final Map<String, String> products = new HashMap<String, String>();
	private final Map<String, String> devices = new HashMap<String, String>();
	private final Map<String, String> tokens = new HashMap<String, String>();
	private final SecureRandom random = new SecureRandom();
	private long lastCc, lastSerialNo = 965791000000L;

	public Accounts() throws Exception {
		JsonNode data = Server.data("accounts");
		for (JsonNode user : data.get("users")) {
			users.put(user.get("loginKey").getTextValue(), user);
			lastCc = Math.max(lastCc, Long.parseLong(user.get("cc").getTextValue()));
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
		server.test("device", request -> {
			Map<String, String> device = new HashMap<String, String>();
			synchronized (this) {
				device.put("serialNo", String.valueOf(++lastSerialNo));
				device.put("password", String.format("%06d", random.nextInt(1000000)));
				devices.put(device.get("serialNo"), device.get("password"));
			}
			return Reply.json(device);
		});
		server.soap("userLogin", URL, this::userLogin);
		server.soap("registeUser", URL, this::registeUser);
		server.soap("modifyPassWord", URL, this::modifyPassWord);
		server.soap("registeProduct", URL, this::registeProduct);
		server.soap("activateDevice", URL, this::activateDevice);
	}

	private synchronized Xml userLogin(SoapCall call) {
		JsonNode user = users.get(call.param("loginKey"));
		if (user == null) {
			return new Xml("return").add("code", 384).add("message", "No such user");
		}
		String cc = login(call.param("loginKey"), call.param("password"));
		if (cc == null) {
			return new Xml("return").add("code", 383).add("message", "Wrong password");
		}
		return new Xml("return").add("code", 0).add("message", "").add("cc", cc)
				.add("serverSystemTime", System.currentTimeMillis()).add("token", token(cc))
				.add("userName", user.get("userName").getTextValue());
	}

	private synchronized Xml registeUser(SoapCall call) throws SoapCall.Failure {
		String loginKey = call.required("loginKey");
		if (!NAME.matcher(loginKey).matches()) {
			throw call.fail(393);
		}
		if (!NAME.matcher(call.required("password")).matches() || call.param("password").length() < 6) {
			throw call.fail(392);
		}
		if (!EMAIL.matcher(call.required("email")).matches()) {
			throw call.fail(395);
		}
		if (users.containsKey(loginKey)) {
			throw call.fail(396);
		}
		ObjectNode user = new ObjectMapper().createObjectNode();
		user.put("loginKey", loginKey);
		user.put("password", call.param("password"));
		user.put("cc", String.valueOf(++lastCc));
		user.put("userName", loginKey);
		user.put("email", call.param("email"));
		users.put(loginKey, user);
		return new Xml("return").add("code", 0);
	}

	/** WebServiceClient1's envelope: the old password, not the Header's fixed sign, proves the user. */
	private synchronized Xml modifyPassWord(SoapCall call) throws SoapCall.Failure {
		String cc = call.required("cc");
		for (JsonNode user : users.values()) {
			if (user.get("cc").getTextValue().equals(cc)) {
				if (!user.get("password").getTextValue().equals(call.param("oldPwd"))) {
					throw call.fail(383);
				}
				String password = call.required("newPwd");
				if (!NAME.matcher(password).matches() || password.length() < 6) {
					throw call.fail(392);
				}
				((ObjectNode) user).put("password", password);
				return new Xml("return").add("code", 0);
			}
		}
		throw call.fail(384);
	}

	private synchronized Xml registeProduct(SoapCall call) throws SoapCall.Failure {
		String cc = caller(call, call.param("serialNo"), call.param("password"));
		String serialNo = call.required("serialNo");
		if (products.containsKey(serialNo)) {
			throw call.fail(656);
		}
		if (!devices.containsKey(serialNo)) {
			throw call.fail(653);
		}
		if (!devices.get(serialNo).equals(call.param("password"))) {
			throw call.fail(655);
		}
		products.put(serialNo, cc);
		return new Xml("return").add("code", 0);
	}

	private synchronized Xml activateDevice(SoapCall call) throws SoapCall.Failure {
		String cc = caller(call, call.param("serialNo"));
		if (!cc.equals(products.get(call.required("serialNo")))) {
			throw call.fail(653);
		}
		return new Xml("return").add("code", 670).add("message", "Activation refused: the licence server grants no activation.");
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

	/** The registered name of the user with that cc. */
	public synchronized String userName(String cc) {
		for (JsonNode user : users.values()) {
			if (user.get("cc").getTextValue().equals(cc)) {
				return user.get("userName").getTextValue();
			}
		}
		return null;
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
