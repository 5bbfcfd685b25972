package standin;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import org.codehaus.jackson.JsonNode;

/**
 * Sharing, seeded from stubs/data/share.json (the software descriptions and each user's friends)
 * and the store's catalogue (stubs/data/store.json):
 * - the share service (X431DiagShareService, SOAP, signed as the store's calls): getShareUrl, a
 *   software's share link for a language and app type, whose page (/share/soft.jsp?key=) shows the
 *   software's name and description; getDiagSoftDescResult, the description in the language (405
 *   when it has none); 401 for a software the catalogue lacks;
 * - HttpInfoProvideShare's "?action=" calls, signed as the profile's (user_id and sign, the MD5 of
 *   the other parameters' values in name order and the user's token; code -1 when wrong):
 *   file.upload, a multipart upload of type 0 (file), 1 (picture: kept with a thumbnail of 120
 *   pixels; 401 when it is no picture) or 2 (voice), served at /share/sharefile?id=N;
 *   post.publish, a post to a ring with its text (401 when empty) and attachments, kept in posts;
 *   friend.list, the user's friends.
 * Test endpoint /test/posts answers the posts kept, oldest first, in JSON.
 */
public class Share implements Area {
	private static final String URL = "http://mycar.service.example/services/x431DiagShareService";
	private static final String PAGE = "http://mycar.service.example/share/soft.jsp";
	private static final String FILES = "http://files.example/share/sharefile";

	/** The posts published, oldest first. */
	final List<Map<String, String>> posts = new ArrayList<Map<String, String>>();
	private final List<byte[]> files = new ArrayList<byte[]>();
	private final Map<String, int[]> links = new HashMap<String, int[]>();
	private final Map<Integer, JsonNode> soft = new HashMap<Integer, JsonNode>();
	private final JsonNode descriptions;
	private final JsonNode friends;
	private Accounts accounts;

	public Share() throws Exception {
		for (JsonNode item : Server.data("store").get("soft")) {
			soft.put(item.get("softId").getIntValue(), item);
		}
		JsonNode data = Server.data("share");
		descriptions = data.get("descriptions");
		friends = data.get("friends");
	}

	@Override
	public void register(Server server) throws Exception {
		accounts = server.area(Accounts.class);
		server.soap("getShareUrl", URL, this::getShareUrl);
		server.soap("getDiagSoftDescResult", URL, this::getDiagSoftDescResult);
		server.download(PAGE, this::page);
		server.download(FILES, this::file);
		server.action("file.upload", this::upload);
		server.action("post.publish", this::publish);
		server.action("friend.list", request -> {
			String cc = caller(request.params());
			if (cc == null) {
				return answer("-1", "sign check failed", null);
			}
			return answer("0", "", friends.has(cc) ? friends.get(cc) : new ArrayList<Object>());
		});
		server.test("posts", request -> {
			synchronized (this) {
				return Reply.json(posts);
			}
		});
	}

	private synchronized Xml getShareUrl(SoapCall call) throws Exception {
		String appType = call.param("appType") == null ? "" : call.param("appType");
		accounts.caller(call, call.param("softId"), call.param("lanId"), appType);
		int softId = call.number("softId");
		int lanId = call.number("lanId");
		if (!soft.containsKey(softId)) {
			throw call.fail(401);
		}
		String key = Accounts.md5(softId + "/" + lanId + "/" + appType).substring(0, 16);
		links.put(key, new int[] { softId, lanId });
		return new Xml("return").add("code", 0).add("shareKey", key).add("shareUrl", PAGE + "?key=" + key);
	}

	private synchronized Xml getDiagSoftDescResult(SoapCall call) throws Exception {
		accounts.caller(call, call.param("softId"), call.param("lanId"));
		int softId = call.number("softId");
		int lanId = call.number("lanId");
		if (!soft.containsKey(softId)) {
			throw call.fail(401);
		}
		JsonNode desc = description(softId, lanId);
		if (desc == null) {
			return new Xml("return").add("code", 405);
		}
		return new Xml("return").add("code", 0).add(new Xml("diagSoftDesc").add("diagSoftDescId", desc.get("id"))
				.add("softName", name(softId, lanId)).add("remark", desc.get("remark").getTextValue()).add("lanId", lanId)
				.add("softId", softId).add("lanName", lanId == 1002 ? "中文" : "English"));
	}

	private JsonNode description(int softId, int lanId) {
		for (JsonNode desc : descriptions) {
			if (desc.get("softId").getIntValue() == softId && desc.get("lanId").getIntValue() == lanId) {
				return desc;
			}
		}
		return null;
	}

	private String name(int softId, int lanId) {
		JsonNode name = soft.get(softId).get("name");
		return lanId == 1002 && name.has("CN") ? name.get("CN").getTextValue() : name.get("EN").getTextValue();
	}

