/*
 * Turns raw pages from the diagnosis library into the app's entity objects and builds the bytes
 * sent back as answers. dataUtil splits a raw buffer into its type and data. Each parser then
 * walks the data once, front to back, with a new Fields cursor, so the order of reads in a parser
 * is the page layout. Menu and stream-choice lists put a head entry at index 0, ahead of the
 * items.
 */
package com.mibevik.expedition.BluetoothOrder;

import com.mibevik.entity.MenuData;
import com.mibevik.entity.PageInteractiveData;
import com.mibevik.entity.SpecialFunction;
import com.mibevik.entity.SptActiveTest;
import com.mibevik.entity.SptActiveTestButton;
import com.mibevik.entity.SptActiveTestStream;
import com.mibevik.entity.SptExDataStreamIdItem;
import com.mibevik.entity.SptExDataStreamIdItem34;
import com.mibevik.entity.SptInputNumric;
import com.mibevik.entity.SptInputStringEx;
import com.mibevik.entity.SptMessageBoxText;
import com.mibevik.entity.SptStreamSelectIdItem;
import com.mibevik.entity.SptTroubleTest;
import com.mibevik.entity.SptVwDataStreamIdItem;
import com.mibevik.entity.Spt_Combination_Menu;
import com.mibevik.entity.Spt_Nobuttonbox_Text;
import com.mibevik.entity.Spt_Progressbar_Box;
import com.mibevik.entity.SupportConnectorId;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * 诊断页数据解析
 * <p>
 * A page from the diagnosis library: the page type (1 byte), the length of the data (2 bytes,
 * big-endian) and the data. The answer to a page has the same form: the page's type, the length
 * and the answer bytes. In the data a number is 1 or 2 bytes big-endian as each parser says, a
 * text id is 4 bytes, and a text is its UTF-8 length (2 bytes) followed by its UTF-8 bytes.
 */
public class PageInteractiveDataAnalysis {

	/** Reads the fields of a page's data in order. */
	static class Fields {
		/**
		 * Null data becomes an empty array, so a read then throws on its first byte instead of on
		 * null.
		 */
		private final byte[] data;
		/**
		 * Index of the next unread byte; every read moves it forward.
		 */
		private int pos = 0;

		Fields(byte[] data) {
			this.data = data == null ? new byte[0] : data;
		}

		int u8() {
			// The & 0xff turns the signed byte into a value from 0 to 255.
			return data[pos++] & 0xff;
		}

		int u16() {
			// Java evaluates the left operand first, so the first byte read is the high one: 01 2c
			// gives 300.
			return (u8() << 8) | u8();
		}

		byte[] bytes(int n) {
			byte[] b = new byte[n];
			// A count larger than the bytes that remain makes arraycopy throw
			// ArrayIndexOutOfBoundsException.
			System.arraycopy(data, pos, b, 0, n);
			pos += n;
			return b;
		}

		/** A 4-byte text id as 8 hex digits. */
		String id() {
			// The four bytes 00 00 01 2c give "0000012c".
			return ByteHexHelper.bytesToHexString(bytes(4));
		}

		String text() {
			// The length is read first, then that many bytes: 00 03 followed by three bytes gives
			// a 3-byte text, and 00 00 gives an empty text.
			return new String(bytes(u16()), StandardCharsets.UTF_8);
		}
	}

	public static PageInteractiveData dataUtil(byte[] buffer) {
		PageInteractiveData page = new PageInteractiveData();
		// The type byte is read unsigned, so values of 0x80 and above stay positive.
		page.setPackageType(buffer[0] & 0xff);
		// For example, buffer 11 00 02 aa bb cc gives type 0x11 and data {aa, bb}; bytes past the
		// stated length are ignored.
		int length = ((buffer[1] & 0xff) << 8) | (buffer[2] & 0xff);
		byte[] data = new byte[length];
		System.arraycopy(buffer, 3, data, 0, length);
		page.setData(data);
		return page;
	}

