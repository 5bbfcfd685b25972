/*
 * Runs the chosen vehicle file as a node interpreter. Each node becomes a page (type byte,
 * two-byte length, data) sent through CToJava.getProtData, and the answer picks the next node. A
 * stack records where each menu, button, group or choice was reached from, so "back" pops it, and
 * an empty stack means exit. typed carries the last input or VIN into the {answer} of later texts.
 */
package standin;

import com.mibevik.expedition.BluetoothOrder.ByteHexHelper;
import com.mibevik.expedition.cto.CToJava;
import com.mibevik.expedition.ndk.DynamicDepot;
import com.mibevik.util.SimpleDialog;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

/**
 * Stand-in for the maker's native diagnosis library (DynamicDepot). DiagnoseMain() drives a
 * diagnosis of the chosen vehicle (see Vehicle) by calling CToJava as the library does: it asks
 * for the language (GetLocalLanguage), opens the text library (page 0x1A), sends each page to
 * getProtData and goes on as the answer says; it talks to the vehicle interface through
 * WriteAndRead, WriteAndRead2701 and ReceiveDataByTime and reads their state (StdJni).
 * <p>
 * The kinds of "node" in a vehicle file, with NEXT the node that follows or "back" (the menu the
 * page was reached from):
 * <pre>
 * menu ID NODE ID NODE ...        0x01 menu of text ids; back leaves the menu (at the first: exit)
 * message TYPE NEXT "T|C"          0x06 message with the buttons of DiaLogController TYPE; Cancel goes back
 * ask YESNODE NONODE "T|C"         0x06 Yes/No question
 * nobutton NEXT "T|C"              0x05, waits for nothing
 * inputbox NEXT "T|C", inputstring NEXT "T|C"     0x07, 0x08 text input
 * numeric DIGITS NEXT "T|C|HINT"   0x0F number of at most DIGITS digits
 * string NEXT "T|C|HINT"           0x10 text input
 * nowait NEXT "T|C", progress NEXT "T|C", wait NEXT "C"      44, 45 (0, 50, 100 %), 0x1E
 * picture ID NEXT                  0x0B picture named by the text library (category 12)
 * diagpicture FILE NEXT            53 picture file beside the vehicle file
 * read FRAME REQUEST NEXT "T|C"    sends REQUEST (hex) as a plain or 2701 FRAME, or as plain and then
 *                                  reads the vehicle's following frame ("then"); shows the answer
 *                                  in place of {reply}, or the failure message
 * codes TYPE NEXT ID:STATE ...     0x0E trouble codes or 0x1B (TYPE 27) frozen frame: text ids of the
 *                                  codes and of their states (ffffffff: none)
 * codesex TYPE NEXT "CODE|DESCRIPTION|STATE|HELP|..."   37-43 trouble codes as texts; the chosen code
 *                                  (38, 40, 42) is the {answer}
 * select KIND MODE ITEM ...        0x11 choice of data-stream items (MODE all: all chosen at first);
 *                                  the chosen items stream as KIND ex (0x12), vw (0x13) or page (35
 *                                  and 34) until the app leaves, then the choice shows again
 * active TYPE ITEM,ITEM BUTTON NODE ...   0x09 or 0x37 (TYPE 55) action test with live items and
 *                                  buttons (text ids) each leading to a node
 * special COLUMNS BUTTONS NODE ... "TITLE|BUTTON...|COLUMN TITLE...|CELL..."   36 special function
 * combination FIRST NODE ... "GROUP|..."   46 groups numbered from FIRST, each leading to a node
 * setvin NEXT REQUEST              47 the VIN read from the vehicle (the reply after 2 bytes): {answer}
 * getvin NEXT, version NEXT        48 the VIN, 54 the software version the app gives: {answer}
 * connectors NEXT ID ...           51 the supported connectors
 * exit                             0x0A, the end
 * </pre>
 * Texts may hold {answer}, the last text typed or given. Every page that leads on from a button,
 * group or choice comes back to where it was reached from by "back". The live pages (data streams,
 * action tests, special functions) are sent again every 100 ms, with values read from the vehicle,
 * until the app's answer leads on.
 */
