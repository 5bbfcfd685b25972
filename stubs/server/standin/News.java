package standin;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.JsonNodeFactory;
import org.codehaus.jackson.node.ObjectNode;

/**
 * News, upgrade announcements and sales messages, from stubs/data/news.json. InforServiceClient's
 * queryCntSynNews, getCntSynNews, queryCntSynUpdateInfo and getCntSynUpdateInfo need no login; the
 * articles and announcements are kept per language id (1001 English, 1002 Chinese) and the news per
 * type (1 company, 2 market, 3 product). ProductService's getPushMessageList and RegisteredProduct's
 * getPushMessageDetailContent are signed; the messages are kept per serial number and type, 405
 * when there are none. Messages users push to customers (push, from the Customers area) join them:
 * each goes to its serial numbers, and a list asked for without a serial number is the messages
 * the caller pushed. A list is answered a page at a time (pageNo from 1) with the number of all
 * its items as size. An article's pictures (files in stubs/data) are served under files.example.
 */
public class News implements Area {
	private static final String INFOR_URL = "http://mycar.vendor.example/services/inforService";
	private static final String PRODUCT_URL = "http://store.example/services/productService";
	private static final String REGISTERED_URL = "http://mycar.vendor.example/services/registeredProduct";
	private static final String FILES = "http://files.example/";

	private final JsonNode data;
	private final List<JsonNode> pushMessages = new ArrayList<JsonNode>();
	private Accounts accounts;

	public News() throws Exception {
		data = Server.data("news");
		for (JsonNode item : data.get("pushMessages")) {
			pushMessages.add(item);
		}
	}

	/** Keeps a message the user cc pushes to the serial numbers; its id follows the last one's. */
	public synchronized void push(String cc, List<String> serialNos, int type, String title, String content) {
		ObjectNode item = JsonNodeFactory.instance.objectNode();
		item.put("id", pushMessages.get(pushMessages.size() - 1).get("id").getIntValue() + 1);
		item.put("from", cc);
		ArrayNode to = item.putArray("to");
		for (String serialNo : serialNos) {
			to.add(serialNo);
		}
		item.put("type", type);
		item.put("title", title);
		item.put("content", content);
		pushMessages.add(item);
	}

	/** Whether the message goes to the serial number, or, for none, was pushed by the user cc. */
	private static boolean isFor(JsonNode item, String serialNo, String cc) {
		if (serialNo == null) {
			return cc.equals(item.path("from").getTextValue());
		}
		for (JsonNode to : item.path("to")) {
			if (to.getTextValue().equals(serialNo)) {
				return true;
			}
		}
		return serialNo.equals(item.path("serialNo").getTextValue());
	}

	@Override
	public void register(Server server) throws Exception {
		accounts = server.area(Accounts.class);
		server.soap("queryCntSynNews", INFOR_URL, call -> {
			int lanId = call.number("cntNewsCondition.lanId");
			int newType = call.number("cntNewsCondition.newType");
			List<JsonNode> news = new ArrayList<JsonNode>();
			for (JsonNode item : data.get("news")) {
				if (item.get("lanId").getIntValue() == lanId && item.get("newType").getIntValue() == newType) {
					news.add(item);
				}
			}
			return new Xml("return").add("code", 0).add(page(call, news));
		});
		server.soap("getCntSynNews", INFOR_URL, call -> {
			JsonNode item = find(call, data.get("news"), call.number("id"));
			Xml imagPaths = new Xml("imagPaths");
			for (JsonNode path : item.path("images")) {
				imagPaths.add("item", FILES + path.getTextValue());
			}
			return new Xml("return").add("code", 0).add(text("cntNewsDesc", item)).add(imagPaths);
		});
		server.soap("queryCntSynUpdateInfo", INFOR_URL, call -> {
			int lanId = call.number("lanId");
			List<JsonNode> updates = new ArrayList<JsonNode>();
			for (JsonNode item : data.get("updates")) {
				if (item.get("lanId").getIntValue() == lanId) {
					updates.add(item);
				}
			}
			return new Xml("return").add("code", 0).add(page(call, updates));
		});
		server.soap("getCntSynUpdateInfo", INFOR_URL, call ->
				new Xml("return").add("code", 0).add(text("cntSynUpdateInfo", find(call, data.get("updates"), call.number("id")))));
		server.soap("getPushMessageList", PRODUCT_URL, call -> {
			String cc = accounts.caller(call, call.param("serialNo"), call.param("type"), call.param("pageNo"), call.param("pageSize"));
			String serialNo = call.param("serialNo");
			int type = call.number("type");
			List<JsonNode> messages = new ArrayList<JsonNode>();
			synchronized (this) {
				for (JsonNode item : pushMessages) {
					if (isFor(item, serialNo, cc) && item.get("type").getIntValue() == type) {
						messages.add(item);
					}
				}
			}
			if (messages.isEmpty()) {
				throw call.fail(405);
			}
			return new Xml("return").add("code", 0).add(page(call, messages));
		});
		server.soap("getPushMessageDetailContent", REGISTERED_URL, call -> {
			accounts.caller(call, call.param("id"));
			JsonNode item;
			synchronized (this) {
				item = find(call, pushMessages, call.number("id"));
			}
			return new Xml("return").add("code", 0).add("detailContent", item.get("content").getTextValue());
		});
		File folder = new File(System.getProperty("standin.data", "stubs/data"));
		for (JsonNode item : data.get("news")) {
			for (JsonNode path : item.path("images")) {
				File file = new File(folder, path.getTextValue());
				server.download(FILES + path.getTextValue(), request -> new Reply(200, "image/png", Files.readAllBytes(file.toPath())));
			}
		}
	}

	/** The items of the call's page (pageNo, pageSize: 401 below 1) with the number of all. */
	private static Xml page(SoapCall call, List<JsonNode> items) throws SoapCall.Failure {
		int pageNo = call.number("pageNo");
		int pageSize = call.number("pageSize");
		if (pageNo < 1 || pageSize < 1) {
			throw call.fail(401);
		}
		Xml dataList = new Xml("dataList");
		for (int i = (pageNo - 1) * pageSize; i < Math.min(items.size(), pageNo * pageSize); i++) {
			dataList.add(new Xml("item").add("id", items.get(i).get("id")).add("title", items.get(i).get("title").getTextValue()));
		}
		return new Xml("page").add("size", items.size()).add("pageSize", pageSize).add("pageNo", pageNo).add(dataList);
	}

	/** The item of that id in the list, else fails with 405 (no such data). */
	private static JsonNode find(SoapCall call, Iterable<JsonNode> list, int id) throws SoapCall.Failure {
		for (JsonNode item : list) {
			if (item.get("id").getIntValue() == id) {
				return item;
			}
		}
		throw call.fail(405);
	}

	private static Xml text(String name, JsonNode item) {
		return new Xml(name).add("id", item.get("id")).add("title", item.get("title").getTextValue())
				.add("content", item.get("content").getTextValue());
	}
}