	/** The answer to the page: its type, the answer's length and the answer (none for null). */
	public static byte[] feedbackData(byte[] answer, PageInteractiveData page) {
		if (answer == null) {
			answer = new byte[0];
		}
		// Three header bytes, then the answer: a 2-byte answer to a page of type 0x11 gives 11 00
		// 02 followed by the two bytes.
		byte[] back = new byte[3 + answer.length];
		back[0] = (byte) page.getPackageType();
		// Only the low 16 bits of the answer's length fit into these two bytes.
		back[1] = (byte) (answer.length >> 8);
		back[2] = (byte) answer.length;
		System.arraycopy(answer, 0, back, 3, answer.length);
		return back;
	}

	/**
	 * Splits library text (as hex) at its 00 separators into hex fields; an empty field is
	 * "---".
	 */
	public static String[] separateString(String hex) {
		// Null or empty text gives no fields at all, unlike a lone separator.
		if (hex == null || hex.length() == 0) {
			return new String[0];
		}
		ArrayList<String> fields = new ArrayList<String>();
		int start = 0;
		// Steps a whole byte at a time, so 00 is found only on byte boundaries: in "1002" the
		// middle 00 is not a separator. The final pass at i == length closes the last field.
		for (int i = 0; i <= hex.length(); i += 2) {
			if (i == hex.length() || hex.startsWith("00", i)) {
				// Two separators in a row, or one at the very end, give "---": "41004200" gives
				// "41", "42", "---".
				fields.add(i == start ? "---" : hex.substring(start, i));
				start = i + 2;
			}
		}
		return fields.toArray(new String[fields.size()]);
	}

	/**
	 * Entry 0 of every menu is its head: the default choice (2 bytes) as its id, site 0. The items
	 * follow from site 1.
	 */
	private static ArrayList<MenuData> menuHead(Fields f) {
		ArrayList<MenuData> list = new ArrayList<MenuData>();
		MenuData head = new MenuData();
		// The default choice is kept as 4 hex digits: 00 02 gives "0002".
		head.setMenuId(ByteHexHelper.bytesToHexString(f.bytes(2)));
		list.add(head);
		return list;
	}

	/** Default choice, count (2 bytes), then a text id per item. */
	public static ArrayList<MenuData> spt_menu_id1(PageInteractiveData page) {
		Fields f = new Fields(page.getData());
		ArrayList<MenuData> list = menuHead(f);
		// The count is read after the head, because the head's two bytes come first in the data.
		int count = f.u16();
		// Sites run from 1, so an item's site equals its index in the list.
		for (int i = 1; i <= count; i++) {
			MenuData item = new MenuData();
			item.setMenuId(f.id());
			item.setSite(i);
			list.add(item);
		}
		return list;
	}

	/** Default choice, count (2 bytes), then a text per item. */
	public static ArrayList<MenuData> spt_file_menu(PageInteractiveData page) {
		Fields f = new Fields(page.getData());
		ArrayList<MenuData> list = menuHead(f);
		int count = f.u16();
		for (int i = 1; i <= count; i++) {
			MenuData item = new MenuData();
			// Texts are read here instead of ids, so each item gets a content rather than a menu
			// id.
			item.setMenuContent(f.text());
			item.setSite(i);
			list.add(item);
		}
		return list;
	}

	/**
	 * Same layout as spt_file_menu, and parsed by it.
	 */
	public static ArrayList<MenuData> spt_menu_help_id49(PageInteractiveData page) {
		return spt_file_menu(page);
	}

	public static ArrayList<MenuData> spt_file_menu_help50(PageInteractiveData page) {
		return spt_file_menu(page);
	}

	/**
	 * Shared reader for the three page types whose data is a title text followed by a content
	 * text.
	 */
	private static Spt_Nobuttonbox_Text titleAndContent(PageInteractiveData page) {
		Fields f = new Fields(page.getData());
		Spt_Nobuttonbox_Text box = new Spt_Nobuttonbox_Text();
		box.setTitle(f.text());
		box.setContent(f.text());
		return box;
	}

