package com.mibevik.http;

import com.mibevik.entity.EasyDiagConstant;
import com.zenmeno.customobjects.UpLoadInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Calls of the "?action=" web API.
 */
public class HttpInfoProvider {
	private static HttpInfoProvider instance;

	public static HttpInfoProvider getInstance() {
		if (instance == null) {
			instance = new HttpInfoProvider();
		}
		return instance;
	}

	/** Posts a diagnosis report; the answer is {code, data:"{id,url}"}. */
	public String upLoadReport(UpLoadInfo info, String userId, String token) throws IOException {
		String[][] fields = { { "theme", info.getTheme() }, { "fault_codes", info.getFault_codes() },
				{ "data_flow", info.getData_flow() }, { "conclusion", info.getConclusion() },
				{ "diagnosis_time", info.getDiagnosis_time() }, { "serial_no", info.getSerial_no() },
				{ "type", info.getType() }, { "cars", info.getCars() }, { "vin_code", info.getVin_code() },
				{ "lan", info.getLanguage() }, { "message_list", info.getMessage_list() } };
		StringBuilder body = new StringBuilder();
		for (String[] field : fields) {
			body.append(body.length() == 0 ? "" : "&").append(field[0]).append('=')
					.append(URLEncoder.encode(field[1], "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(EasyDiagConstant.CONFIG_WEBSITE_PATH
				+ "/?action=report.upload&user_id=" + URLEncoder.encode(userId, "UTF-8")
				+ "&access_token=" + URLEncoder.encode(token, "UTF-8")).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				answer.write(buffer, 0, n);
			}
			return answer.toString("UTF-8");
		}
	}
}
