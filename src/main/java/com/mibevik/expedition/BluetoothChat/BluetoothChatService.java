/*
 * Keeps one Bluetooth link to the vehicle interface, with at most one reader thread on it. connect
 * stops any reader, reports CONNECTING and starts ConnectAsynTask with this service and the
 * handler. connected then starts a fresh reader and reports CONNECTED and the device name. The
 * framing counters, the last reply, the timer and the waiting bridge are static, so every instance
 * and every sending thread shares them. Each state change and toast reaches the screen as a
 * Message on mHandler.
 */
package com.mibevik.expedition.BluetoothChat;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;

import com.renvenix.x431frame.R;
import com.mibevik.expedition.BluetoothOrder.ByteHexHelper;
import com.mibevik.expedition.BluetoothOrder.OrderMontage;
import com.mibevik.util.Bridge;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.UUID;

/**
 * The link to the vehicle interface over Bluetooth.
 * <p>
 * ConnectAsynTask opens the RFCOMM socket; the reader thread then assembles each reply frame of
 * the box, keeps its hex in readData and wakes the waiting write or read thread through bridge.
 * The state goes to the screen's handler.
 */
public class BluetoothChatService {
	/** Serial port profile. */
	public static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	/**
	 * Sent as arg1 of MESSAGE_STATE_CHANGE; CarDiagnoseActivity shows text only for NONE and
	 * CONNECTING, and learns of a link through MESSAGE_DEVICE_NAME.
	 */
	public static final int STATE_NONE = 0;
	public static final int STATE_CONNECTING = 2;
	public static final int STATE_CONNECTED = 3;

	/** arg1: the new state. */
	public static final int MESSAGE_STATE_CHANGE = 1;
	/** obj: the name of the connected device. */
	public static final int MESSAGE_DEVICE_NAME = 4;
	/** arg1: the string to show. */
	public static final int MESSAGE_TOAST = 5;

	/** Hex of the last whole reply frame. */
	public static String readData = "";
	public static BluetoothSocket remoteSocket;
	/**
	 * firstConnectionFailed reconnects to this device, so it must already hold the device being
	 * tried.
	 */
	public static BluetoothDevice remoteDevice;
	/** The bridge of the thread waiting for the reply. */
	public static Bridge bridge;
	/** Ends the wait for a reply after DELAY milliseconds. */
	public static Timer timer;
	/**
	 * In milliseconds and static, so setWaitTime on any instance changes it for all instances.
	 */
	public static long DELAY = 5000;
	/**
	 * The reader only ever sets this true, once per whole frame; nothing in this class clears it.
	 */
	public static boolean readEnd = false;
	/** Bytes of the frame being read: 7 until its length field is read. */
	public static int totalLength = 7;
	/** Bytes of the frame read so far. */
	public static int length = 0;
	/** 0 while the head of a frame is read, 1 after its length is known. */
	public static int flag = 0;
	/** The last frame sent. */
	public static byte[] send;

	/** True until the first connection has been made or has failed. */
	public boolean mIsFirtConnect = true;

	private final BluetoothAdapter mAdapter;
	private final Handler mHandler;
	/**
	 * Read and written only inside synchronized methods, so callers on other threads see the
	 * latest state.
	 */
	private int mState = STATE_NONE;
	private ConnectedThread mConnectedThread;

	public BluetoothChatService(Handler handler) {
		mAdapter = BluetoothAdapter.getDefaultAdapter();
		mHandler = handler;
	}

	public synchronized int getState() {
		return mState;
	}

	private synchronized void setState(int state) {
		mState = state;
		// Every call, even one that repeats the current state, also goes to the handler with the
		// state in arg1.
		mHandler.obtainMessage(MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
	}

	/** The longest wait for a reply, in milliseconds. */
	public void setWaitTime(int maxWaitTime) {
		DELAY = maxWaitTime;
	}

	public synchronized void connect(BluetoothDevice device) {
		// The old reader is stopped first; because stopReader marks it cancelled, its closing
		// socket does not raise a lost-connection toast.
		stopReader();
		setState(STATE_CONNECTING);
		new ConnectAsynTask(device, this, mAdapter, mHandler).execute();
	}

	public synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
		// Cleared before anything else, so once a link exists no later failure counts as the
		// first.
		mIsFirtConnect = false;
		stopReader();
		mConnectedThread = new ConnectedThread(socket);
		// The reader is running before CONNECTED and the name go out; the name message is what
		// makes CarDiagnoseActivity start the diagnosis.
		mConnectedThread.start();
		setState(STATE_CONNECTED);
		mHandler.obtainMessage(MESSAGE_DEVICE_NAME, device.getName()).sendToTarget();
	}