	/** Title, content. */
	public static Spt_Nobuttonbox_Text Spt_Nobuttonbox_Text5(PageInteractiveData page) {
		return titleAndContent(page);
	}

	/**
	 * Same title-and-content layout as Spt_Nobuttonbox_Text5.
	 */
	public static Spt_Nobuttonbox_Text spt_inputBox_text7(PageInteractiveData page) {
		return titleAndContent(page);
	}

	public static Spt_Nobuttonbox_Text spt_inputString8(PageInteractiveData page) {
		return titleAndContent(page);
	}

	/** Buttons (1 byte: the DiaLogController dialog type), title, content. */
	public static SptMessageBoxText spt_messageBox_text6(PageInteractiveData page) {
		Fields f = new Fields(page.getData());
		SptMessageBoxText box = new SptMessageBoxText();
		box.setDialogType(f.u8());
		box.setDialogTitle(f.text());
		box.setDialogContent(f.text());
		return box;
	}

	/** Most digits (1 byte), title, content, hint. */
	public static SptInputNumric spt_input_numric15(PageInteractiveData page) {
		Fields f = new Fields(page.getData());
		SptInputNumric box = new SptInputNumric();
		box.setDigit(f.u8());
		box.setDialogTitle(f.text());
		box.setDialogContent(f.text());
		box.setInputHint(f.text());
		return box;
	}

	/** Title, content, hint. */
	public static SptInputStringEx spt_inputString_ex16(PageInteractiveData page) {
		Fields f = new Fields(page.getData());
		SptInputStringEx box = new SptInputStringEx();
		box.setDialogTitle(f.text());
		box.setDialogContent(f.text());
		box.setInputHint(f.text());
		return box;
	}

	/** One text: a file path. */
	public static String Spt_GGP_Name26(PageInteractiveData page) {
		// A single text: a 2-byte length, then its bytes; anything after it is ignored.
		return new Fields(page.getData()).text();
	}

	public static String spt_aging_window30(PageInteractiveData page) {
		return new Fields(page.getData()).text();
	}

	public static String SPT_SET_VIN_47(PageInteractiveData page) {
		return new Fields(page.getData()).text();
	}

	/** Title, content. */
	public static String[] Spt_NoWaitMessageBox_Text44(PageInteractiveData page) {
		Fields f = new Fields(page.getData());
		// Array initializers are evaluated left to right, so the first text read becomes the
		// title.
		return new String[] { f.text(), f.text() };
	}

	/** Progress in percent (1 byte), title, content. */
	public static Spt_Progressbar_Box Spt_Progressbar_Box45(PageInteractiveData page) {
		Fields f = new Fields(page.getData());
		Spt_Progressbar_Box box = new Spt_Progressbar_Box();
		box.setProgressbarLen(f.u8());
		box.setTitle(f.text());
		box.setContent(f.text());
		return box;
	}

	/** Button count (1 byte) and their text ids, stream count (1 byte) and per stream id and value. */
	public static SptActiveTest spt_active_test9(PageInteractiveData page) {
		Fields f = new Fields(page.getData());
		SptActiveTest test = new SptActiveTest();
		// Up to 255 buttons; a count of 0 skips straight to the streams.
		int buttons = f.u8();
		for (int i = 0; i < buttons; i++) {
			SptActiveTestButton button = new SptActiveTestButton();
			button.setActiveButtonId(f.id());
			// Button sites start at 0, unlike menu sites.
			button.setActiveButtonSite(i);
			test.getActiveTestButtons().add(button);
		}
		int streams = f.u8();
		for (int i = 0; i < streams; i++) {
			SptActiveTestStream stream = new SptActiveTestStream();
			stream.setDataStreamId(f.id());
			stream.setDataStreamStr(f.text());
			test.getActiveTestStreams().add(stream);
		}
		return test;
	}

