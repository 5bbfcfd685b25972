package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.codehaus.jackson.JsonNode;

/**
 * The customers a user follows, seeded from stubs/data/customers.json: the customers' devices
 * (serial number, password, whether it is registered, car, number plate, whether its customer is
 * active, the warnings its car sent), each user's public account and the devices users follow
 * with what they entered (customer name, mobile, next maintenance mileage).
 * RegisteredProduct's calls (signed SOAP): concernProduct follows a device (658 no such device,
 * 653 not registered, 655 wrong password, 681 followed by another user, 682 already followed),
 * getConcernedProductList (405 none), getConcernedProductSNInfo and pushMessageForSelectedUser
 * (683 a device the caller does not follow), whose messages go to the News area. HttpInfoProvider's
 * signed actions: pubaccount.pid_byt (the caller's public account), product_pub.golo_list_base_info
 * (its VIP customers: the followed devices) and client.get_history (a followed device's warnings).
 * Test endpoint /test/customers_reset restores the seeded follows.
 */
public class Customers implements Area {
	private static final String REGISTERED_URL = "http://mycar.vendor.example/services/registeredProduct";

	/** What a user entered when following a device. */
	private static final class Follow {
		final String cc, serialNo, customerName, mobile, mileage;

		Follow(String cc, String serialNo, String customerName, String mobile, String mileage) {
			this.cc = cc;
			this.serialNo = serialNo;
			this.customerName = customerName;
			this.mobile = mobile;
			this.mileage = mileage;
		}
	}

	private final JsonNode data;
	private final Map<String, JsonNode> devices = new HashMap<String, JsonNode>();
	private final Map<String, String> pubs = new HashMap<String, String>();
	/** The followed devices by serial number, in the order they were followed. */
	private final Map<String, Follow> follows = new LinkedHashMap<String, Follow>();
	private Accounts accounts;
	private News news;

	public Customers() throws Exception {
		data = Server.data("customers");
		for (JsonNode device : data.get("devices")) {
			devices.put(device.get("serialNo").getTextValue(), device);
		}
		for (JsonNode pub : data.get("pubAccounts")) {
			pubs.put(pub.get("cc").getTextValue(), pub.get("pub_id").getTextValue());
		}
		reset();
	}

	private synchronized void reset() {
		follows.clear();
		for (JsonNode follow : data.get("follows")) {
			follows.put(follow.get("serialNo").getTextValue(), new Follow(follow.get("cc").getTextValue(),
					follow.get("serialNo").getTextValue(), follow.get("customerName").getTextValue(),
					follow.get("mobile").getTextValue(), follow.get("nextMaintainMileage").getTextValue()));
		}
	}

