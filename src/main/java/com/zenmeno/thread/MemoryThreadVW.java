/*
 * Handles VW data-stream pages on MemoryThread's queue and worker. The page already carries each
 * item's unit, so only the name comes from the text library. The conversion uses the VW variants,
 * which work on the VW item type.
 */
package com.zenmeno.thread;

import com.mibevik.entity.PageInteractiveData;
import com.mibevik.entity.SptVwDataStreamIdItem;
import com.mibevik.expedition.BluetoothOrder.PageInteractiveDataAnalysis;
import com.mibevik.expedition.cto.CToJava;
import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.util.MeasureConversion;
import com.mibevik.util.MySharedPreferences;
import com.zenmeno.listener.OnVWDataStreamListener;

import java.util.ArrayList;

/**
 * Takes the diagnosis library's VW data-stream pages (0x13), whose items bring their units, as
 * MemoryThread takes the EX pages.
 */
public class MemoryThreadVW extends MemoryThread {
	private static volatile OnVWDataStreamListener onVWDataStreamListener;

	/** The screen that shows the items of the VW data-stream pages; null for none. */
	public static void setOnVWDataStreamListener(OnVWDataStreamListener listener) {
		onVWDataStreamListener = listener;
	}

	/** Count, then per item its text id, value and unit. */
	@Override
	protected void handle(PageInteractiveData page) {
		ArrayList<SptVwDataStreamIdItem> list = PageInteractiveDataAnalysis.spt_vw_datastream_id19(page);
		for (SptVwDataStreamIdItem item : list) {
			// Index 0 of libraryTexts is the name; the library's unit at index 1 is dropped.
			item.setStreamTextIdContent(libraryTexts(item.getStreamTextId())[0]);
		}
		// Conversion runs before the remote send, so the remote side and the screen both get the
		// converted values.
		String conversion = MySharedPreferences.getStringValue(MainActivity.contexts, "conversion");
		if (conversion.equals("Imperial")) {
			MeasureConversion.convertMetricToImperialVW(list, 2);
		} else if (conversion.length() > 0) {
			MeasureConversion.convertImperialToMetricVW(list, 2);
		}
		if (isMaster()) {
			CToJava.remoteSendJson(19, list, null);
		}
		OnVWDataStreamListener listener = onVWDataStreamListener;
		if (listener != null) {
			listener.onHandleData(list);
		}
	}
}