	/** The page a share link leads to: the software's name and description. */
	private synchronized Reply page(Request request) {
		int[] link = links.get(request.param("key"));
		if (link == null) {
			return Reply.text(404, "no such share");
		}
		JsonNode desc = description(link[0], link[1]);
		String html = "<html><body><h1>" + Xml.escape(name(link[0], link[1])) + "</h1><p>"
				+ (desc == null ? "" : Xml.escape(desc.get("remark").getTextValue())) + "</p></body></html>";
		return new Reply(200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	private synchronized Reply file(Request request) {
		try {
			return new Reply(200, "application/octet-stream", files.get(Integer.parseInt(request.param("id")) - 1));
		} catch (RuntimeException e) {
			return Reply.text(404, "no such file");
		}
	}

	private synchronized Reply upload(Request request) throws Exception {
		Map<String, String> params = new HashMap<String, String>(request.params());
		Map<String, byte[]> parts = multipart(request);
		for (Map.Entry<String, byte[]> part : parts.entrySet()) {
			if (!"file".equals(part.getKey())) {
				params.put(part.getKey(), new String(part.getValue(), StandardCharsets.UTF_8));
			}
		}
		if (caller(params) == null) {
			return answer("-1", "sign check failed", null);
		}
		byte[] file = parts.get("file");
		if (!Arrays.asList("0", "1", "2").contains(params.get("type")) || file == null || file.length == 0) {
			return answer("401", "type or file missing", null);
		}
		Map<String, String> data = new HashMap<String, String>();
		data.put("url", keep(file));
		if ("1".equals(params.get("type"))) {
			BufferedImage picture = ImageIO.read(new ByteArrayInputStream(file));
			if (picture == null) {
				return answer("401", "not a picture", null);
			}
			double scale = 120.0 / Math.max(picture.getWidth(), picture.getHeight());
			BufferedImage thumb = new BufferedImage(Math.max(1, (int) (picture.getWidth() * scale)),
					Math.max(1, (int) (picture.getHeight() * scale)), BufferedImage.TYPE_INT_RGB);
			Graphics2D graphics = thumb.createGraphics();
			graphics.drawImage(picture, 0, 0, thumb.getWidth(), thumb.getHeight(), null);
			graphics.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(thumb, "jpg", out);
			data.put("thumb", keep(out.toByteArray()));
		}
		return answer("0", "", data);
	}

	private String keep(byte[] file) {
		files.add(file);
		return FILES + "?id=" + files.size();
	}

	private synchronized Reply publish(Request request) throws Exception {
		String cc = caller(request.params());
		if (cc == null) {
			return answer("-1", "sign check failed", null);
		}
		String content = request.param("content");
		if (content == null || content.trim().isEmpty()) {
			return answer("401", "content is empty", null);
		}
		Map<String, String> post = new LinkedHashMap<String, String>();
		post.put("id", String.valueOf(posts.size() + 1));
		post.put("user_id", cc);
		post.put("content", content);
		post.put("extends", request.param("extends"));
		post.put("visible", request.param("visible"));
		post.put("ring", request.param("ring"));
		post.put("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		posts.add(post);
		Map<String, String> data = new HashMap<String, String>();
		data.put("id", post.get("id"));
		data.put("created", post.get("created"));
		return answer("0", "", data);
	}

	/** The caller's cc when the sign is the MD5 of the other values in name order and its token, else null. */
	private String caller(Map<String, String> params) {
		Map<String, String> signed = new TreeMap<String, String>(params);
		String sign = signed.remove("sign");
		String cc = signed.get("user_id");
		String token = accounts.token(cc);
		StringBuilder text = new StringBuilder();
		for (String value : signed.values()) {
			text.append(value);
		}
		return token != null && Accounts.md5(text.append(token).toString()).equals(sign) ? cc : null;
	}

	/** The parts of a multipart/form-data body by name. */
	private static Map<String, byte[]> multipart(Request request) {
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		String type = request.header("Content-Type");
		if (type == null || !type.startsWith("multipart/form-data")) {
			return parts;
		}
		byte[] boundary = ("\r\n--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", ""))
				.getBytes(StandardCharsets.ISO_8859_1);
		byte[] body = new byte[request.body.length + 2];
		body[0] = '\r';
		body[1] = '\n';
		System.arraycopy(request.body, 0, body, 2, request.body.length);
		for (int start = indexOf(body, boundary, 0); start >= 0;) {
			int headers = start + boundary.length + 2;
			int next = indexOf(body, boundary, headers);
			int blank = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headers);
			if (next < 0 || blank < 0 || blank > next) {
				break;
			}
			String head = new String(body, headers, blank - headers, StandardCharsets.UTF_8);
			int name = head.indexOf("name=\"");
			if (name >= 0) {
				parts.put(head.substring(name + 6, head.indexOf('"', name + 6)), Arrays.copyOfRange(body, blank + 4, next));
			}
			start = next;
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		for (int i = from; i <= data.length - part.length; i++) {
			int j = 0;
			while (j < part.length && data[i + j] == part[j]) {
				j++;
			}
			if (j == part.length) {
				return i;
			}
		}
		return -1;
	}

	private static Reply answer(String code, String msg, Object data) throws Exception {
		Map<String, Object> reply = new HashMap<String, Object>();
		reply.put("code", code);
		reply.put("msg", msg);
		reply.put("data", data);
		return Reply.json(reply);
	}
}
