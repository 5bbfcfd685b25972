package standin;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in: the vehicle software of the maker's diagnosis library. A vehicle is a small text file
 * stubs/vehicles/NAME.txt, NAME being the vehicle software the app has chosen (its preference
 * "savesoftPackageId", the make tapped on the car grid, else "SoftPackageId"). Each line is one entry, "#" starts a comment:
 * <pre>
 * library NAME               text library NAME_LANGID.txt beside this file (see ShadowSearchId)
 * start NODE                 the first page
 * failure TITLE|TEXT         the message shown when the vehicle interface does not answer right
 * reply REQUEST REPLY        the vehicle's answer (hex payloads) to a request (ShadowVehicleInterface);
 *                            a reply ending "+XX" ends in a byte that starts at XX and rises by one
 *                            with each answer (a live value)
 * item ID REQUEST SCALE OFFSET [UNIT]   a data-stream item (text id): its value is the last byte of
 *                            the vehicle's reply to REQUEST times SCALE plus OFFSET; UNIT is the
 *                            unit the VW data-stream pages carry
 * then REQUEST FOLLOWING     a frame the vehicle sends on its own shortly after answering REQUEST
 * node NAME KIND ARGS...     a page of the diagnosis (ShadowDynamicDepot lists the kinds)
 * </pre>
 */
public class Vehicle {
	public final File file;
	public final Map<String, String> settings = new LinkedHashMap<String, String>();
	public final Map<String, String> replies = new LinkedHashMap<String, String>();
	public final Map<String, String> following = new LinkedHashMap<String, String>();
	public final Map<String, String[]> nodes = new LinkedHashMap<String, String[]>();
	public final Map<String, String[]> items = new LinkedHashMap<String, String[]>();

	private Vehicle(File file) throws IOException {
		this.file = file;
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] words = line.split("\\s+", 2);
			String rest = words.length > 1 ? words[1] : "";
			if (words[0].equals("reply") || words[0].equals("then")) {
				String[] pair = rest.split("\\s+");
				(words[0].equals("reply") ? replies : following).put(pair[0].toLowerCase(), pair[1].toLowerCase());
			} else if (words[0].equals("item")) {
				String[] item = rest.split("\\s+");
				items.put(item[0], new String[] { item[1], item[2], item[3], item.length > 4 ? item[4] : "" });
			} else if (words[0].equals("node")) {
				List<String> parts = new ArrayList<String>();
				String[] head = rest.split("\\s+", 3);
				parts.add(head[1]);
				if (head.length > 2) {
					// Arguments before the first "|"-separated text are words; the texts follow.
					String args = head[2];
					int text = args.indexOf('"');
					String plain = text < 0 ? args : args.substring(0, text);
					for (String word : plain.trim().split("\\s+")) {
						if (!word.isEmpty()) {
							parts.add(word);
						}
					}
					if (text >= 0) {
						for (String t : args.substring(text + 1, args.lastIndexOf('"')).split("\\|", -1)) {
							parts.add(t);
						}
					}
				}
				nodes.put(head[0], parts.toArray(new String[parts.size()]));
			} else {
				settings.put(words[0], rest);
			}
		}
	}

	/** The vehicle the app has chosen, or null when there is none. */
	public static Vehicle chosen() {
		Context app = RuntimeEnvironment.getApplication();
		// The make chosen on the car grid, else the software of a remote session.
		String name = app.getSharedPreferences("easydiag", 0).getString("savesoftPackageId", "");
		if (name.isEmpty()) {
			name = app.getSharedPreferences("easydiag", 0).getString("SoftPackageId", "");
		}
		File file = new File(System.getProperty("standin.vehicles", "stubs/vehicles"), name + ".txt");
		if (name.isEmpty() || !file.isFile()) {
			return null;
		}
		try {
			return new Vehicle(file);
		} catch (IOException e) {
			return null;
		}
	}
}