@Implements(DynamicDepot.class)
public class ShadowDynamicDepot {
	private String typed = "";

	@Implementation
	protected int DiagnoseMain() {
		Vehicle vehicle = Vehicle.chosen();
		if (vehicle == null) {
			return -1;
		}
		int language = CToJava.GetLocalLanguage();
		String library = vehicle.settings.get("library");
		File texts = new File(vehicle.file.getParentFile(), library + "_" + language + ".txt");
		if (!texts.isFile()) {
			texts = new File(vehicle.file.getParentFile(), library + "_6.txt");
		}
		page(0x1A, text(texts.getAbsolutePath()));
		Deque<String> menus = new ArrayDeque<String>();
		String name = vehicle.settings.get("start");
		while (name != null) {
			if (name.equals("back")) {
				name = menus.isEmpty() ? "exit" : menus.pop();
				continue;
			}
			String[] node = vehicle.nodes.get(name);
			String kind = node[0];
			String next = null;
			if (kind.equals("menu")) {
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				// The items are id and target pairs after the kind, so a node of 5 strings holds 2
				// items. The page is two zero bytes, the item count, then each id's bytes.
				int items = (node.length - 1) / 2;
				data.write(0);
				data.write(0);
				data.write(items >> 8);
				data.write(items);
				for (int i = 0; i < items; i++) {
					data.writeBytes(ByteHexHelper.hexStringToBytes(node[1 + 2 * i]));
				}
				byte[] answer = page(0x01, data.toByteArray());
				// An answer that is not exactly two bytes counts as 0xffff, which is never below
				// items, so it leaves the menu.
				int choice = answer.length == 2 ? ByteHexHelper.intPackLength(answer) : 0xffff;
				if (choice < items) {
					menus.push(name);
					next = node[2 + 2 * choice];
				} else {
					next = menus.isEmpty() ? "exit" : menus.pop();
				}
			} else if (kind.equals("message")) {
				byte[] answer = page(0x06, concat(new byte[] { (byte) Integer.parseInt(node[1]) }, texts(node, 3)));
				next = answer.length > 0 && answer[0] == SimpleDialog.BUTTON_CANCEL ? "back" : node[2];
			} else if (kind.equals("ask")) {
				byte[] answer = page(0x06, concat(new byte[] { 3 }, texts(node, 3)));
				next = answer.length > 0 && answer[0] == SimpleDialog.BUTTON_YES ? node[1] : node[2];
			} else if (kind.equals("nobutton") || kind.equals("nowait") || kind.equals("wait")) {
				page(kind.equals("nobutton") ? 0x05 : kind.equals("nowait") ? 44 : 0x1E, texts(node, 2));
				next = node[1];
			} else if (kind.equals("inputbox") || kind.equals("inputstring") || kind.equals("string")) {
				int type = kind.equals("inputbox") ? 0x07 : kind.equals("inputstring") ? 0x08 : 0x10;
				next = input(page(type, texts(node, 2)), node[1]);
			} else if (kind.equals("numeric")) {
				next = input(page(0x0F, concat(new byte[] { (byte) Integer.parseInt(node[1]) }, texts(node, 3))), node[2]);
			} else if (kind.equals("progress")) {
				for (int percent = 0; percent <= 100; percent += 50) {
					page(45, concat(new byte[] { (byte) percent }, texts(node, 2)));
				}
				next = node[1];
			} else if (kind.equals("picture")) {
				page(0x0B, ByteHexHelper.hexStringToBytes(node[1]));
				next = node[2];
			} else if (kind.equals("diagpicture")) {
				page(53, text(new File(vehicle.file.getParentFile(), node[1]).getAbsolutePath()));
				next = node[2];
			} else if (kind.equals("read")) {
				String reply = exchange(node[1], ByteHexHelper.hexStringToBytes(node[2]));
				String[] message = reply == null ? vehicle.settings.get("failure").split("\\|", -1)
						: new String[] { node[4], node[5].replace("{reply}", reply) };
				page(0x06, concat(new byte[] { 1 }, concat(text(message[0]), text(message[1]))));
				next = node[3];
			} else if (kind.equals("codes")) {
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				data.write(node.length - 3);
				for (int i = 3; i < node.length; i++) {
					String[] ids = node[i].split(":");
					data.writeBytes(ByteHexHelper.hexStringToBytes(ids[0] + ids[1]));
					data.writeBytes(text(""));
				}
				next = leaves(page(Integer.parseInt(node[1]), data.toByteArray())) ? "back" : node[2];
			} else if (kind.equals("codesex")) {
				int codes = (node.length - 3) / 4;
				byte[] answer = page(Integer.parseInt(node[1]), concat(new byte[] { (byte) codes }, texts(node, 3)));
				int chosen = answer.length == 2 ? ByteHexHelper.intPackLength(answer) : codes;
				typed = chosen < codes ? node[3 + 4 * chosen] : typed;
				next = leaves(answer) ? "back" : node[2];
			} else if (kind.equals("select")) {
				List<String> items = Arrays.asList(node).subList(3, node.length);
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				data.write(items.size() >> 8);
				data.write(items.size());
				for (String id : items) {
					data.writeBytes(ByteHexHelper.hexStringToBytes(id));
				}
				data.write(node[2].equals("all") ? 0xff : 0);
				byte[] answer = page(0x11, data.toByteArray());
				List<String> chosen = new ArrayList<String>();
				for (int i = 0; i < items.size(); i++) {
					// Bit i, high bit first from byte 4 on, marks item i as chosen: with items A
					// to J, byte 4 = 0xA0 picks A and C, and bit 0x80 of byte 5 picks I.
					if (answer.length > 4 + i / 8 && (answer[4 + i / 8] & (0x80 >> (i % 8))) != 0) {
						chosen.add(items.get(i));
					}
				}
				if (chosen.isEmpty()) {
					next = "back";
				} else {
					stream(vehicle, node[1], chosen, Arrays.copyOfRange(answer, 4, answer.length));
					// The same select node shows again, because stream returns only once the app
					// leaves the stream.
					next = name;
				}
			} else if (kind.equals("active")) {
				String[] items = node[2].split(",");
				int buttons = (node.length - 3) / 2;
				byte[] answer;
				do {
					pause();
					ByteArrayOutputStream data = new ByteArrayOutputStream();
					data.write(buttons);
					for (int i = 0; i < buttons; i++) {
						data.writeBytes(ByteHexHelper.hexStringToBytes(node[3 + 2 * i]));
					}
					data.write(items.length);
					for (String id : items) {
						data.writeBytes(ByteHexHelper.hexStringToBytes(id));
						data.writeBytes(text(value(vehicle, id)));
					}
					answer = page(Integer.parseInt(node[1]), data.toByteArray());
				} while (answer.length == 1 && (answer[0] & 0xff) == 0xff);
				int button = answer.length == 1 ? answer[0] & 0xff : buttons;
				next = button < buttons ? reached(menus, name, node[4 + 2 * button]) : "back";
			} else if (kind.equals("special")) {
				int columns = Integer.parseInt(node[1]);
				int buttons = Integer.parseInt(node[2]);
				int title = 3 + buttons;
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				data.write(1);
				data.writeBytes(text(node[title]));
				data.write(buttons);
				for (int i = 0; i < buttons; i++) {
					data.writeBytes(text(node[title + 1 + i]));
				}
				data.write(columns);
				for (int i = 0; i < columns; i++) {
					data.writeBytes(text(node[title + 1 + buttons + i]));
				}
				int cells = title + 1 + buttons + columns;
				data.write(node.length - cells);
				data.writeBytes(texts(node, cells));
				byte[] answer;
				do {
					pause();
					answer = page(36, data.toByteArray());
				} while (answer.length == 1 && (answer[0] & 0xff) == 0xff);
				int button = answer.length == 1 ? answer[0] & 0xff : buttons;
				next = button < buttons ? reached(menus, name, node[3 + button]) : "back";
			} else if (kind.equals("combination")) {
				int first = Integer.parseInt(node[1]);
				int groups = (node.length - 2) / 2;
				byte[] answer = page(46, concat(new byte[] { (byte) first, (byte) groups, 0 }, texts(node, 2 + groups)));
				int group = answer.length == 2 ? ByteHexHelper.intPackLength(answer) - first : groups;
				next = group >= 0 && group < groups ? reached(menus, name, node[2 + group]) : "back";
			} else if (kind.equals("setvin")) {
				String reply = exchange("plain", ByteHexHelper.hexStringToBytes(node[2]));
				typed = reply == null ? "" : new String(ByteHexHelper.hexStringToBytes(reply.substring(4)), StandardCharsets.US_ASCII);
				page(47, text(typed));
				next = node[1];
			} else if (kind.equals("getvin") || kind.equals("version")) {
				typed = ByteHexHelper.byteToWord(page(kind.equals("getvin") ? 48 : 54, new byte[0]));
				next = node[1];
			} else if (kind.equals("connectors")) {
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				data.write(node.length - 2);
				for (int i = 2; i < node.length; i++) {
					data.writeBytes(ByteHexHelper.hexStringToBytes(node[i]));
				}
				page(51, data.toByteArray());
				next = node[1];
			} else if (kind.equals("exit")) {
				page(0x0A, new byte[0]);
				next = null;
			}
			name = next;
		}
		return 0;
	}

