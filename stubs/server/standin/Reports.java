package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * The diagnostic reports the app uploads (HttpInfoProvider.upLoadReport, "?action=report.upload"
 * with user_id and access_token, the report's fields as a form): a report from a user with the
 * token the server issued is kept and answered {code 0, data "{id, url}"}, the url serving the
 * report's fields as JSON; another token answers code -1. Test endpoint /test/reports (user_id)
 * answers the reports kept for that user, oldest first.
 */
public class Reports implements Area {
	private static final String VIEW = "http://files.example/report/view.action";

	private final List<Map<String, String>> reports = new ArrayList<Map<String, String>>();
	private Accounts accounts;

	@Override
	public void register(Server server) throws Exception {
		accounts = server.area(Accounts.class);
		server.action("report.upload", this::upload);
		server.download(VIEW, request -> {
			int id = Integer.parseInt(String.valueOf(request.param("id")));
			synchronized (this) {
				return id > 0 && id <= reports.size() ? Reply.json(reports.get(id - 1)) : Reply.text(404, "no such report");
			}
		});
		server.test("reports", request -> {
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			synchronized (this) {
				for (Map<String, String> report : reports) {
					if (report.get("user_id").equals(request.param("user_id"))) {
						list.add(report);
					}
				}
			}
			return Reply.json(list);
		});
	}

	private synchronized Reply upload(Request request) throws Exception {
		String cc = String.valueOf(request.param("user_id"));
		String token = accounts.token(cc);
		Map<String, Object> answer = new HashMap<String, Object>();
		if (token == null || !token.equals(request.param("access_token"))) {
			answer.put("code", -1);
			answer.put("msg", "token check failed");
			answer.put("data", "");
			return Reply.json(answer);
		}
		Map<String, String> report = new LinkedHashMap<String, String>(request.params());
		report.remove("action");
		report.remove("access_token");
		reports.add(report);
		String id = String.valueOf(reports.size());
		Map<String, String> data = new LinkedHashMap<String, String>();
		data.put("id", id);
		data.put("url", VIEW + "?id=" + id);
		answer.put("code", 0);
		answer.put("msg", "");
		answer.put("data", new ObjectMapper().writeValueAsString(data));
		return Reply.json(answer);
	}
}
