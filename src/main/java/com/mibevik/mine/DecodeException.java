/*
 * Checked exception whose only content is its message.
 */
package com.mibevik.mine;

/**
 * A failed call of the "?action=" API: -1 when the network or the stream fails, -2 when no answer
 * or no readable JSON comes back.
 */
public class DecodeException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * The code lives only in the message, so -2 gives "decode error -2".
	 */
	public DecodeException(int code) {
		super("decode error " + code);
	}
}
