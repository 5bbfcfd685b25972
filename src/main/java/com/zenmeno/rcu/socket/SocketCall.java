/*
 * A singleton session over one TCP socket. createRemoteDiag makes a new instance and send thread;
 * startRemoteDiag connects, logs in, then starts the reader thread and the send thread. send
 * writes one frame and blocks on the instance's monitor until read, on the reader thread, stores
 * the relay's ACK or LOST in reply, or until close clears out. close sends an optional STOP,
 * closes the socket and wakes any waiter. status broadcasts every event, and answer hands the
 * peer's CMD payloads to the diagnosis flags.
 */
package com.zenmeno.rcu.socket;

import android.content.Intent;
import android.os.Bundle;

import com.mibevik.entity.EasyDiagConstant;
import com.mibevik.expedition.BluetoothOrder.ByteHexHelper;
import com.mibevik.expedition.cto.CToJava;
import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.util.CarDiagnoseBridge;
import com.renvenix.widget.LoadDialog;
import com.zenmeno.service.CodeUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * The link of a remote diagnosis to the peer, through the relay server: a TCP connection that
 * carries frames of a kind byte, a 4-byte big-endian length and that many bytes (UTF-8 JSON).
 * LOGIN carries the login JSON and is answered ACK, or KILL when refused; DATA goes on to the
 * peer, answered ACK once handed on or LOST when no peer takes it; STOP ends the session and goes
 * on to the peer; KILL is the relay ending the link. The link's events reach the main screen as
 * the broadcast "RemoteDiagStatus" {type}, which RemoteDiagHandler shows.
 */
public class SocketCall {
	/**
	 * The kind byte on the wire; the relay and the peer must use the same numbers.
	 */
	public static final int DATA = 0, LOGIN = 1, STOP = 2, ACK = 3, LOST = 4, KILL = 5;
	/** The user's answer to "resend the lost packet?" (1 yes, 0 no); resureFlag is true while it is awaited. */
	public static volatile int resureResult;
	/**
	 * Whoever answers the prompt must set resureResult before clearing resureFlag, since
	 * sendRemoteDiag reads the result as soon as the flag drops.
	 */
	public static volatile boolean resureFlag;

	/**
	 * Created lazily by getInstall and replaced by createRemoteDiag.
	 */
	private static SocketCall install;
	private Socket socket;
	private DataOutputStream out;
	/**
	 * Marks a close started by this side, so read does not report the end a second time.
	 */
	private boolean stopped = false;
	/** The relay's answer to the frame sent last (ACK or LOST), -1 while awaited. */
	private int reply;
	/**
	 * Lets only one send await a reply at a time, since reply holds a single answer.
	 */
	private final Object sending = new Object();

	public static synchronized SocketCall getInstall() {
		if (install == null) {
			install = new SocketCall();
		}
		return install;
	}

	/** A new link and send thread for a session (MainActivity.socketCall, socketSendThread). */
	public static synchronized void createRemoteDiag() {
		install = new SocketCall();
		MainActivity.socketCall = install;
		MainActivity.socketSendThread = new SocketSendThread();
	}

