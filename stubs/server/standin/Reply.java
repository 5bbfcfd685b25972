package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.codehaus.jackson.map.ObjectMapper;

/** An HTTP answer: status, content type and body. */
public final class Reply {
	private static final ObjectMapper JSON = new ObjectMapper();

	final int status;
	final String type;
	final byte[] body;
	/** The length the answer declares; more than the body's for an answer cut short. */
	final long length;

	public Reply(int status, String type, byte[] body) {
		this(status, type, body, body.length);
	}

	/** An answer that declares the length; where the body is shorter, the connection drops after it. */
	public Reply(int status, String type, byte[] body, long length) {
		this.status = status;
		this.type = type;
		this.body = body;
		this.length = length;
	}

	/** Maps, lists, strings and numbers as JSON. */
	public static Reply json(Object value) throws IOException {
		return new Reply(200, "application/json;charset=utf-8", JSON.writeValueAsBytes(value));
	}

	public static Reply text(int status, String text) {
		return new Reply(status, "text/plain;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}
}