	/** The first connection failed: one more round of attempts. */
	public void firstConnectionFailed() {
		mIsFirtConnect = false;
		connect(remoteDevice);
	}

	public void connectionFailed() {
		setState(STATE_NONE);
		// arg1 carries a string resource id, which the screen hands to Toast.makeText.
		mHandler.obtainMessage(MESSAGE_TOAST, R.string.UnableToConnect, -1).sendToTarget();
	}

	/**
	 * Called only by the reader thread, when its stream ends or fails without cancel having been
	 * called.
	 */
	private void connectionLost() {
		setState(STATE_NONE);
		mHandler.obtainMessage(MESSAGE_TOAST, R.string.connectionLost, -1).sendToTarget();
	}

	public synchronized void stop() {
		stopReader();
		// The timer is static, so this cancels it whoever armed it; a cancelled java.util.Timer
		// cannot schedule again, so the next wait needs a new Timer.
		if (timer != null) {
			timer.cancel();
		}
		setState(STATE_NONE);
	}

	private void stopReader() {
		if (mConnectedThread != null) {
			mConnectedThread.cancel();
			mConnectedThread = null;
		}
	}

	/** Reads the box's frames while the link lasts. */
	private class ConnectedThread extends Thread {
		private final BluetoothSocket mmSocket;
		/**
		 * Written by the thread that calls cancel and read by the reader loop; volatile makes that
		 * write visible to the loop.
		 */
		private volatile boolean cancelled = false;

		ConnectedThread(BluetoothSocket socket) {
			mmSocket = socket;
		}

		@Override
		public void run() {
			// Room for the 7 fixed bytes plus the most a 16-bit length field can count, 0xffff, so
			// no frame can outgrow the buffer.
			byte[] frame = new byte[7 + 0xffff];
			try {
				InputStream in = mmSocket.getInputStream();
				// The shared counters are reset here because an earlier reader may have stopped in
				// the middle of a frame.
				totalLength = 7;
				length = 0;
				flag = 0;
				while (!cancelled) {
					// Blocks until a byte arrives; -1 means the stream has ended.
					int b = in.read();
					if (b < 0) {
						break;
					}
					// A frame starts with 55 AA; anything else before it is skipped.
					if ((length == 0 && (byte) b != OrderMontage.HEAD_1)
							|| (length == 1 && (byte) b != OrderMontage.HEAD_2)) {
						// A wrong byte at position 0 or 1 is dropped, and matching starts again
						// with the next byte.
						length = 0;
						continue;
					}
					frame[length++] = (byte) b;
					if (flag == 0 && length == totalLength) {
						// Bytes 4 and 5 hold the data length, high byte first: 00 0A gives 7 + 10
						// = 17 bytes in all. A length of 0 leaves totalLength at 7, so the check
						// below ends that frame in this same pass.
						totalLength = 7 + (((frame[4] & 0xff) << 8) | (frame[5] & 0xff));
						flag = 1;
					}
					if (flag == 1 && length == totalLength) {
						// Copied out because the next frame overwrites frame.
						byte[] whole = new byte[length];
						System.arraycopy(frame, 0, whole, 0, length);
						// Kept before the timeout is cancelled: a writer whose timeout is cancelled
						// before it is armed gives up waiting at once and reads the reply.
						readData = ByteHexHelper.bytesToHexString(whole);
						if (timer != null) {
							timer.cancel();
						}
						// Set before bridge.putData, so the woken thread already sees it true.
						readEnd = true;
						// The counters go back to their start values so that the next byte is
						// examined as a frame head.
						totalLength = 7;
						length = 0;
						flag = 0;
						// With no waiting thread, the frame is still kept in readData.
						if (bridge != null) {
							bridge.putData();
						}
					}
				}
			} catch (IOException e) {
				// The socket was closed or the box went away.
			}
			// A cancelled reader ends quietly; otherwise an end of stream or an IOException
			// reports a lost connection.
			if (!cancelled) {
				connectionLost();
			}
		}

		void cancel() {
			cancelled = true;
			try {
				// Closing the socket makes a read blocked in run throw IOException, which ends the
				// loop.
				mmSocket.close();
			} catch (IOException e) {
				// Already closed.
			}
		}
	}
}
