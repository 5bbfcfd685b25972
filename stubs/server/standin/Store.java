/*
 * Loads the catalogue and each serial number's software once, then answers the SOAP calls and the
 * two form-POST downloads set up in register. Every handler is synchronized on the Store, so
 * choices, orders and the one-shot cutDownload flag all change under one lock. Each handler first
 * passes its parameters, in a fixed order, to accounts.caller, then checks them, then builds an
 * Xml or a Reply.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.codehaus.jackson.JsonNode;

/**
 * The store, from stubs/data/store.json: the software catalogue (each software's versions per
 * language id, 1001 English and 1002 Chinese, newest first; its price and currency where it is
 * sold), the packages for sale per serial-number prefix, and per serial number the software it
 * has, how many more it may choose and from which. All calls are signed.
 * - ProductService: getSoftPackageInfo (658 when no package is sold for the serial number),
 *   chooseSysConfsoft (the chosen software joins the serial number's; 383 for an id that is no
 *   number, 401 with a message for a choice outside the offer or past the quota) and
 *   createDiagSoftOrder (one serial number, priced from the catalogue in the order's currency,
 *   else 401 or 794; kept unpaid in orders, which only a test's call marks paid: area Orders).
 * - X431PadDiagSoftService: a software's versions for a language, else for the default one (606
 *   when it has neither), and the latest version of each software of a serial number (662 when the
 *   serial number is not registered).
 * - DocumentService.getDiagSoftDoc and the document download (downloadPhoneSoftWs.action, a form
 *   POST signed in its headers): a zip of stubs/data/documents/PACKAGE/VERSION as
 *   DOCUMENT/PACKAGE/VERSION/...
 * - The software download (downloadDiagSoftWs.action, a form POST signed in its headers): for a
 *   serial number that has the software, a zip of stubs/data/software/PACKAGE/LAN (EN or CN, the
 *   version's language) as DIAGNOSTIC/VEHICLES/PACKAGE/VERSION/...; the test endpoint
 *   cut_download has the next one cut short (half its bytes, the whole length declared).
 */
public class Store implements Area {
	private static final String PRODUCT_URL = "http://store.example/services/productService";
	private static final String SOFT_URL = "http://mycar.vendor.example/services/x431PadDiagSoftService";
	private static final String DOC_URL = "http://mycar.vendor.example/services/documentService";

	/** An order as placed; status 0 is unpaid, 1 paid, 2 cancelled. */
	static final class Order {
		final String orderSn;
		final int orderId;
		final String cc;
		final String serialNo;
		final int currencyId;
		/** The price, less what the points paid. */
		BigDecimal totalPrice;
		final List<Map<String, String>> lines;
		String orderTime;
		String payTime;
		/** The points the order was paid with in part. */
		int points;
		int status;

		Order(String orderSn, int orderId, String cc, String serialNo, int currencyId, BigDecimal totalPrice,
				List<Map<String, String>> lines) {
			this.orderSn = orderSn;
			this.orderId = orderId;
			this.cc = cc;
			this.serialNo = serialNo;
			this.currencyId = currencyId;
			this.totalPrice = totalPrice;
			this.lines = lines;
			this.orderTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		}
	}

	/** The orders placed, oldest first. */
	final List<Order> orders = new ArrayList<Order>();
	private final Map<Integer, JsonNode> soft = new LinkedHashMap<Integer, JsonNode>();
	private final JsonNode packages;
	private final Map<String, Set<Integer>> owned = new HashMap<String, Set<Integer>>();
	private final Map<String, Integer> quota = new HashMap<String, Integer>();
	private final Map<String, JsonNode> offer = new HashMap<String, JsonNode>();
	private Accounts accounts;
	private boolean cutDownload;

	public Store() throws Exception {
		JsonNode data = Server.data("store");
		for (JsonNode item : data.get("soft")) {
			soft.put(item.get("softId").getIntValue(), item);
		}
		packages = data.get("packages");
		for (Iterator<String> serials = data.get("serials").getFieldNames(); serials.hasNext();) {
			String serialNo = serials.next();
			JsonNode serial = data.get("serials").get(serialNo);
			Set<Integer> ids = new LinkedHashSet<Integer>();
			for (JsonNode id : serial.get("owned")) {
				ids.add(id.getIntValue());
			}
			owned.put(serialNo, ids);
			quota.put(serialNo, serial.get("quota").getIntValue());
			offer.put(serialNo, serial.get("offer"));
		}
	}

