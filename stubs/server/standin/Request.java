package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** An HTTP request with its query and (url-encoded) form parameters. */
public final class Request {
	public final String method;
	public final String host;
	public final String path;
	public final byte[] body;
	/** The address the request came from. */
	public final String caller;
	private final HttpExchange exchange;
	private final Map<String, String> query;
	private final Map<String, String> form;

	Request(HttpExchange exchange) throws IOException {
		this.exchange = exchange;
		method = exchange.getRequestMethod();
		host = exchange.getRequestHeaders().getFirst("Host");
		path = exchange.getRequestURI().getPath();
		body = exchange.getRequestBody().readAllBytes();
		caller = exchange.getRemoteAddress().getAddress().getHostAddress();
		query = decode(exchange.getRequestURI().getRawQuery());
		String type = header("Content-Type");
		form = type != null && type.startsWith("application/x-www-form-urlencoded")
				? decode(new String(body, StandardCharsets.UTF_8)) : new HashMap<String, String>();
	}

	private static Map<String, String> decode(String text) {
		Map<String, String> values = new HashMap<String, String>();
		if (text != null) {
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return values;
	}

	/** A form parameter, else a query parameter, else null. */
	public String param(String name) {
		return form.containsKey(name) ? form.get(name) : query.get(name);
	}

	/** Every query and form parameter (a form one where both have the name). */
	public Map<String, String> params() {
		Map<String, String> all = new HashMap<String, String>(query);
		all.putAll(form);
		return all;
	}

	public String header(String name) {
		return exchange.getRequestHeaders().getFirst(name);
	}
}