	/** Count (1 byte), per code its text id, its state id and a spare description. */
	public static ArrayList<SptTroubleTest> spt_trouble_code14(PageInteractiveData page) {
		Fields f = new Fields(page.getData());
		ArrayList<SptTroubleTest> list = new ArrayList<SptTroubleTest>();
		// Each code holds two ids and then a text, so codes differ in size and must be read in
		// sequence.
		int count = f.u8();
		for (int i = 0; i < count; i++) {
			SptTroubleTest code = new SptTroubleTest();
			code.setTroubleId(f.id());
			code.setTroubleStateId(f.id());
			code.setTroubleSpareDescribeContent(f.text());
			list.add(code);
		}
		return list;
	}

	/** Count (1 byte), per code its code, description, state and help as texts. */
	public static ArrayList<SptTroubleTest> spe_trouble_bode_loopmode(PageInteractiveData page, int type) {
		Fields f = new Fields(page.getData());
		ArrayList<SptTroubleTest> list = new ArrayList<SptTroubleTest>();
		int count = f.u8();
		for (int i = 0; i < count; i++) {
			SptTroubleTest code = new SptTroubleTest();
			// Four texts per code, in this fixed order; these are the fields that
			// FaultCodeSearchActivity searches and shows.
			code.setTroubleCodeContent(f.text());
			code.setTroubleDescribeContent(f.text());
			code.setTroubleStateContent(f.text());
			code.setTroubleHelp(f.text());
			list.add(code);
		}
		return list;
	}

	/**
	 * Count (2 bytes), a text id per item, then the selection mode (1 byte). Entry 0 is the head
	 * (the count as its id).
	 */
	public static ArrayList<SptStreamSelectIdItem> spt_stream_select_id_ex17(PageInteractiveData page) {
		Fields f = new Fields(page.getData());
		ArrayList<SptStreamSelectIdItem> list = new ArrayList<SptStreamSelectIdItem>();
		int count = f.u16();
		SptStreamSelectIdItem head = new SptStreamSelectIdItem();
		// The head stores the count as 4 hex digits, so 3 items give "0003"; the list then holds
		// count + 1 entries.
		head.setStreamSelectId(ByteHexHelper.packLength(count));
		list.add(head);
		for (int i = 0; i < count; i++) {
			SptStreamSelectIdItem item = new SptStreamSelectIdItem();
			item.setStreamSelectId(f.id());
			list.add(item);
		}
		return list;
	}

	/** Item count (2 bytes), mask length (2 bytes), the mask, then per item its text id and value. */
	public static ArrayList<SptExDataStreamIdItem34> spt_datastream_item_back_call34(PageInteractiveData page) {
		Fields f = new Fields(page.getData());
		SptExDataStreamIdItem34 back = new SptExDataStreamIdItem34();
		back.setDataStreamItemCount(f.u16());
		// The inner f.u16() runs as the argument before bytes does, so the mask length is read
		// first, then that many mask bytes.
		back.setChoseMaskBufferList(f.bytes(f.u16()));
		ArrayList<SptExDataStreamIdItem34> list = new ArrayList<SptExDataStreamIdItem34>();
		// The list always holds just this one entry.
		list.add(back);
		return list;
	}

	public static ArrayList<SptExDataStreamIdItem> spt_datastream_item34(PageInteractiveData page) {
		Fields f = new Fields(page.getData());
		int count = f.u16();
		// Reads the mask length and skips that many bytes, leaving the cursor on the first item.
		f.bytes(f.u16());
		return streamItems(f, count);
	}

	/** Per item its text id and value. */
	private static ArrayList<SptExDataStreamIdItem> streamItems(Fields f, int count) {
		ArrayList<SptExDataStreamIdItem> list = new ArrayList<SptExDataStreamIdItem>();
		for (int i = 0; i < count; i++) {
			SptExDataStreamIdItem item = new SptExDataStreamIdItem();
			item.setStreamTextId(f.id());
			item.setStreamStr(f.text());
			list.add(item);
		}
		return list;
	}

	/** Count (2 bytes), then per item its text id and value. */
	public static ArrayList<SptExDataStreamIdItem> spt_datastream_id_ex18(PageInteractiveData page) {
		Fields f = new Fields(page.getData());
		// The count is read before streamItems starts, so the cursor is already on the first item.
		return streamItems(f, f.u16());
	}