	@Override
	public void register(Server server) throws Exception {
		accounts = server.area(Accounts.class);
		server.soap("getSoftPackageInfo", PRODUCT_URL, this::getSoftPackageInfo);
		server.soap("chooseSysConfsoft", PRODUCT_URL, this::chooseSysConfsoft);
		server.soap("createDiagSoftOrder", PRODUCT_URL, this::createDiagSoftOrder);
		server.soap("getDiagSoftInfoBySoftId", SOFT_URL, call -> versions(call, false));
		server.soap("getDiagSoftInfoBySoftIdForEzDiag", SOFT_URL, call -> versions(call, false));
		server.soap("getDiagSoftLatestInfoBySoftIdForEzDiag", SOFT_URL, call -> versions(call, true));
		server.soap("queryLatestDiagSofts", SOFT_URL, this::latest);
		server.soap("getRemoteDiagSoftInfo", SOFT_URL, this::latest);
		server.soap("getDiagSoftDoc", DOC_URL, this::getDiagSoftDoc);
		server.download("http://downloads.example/mobile/softCenter/downloadPhoneSoftWs.action", this::document);
		server.download("http://downloads.example/mobile/softCenter/downloadDiagSoftWs.action", this::software);
		server.test("cut_download", request -> {
			synchronized (this) {
				cutDownload = true;
			}
			return Reply.text(200, "the next software download is cut short");
		});
	}

	private synchronized Xml getSoftPackageInfo(SoapCall call) throws Exception {
		accounts.caller(call, call.param("lanId"), call.param("serialNo"));
		String serialNo = call.required("serialNo");
		// Any lanId other than 1002 gives the English texts, so 1001 and an unknown id both read
		// EN.
		String lan = call.number("lanId") == 1002 ? "CN" : "EN";
		Xml list = new Xml("softPackageList");
		int sold = 0;
		for (JsonNode item : packages) {
			if (soldTo(item, serialNo)) {
				sold++;
				Xml details = new Xml("packageDetailList");
				for (JsonNode id : item.get("soft")) {
					details.add(new Xml("item").add("softName", text(soft.get(id.getIntValue()).get("name"), lan)));
				}
				list.add(new Xml("item").add("softPackageName", text(item.get("name"), lan)).add("amount", item.get("amount"))
						.add("price", item.get("price").getTextValue()).add("currencyId", item.get("currencyId")).add(details));
			}
		}
		if (sold == 0) {
			throw call.fail(658);
		}
		return new Xml("return").add("code", 0).add(list);
	}

	private static boolean soldTo(JsonNode item, String serialNo) {
		for (JsonNode prefix : item.get("products")) {
			if (serialNo.startsWith(prefix.getTextValue())) {
				return true;
			}
		}
		return false;
	}

	private synchronized Xml chooseSysConfsoft(SoapCall call) throws Exception {
		accounts.caller(call, call.param("serialNo"), call.param("softIds"));
		String serialNo = call.required("serialNo");
		String softIds = call.required("softIds");
		Set<Integer> chosen = new LinkedHashSet<Integer>();
		// The set drops duplicates, so "5,5" counts once against the quota; an empty piece, as in
		// "5,,6", fails with 383.
		for (String id : softIds.split(",")) {
			try {
				chosen.add(Integer.valueOf(id.trim()));
			} catch (NumberFormatException e) {
				throw call.fail(383);
			}
		}
		Set<Integer> offered = new LinkedHashSet<Integer>();
		if (offer.containsKey(serialNo)) {
			for (JsonNode id : offer.get(serialNo)) {
				offered.add(id.getIntValue());
			}
			offered.removeAll(owned.get(serialNo));
		}
		// Example: quota 2, offer {3,4,5} less owned {3} leaves {4,5}; choosing "4,5" passes and
		// sets the quota to 0, and after that any choice gets the "Only 0" message.
		int left = quota.containsKey(serialNo) ? quota.get(serialNo) : 0;
		if (!offered.containsAll(chosen)) {
			return new Xml("return").add("code", 401).add("message", "This software cannot be chosen for " + serialNo + ".");
		}
		if (chosen.size() > left) {
			return new Xml("return").add("code", 401).add("message", "Only " + left + " software may still be chosen.");
		}
		owned.get(serialNo).addAll(chosen);
		quota.put(serialNo, left - chosen.size());
		return new Xml("return").add("code", 0);
	}

