/*
 * Starts a timed read cycle over the shared Bluetooth socket: run clears BluetoothChatService's
 * received text, registers the bridge there, restarts the timeout timer and then calls
 * bridge.getData(). If the timer fires after BluetoothChatService.DELAY, MyTimerTasks resets the
 * shared receive counters, replaces buffer and calls bridge.putData() to signal a resend.
 */
package com.mibevik.util;

import android.util.Log;

import com.mibevik.expedition.BluetoothChat.BluetoothChatService;
import com.mibevik.expedition.BluetoothOrder.ByteHexHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

public class ReadByteData implements Runnable {

	private OutputStream outputStream;
	private byte buffer[];
	private boolean debug = false;
	private String TAG = "WriteByteData";

	// 引用转接类
	private Bridge bridge;

	public ReadByteData(Bridge bridge) {

		this.bridge = bridge;
	}

	@Override
	public void run() {
		try {

			outputStream = BluetoothChatService.remoteSocket.getOutputStream();
			if (debug)
				System.out.println("准备发送指令");
			if (debug)
				Log.v("databuffer", "从C端得到的完整指令：   "
						+ ByteHexHelper.bytesToHexString(buffer));
			BluetoothChatService.readData = "";
			BluetoothChatService.bridge = bridge;
			// Cancels any timer left from an earlier cycle so that only the newest timeout can
			// fire.
			if (BluetoothChatService.timer != null)
				BluetoothChatService.timer.cancel();

			BluetoothChatService.timer = new Timer();
			BluetoothChatService.timer.schedule(new MyTimerTasks(bridge),
					BluetoothChatService.DELAY);
			bridge.getData();

		} catch (IOException e) {
			Log.e(TAG, "Exception during write", e);
		}
	}

	// 读取超时后重置接收状态并通知重发
	class MyTimerTasks extends TimerTask {
		Bridge bridge;

		public MyTimerTasks(Bridge bridge) {
			this.bridge = bridge;
		}

		@Override
		public void run() {
			BluetoothChatService.readEnd = true;

			// Restores the same starting values on every timeout, so the next read begins from
			// scratch.
			BluetoothChatService.totalLength = 7;
			BluetoothChatService.length = 0;
			BluetoothChatService.flag = 0;
			buffer = new byte[1024];
			bridge.putData();
			System.out.println("超时重发！");
		}
	}
}
