package com.zenmeno.thread;

import android.content.Intent;
import android.os.Bundle;

import com.mibevik.entity.PageInteractiveData;
import com.mibevik.entity.SptExDataStreamIdItem;
import com.mibevik.expedition.BluetoothOrder.PageInteractiveDataAnalysis;
import com.mibevik.expeditionphone.MainActivity;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 数据流页处理线程
 * <p>
 * The diagnosis library must not wait on a data-stream page, so CToJava queues each one here;
 * this thread parses the queued pages in order and sends their items to the stream screen.
 */
public class MemoryThread extends Thread {
	private final LinkedList<PageInteractiveData> pages = new LinkedList<PageInteractiveData>();

	public MemoryThread() {
		setDaemon(true);
	}

	public synchronized void addDataInArrary(PageInteractiveData page) {
		pages.add(page);
		notifyAll();
	}

	private synchronized PageInteractiveData nextPage() throws InterruptedException {
		while (pages.isEmpty()) {
			wait();
		}
		return pages.removeFirst();
	}

	@Override
	public void run() {
		try {
			while (true) {
				PageInteractiveData page = nextPage();
				ArrayList<SptExDataStreamIdItem> list = PageInteractiveDataAnalysis.spt_datastream_item34(page);
				Intent intent = new Intent("SPT_DATASTREAM_ID_EX");
				Bundle bundle = new Bundle();
				bundle.putSerializable("SPT_DATASTREAM_ID_EX", list);
				bundle.putInt("type", page.getPackageType());
				intent.putExtras(bundle);
				MainActivity.contexts.sendBroadcast(intent);
			}
		} catch (InterruptedException e) {
			// Stopped.
		}
	}
}