	synchronized Xml createDiagSoftOrder(SoapCall call) throws Exception {
		String cc = accounts.caller(call, call.param("buyType"), call.param("cc"), call.param("currencyId"),
				call.param("serialNo"), call.param("totalPrice"));
		Order order = order(call, cc);
		orders.add(order);
		return new Xml("return").add("code", 0).add("orderSn", order.orderSn);
	}

	/** The cc's order of the call's software, priced from the catalogue; not placed yet. */
	synchronized Order order(SoapCall call, String cc) throws SoapCall.Failure {
		String serialNo = call.required("serialNo");
		int currencyId = call.number("currencyId");
		if (!accounts.isProduct(serialNo)) {
			throw call.fail(384);
		}
		List<Map<String, String>> lines = call.items("softOrderList");
		if (lines.isEmpty()) {
			throw call.fail(401);
		}
		BigDecimal total = BigDecimal.ZERO;
		for (Map<String, String> line : lines) {
			JsonNode item;
			try {
				item = soft.get(Integer.valueOf(line.get("softId")));
			} catch (NumberFormatException e) {
				throw call.fail(401);
			}
			if (item == null || !serialNo.equals(line.get("serialNo")) || item.get("price") == null) {
				throw call.fail(401);
			}
			if (item.get("currencyId").getIntValue() != currencyId) {
				throw call.fail(794);
			}
			total = total.add(new BigDecimal(item.get("price").getTextValue()));
			line.put("diagSoftId", item.get("softPackageID").getTextValue());
		}
		// The id comes from the count of placed orders: with three placed, the next is 4,
		// "SO00000004". Building an order twice without placing it gives the same id.
		int orderId = orders.size() + 1;
		return new Order(String.format("SO%08d", orderId), orderId, cc, serialNo, currencyId, total, lines);
	}

	/** A software's versions in the asked language, else in the default one; the newest only if latest. */
	private synchronized Xml versions(SoapCall call, boolean latest) throws Exception {
		accounts.caller(call, call.param("serialNo"), call.param("softId"), call.param("lanId"), call.param("defaultLanId"));
		call.required("serialNo");
		JsonNode item = soft.get(call.number("softId"));
		if (item == null) {
			throw call.fail(401);
		}
		List<JsonNode> found = versions(item, call.number("lanId"));
		if (found.isEmpty()) {
			found = versions(item, call.number("defaultLanId"));
		}
		if (found.isEmpty()) {
			throw call.fail(606);
		}
		Xml list = new Xml("dtoList");
		for (JsonNode version : latest ? found.subList(0, 1) : found) {
			list.add(dto(item, version));
		}
		return new Xml("return").add("code", 0).add(list);
	}

	private static List<JsonNode> versions(JsonNode item, int lanId) {
		List<JsonNode> found = new ArrayList<JsonNode>();
		for (JsonNode version : item.get("versions")) {
			if (version.get("lanId").getIntValue() == lanId) {
				found.add(version);
			}
		}
		return found;
	}

	/** The latest version of each software the serial number has, in the language or the default one. */
	private synchronized Xml latest(SoapCall call) throws Exception {
		accounts.caller(call, call.param("serialNo"), call.param("lanId"), call.param("defaultLanId"));
		String serialNo = call.required("serialNo");
		if (!accounts.isProduct(serialNo)) {
			throw call.fail(662);
		}
		Xml list = new Xml("dtoList");
		for (Integer id : owned.containsKey(serialNo) ? owned.get(serialNo) : new LinkedHashSet<Integer>()) {
			JsonNode item = soft.get(id);
			List<JsonNode> found = versions(item, call.number("lanId"));
			if (found.isEmpty()) {
				found = versions(item, call.number("defaultLanId"));
			}
			if (!found.isEmpty()) {
				list.add(dto(item, found.get(0)));
			}
		}
		return new Xml("return").add("code", 0).add(list);
	}

	private static Xml dto(JsonNode item, JsonNode version) {
		String lan = version.get("lanId").getIntValue() == 1002 ? "CN" : "EN";
		return new Xml("item").add("softId", item.get("softId")).add("softName", text(item.get("name"), lan))
				.add("softPackageID", item.get("softPackageID").getTextValue()).add("versionDetailId", version.get("versionDetailId"))
				.add("versionNo", version.get("versionNo").getTextValue()).add("lanId", version.get("lanId"))
				.add("softApplicableArea", item.get("area").getTextValue()).add("fileSize", version.get("fileSize").getTextValue())
				.add("softUpdateTime", version.get("date").getTextValue())
				.add("price", item.get("price") == null ? null : item.get("price").getTextValue())
				.add("currencyId", item.get("currencyId"));
	}

