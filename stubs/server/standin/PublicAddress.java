package standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.codehaus.jackson.JsonNode;

/**
 * Stand-in for the public-address services that com.mibevik.util.IPInfoUtil asks (each answers with
 * the address the request came from; the area service looks the address up in
 * stubs/data/addresses.json) and for the user logos that com.mibevik.headpick.LogoManager fetches
 * (stubs/data/logos.json: name and colour, drawn as a square). /test/ipservice?down=NAME makes one
 * service answer 500, so that a test sees the fallback.
 */
public class PublicAddress implements Area {
	private final Set<String> down = new HashSet<String>();

	@Override
	public void register(Server server) throws Exception {
		final JsonNode addresses = Server.data("addresses");
		// The cid and cname are fixed here, "00" and empty, whereas the public service fills them
		// in for the caller's address.
		server.download("http://pv.sohu.com/cityjson", request -> up("sohu",
				"var returnCitySN = {\"cip\": \"" + request.caller + "\", \"cid\": \"00\", \"cname\": \"\"};"));
		server.download("http://city.ip138.com/ip2city.asp", request -> up("ip2city",
				"<html><body>Your address: [" + request.caller + "] </body></html>"));
		server.download("http://20140507.ip138.com/ic.asp", request -> up("ic",
				"<html><body>Your address: [" + request.caller + "] </body></html>"));
		// Only addresses in the data are found; any other gives code 1, whereas the public service
		// answers for any valid public address.
		server.download("http://ip.taobao.com/service/getIpInfo.php", request -> {
			JsonNode found = addresses.get(String.valueOf(request.param("ip")));
			Map<String, Object> answer = new HashMap<String, Object>();
			if (found == null) {
				answer.put("code", 1);
				answer.put("data", "invalid ip");
			} else {
				Map<String, Object> data = new HashMap<String, Object>();
				data.put("ip", request.param("ip"));
				Iterator<Map.Entry<String, JsonNode>> fields = found.getFields();
				while (fields.hasNext()) {
					Map.Entry<String, JsonNode> field = fields.next();
					data.put(field.getKey(), field.getValue().getTextValue());
				}
				answer.put("code", 0);
				answer.put("data", data);
			}
			return Reply.json(answer);
		});
		Iterator<Map.Entry<String, JsonNode>> logos = Server.data("logos").getFields();
		while (logos.hasNext()) {
			Map.Entry<String, JsonNode> logo = logos.next();
			final byte[] image = square(Integer.parseInt(logo.getValue().getTextValue(), 16));
			server.download("http://files.example/logos/" + logo.getKey() + ".jpg",
					request -> new Reply(200, "image/png", image));
		}
		server.test("ipservice", request -> {
			down.clear();
			if (request.param("down") != null) {
				down.add(request.param("down"));
			}
			return Reply.text(200, "down: " + down);
		});
	}

	private Reply up(String service, String text) {
		return down.contains(service) ? Reply.text(500, service + " is down")
				: new Reply(200, "text/html", text.getBytes(StandardCharsets.US_ASCII));
	}

	private static byte[] square(int rgb) throws Exception {
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 48; x++) {
			for (int y = 0; y < 48; y++) {
				image.setRGB(x, y, new Color(rgb).getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
