package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * The stand-in for the app's backend servers (run by the build for the tests and the start; see
 * README "Stand-in server"). Listens on ${standin.address} (default 127.0.0.1) port ${standin.port}
 * (default 80); the JVM hosts file points every host name the app uses at that address. It answers,
 * whatever the host:
 * - /test/NAME: test-only endpoints (tests act on the server's state through them);
 * - "?action=NAME": the JSON API;
 * - a POST of text/xml: SOAP, by the name of the method element in the Body, whatever the path;
 * - the registered download paths.
 * The areas (classes in package standin implementing Area) register what they answer; config.urls
 * (class Config) lists the URL of every registered name for InterfaceDao.
 */
public final class Server {
	/** Where "?action=" names are listed as served in config.urls. */
	static final String ACTION_BASE = "http://config-us.example/?action=";

	private final Map<Class<?>, Object> areas = new HashMap<Class<?>, Object>();
	private final Map<String, SoapMethod> soap = new HashMap<String, SoapMethod>();
	private final Map<String, Route> actions = new HashMap<String, Route>();
	private final Map<String, Route> downloads = new HashMap<String, Route>();
	private final Map<String, Route> tests = new HashMap<String, Route>();
	private final Map<String, String> urls = new TreeMap<String, String>();

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		File folder = new File(Server.class.getResource("Server.class").toURI()).getParentFile();
		for (String file : folder.list()) {
			if (file.endsWith(".class") && !file.contains("$")) {
				Class<?> type = Class.forName("standin." + file.substring(0, file.length() - 6));
				if (Area.class.isAssignableFrom(type) && !type.isInterface() && !Modifier.isAbstract(type.getModifiers())) {
					((Area) server.area(type)).register(server);
				}
			}
		}
		String address = System.getProperty("standin.address", "127.0.0.1");
		HttpServer http = HttpServer.create(new InetSocketAddress(address, Integer.getInteger("standin.port", 80)), 50);
		http.createContext("/", server::handle);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
	}

	/** The one instance of an area class, for areas that share another's state. */
	public synchronized <T> T area(Class<T> type) throws Exception {
		if (!areas.containsKey(type)) {
			areas.put(type, type.getConstructor().newInstance());
		}
		return type.cast(areas.get(type));
	}

	/** A SOAP method, listed in config.urls under its name with the service URL given. */
	public void soap(String method, String url, SoapMethod answer) {
		soap.put(method, answer);
		urls.put(method, url);
	}

	/** A "?action=" call, listed in config.urls as ACTION_BASE + action. */
	public void action(String action, Route answer) {
		actions.put(action, answer);
		urls.put(action, ACTION_BASE + action);
	}

	/** A download at the URL's path, listed in config.urls under the last part of the path. */
	public void download(String url, Route answer) {
		String path = URI.create(url).getPath();
		downloads.put(path, answer);
		urls.put(path.substring(path.lastIndexOf('/') + 1), url);
	}

	/** A test-only endpoint at /test/NAME. */
	public void test(String name, Route answer) {
		tests.put("/test/" + name, answer);
	}

	/** Every registered name with its URL. */
	Map<String, String> urls() {
		return urls;
	}

	/** A data file of the areas: stubs/data/NAME.json (folder ${standin.data}). */
	public static JsonNode data(String name) throws Exception {
		return new ObjectMapper().readTree(new File(System.getProperty("standin.data", "stubs/data"), name + ".json"));
	}

	private void handle(HttpExchange exchange) {
		Reply reply;
		try {
			Request request = new Request(exchange);
			String type = request.header("Content-Type");
			if (tests.containsKey(request.path)) {
				reply = tests.get(request.path).answer(request);
			} else if (request.param("action") != null && actions.containsKey(request.param("action"))) {
				reply = actions.get(request.param("action")).answer(request);
			} else if (type != null && type.startsWith("text/xml")) {
				reply = soap(new SoapCall(request));
			} else if (downloads.containsKey(request.path)) {
				reply = downloads.get(request.path).answer(request);
			} else {
				reply = Reply.text(404, "not served: " + exchange.getRequestURI());
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.text(500, String.valueOf(e));
		}
		boolean cut = false;
		try {
			exchange.getResponseHeaders().set("Content-Type", reply.type);
			exchange.sendResponseHeaders(reply.status, reply.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply.body);
			cut = reply.body.length < reply.length;
			if (cut) {
				out.flush();
			} else {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cut) {
			// Leaving by an exception makes the HTTP server drop the connection.
			throw new IllegalStateException("answer cut short after " + reply.body.length + " bytes");
		}
	}

	/**
	 * A SOAP answer: the METHODResponse holding the method's "return"; a failure (or 500 for an
	 * error in the method) as the code in the Header; an unknown method as a SOAP Fault.
	 */
	private Reply soap(SoapCall call) {
		String header = "";
		String content;
		int status = 200;
		SoapMethod method = soap.get(call.method);
		if (method == null) {
			status = 500;
			content = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>no such method: "
					+ Xml.escape(call.method) + "</faultstring></soap:Fault>";
		} else {
			String answer = "";
			try {
				answer = method.answer(call).toString();
			} catch (SoapCall.Failure failure) {
				header = code(call, failure.code);
			} catch (Exception e) {
				e.printStackTrace();
				header = code(call, 500);
			}
			content = "<ns1:" + call.method + "Response xmlns:ns1=\"" + Xml.escape(call.namespace) + "\">" + answer
					+ "</ns1:" + call.method + "Response>";
		}
		String envelope = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ header + "<soap:Body>" + content + "</soap:Body></soap:Envelope>";
		return new Reply(status, "text/xml;charset=utf-8", envelope.getBytes(StandardCharsets.UTF_8));
	}

	private static String code(SoapCall call, int code) {
		return "<soap:Header><ns1:result xmlns:ns1=\"" + Xml.escape(call.namespace) + "\"><code>" + code
				+ "</code></ns1:result></soap:Header>";
	}
}
