package standin;

import java.util.HashMap;
import java.util.Map;

/**
 * The config server's config.urls: the URL of every name the server answers
 * ({"code":"0","msg":"","data":{"urls":{NAME: URL, ...}}}), which InterfaceDao searches.
 */
public class Config implements Area {
	@Override
	public void register(Server server) {
		server.action("config.urls", request -> {
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("urls", server.urls());
			Map<String, Object> reply = new HashMap<String, Object>();
			reply.put("code", "0");
			reply.put("msg", "");
			reply.put("data", data);
			return Reply.json(reply);
		});
	}
}