	@Override
	public void register(Server server) throws Exception {
		accounts = server.area(Accounts.class);
		news = server.area(News.class);
		server.soap("concernProduct", REGISTERED_URL, call -> {
			String cc = accounts.caller(call, call.param("cc"), call.param("serialNo"), call.param("serialPwd"),
					call.param("mobile"), call.param("customerName"), call.param("nextMaintainMileage"));
			String serialNo = call.required("serialNo");
			String serialPwd = call.required("serialPwd");
			Follow follow = new Follow(cc, serialNo, call.required("customerName"), call.required("mobile"),
					call.required("nextMaintainMileage"));
			synchronized (this) {
				JsonNode device = devices.get(serialNo);
				if (device == null) {
					throw call.fail(658);
				}
				if (!device.get("registered").getBooleanValue()) {
					throw call.fail(653);
				}
				if (!device.get("password").getTextValue().equals(serialPwd)) {
					throw call.fail(655);
				}
				if (follows.containsKey(serialNo)) {
					throw call.fail(cc.equals(follows.get(serialNo).cc) ? 682 : 681);
				}
				follows.put(serialNo, follow);
			}
			return new Xml("return").add("code", 0);
		});
		server.soap("getConcernedProductList", REGISTERED_URL, call -> {
			String cc = accounts.caller(call, call.param("cc"));
			List<Follow> followed = followed(cc);
			if (followed.isEmpty()) {
				throw call.fail(405);
			}
			Xml list = new Xml("concernedProductList");
			for (Follow follow : followed) {
				list.add(new Xml("item").add("serialNo", follow.serialNo));
			}
			return new Xml("return").add("code", 0).add(list);
		});
		server.soap("getConcernedProductSNInfo", REGISTERED_URL, call -> {
			String cc = accounts.caller(call, call.param("cc"), call.param("serialNo"), call.param("lan"));
			if (!Arrays.asList("CN", "EN").contains(call.required("lan"))) {
				throw call.fail(401);
			}
			Follow follow = followedBy(call, cc, call.required("serialNo"));
			return new Xml("return").add("code", 0).add("customerName", follow.customerName);
		});
		server.soap("pushMessageForSelectedUser", REGISTERED_URL, call -> {
			String cc = accounts.caller(call, call.param("serialNoList"), call.param("type"), call.param("title"),
					call.param("content"));
			List<String> serialNos = Arrays.asList(call.required("serialNoList").split(","));
			int type = call.number("type");
			String title = call.required("title");
			String content = call.required("content");
			for (String serialNo : serialNos) {
				followedBy(call, cc, serialNo);
			}
			news.push(cc, serialNos, type, title, content);
			return new Xml("return").add("code", 0);
		});
		server.action("pubaccount.pid_byt", request -> signed(request, cc -> {
			Map<String, String> pub = new HashMap<String, String>();
			pub.put("pub_id", pubs.get(cc));
			return answer(pubs.containsKey(cc) ? "0" : "405", pub);
		}));
		server.action("product_pub.golo_list_base_info", request -> signed(request, cc -> {
			if (pubs.get(cc) == null || !pubs.get(cc).equals(request.param("pub_id"))) {
				return answer("405", null);
			}
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			for (Follow follow : followed(cc)) {
				JsonNode device = devices.get(follow.serialNo);
				Map<String, String> user = new HashMap<String, String>();
				user.put("serNo", follow.serialNo);
				user.put("name", follow.customerName);
				user.put("carType", device.get("carType").getTextValue());
				user.put("car_no", device.get("carNo").getTextValue());
				user.put("if_pass", device.get("active").getTextValue());
				list.add(user);
			}
			return answer("0", list);
		}));
		server.action("client.get_history", request -> signed(request, cc -> {
			Follow follow = follows.get(request.param("serial_no"));
			if (pubs.get(cc) == null || !pubs.get(cc).equals(request.param("pub_id")) || follow == null
					|| !follow.cc.equals(cc)) {
				return answer("683", null);
			}
			return answer("0", devices.get(follow.serialNo).get("warnings"));
		}));
		server.test("customers_reset", request -> {
			reset();
			return Reply.text(200, "reset");
		});
	}

	private synchronized List<Follow> followed(String cc) {
		List<Follow> list = new ArrayList<Follow>();
		for (Follow follow : follows.values()) {
			if (follow.cc.equals(cc)) {
				list.add(follow);
			}
		}
		return list;
	}

	/** The caller's follow of the serial number, else fails with 683 (not followed). */
	private synchronized Follow followedBy(SoapCall call, String cc, String serialNo) throws SoapCall.Failure {
		Follow follow = follows.get(serialNo);
		if (follow == null || !follow.cc.equals(cc)) {
			throw call.fail(683);
		}
		return follow;
	}

	private interface Call {
		Reply answer(String cc) throws Exception;
	}

	/**
	 * Answers the call for the caller (user_id) when the sign is the MD5 of the other parameters'
	 * values in name order followed by the caller's token; code -1 otherwise.
	 */
	private synchronized Reply signed(Request request, Call call) throws Exception {
		Map<String, String> params = new TreeMap<String, String>(request.params());
		String sign = params.remove("sign");
		String cc = params.get("user_id");
		String token = accounts.token(cc);
		StringBuilder text = new StringBuilder();
		for (String value : params.values()) {
			text.append(value);
		}
		if (token == null || !Accounts.md5(text.append(token).toString()).equals(sign)) {
			return answer("-1", null);
		}
		return call.answer(cc);
	}

	private static Reply answer(String code, Object data) throws Exception {
		Map<String, Object> reply = new HashMap<String, Object>();
		reply.put("code", code);
		reply.put("msg", "");
		reply.put("data", data);
		return Reply.json(reply);
	}
}
