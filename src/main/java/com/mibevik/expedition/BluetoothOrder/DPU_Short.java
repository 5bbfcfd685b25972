/*
 * Wraps a 16-bit value and converts it to and from a two-byte big-endian array.
 */
package com.mibevik.expedition.BluetoothOrder;

public class DPU_Short {

	public int getLength() {
		return TYPE_LEN;
	}

	short value;
	public final static int TYPE_LEN = 2;
	public DPU_Short(short value) {
		this.value = value;
	}

	public byte[] toBytes() {
		// High byte first, so 123 gives {0x00, 0x7B}.
		byte[] ret = { (byte) (value >> 8), (byte) value };
		return ret;
	}
	
	public static short bytesToDPUShort(byte[] data){
		// Masking with 0xff stops negative bytes from sign-extending before they are combined.
		short val=(short)(((data[0] & 0xff) << 8) | (data[1] & 0xff));
		return val;
	}
	public static void main(String[] args){
		DPU_Short sh=new DPU_Short((short)123);
		System.out.println(bytesToDPUShort(sh.toBytes()));
	}
}
