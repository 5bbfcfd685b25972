/*
 * A queue of JSON strings, drained by this thread in order. Producers call addListInArrary, then
 * notifyThread to wake it. run sends the head through SocketCall.getInstall().send and removes it
 * only when the relay answers ACK. On failure it waits until notifyThread resends or stopThread
 * ends it.
 */
package com.zenmeno.rcu.socket;

import com.mibevik.entity.EasyDiagConstant;

import java.nio.charset.StandardCharsets;
import java.util.LinkedList;

/**
 * Sends the queued messages of a remote diagnosis to the peer, in order, and waits while there
 * are none or the first did not get through.
 */
public class SocketSendThread extends Thread {
	/**
	 * Guarded by this object's monitor; the head stays in place until it has been delivered.
	 */
	private final LinkedList<String> messages = new LinkedList<String>();
	/**
	 * True while the thread is blocked for an empty queue or after a failed send; isWait reports
	 * it.
	 */
	private boolean waiting = false;
	private boolean running = true;

	/**
	 * Does not notify, so an idle thread wakes only when notifyThread follows.
	 */
	public synchronized void addListInArrary(String message) {
		messages.add(message);
	}

	public synchronized boolean isWait() {
		return waiting;
	}

	public synchronized void notifyThread() {
		notifyAll();
	}

	public synchronized void stopThread() {
		running = false;
		notifyAll();
	}

	@Override
	public void run() {
		while (true) {
			String message;
			synchronized (this) {
				// Waiting in a loop guards against spurious wakeups.
				while (running && messages.isEmpty()) {
					waiting = true;
					try {
						wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				waiting = false;
				// stopThread takes precedence, and the thread returns with any queued messages
				// left unsent.
				if (!running) {
					return;
				}
				// Read, not removed, so a failed send leaves the message at the head.
				message = messages.getFirst();
			}
			// The send runs outside this lock, so producers can still add messages during the
			// network wait.
			SocketCall call = SocketCall.getInstall();
			if (call.send(message.getBytes(StandardCharsets.UTF_8), SocketCall.DATA)) {
				synchronized (this) {
					messages.removeFirst();
				}
			} else {
				// The message stays first; on a link that is still up the user is asked to
				// resend it or leave (129), and resending wakes this thread.
				if (call.isOpen()) {
					SocketCall.status(EasyDiagConstant.MESSAGE_RCU_STATE0B);
				}
				synchronized (this) {
					waiting = true;
					try {
						// After waking, the loop starts over: it returns if stopped, and otherwise
						// retries the same head.
						wait();
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}
	}
}
