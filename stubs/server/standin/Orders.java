package standin;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * The orders of the store (area Store places them) and the users' points, seeded from
 * stubs/data/orders.json: the points rates per currency, each user's points history (the balance is
 * its sum) and the orders placed before. All calls are signed; a user sees only his own orders.
 * - ProductService: createDiagSoftOrderByDiscount (no software is on discount: priced as
 *   createDiagSoftOrder), createDiagSoftOrderWithIntegration (the points at the currency's rate come
 *   off the price and off the balance; 401 past the balance or the price, or with no rate),
 *   getUserOrder (with its lines; 753 when the caller has no such order), getUserOrderList (the
 *   caller's orders of a serial number), cancelOrder (an unpaid order: its points come back; 753
 *   none, 756 paid), getUserIntegrals, getUserIntegralHistory (oldest first) and
 *   getCurrentTypesAndRate (JSON {"data":[{"id","rate"}]}).
 * - Billing is a plain stand-in: the PayPal and Alipay pages always answer that the order is
 *   unpaid. Only a test's own call marks an order paid: /test/pay (orderSn). /test/orders_reset
 *   puts the seeded orders and points back.
 */
public class Orders implements Area {
	private static final String PRODUCT_URL = "http://store.example/services/productService";

	private final JsonNode data;
	private final Map<Integer, JsonNode> rates = new HashMap<Integer, JsonNode>();
	private final Map<String, List<Map<String, Object>>> points = new HashMap<String, List<Map<String, Object>>>();
	private Accounts accounts;
	private Store store;

	public Orders() throws Exception {
		data = Server.data("orders");
		for (JsonNode rate : data.get("rates")) {
			rates.put(rate.get("currencyId").getIntValue(), rate);
		}
	}