	/** The node reached from the node "from", to which its "back" returns. */
	private static String reached(Deque<String> menus, String from, String node) {
		if (!node.equals("back")) {
			menus.push(from);
		}
		return node;
	}

	/** An answer that leads back: none, or 0xff only. */
	private static boolean leaves(byte[] answer) {
		for (byte b : answer) {
			if ((b & 0xff) != 0xff) {
				return false;
			}
		}
		return true;
	}

	private static void pause() {
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** The item's value read from the vehicle, or "--" when it does not answer. */
	private String value(Vehicle vehicle, String id) {
		String[] item = vehicle.items.get(id);
		String reply = exchange("plain", ByteHexHelper.hexStringToBytes(item[0]));
		if (reply == null || reply.length() < 2) {
			return "--";
		}
		// Only the reply's last byte is the raw value, scaled as raw × item[1] + item[2]: a reply
		// ending 7B (123) with 0.5 and -40 gives 21.5.
		BigDecimal raw = BigDecimal.valueOf(Integer.parseInt(reply.substring(reply.length() - 2), 16));
		return raw.multiply(new BigDecimal(item[1])).add(new BigDecimal(item[2])).stripTrailingZeros().toPlainString();
	}

	/**
	 * Streams the chosen items until the app leaves: EX and VW pages go on while the answer is
	 * 00; the paged stream (a 35 page when the page turns, then 34 pages) shows as many items as
	 * the app's answer counts, turns the page on its button 1 or 2 and ends on ff.
	 */
	private void stream(Vehicle vehicle, String kind, List<String> chosen, byte[] mask) {
		if (!kind.equals("page")) {
			while (true) {
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				data.write(chosen.size() >> 8);
				data.write(chosen.size());
				for (String id : chosen) {
					data.writeBytes(ByteHexHelper.hexStringToBytes(id));
					data.writeBytes(text(value(vehicle, id)));
					if (kind.equals("vw")) {
						data.writeBytes(text(vehicle.items.get(id)[3]));
					}
				}
				byte[] answer = page(kind.equals("vw") ? 0x13 : 0x12, data.toByteArray());
				if (answer.length != 1 || answer[0] != 0) {
					return;
				}
				pause();
			}
		}
		int rows = chosen.size();
		int first = 0;
		boolean turned = true;
		while (true) {
			List<String> shown = chosen.subList(first, Math.min(first + rows, chosen.size()));
			ByteArrayOutputStream ids = new ByteArrayOutputStream();
			for (String id : shown) {
				ids.writeBytes(ByteHexHelper.hexStringToBytes(id));
			}
			if (turned) {
				page(35, ids.toByteArray());
				turned = false;
			}
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			data.write(shown.size() >> 8);
			data.write(shown.size());
			data.write(mask.length >> 8);
			data.write(mask.length);
			data.writeBytes(mask);
			for (String id : shown) {
				data.writeBytes(ByteHexHelper.hexStringToBytes(id));
				data.writeBytes(text(value(vehicle, id)));
			}
			byte[] answer = page(34, data.toByteArray());
			if (answer.length < 5 || (answer[4] & 0xff) == 0xff) {
				return;
			}
			int count = ((answer[2] & 0xff) << 8) | (answer[3] & 0xff);
			// A nonzero count different from rows restarts at the first page with that many rows.
			// Buttons 1 and 2 move one page back or on, and a move past either end is ignored.
			if (count > 0 && count != rows) {
				rows = count;
				first = 0;
				turned = true;
			}
			if (answer[4] == 1 || answer[4] == 2) {
				int to = first + (answer[4] == 1 ? -rows : rows);
				first = to >= 0 && to < chosen.size() ? to : first;
				turned = true;
			}
			pause();
		}
	}

	/** The answer of an input page: the typed text (after the button), or back on Cancel. */
	private String input(byte[] answer, String next) {
		if (answer.length == 0 || answer[0] != SimpleDialog.BUTTON_OK) {
			return "back";
		}
		typed = new String(answer, 1, answer.length - 1, StandardCharsets.UTF_8);
		return next;
	}

	/** The vehicle's answer (hex payload), or null when the exchange failed. */
	private String exchange(String frame, byte[] request) {
		byte[] payload;
		if (frame.equals("2701")) {
			payload = CToJava.WriteAndRead2701(request, request.length, new byte[256], 256, 2000);
		} else {
			payload = CToJava.WriteAndRead(request, request.length, new byte[256], 256, 2000);
			// A further frame is read only when the write left stateCode 0.
			if (frame.equals("then") && ShadowStdJni.stateCode == 0) {
				payload = CToJava.ReceiveDataByTime(new byte[256], 256, 2000);
			}
		}
		if (payload == null || ShadowStdJni.stateCode != 0) {
			return null;
		}
		return ByteHexHelper.bytesToHexString(payload);
	}

	/** Sends a page; the answer without its head (empty for none). */
	private byte[] page(int type, byte[] data) {
		byte[] page = new byte[3 + data.length];
		page[0] = (byte) type;
		page[1] = (byte) (data.length >> 8);
		page[2] = (byte) data.length;
		System.arraycopy(data, 0, page, 3, data.length);
		byte[] answer = CToJava.getProtData(page);
		// A missing or short answer, or one for another page type, comes back empty, and each node
		// kind decides what empty means.
		if (answer == null || answer.length < 3 || (answer[0] & 0xff) != type) {
			return new byte[0];
		}
		byte[] body = new byte[answer.length - 3];
		System.arraycopy(answer, 3, body, 0, body.length);
		return body;
	}

	private byte[] texts(String[] node, int from) {
		byte[] all = new byte[0];
		for (int i = from; i < node.length; i++) {
			all = concat(all, text(node[i]));
		}
		return all;
	}

	private byte[] text(String text) {
		byte[] b = text.replace("{answer}", typed).getBytes(StandardCharsets.UTF_8);
		return concat(new byte[] { (byte) (b.length >> 8), (byte) b.length }, b);
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] c = new byte[a.length + b.length];
		System.arraycopy(a, 0, c, 0, a.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}
}