	private synchronized Xml getDiagSoftDoc(SoapCall call) throws Exception {
		accounts.caller(call, call.param("versionDetailId"), call.param("lanId"));
		call.required("lanId");
		JsonNode[] found = version(call.number("versionDetailId"), "versionDetailId");
		if (found == null || found[1].get("doc") == null) {
			throw call.fail(401);
		}
		return new Xml("return").add("code", 0).add("docId", found[1].get("doc"));
	}

	/** The software and version whose field has the value, or null. */
	private JsonNode[] version(int value, String field) {
		for (JsonNode item : soft.values()) {
			for (JsonNode version : item.get("versions")) {
				if (version.get(field) != null && version.get(field).getIntValue() == value) {
					return new JsonNode[] { item, version };
				}
			}
		}
		return null;
	}

	/** The zip of a document; 403 when the sign is not the MD5 of docId, docType and the cc's token. */
	private synchronized Reply document(Request request) throws Exception {
		String docId = request.param("docId");
		String token = accounts.token(request.header("cc"));
		if (token == null || !Accounts.md5(docId + request.param("docType") + token).equals(request.header("sign"))) {
			return Reply.text(403, "sign check failed");
		}
		JsonNode[] found;
		try {
			found = version(Integer.parseInt(docId), "doc");
		} catch (NumberFormatException e) {
			found = null;
		}
		if (found == null) {
			return Reply.text(404, "no such document: " + docId);
		}
		// substring(1) drops the first character of versionNo, so "V10.10" gives the folder 10.10,
		// while the software zip keeps the whole versionNo.
		String folder = found[0].get("softPackageID").getTextValue() + "/" + found[1].get("versionNo").getTextValue().substring(1);
		return new Reply(200, "application/zip", zip("documents/" + folder, "DOCUMENT/" + folder + "/"));
	}

	/**
	 * The zip of a software version; 403 when the sign is not the MD5 of serialNo, versionDetailId
	 * and the cc's token, 404 for a version the serial number does not have.
	 */
	private synchronized Reply software(Request request) throws Exception {
		String serialNo = request.param("serialNo");
		String versionDetailId = request.param("versionDetailId");
		String token = accounts.token(request.header("cc"));
		if (token == null || !Accounts.md5(serialNo + versionDetailId + token).equals(request.header("sign"))) {
			return Reply.text(403, "sign check failed");
		}
		JsonNode[] found;
		try {
			found = version(Integer.parseInt(versionDetailId), "versionDetailId");
		} catch (NumberFormatException e) {
			found = null;
		}
		if (found == null || !owned.containsKey(serialNo) || !owned.get(serialNo).contains(found[0].get("softId").getIntValue())) {
			return Reply.text(404, "no such software for " + serialNo + ": " + versionDetailId);
		}
		String pkg = found[0].get("softPackageID").getTextValue();
		String lan = found[1].get("lanId").getIntValue() == 1002 ? "CN" : "EN";
		byte[] zip = zip("software/" + pkg + "/" + lan,
				"DIAGNOSTIC/VEHICLES/" + pkg + "/" + found[1].get("versionNo").getTextValue() + "/");
		// The flag is cleared here, so each cut_download call cuts exactly one download: half the
		// bytes, sent with the full length declared.
		if (cutDownload) {
			cutDownload = false;
			return new Reply(200, "application/zip", Arrays.copyOf(zip, zip.length / 2), zip.length);
		}
		return new Reply(200, "application/zip", zip);
	}

	/** A zip of the files of the data folder, each under the prefix. */
	private static byte[] zip(String folder, String prefix) throws Exception {
		// The standin.data system property sets the data root and defaults to stubs/data; a
		// missing folder gives an empty zip, not an error.
		File[] files = new File(System.getProperty("standin.data", "stubs/data"), folder).listFiles();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		for (File file : files == null ? new File[0] : files) {
			zip.putNextEntry(new ZipEntry(prefix + file.getName()));
			zip.write(Files.readAllBytes(file.toPath()));
			zip.closeEntry();
		}
		zip.close();
		return bytes.toByteArray();
	}

	/** The text for the language (EN when it has none). */
	private static String text(JsonNode texts, String lan) {
		JsonNode text = texts.get(lan);
		return (text != null ? text : texts.get("EN")).getTextValue();
	}
}
