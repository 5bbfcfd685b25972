package standin;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * The user's profile ("?action=" API of HttpInfoProvider), seeded from stubs/data/profile.json:
 * base information (name, e-mail and mobile with their binding, area), the expert information
 * (introduction, work unit, skill level, professional skills as the JSON the app sends), the
 * verification codes and the lists of countries and of car makes. Signed calls carry user_id and
 * sign, the MD5 of the other parameters' values in the order of their names followed by the
 * user's token; a wrong sign answers code -1. A verification code goes "to the mail or phone":
 * the test endpoint /test/verify_code (req_info) tells it.
 */
public class Profile implements Area {
	private static final String[] BASE = { "mobile", "email", "user_name", "is_bind_email", "is_bind_mobile", "sex",
			"nick_name", "signature" };
	private static final String[] TECH = { "introduce", "work_unit", "maintenance_leve", "car_info" };

	private final Map<String, Map<String, String>> profiles = new HashMap<String, Map<String, String>>();
	private final Map<String, JsonNode> countries = new LinkedHashMap<String, JsonNode>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final SecureRandom random = new SecureRandom();
	private JsonNode classes;
	private Accounts accounts;

	public Profile() throws Exception {
		JsonNode data = Server.data("profile");
		for (JsonNode profile : data.get("profiles")) {
			Map<String, String> fields = new HashMap<String, String>();
			for (Iterator<String> names = profile.getFieldNames(); names.hasNext();) {
				String name = names.next();
				fields.put(name, profile.get(name).getTextValue());
			}
			profiles.put(fields.get("cc"), fields);
		}
		for (JsonNode country : data.get("countries")) {
			countries.put(country.get("ncode").getTextValue(), country);
		}
		classes = data.get("classes");
	}

	@Override
	public void register(Server server) throws Exception {
		accounts = server.area(Accounts.class);
		server.action("area.get_country_list", request -> {
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			for (JsonNode country : countries.values()) {
				Map<String, String> item = new HashMap<String, String>();
				item.put("ncode", country.get("ncode").getTextValue());
				item.put("is_sms", country.get("is_sms").getTextValue());
				item.put("pre_code", country.get("pre_code").getTextValue());
				item.put("display", display(country, request.param("lan")));
				list.add(item);
			}
			return answer("0", "", list);
		});
		server.action("public_expert.get_car_classification", request -> answer("0", "", classes));
		server.action("userinfo.get_base_info", request -> signed(request, profile -> {
			Map<String, String> data = new HashMap<String, String>();
			for (String name : BASE) {
				data.put(name, profile.get(name));
			}
			data.put("set_face_time", "");
			data.put("url", "");
			data.put("thumb", "");
			JsonNode country = countries.get(profile.get("ncode"));
			data.put("country", country == null ? "" : display(country, request.param("lan")));
			data.put("province", "");
			data.put("city", "");
			return answer("0", "", data);
		}));
		server.action("user.set_area", request -> signed(request, profile -> {
			if (!countries.containsKey(request.param("ncode"))) {
				return answer("401", "unknown country", null);
			}
			profile.put("ncode", request.param("ncode"));
			return answer("0", "", null);
		}));
		Route setBase = request -> signed(request, profile -> {
			for (String bind : new String[] { "email", "mobile" }) {
				String address = request.param(bind);
				if (address != null) {
					if (!request.params().containsKey("vcode") || !request.param("vcode").equals(codes.get(address))) {
						return answer("110002", "wrong verification code", null);
					}
					codes.remove(address);
					profile.put(bind, address);
					profile.put("is_bind_" + bind, "1");
				}
			}
			if (request.param("name") != null) {
				profile.put("nick_name", request.param("name"));
			}
			for (String name : new String[] { "sex", "signature" }) {
				if (request.param(name) != null) {
					profile.put(name, request.param(name));
				}
			}
			return answer("0", "", null);
		});
		server.action("user.set_base", setBase);
		server.action("userinfo.set_base", setBase);
		server.action("verifycode.req_send_code", request -> signed(request, profile -> {
			String address = request.param("req_info");
			if (address == null || address.isEmpty()) {
				return answer("401", "req_info missing", null);
			}
			for (Map<String, String> other : profiles.values()) {
				if ((address.equals(other.get("email")) && "1".equals(other.get("is_bind_email")))
						|| (address.equals(other.get("mobile")) && "1".equals(other.get("is_bind_mobile")))) {
					return answer("110001", "already bound", null);
				}
			}
			codes.put(address, String.format("%06d", random.nextInt(1000000)));
			return answer("0", "", null);
		}));
		server.action("user.unbind_email", request -> signed(request, profile -> {
			if (!"1".equals(profile.get("is_bind_email"))) {
				return answer("110004", "No e-mail is bound to this account", null);
			}
			profile.put("email", "");
			profile.put("is_bind_email", "0");
			return answer("0", "", null);
		}));
		server.action("public_expert.get_tech_info", request -> signed(request, profile -> {
			Map<String, String> data = new HashMap<String, String>();
			for (String name : TECH) {
				data.put(name, profile.get(name));
			}
			return answer("0", "", data);
		}));
		Route setTech = request -> signed(request, profile -> {
			String level = request.param("maintenance_leve");
			if (level != null && !level.matches("[0-4]?")) {
				return answer("401", "maintenance_leve is 0 to 4", null);
			}
			String carInfo = request.param("car_info");
			if (carInfo != null && !carInfo.isEmpty() && !new ObjectMapper().readTree(carInfo).isArray()) {
				return answer("401", "car_info is a list", null);
			}
			for (String name : TECH) {
				profile.put(name, request.param(name) == null ? "" : request.param(name));
			}
			return answer("0", "", null);
		});
		server.action("public_expert.modify_tech_info", setTech);
		server.action("public_expert.set_expert_info", setTech);
		server.test("verify_code", request -> {
			synchronized (this) {
				String code = codes.get(request.param("req_info"));
				return code == null ? Reply.text(404, "no code sent") : Reply.text(200, code);
			}
		});
	}

	interface Call {
		Reply answer(Map<String, String> profile) throws Exception;
	}

	/**
	 * Answers the call for the caller's profile when the sign is right (code -1 otherwise); the
	 * areas' state changes one call at a time.
	 */
	synchronized Reply signed(Request request, Call call) throws Exception {
		Map<String, String> params = new TreeMap<String, String>(request.params());
		String sign = params.remove("sign");
		String cc = params.get("user_id");
		String token = accounts.token(cc);
		StringBuilder text = new StringBuilder();
		for (String value : params.values()) {
			text.append(value);
		}
		if (token == null || !Accounts.md5(text.append(token).toString()).equals(sign)) {
			return answer("-1", "sign check failed", null);
		}
		if (!profiles.containsKey(cc)) {
			// A new user's profile as the server keeps it: empty texts, nothing bound, the registered name.
			Map<String, String> profile = new HashMap<String, String>();
			for (String name : TECH) {
				profile.put(name, "");
			}
			for (String name : BASE) {
				profile.put(name, name.startsWith("is_bind_") ? "0" : name.endsWith("_name") ? accounts.userName(cc) : "");
			}
			profiles.put(cc, profile);
		}
		return call.answer(profiles.get(cc));
	}

	private static String display(JsonNode country, String lan) {
		return country.get("zh".equals(lan) ? "zh" : "en").getTextValue();
	}

	static Reply answer(String code, String msg, Object data) throws Exception {
		Map<String, Object> reply = new HashMap<String, Object>();
		reply.put("code", code);
		reply.put("msg", msg);
		reply.put("data", data);
		return Reply.json(reply);
	}
}
