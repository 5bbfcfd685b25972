package com.zenmeno.rcu.socket;

import java.nio.charset.StandardCharsets;
import java.util.LinkedList;

/**
 * Sends the queued messages of a remote diagnosis to the peer, in order, and waits while there
 * are none.
 */
public class SocketSendThread extends Thread {
	private final LinkedList<String> messages = new LinkedList<String>();
	private boolean waiting = false;
	private boolean running = true;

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
				while (running && messages.isEmpty()) {
					waiting = true;
					try {
						wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				waiting = false;
				if (!running) {
					return;
				}
				message = messages.removeFirst();
			}
			SocketCall.getInstall().sendRemoteDiag(message.getBytes(StandardCharsets.UTF_8), 0);
		}
	}
}
