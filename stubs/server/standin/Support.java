/*
 * Builds one small zip per product at construction and serves version.latest, the package
 * downloads with resumption from a Range start, and feedback.post. Feedback is kept per user_id
 * under its own lock for the test endpoint.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.codehaus.jackson.JsonNode;

/**
 * The app's own support, seeded from stubs/data/support.json: the newest version of each product
 * (version.latest, asked with product_type, answers version, content and the package's URL) with
 * its package (a zip holding the version, at http://files.example/app/PRODUCT.apk, served from a
 * "Range: bytes=N-" on as 206 so a broken download goes on), and the help feedback (feedback.post,
 * signed as the Profile area's calls; the texts each user sent, for tests at /test/feedback).
 */
public class Support implements Area {
	private static final String APP_URL = "http://files.example/app/";

	private final Map<String, JsonNode> apps = new HashMap<String, JsonNode>();
	private final Map<String, byte[]> packages = new HashMap<String, byte[]>();
	private final Map<String, List<String>> feedback = new HashMap<String, List<String>>();

	public Support() throws Exception {
		JsonNode data = Server.data("support").get("apps");
		for (Iterator<String> names = data.getFieldNames(); names.hasNext();) {
			String product = names.next();
			apps.put(product, data.get(product));
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
				zip.putNextEntry(new ZipEntry("version.txt"));
				zip.write((product + " " + data.get(product).get("version").getTextValue()).getBytes(StandardCharsets.UTF_8));
			}
			packages.put(product, bytes.toByteArray());
		}
	}

	@Override
	public void register(Server server) throws Exception {
		Profile profile = server.area(Profile.class);
		server.action("version.latest", request -> {
			JsonNode app = apps.get(request.param("product_type"));
			Map<String, Object> reply = new HashMap<String, Object>();
			if (app == null) {
				reply.put("code", "404");
				reply.put("msg", "unknown product");
				return Reply.json(reply);
			}
			Map<String, String> data = new HashMap<String, String>();
			data.put("version", app.get("version").getTextValue());
			data.put("content", app.get("content").getTextValue());
			data.put("url", APP_URL + request.param("product_type") + ".apk");
			reply.put("code", "0");
			reply.put("msg", "");
			reply.put("data", data);
			return Reply.json(reply);
		});
		for (Map.Entry<String, byte[]> app : packages.entrySet()) {
			byte[] bytes = app.getValue();
			server.download(APP_URL + app.getKey() + ".apk", request -> {
				String range = request.header("Range");
				if (range == null) {
					return new Reply(200, "application/vnd.android.package-archive", bytes);
				}
				// Only the start of the Range is read, so "bytes=10-19" still returns everything
				// from byte 10 to the end.
				int from = Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
				if (from >= bytes.length) {
					return Reply.text(416, "range not satisfiable");
				}
				byte[] rest = new byte[bytes.length - from];
				System.arraycopy(bytes, from, rest, 0, rest.length);
				return new Reply(206, "application/vnd.android.package-archive", rest);
			});
		}
		server.action("feedback.post", request -> profile.signed(request, fields -> {
			String content = request.param("content");
			if (content == null || content.isEmpty()) {
				return Profile.answer("401", "content missing", null);
			}
			synchronized (feedback) {
				feedback.computeIfAbsent(request.param("user_id"), user -> new ArrayList<String>()).add(content);
			}
			return Profile.answer("0", "", null);
		}));
		server.test("feedback", request -> {
			synchronized (feedback) {
				return Reply.text(200, String.join("\n", feedback.getOrDefault(request.param("user_id"), new ArrayList<String>())));
			}
		});
	}
}
