package standin;

import com.renvenix.dbs.SearchId;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native text library (SearchId). A library is a text file; each line holds a
 * text id (8 hex digits), a category and the text: "00000101 1 Engine". For categories made of
 * fields (3: name and unit, 6: code and description) the fields are separated by "|"; an empty
 * field is absent. A text comes back as UTF-8 with a 0x00 after each field; an id the library
 * lacks gives an empty array.
 */
@Implements(SearchId.class)
public class ShadowSearchId {
	private static Map<String, String> texts = new HashMap<String, String>();

	@Implementation
	protected int ggpOpen(String path) {
		Map<String, String> opened = new HashMap<String, String>();
		try {
			for (String line : Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8)) {
				String[] words = line.trim().split("\\s+", 3);
				if (words.length == 3 && !line.startsWith("#")) {
					opened.put(Long.parseLong(words[0], 16) + " " + words[1], words[2]);
				}
			}
		} catch (IOException e) {
			return -1;
		}
		texts = opened;
		return 0;
	}

	@Implementation
	protected void ggpClose() {
		texts = new HashMap<String, String>();
	}

	@Implementation
	protected byte[] getTextFromLibReturnByte(int id, int category) {
		String text = texts.get((id & 0xffffffffL) + " " + category);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (text != null) {
			for (String field : text.split("\\|", -1)) {
				byte[] b = field.getBytes(StandardCharsets.UTF_8);
				out.write(b, 0, b.length);
				out.write(0);
			}
		}
		return out.toByteArray();
	}

	@Implementation
	protected String getTextFromLib(int id, int category) {
		String text = texts.get((id & 0xffffffffL) + " " + category);
		return text == null ? "" : text;
	}
}