	/** Count (2 bytes), then per item its text id, value and unit. */
	public static ArrayList<SptVwDataStreamIdItem> spt_vw_datastream_id19(PageInteractiveData page) {
		Fields f = new Fields(page.getData());
		ArrayList<SptVwDataStreamIdItem> list = new ArrayList<SptVwDataStreamIdItem>();
		int count = f.u16();
		for (int i = 0; i < count; i++) {
			SptVwDataStreamIdItem item = new SptVwDataStreamIdItem();
			item.setStreamTextId(f.id());
			item.setStreamStr(f.text());
			item.setStreamUnitIdContent(f.text());
			list.add(item);
		}
		return list;
	}

	/** The items the library wants on the current stream page, handed back as they are. */
	public static byte[] spt_datastreamitem_id35(PageInteractiveData page) {
		// clone gives the caller its own copy, so changing the result never changes the array that
		// getData returned.
		return page.getData().clone();
	}

	/**
	 * Count (1 byte); per function its title, the buttons (count, texts), the column titles
	 * (count, texts) and the column contents (count, texts).
	 */
	public static ArrayList<SpecialFunction> spt_special_function_id36(PageInteractiveData page) {
		Fields f = new Fields(page.getData());
		ArrayList<SpecialFunction> list = new ArrayList<SpecialFunction>();
		int count = f.u8();
		for (int i = 0; i < count; i++) {
			SpecialFunction function = new SpecialFunction();
			function.setCustomTitle(f.text());
			// Each count is one byte, so a function holds at most 255 buttons, columns and
			// contents.
			function.setButtonCount(f.u8());
			for (int j = 0; j < function.getButtonCount(); j++) {
				function.getButtonList().add(f.text());
			}
			function.setColumsCount(f.u8());
			for (int j = 0; j < function.getColumsCount(); j++) {
				function.getColumsTitleList().add(f.text());
			}
			// This content count is used only to drive the loop.
			int contents = f.u8();
			for (int j = 0; j < contents; j++) {
				function.getColumsContentList().add(f.text());
			}
			list.add(function);
		}
		return list;
	}

	/** First group (1 byte), group count (1 byte), button state (1 byte), then a text per group. */
	public static Spt_Combination_Menu spt_combination_menu46(PageInteractiveData page) {
		Fields f = new Fields(page.getData());
		Spt_Combination_Menu menu = new Spt_Combination_Menu();
		menu.setFirstNum(f.u8());
		menu.setIntTotle(f.u8());
		menu.setBtnState(f.u8());
		// The loop bound is the stored group count, so the group texts follow the three header
		// bytes directly.
		for (int i = 0; i < menu.getIntTotle(); i++) {
			menu.getData().add(f.text());
		}
		return menu;
	}

	/** Count (1 byte) and a text id per connector. */
	public static ArrayList<SupportConnectorId> spt_supportConnector(PageInteractiveData page) {
		Fields f = new Fields(page.getData());
		ArrayList<SupportConnectorId> list = new ArrayList<SupportConnectorId>();
		int count = f.u8();
		for (int i = 0; i < count; i++) {
			SupportConnectorId connector = new SupportConnectorId();
			connector.setConnectorId(f.id());
			list.add(connector);
		}
		return list;
	}

	/** Count (1 byte) and a text per path. */
	public static String[] SPT_GGP_PATHNAME(PageInteractiveData page) {
		Fields f = new Fields(page.getData());
		// The count sets the array size, from 0 to 255; a count of 0 gives an empty array.
		String[] paths = new String[f.u8()];
		for (int i = 0; i < paths.length; i++) {
			paths[i] = f.text();
		}
		return paths;
	}

	/** The function's name (text) and its text id (as hex). */
	public static String[] SPT_SET_DIAG_FUN_INFO(PageInteractiveData page) {
		Fields f = new Fields(page.getData());
		// The name comes first and the id second, because the initializer is evaluated left to
		// right; the id gives 8 hex digits.
		return new String[] { f.text(), f.id() };
	}
}
