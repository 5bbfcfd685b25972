/*
 * Builds every frame sent to the box, numbering each with a shared counter, and supplies the
 * checksum that Analysis also uses to check replies.
 */
package com.mibevik.expedition.BluetoothOrder;

/**
 * 组装发往智能盒子的报文
 * <p>
 * Frame: 55 AA, target F8, source F0, a two-byte length, a counter, the body and a checksum. The
 * length counts the counter and the body. The body of a 2701 frame is 27 01 followed by the
 * payload; a plain frame carries the payload alone. The checksum is the XOR of every byte from the
 * target address to the end of the body. The box answers with the addresses swapped and the same
 * counter.
 */
public class OrderMontage {
	public static final byte HEAD_1 = 0x55;
	public static final byte HEAD_2 = (byte) 0xAA;
	public static final byte BOX = (byte) 0xF8;
	public static final byte PHONE = (byte) 0xF0;
	/**
	 * Shared by all frames; Analysis accepts a reply only when its byte 6 equals the counter of
	 * the frame that was sent.
	 */
	private static int counter = 0;

	/** Frames the payload as a plain frame (payload from byte 7). */
	public static byte[] smartBox2701No(byte[] payload) {
		return frame(new byte[0], payload);
	}

	/** Frames the payload behind the 27 01 command word (payload from byte 9). */
	public static byte[] smartBox2701(byte[] payload) {
		return frame(new byte[] { 0x27, 0x01 }, payload);
	}

	/**
	 * Synchronized so that two threads never build frames with the same counter value.
	 */
	private static synchronized byte[] frame(byte[] command, byte[] payload) {
		if (payload == null) {
			payload = new byte[0];
		}
		// The first frame carries 1; after 255 the counter wraps to 0.
		counter = (counter + 1) & 0xff;
		// For smartBox2701 with a 3-byte payload: length is 1 + 2 + 3 = 6, the frame is 13 bytes,
		// the payload sits at 9 to 11 and the checksum at 12.
		int length = 1 + command.length + payload.length;
		byte[] frame = new byte[7 + length];
		frame[0] = HEAD_1;
		frame[1] = HEAD_2;
		frame[2] = BOX;
		frame[3] = PHONE;
		frame[4] = (byte) (length >> 8);
		frame[5] = (byte) length;
		frame[6] = (byte) counter;
		System.arraycopy(command, 0, frame, 7, command.length);
		System.arraycopy(payload, 0, frame, 7 + command.length, payload.length);
		frame[frame.length - 1] = checksum(frame, frame.length - 1);
		return frame;
	}

	/** XOR of the bytes from index 2 up to (not including) end. */
	public static byte checksum(byte[] frame, int end) {
		byte sum = 0;
		for (int i = 2; i < end; i++) {
			sum ^= frame[i];
		}
		return sum;
	}
}
