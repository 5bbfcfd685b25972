package standin;

import com.mibevik.expedition.BluetoothOrder.ByteHexHelper;
import com.mibevik.expedition.cto.CToJava;
import com.mibevik.expedition.ndk.DynamicDepot;
import com.mibevik.util.SimpleDialog;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;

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
 * exit                             0x0A, the end
 * </pre>
 * Texts may hold {answer}, the last text typed.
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
				int items = (node.length - 1) / 2;
				data.write(0);
				data.write(0);
				data.write(items >> 8);
				data.write(items);
				for (int i = 0; i < items; i++) {
					data.writeBytes(ByteHexHelper.hexStringToBytes(node[1 + 2 * i]));
				}
				byte[] answer = page(0x01, data.toByteArray());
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
			} else if (kind.equals("exit")) {
				page(0x0A, new byte[0]);
				next = null;
			}
			name = next;
		}
		return 0;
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