	@Override
	public void register(Server server) throws Exception {
		accounts = server.area(Accounts.class);
		store = server.area(Store.class);
		reset();
		server.soap("createDiagSoftOrderByDiscount", PRODUCT_URL, store::createDiagSoftOrder);
		server.soap("createDiagSoftOrderWithIntegration", PRODUCT_URL, this::withPoints);
		server.soap("getUserOrder", PRODUCT_URL, this::getUserOrder);
		server.soap("getUserOrderList", PRODUCT_URL, this::getUserOrderList);
		server.soap("cancelOrder", PRODUCT_URL, this::cancelOrder);
		server.soap("getUserIntegrals", PRODUCT_URL, call -> new Xml("return").add("code", 0)
				.add("data", balance(accounts.caller(call, call.param("cc")))));
		server.soap("getUserIntegralHistory", PRODUCT_URL, this::history);
		server.soap("getCurrentTypesAndRate", PRODUCT_URL, this::rates);
		server.download("http://store.example/services/paypal/enterMobilePaypal.action", this::unpaid);
		server.download("http://store.example/services/alipay/enterMobileAlipay.action", this::unpaid);
		server.test("pay", request -> {
			synchronized (store) {
				for (Store.Order order : store.orders) {
					if (order.orderSn.equals(request.param("orderSn")) && order.status == 0) {
						order.status = 1;
						order.payTime = now();
						return Reply.text(200, "paid");
					}
				}
			}
			return Reply.text(404, "no unpaid order " + request.param("orderSn"));
		});
		server.test("orders_reset", request -> {
			reset();
			return Reply.text(200, "reset");
		});
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The seeded orders and points only. */
	private void reset() throws Exception {
		synchronized (store) {
			store.orders.clear();
			points.clear();
			for (Iterator<String> users = data.get("points").getFieldNames(); users.hasNext();) {
				String cc = users.next();
				points.put(cc, new ArrayList<Map<String, Object>>());
				for (JsonNode entry : data.get("points").get(cc)) {
					points.get(cc).add(entry(entry.get("integral").getIntValue(), entry.get("type").getTextValue(),
							entry.get("time").getTextValue()));
				}
			}
			for (JsonNode seeded : data.get("orders")) {
				List<Map<String, String>> lines = new ArrayList<Map<String, String>>();
				BigDecimal total = BigDecimal.ZERO;
				for (JsonNode line : seeded.get("lines")) {
					Map<String, String> fields = new HashMap<String, String>();
					for (Iterator<String> names = line.getFieldNames(); names.hasNext();) {
						String name = names.next();
						fields.put(name, line.get(name).getTextValue());
					}
					lines.add(fields);
					total = total.add(new BigDecimal(fields.get("price")));
				}
				int orderId = store.orders.size() + 1;
				Store.Order order = new Store.Order(String.format("SO%08d", orderId), orderId, seeded.get("cc").getTextValue(),
						seeded.get("serialNo").getTextValue(), seeded.get("currencyId").getIntValue(), total, lines);
				order.orderTime = seeded.get("time").getTextValue();
				order.status = seeded.get("status").getIntValue();
				order.payTime = order.status == 1 ? order.orderTime : null;
				store.orders.add(order);
			}
		}
	}

	private static Map<String, Object> entry(int integral, String type, String time) {
		Map<String, Object> entry = new LinkedHashMap<String, Object>();
		entry.put("integral", integral);
		entry.put("integralType", type);
		entry.put("createTime", time);
		return entry;
	}

	private int balance(String cc) {
		synchronized (store) {
			int balance = 0;
			for (Map<String, Object> entry : history(cc)) {
				balance += (Integer) entry.get("integral");
			}
			return balance;
		}
	}

	private List<Map<String, Object>> history(String cc) {
		if (!points.containsKey(cc)) {
			points.put(cc, new ArrayList<Map<String, Object>>());
		}
		return points.get(cc);
	}

	private Xml withPoints(SoapCall call) throws Exception {
		String cc = accounts.caller(call, call.param("buyType"), call.param("cc"), call.param("currencyId"),
				call.param("serialNo"), call.param("totalPrice"), call.param("integral"));
		int used = call.number("integral");
		synchronized (store) {
			Store.Order order = store.order(call, cc);
			JsonNode rate = rates.get(order.currencyId);
			if (rate == null || used <= 0 || used > balance(cc)) {
				throw call.fail(401);
			}
			BigDecimal deduction = new BigDecimal(rate.get("rate").getTextValue()).multiply(BigDecimal.valueOf(used))
					.setScale(2, RoundingMode.HALF_UP);
			if (deduction.compareTo(order.totalPrice) > 0) {
				throw call.fail(401);
			}
			order.totalPrice = order.totalPrice.subtract(deduction);
			order.points = used;
			store.orders.add(order);
			history(cc).add(entry(-used, "Order " + order.orderSn, order.orderTime));
			return new Xml("return").add("code", 0).add("orderSn", order.orderSn);
		}
	}

	/** The caller's order that matches, not cancelled, else fails with 753 (no such order). */
	private Store.Order find(SoapCall call, String cc, String orderSn, int orderId) throws SoapCall.Failure {
		for (Store.Order order : store.orders) {
			if (order.cc.equals(cc) && order.status != 2 && (order.orderSn.equals(orderSn) || order.orderId == orderId)) {
				return order;
			}
		}
		throw call.fail(753);
	}

	private static Xml userOrder(String name, Store.Order order) {
		StringBuilder names = new StringBuilder();
		for (Map<String, String> line : order.lines) {
			names.append(names.length() > 0 ? "," : "").append(line.get("softName"));
		}
		return new Xml(name).add("currencyId", order.currencyId).add("orderId", order.orderId)
				.add("orderName", names).add("orderSN", order.orderSn).add("orderTime", order.orderTime + ".0")
				.add("payTime", order.payTime == null ? null : order.payTime + ".0").add("serialNo", order.serialNo)
				.add("status", order.status).add("totalPrice", order.totalPrice.toPlainString());
	}

	private Xml getUserOrder(SoapCall call) throws Exception {
		String cc = accounts.caller(call, call.param("orderSn"));
		String orderSn = call.required("orderSn");
		synchronized (store) {
			Store.Order order = find(call, cc, orderSn, 0);
			Xml lines = new Xml("orderDetailList");
			for (Map<String, String> line : order.lines) {
				lines.add(new Xml("item").add("diagSoftId", line.get("diagSoftId")).add("softName", line.get("softName"))
						.add("version", line.get("version")).add("price", line.get("price")));
			}
			return new Xml("return").add("code", 0).add(userOrder("userOrder", order)).add(lines);
		}
	}

	private Xml getUserOrderList(SoapCall call) throws Exception {
		String cc = accounts.caller(call, call.param("cc"), call.param("serialNo"));
		String serialNo = call.required("serialNo");
		Xml list = new Xml("userOrder");
		synchronized (store) {
			for (Store.Order order : store.orders) {
				if (order.cc.equals(cc) && order.serialNo.equals(serialNo) && order.status != 2) {
					list.add(userOrder("item", order));
				}
			}
		}
		return new Xml("return").add("code", 0).add(list);
	}

	private Xml cancelOrder(SoapCall call) throws Exception {
		String cc = accounts.caller(call, call.param("orderId"));
		int orderId = call.number("orderId");
		synchronized (store) {
			Store.Order order = find(call, cc, null, orderId);
			if (order.status == 1) {
				throw call.fail(756);
			}
			order.status = 2;
			if (order.points > 0) {
				history(cc).add(entry(order.points, "Order " + order.orderSn + " cancelled", now()));
			}
		}
		return new Xml("return").add("code", 0);
	}

	private Xml history(SoapCall call) throws Exception {
		String cc = accounts.caller(call, call.param("cc"));
		Xml list = new Xml("list");
		synchronized (store) {
			for (Map<String, Object> entry : history(cc)) {
				Xml item = new Xml("item");
				for (Map.Entry<String, Object> field : entry.entrySet()) {
					item.add(field.getKey(), field.getValue());
				}
				list.add(item);
			}
		}
		return new Xml("return").add("code", 0).add(list);
	}

	/** The rates as the JSON the app reads: only id and rate. */
	private Xml rates(SoapCall call) throws Exception {
		accounts.caller(call);
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (JsonNode rate : rates.values()) {
			Map<String, String> item = new LinkedHashMap<String, String>();
			item.put("id", rate.get("id").getTextValue());
			item.put("rate", rate.get("rate").getTextValue());
			list.add(item);
		}
		Map<String, Object> json = new HashMap<String, Object>();
		json.put("data", list);
		return new Xml("return").add("code", 0).add("data", new ObjectMapper().writeValueAsString(json));
	}

	/** The payment page: the stand-in takes no payment, so the order stays unpaid. */
	private Reply unpaid(Request request) {
		// Unlike a PayPal or Alipay checkout, this page takes no payment and never reaches either
		// service: it does not even look the order up, but only echoes the orderSn parameter back,
		// escaped, and shows "null" when that parameter is missing.
		String page = "<html><body><p>Order " + Xml.escape(String.valueOf(request.param("orderSn")))
				+ ": payment is not available here. The order stays unpaid.</p></body></html>";
		return new Reply(200, "text/html;charset=utf-8", page.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}
}
