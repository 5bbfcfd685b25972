/*
 * Handles paged data-stream pages with MemoryThread's queue, worker and naming. Only the decoder
 * (item34) and the remote kind 34 differ, and the items go to a listener kept by this class.
 */
package com.zenmeno.thread;

import com.mibevik.entity.PageInteractiveData;
import com.mibevik.entity.SptExDataStreamIdItem;
import com.mibevik.expedition.BluetoothOrder.PageInteractiveDataAnalysis;
import com.mibevik.expedition.cto.CToJava;
import com.zenmeno.listener.OnDataStreamListener;

import java.util.ArrayList;

/**
 * Takes the diagnosis library's paged data-stream pages (34) as MemoryThread takes the EX pages.
 */
public class MemoryThreadPage extends MemoryThread {
	/**
	 * Hides MemoryThread's field, so setting this listener never changes which screen gets the EX
	 * pages.
	 */
	private static volatile OnDataStreamListener onDataStreamListener;

	/** The screen that shows the items of the paged data-stream pages; null for none. */
	public static void setOnDataStreamListener(OnDataStreamListener listener) {
		onDataStreamListener = listener;
	}

	/** Count, mask, then per item its text id and value. */
	@Override
	protected void handle(PageInteractiveData page) {
		ArrayList<SptExDataStreamIdItem> list = PageInteractiveDataAnalysis.spt_datastream_item34(page);
		nameItems(list);
		if (isMaster()) {
			CToJava.remoteSendJson(34, list, null);
		}
		OnDataStreamListener listener = onDataStreamListener;
		if (listener != null) {
			listener.onHandleData(list);
		}
	}
}
