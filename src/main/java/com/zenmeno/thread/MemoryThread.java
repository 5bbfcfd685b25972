/*
 * Runs data-stream pages on one daemon worker. addDataInArrary appends each page to a FIFO list
 * and wakes the worker blocked in nextPage, and run passes every page in arrival order to handle.
 * handle decodes the items and names them through libraryTexts. It then converts units by the
 * stored "conversion" setting, sends the items on when this device's identity is "0", and gives
 * them to the listener set last. Subclasses override only handle, so they share the queue, the
 * loop and the static helpers.
 */
package com.zenmeno.thread;

import com.mibevik.entity.PageInteractiveData;
import com.mibevik.entity.SptExDataStreamIdItem;
import com.mibevik.expedition.BluetoothOrder.ByteHexHelper;
import com.mibevik.expedition.BluetoothOrder.PageInteractiveDataAnalysis;
import com.mibevik.expedition.cto.CToJava;
import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.util.MeasureConversion;
import com.mibevik.util.MySharedPreferences;
import com.renvenix.x431frame.R;
import com.zenmeno.listener.OnDataStreamListener;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 数据流页处理线程
 * <p>
 * The diagnosis library must not wait on a data-stream page, so CToJava queues each one here;
 * this thread takes the queued pages in order, names their items from the text library, converts
 * their units by the metric/imperial setting and hands them to the stream screen.
 */
public class MemoryThread extends Thread {
	/**
	 * Static and volatile, so the worker sees the listener last set from any thread. Subclasses
	 * hide this field with their own.
	 */
	private static volatile OnDataStreamListener onDataStreamListener;
	/**
	 * Guarded by this object's monitor, because both methods that touch it are synchronized. The
	 * list has no bound.
	 */
	private final LinkedList<PageInteractiveData> pages = new LinkedList<PageInteractiveData>();

	public MemoryThread() {
		setDaemon(true);
	}

	/** The screen that shows the items of the EX data-stream pages (0x12); null for none. */
	public static void setOnDataStreamListener(OnDataStreamListener listener) {
		onDataStreamListener = listener;
	}

	public synchronized void addDataInArrary(PageInteractiveData page) {
		pages.add(page);
		notifyAll();
	}

	private synchronized PageInteractiveData nextPage() throws InterruptedException {
		// A loop rather than an if, so a spurious wakeup, or a wakeup whose page another taker
		// already removed, waits again.
		while (pages.isEmpty()) {
			wait();
		}
		return pages.removeFirst();
	}

	@Override
	public void run() {
		try {
			while (true) {
				handle(nextPage());
			}
		} catch (InterruptedException e) {
			// Stopped.
		}
	}

	/** An EX data-stream page (0x12): count, then per item its text id and value. */
	protected void handle(PageInteractiveData page) {
		ArrayList<SptExDataStreamIdItem> list = PageInteractiveDataAnalysis.spt_datastream_id_ex18(page);
		nameItems(list);
		if (isMaster()) {
			CToJava.remoteSendJson(18, list, null);
		}
		// Copied to a local, so a setter that clears the listener between the null check and the
		// call cannot break the call.
		OnDataStreamListener listener = onDataStreamListener;
		if (listener != null) {
			listener.onHandleData(list);
		}
	}

	static boolean isMaster() {
		return MySharedPreferences.getStringValue(MainActivity.contexts, "IdentityType").equals("0");
	}

	/** Names and units from the text library, then the units by the setting. */
	static void nameItems(ArrayList<SptExDataStreamIdItem> list) {
		for (SptExDataStreamIdItem item : list) {
			String[] texts = libraryTexts(item.getStreamTextId());
			item.setStreamTextIdContent(texts[0]);
			item.setStreamState(texts[1]);
		}
		// "Imperial" converts metric units to imperial and any other non-empty value converts to
		// metric. An empty value leaves the units as the library gave them.
		String conversion = MySharedPreferences.getStringValue(MainActivity.contexts, "conversion");
		if (conversion.equals("Imperial")) {
			MeasureConversion.convertMetricToImperial(list, 2);
		} else if (conversion.length() > 0) {
			MeasureConversion.convertImperialToMetric(list, 2);
		}
	}

	/**
	 * Name and unit of a data-stream item: the fields of its library text (category 3). A name the
	 * library lacks is the id and "see the manual"; a unit it lacks is empty.
	 */
	static String[] libraryTexts(String id) {
		byte[] databuf = ByteHexHelper.hexStringToBytes(id);
		// Reads the first four bytes big-endian as one int, e.g. id "00000102" gives 0x102 = 258.
		// Any bytes after the fourth are ignored.
		int v_id = (databuf[0] & 0x000000FF) * 0x1000000
				+ (databuf[1] & 0x000000FF) * 0x10000
				+ (databuf[2] & 0x000000FF) * 0x100
				+ (databuf[3] & 0x000000FF);
		byte[] text = CToJava.searchId.getTextFromLibReturnByte(v_id, 3);
		// Drops the last byte of the returned text. For an empty array, Math.max gives a zero
		// length instead of a negative one.
		byte[] content = new byte[Math.max(text.length - 1, 0)];
		System.arraycopy(text, 0, content, 0, content.length);
		String[] fields = PageInteractiveDataAnalysis.separateString(ByteHexHelper.bytesToHexString(content));
		// The defaults are the id followed by the ReferManual string as the name, and an empty
		// unit. They stay when the library gives fewer fields or a field of "---".
		String[] texts = { id + " " + MainActivity.contexts.getResources().getString(R.string.ReferManual), "" };
		for (int i = 0; i < fields.length && i < 2; i++) {
			if (!fields[i].equalsIgnoreCase("---")) {
				texts[i] = ByteHexHelper.byteToWord(ByteHexHelper.hexStringToBytes(fields[i]));
			}
		}
		return texts;
	}
}
