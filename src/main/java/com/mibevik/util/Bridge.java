/*
 * A one-slot signal between two threads. putData sets a flag and wakes the waiters; getData sleeps
 * until the flag is set and then clears it, so each put releases one get.
 */
package com.mibevik.util;

/**
 * 蓝牙读写线程与接收线程之间的转接类
 * <p>
 * getData() waits until putData() has been called once; a putData() that comes first is kept,
 * so getData() then returns at once.
 */
public class Bridge {
	private boolean hasData = false;

	public synchronized void getData() {
		while (!hasData) {
			try {
				wait();
			} catch (InterruptedException e) {
				return;
			}
		}
		hasData = false;
	}

	public synchronized void putData() {
		hasData = true;
		notifyAll();
	}
}