	/**
	 * Connects to the relay and logs in as identity (0 the side with the vehicle, 1 the expert);
	 * then the pages are sent and the peer's frames read until the link ends. A relay that cannot
	 * be reached gives 114, a refused login 138.
	 */
	public static void startRemoteDiag(String ip, int port, int identity, String loginJson) {
		final SocketCall call = getInstall();
		CodeUtil.i("startRemoteDiag--->" + ip + ":" + port + " identity " + identity);
		final DataInputStream in;
		try {
			// The connect and the login exchange block, so this must run off the main thread.
			call.socket = new Socket(ip, port);
			in = new DataInputStream(call.socket.getInputStream());
			call.out = new DataOutputStream(call.socket.getOutputStream());
			// The login uses write rather than send because the reader thread has not started yet;
			// its answer is read inline just below.
			call.write(LOGIN, loginJson.getBytes(StandardCharsets.UTF_8));
			// Any first byte other than ACK, KILL included, counts as a refused login.
			if (in.readByte() != ACK) {
				call.close(false);
				status(EasyDiagConstant.MESSAGE_RCU_STATE0E);
				return;
			}
			// The ACK's payload is read and discarded, so the stream sits at the next frame before
			// the reader takes over.
			in.readFully(new byte[in.readInt()]);
		} catch (IOException e) {
			call.close(false);
			status(EasyDiagConstant.MESSAGE_RCU_STATE0A);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				call.read(in);
			}
		}, "remote diagnosis link").start();
		// A Thread can be started only once, so createRemoteDiag must run before every
		// startRemoteDiag to supply a fresh send thread.
		MainActivity.socketSendThread.start();
	}

	/** Ends the session: the peer is told and the link closed. */
	public static synchronized void stopRemoteDiag() {
		// Unlike stop, no status is broadcast here.
		if (install != null) {
			install.close(true);
			install = null;
		}
		MainActivity.socketCall = null;
	}

	/** The session stopped from outside (the stop broadcast): ended, and the user told (113). */
	public void stop() {
		synchronized (SocketCall.class) {
			close(true);
			// install is cleared only if it is still this instance, so a newer session made by
			// createRemoteDiag is kept.
			if (install == this) {
				install = null;
			}
		}
		status(EasyDiagConstant.MESSAGE_RCU_STATE09);
	}

	/**
	 * Sends the bytes as a frame of the kind flag (0 a page). A packet the peer did not get asks
	 * the user whether to resend it (130), and is sent again while the answer is yes.
	 */
	public void sendRemoteDiag(byte[] data, int flag) {
		// For example, a packet answered LOST broadcasts 130. If the user answers yes (1), it is
		// sent again; any other answer returns. If the link closes in the meantime, the loop ends
		// without asking.
		while (!send(data, flag) && isOpen()) {
			resureFlag = true;
			status(EasyDiagConstant.MESSAGE_RCU_STATE0C);
			while (resureFlag && isOpen()) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					// An interrupt gives up without resending.
					return;
				}
			}
			if (resureResult != 1) {
				return;
			}
		}
	}

	/** Sends a frame and waits for the relay's answer; true when it reached the peer. */
	boolean send(byte[] data, int kind) {
		// The lock order is sending, then this. read takes only this, and wait releases this, so
		// the reader can deliver reply while a sender is waiting.
		synchronized (sending) {
			synchronized (this) {
				try {
					// Cleared before writing, so an answer left from an earlier frame is not taken
					// for this one.
					reply = -1;
					write(kind, data);
					// Ends when read stores an answer or close clears out; in the second case
					// reply is still -1, which is not ACK, so the result is false.
					while (reply == -1 && out != null) {
						wait();
					}
				} catch (IOException e) {
					return false;
				} catch (InterruptedException e) {
					return false;
				}
				return reply == ACK;
			}
		}
	}

	synchronized boolean isOpen() {
		return out != null;
	}

	/**
	 * Synchronized on this, so the bytes of frames from different threads and of close's STOP
	 * never interleave.
	 */
	private synchronized void write(int kind, byte[] data) throws IOException {
		if (out == null) {
			throw new IOException("no link");
		}
		out.writeByte(kind);
		// A big-endian 4-byte length; a 300-byte payload goes out as 00 00 01 2C, making a frame
		// of 1 + 4 + 300 = 305 bytes.
		out.writeInt(data.length);
		out.write(data);
		out.flush();
	}

	private synchronized void close(boolean tellPeer) {
		// Set first, so the exception the reader gets when the socket closes does not lead to a
		// second status.
		stopped = true;
		try {
			if (tellPeer && out != null) {
				write(STOP, new byte[0]);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A null out is what isOpen, write and send take to mean closed.
		out = null;
		LoadDialog.timerStop();
		// Wakes a send that is waiting for a reply, so it can return false.
		notifyAll();
	}

	/** Reads the relay's frames until the link ends. */
	private void read(DataInputStream in) {
		// The end reported when the stream fails or closes without a STOP or KILL frame.
		int end = EasyDiagConstant.MESSAGE_RCU_STATE08;
		try {
			while (true) {
				int kind = in.readByte();
				byte[] data = new byte[in.readInt()];
				in.readFully(data);
				// The payloads of ACK and LOST are read only to skip them.
				if (kind == ACK || kind == LOST) {
					synchronized (this) {
						reply = kind;
						notifyAll();
					}
				} else if (kind == DATA) {
					// Every DATA frame restarts the 60-second timer, so the timeout broadcast
					// fires only after a minute with no data from the peer.
					LoadDialog.timerAction(MainActivity.contexts);
					JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
					// Only mode CMD is acted on; other modes are dropped. Text that is not valid
					// JSON throws and ends the link.
					if (json.optString("mode").equals("CMD")) {
						answer(json.getInt("type"), ByteHexHelper.hexStringToBytes(json.getString("data")));
					}
				} else if (kind == STOP || kind == KILL) {
					end = kind == STOP ? EasyDiagConstant.MESSAGE_RCU_STATE09 : EasyDiagConstant.MESSAGE_RCU_STATE0E;
					break;
				}
			}
		} catch (Exception e) {
			CodeUtil.e("remote diagnosis link: " + e);
		}
		boolean wasStopped;
		synchronized (this) {
			wasStopped = stopped;
		}
		// close(false) sends no STOP, since the link is already over; a second close is harmless
		// because it only repeats the same steps.
		close(false);
		// When this side closed the link, through stop or stopRemoteDiag, the caller handles
		// reporting and nothing is sent here.
		if (!wasStopped) {
			status(end);
		}
	}

	/**
	 * Hands the peer's answer to the page of its type that waits for it, as the diagnosis screens
	 * do: the dialogs through feedback and haveData, the menus and lists on the bridge.
	 */
	private static void answer(int type, byte[] data) {
		// Runs on the reader thread and sets static fields. A type not listed goes to the bridge
		// when one is set; without a bridge the answer is dropped.
		switch (type) {
		case 9:
			EasyDiagConstant.activeNextCode = data;
			CToJava.inputBox = true;
			CToJava.activeFlag = true;
			break;
		case 30:
			CToJava.agingFlag = true;
			break;
		case 44:
			CToJava.nowaitmessageboxtext = true;
			break;
		case 45:
			CToJava.progressbarFlag = true;
			break;
		case 46:
			EasyDiagConstant.CombinationMenu = data;
			CToJava.combinationFlag = true;
			break;
		case 6:
		case 7:
		case 8:
		case 11:
		case 15:
		case 16:
			EasyDiagConstant.feedback = data;
			CToJava.inputBox = true;
			CToJava.haveData = true;
			break;
		default:
			CarDiagnoseBridge bridge = EasyDiagConstant.bridge;
			if (bridge != null) {
				EasyDiagConstant.feedback = data;
				bridge.putData();
			}
		}
	}

	/** Tells the main screen of the link's event (RemoteDiagHandler's message type). */
	static void status(int type) {
		Intent intentStatus = new Intent("RemoteDiagStatus");
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		intentStatus.putExtras(bundle);
		// Sent from whatever thread calls it, so MainActivity.contexts must already be set.
		MainActivity.contexts.sendBroadcast(intentStatus);
	}
}
