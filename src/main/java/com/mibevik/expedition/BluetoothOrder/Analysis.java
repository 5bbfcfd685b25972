/*
 * Checks a reply frame from the box against the frame that was sent, using the frame layout and
 * checksum from OrderMontage.
 */
package com.mibevik.expedition.BluetoothOrder;

/**
 * 校验盒子的应答报文
 */
public class Analysis {

	/**
	 * True when the reply is a whole frame from the box to the phone that answers the sent frame:
	 * head 55 AA, the sent frame's addresses swapped, a length that matches the frame, the same
	 * counter and a right checksum.
	 */
	public static boolean analysisData(byte[] sendOrder, byte[] backOrder) {
		if (sendOrder == null || backOrder == null || backOrder.length < 8
				|| sendOrder.length < 7) {
			return false;
		}
		// Bytes 4 and 5 give the length, big-endian; a length of 3 means the whole frame must be
		// 10 bytes.
		int length = ((backOrder[4] & 0xff) << 8) | (backOrder[5] & 0xff);
		return backOrder[0] == OrderMontage.HEAD_1
				&& backOrder[1] == OrderMontage.HEAD_2
				&& backOrder[2] == sendOrder[3] && backOrder[3] == sendOrder[2]
				&& backOrder.length == 7 + length
				&& backOrder[6] == sendOrder[6]
				&& backOrder[backOrder.length - 1] == OrderMontage.checksum(
						backOrder, backOrder.length - 1);
	}
}
