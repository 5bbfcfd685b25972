package standin;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.JsonNode;

/**
 * Promotions (activities) for serial numbers, from stubs/data/promotions.json: DiagSoftService's
 * checkActivity, getActivitySoft and chooseActivitysoft. An activity applies to the serial numbers
 * that start with one of its "products" prefixes; its names are given per display language (EN
 * when the language has none). The software chosen for a serial is kept, and the activity's
 * allowSelectSoftSize answers how many may still be chosen.
 */
public class Promotions implements Area {
	private static final String URL = "http://mycar.vendor.example/services/diagSoftService";

	private final Map<Integer, JsonNode> activities = new LinkedHashMap<Integer, JsonNode>();
	private final Map<Integer, JsonNode> soft = new HashMap<Integer, JsonNode>();
	private final Map<String, Set<Integer>> chosen = new HashMap<String, Set<Integer>>();
	private Accounts accounts;

	public Promotions() throws Exception {
		JsonNode data = Server.data("promotions");
		for (JsonNode activity : data.get("activities")) {
			activities.put(activity.get("id").getIntValue(), activity);
		}
		for (JsonNode item : data.get("soft")) {
			soft.put(item.get("softId").getIntValue(), item);
		}
	}

	@Override
	public void register(Server server) throws Exception {
		accounts = server.area(Accounts.class);
		server.soap("checkActivity", URL, this::checkActivity);
		server.soap("getActivitySoft", URL, this::getActivitySoft);
		server.soap("chooseActivitysoft", URL, this::chooseActivitysoft);
	}

	private synchronized Xml checkActivity(SoapCall call) throws Exception {
		String serialNo = call.param("serialNo");
		String lan = call.param("displayLan");
		accounts.caller(call, serialNo, lan);
		call.required("displayLan");
		product(call, call.required("serialNo"));
		Xml list = new Xml("activityList");
		for (JsonNode activity : activities.values()) {
			if (appliesTo(activity, serialNo)) {
				list.add(item(activity, serialNo, lan));
			}
		}
		return new Xml("return").add("code", 0).add(list);
	}

	private synchronized Xml getActivitySoft(SoapCall call) throws Exception {
		String lan = call.param("displayLan");
		accounts.caller(call, call.param("activityId"), call.param("serailNo"), lan);
		call.required("displayLan");
		JsonNode activity = activity(call, product(call, call.required("serailNo")));
		BigDecimal discount = new BigDecimal(activity.get("discount").getTextValue());
		Xml list = new Xml("diagSoftVersionDetailActivityDTOList");
		for (JsonNode id : activity.get("soft")) {
			JsonNode item = soft.get(id.getIntValue());
			BigDecimal price = new BigDecimal(item.get("price").getTextValue());
			list.add(new Xml("item").add("softId", id.getIntValue()).add("softName", text(item.get("name"), lan))
					.add("maxVersionId", item.get("maxVersionId")).add("maxVersionNo", item.get("maxVersionNo").getTextValue())
					.add("maxVersionDetailId", item.get("maxVersionDetailId"))
					.add("englishMaxVersionDetailId", item.get("englishMaxVersionDetailId"))
					.add("discount", discount.toPlainString()).add("oldPrice", price.toPlainString())
					.add("curId", item.get("curId").getTextValue())
					.add("discountPrice", price.multiply(discount).setScale(2, RoundingMode.HALF_UP).toPlainString()));
		}
		return new Xml("return").add("code", 0).add(new Xml("softSize").add(item(activity, call.param("serailNo"), lan))).add(list);
	}

	private synchronized Xml chooseActivitysoft(SoapCall call) throws Exception {
		accounts.caller(call, call.param("activityId"), call.param("serailNo"), call.param("softIds"));
		String serialNo = product(call, call.required("serailNo"));
		JsonNode activity = activity(call, serialNo);
		Set<Integer> offered = new LinkedHashSet<Integer>();
		for (JsonNode id : activity.get("soft")) {
			offered.add(id.getIntValue());
		}
		Set<Integer> now = new LinkedHashSet<Integer>(chosen(serialNo, activity));
		for (String id : call.required("softIds").split(",")) {
			try {
				now.add(Integer.valueOf(id.trim()));
			} catch (NumberFormatException e) {
				throw call.fail(401);
			}
		}
		if (!offered.containsAll(now) || now.size() > activity.get("allowSelectSoftSize").getIntValue()) {
			throw call.fail(401);
		}
		chosen.put(serialNo + "/" + activity.get("id"), now);
		List<String> names = new ArrayList<String>();
		for (Integer id : now) {
			names.add(text(soft.get(id).get("name"), "EN"));
		}
		return new Xml("return").add("code", 0).add("data", String.join(", ", names));
	}

	/** The serial number when it is registered, else fails with 384 (no such user or product). */
	private String product(SoapCall call, String serialNo) throws SoapCall.Failure {
		if (!accounts.isProduct(serialNo)) {
			throw call.fail(384);
		}
		return serialNo;
	}

	/** The call's activityId, when it names an activity for the serial number; else fails with 401. */
	private JsonNode activity(SoapCall call, String serialNo) throws SoapCall.Failure {
		JsonNode activity = activities.get(call.number("activityId"));
		if (activity == null || !appliesTo(activity, serialNo)) {
			throw call.fail(401);
		}
		return activity;
	}

	private static boolean appliesTo(JsonNode activity, String serialNo) {
		for (JsonNode prefix : activity.get("products")) {
			if (serialNo.startsWith(prefix.getTextValue())) {
				return true;
			}
		}
		return false;
	}

	private Set<Integer> chosen(String serialNo, JsonNode activity) {
		Set<Integer> ids = chosen.get(serialNo + "/" + activity.get("id"));
		return ids == null ? new LinkedHashSet<Integer>() : ids;
	}

	/** An activity as the clients read it; a field the data leaves out is left out. */
	private Xml item(JsonNode activity, String serialNo, String lan) {
		int left = activity.get("allowSelectSoftSize").getIntValue() - chosen(serialNo, activity).size();
		return new Xml("item").add("id", activity.get("id")).add("activityName", text(activity.get("name"), lan))
				.add("beginDate", value(activity.get("beginDate"))).add("endDate", value(activity.get("endDate")))
				.add("activityType", activity.get("activityType")).add("createPerson", value(activity.get("createPerson")))
				.add("description", text(activity.get("description"), lan)).add("allowSelectSoftSize", left)
				.add("childActivityId", activity.get("childActivityId"));
	}

	private static String value(JsonNode node) {
		return node == null ? null : node.getTextValue();
	}

	/** The text for the display language (EN when it has none), or null when the data has none. */
	private static String text(JsonNode texts, String lan) {
		if (texts == null) {
			return null;
		}
		JsonNode text = texts.get(lan == null ? "EN" : lan.trim().toUpperCase());
		return (text != null ? text : texts.get("EN")).getTextValue();
	}
}
