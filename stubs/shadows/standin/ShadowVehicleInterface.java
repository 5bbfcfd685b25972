package standin;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.mibevik.expedition.BluetoothOrder.ByteHexHelper;
import com.mibevik.expedition.BluetoothOrder.OrderMontage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the vehicle interface (the Bluetooth box) on Robolectric's Bluetooth shadows. The
 * RFCOMM socket the app opens to a paired device is served by a box that reads the app's frames
 * (55 AA F8 F0, length, counter, [27 01], payload, XOR checksum; see OrderMontage) and answers each
 * with a frame of the same kind from F0 to F8, same counter, carrying the chosen vehicle's reply
 * to the payload (Vehicle "reply"; a request it has no reply for gets none; a live value rises by
 * one with each answer). After a "then"
 * request it also sends the following frame on its own. A test may make the box not answer the
 * connection (answering = false), stay silent (mute) or answer with a wrong counter (wrongCounter).
 */
@Implements(BluetoothDevice.class)
public class ShadowVehicleInterface extends ShadowBluetoothDevice {
	public static volatile boolean answering = true;
	public static volatile boolean mute = false;
	public static volatile boolean wrongCounter = false;

	public static void reset() {
		answering = true;
		mute = false;
		wrongCounter = false;
	}

	/**
	 * Unlike Android, where the uuid picks by SDP lookup the remote service that the socket
	 * connects to, this stub ignores the uuid and opens no RFCOMM link: the socket's output goes
	 * to an in-process Box thread, and its input gets the Box's answers.
	 */
	@Implementation
	protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
		BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
		ShadowBluetoothSocket shadow = Shadow.extract(socket);
		if (!answering) {
			// A closed socket cannot connect: connect() throws.
			shadow.setConnectException(new IOException("The vehicle interface does not answer"));
			socket.close();
		} else {
			Box box = new Box(shadow.getInputStreamFeeder(), Vehicle.chosen());
			shadow.setOutputStream(box.input);
			box.start();
		}
		return socket;
	}

	/**
	 * Android's secure variant makes an authenticated, encrypted socket, while this stub hands
	 * back the same Box-backed socket as the insecure one.
	 */
	@Implementation
	protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
		return createInsecureRfcommSocketToServiceRecord(uuid);
	}

	/** The box: takes the app's bytes, answers on its own thread. */
	static class Box extends Thread {
		private final LinkedBlockingQueue<Integer> received = new LinkedBlockingQueue<Integer>();
		private final OutputStream toApp;
		private final Vehicle vehicle;
		/** How often each live value has been answered. */
		private final Map<String, Integer> answered = new HashMap<String, Integer>();
		/** What the app writes to the socket. */
		final PipedOutputStream input = new PipedOutputStream() {
			@Override
			public void write(int b) {
				received.add(b & 0xff);
			}

			@Override
			public void write(byte[] b, int off, int len) {
				for (int i = off; i < off + len; i++) {
					write(b[i]);
				}
			}
		};

		Box(OutputStream toApp, Vehicle vehicle) {
			this.toApp = toApp;
			this.vehicle = vehicle;
			setDaemon(true);
		}

		private int next() throws InterruptedException {
			return received.take();
		}

		@Override
		public void run() {
			try {
				while (true) {
					if (next() != 0x55 || next() != 0xaa) {
						continue;
					}
					ByteArrayOutputStream frame = new ByteArrayOutputStream();
					frame.write(0x55);
					frame.write(0xaa);
					for (int i = 0; i < 4; i++) {
						frame.write(next());
					}
					byte[] head = frame.toByteArray();
					int length = ((head[4] & 0xff) << 8) | (head[5] & 0xff);
					for (int i = 0; i <= length; i++) {
						frame.write(next());
					}
					answer(frame.toByteArray());
				}
			} catch (InterruptedException | IOException e) {
				// The box is switched off.
			}
		}

		private void answer(byte[] frame) throws IOException, InterruptedException {
			if (mute || vehicle == null || OrderMontage.checksum(frame, frame.length - 1) != frame[frame.length - 1]) {
				return;
			}
			boolean is2701 = frame.length >= 10 && frame[7] == 0x27 && frame[8] == 0x01;
			int start = is2701 ? 9 : 7;
			byte[] payload = new byte[frame.length - 1 - start];
			System.arraycopy(frame, start, payload, 0, payload.length);
			String request = ByteHexHelper.bytesToHexString(payload);
			String reply = vehicle.replies.get(request);
			if (reply == null) {
				return;
			}
			int live = reply.indexOf('+');
			if (live >= 0) {
				int times = answered.merge(request, 1, Integer::sum) - 1;
				reply = reply.substring(0, live) + ByteHexHelper.bytesToHexString(
						new byte[] { (byte) (Integer.parseInt(reply.substring(live + 1), 16) + times) });
			}
			send(frame[6], is2701, reply);
			String following = vehicle.following.get(request);
			if (following != null) {
				Thread.sleep(300);
				send((byte) (frame[6] + 1), true, following);
			}
		}

		private void send(byte counter, boolean is2701, String reply) throws IOException {
			byte[] payload = ByteHexHelper.hexStringToBytes(reply);
			byte[] command = is2701 ? new byte[] { 0x27, 0x01 } : new byte[0];
			int length = 1 + command.length + payload.length;
			byte[] out = new byte[7 + length];
			out[0] = OrderMontage.HEAD_1;
			out[1] = OrderMontage.HEAD_2;
			out[2] = OrderMontage.PHONE;
			out[3] = OrderMontage.BOX;
			out[4] = (byte) (length >> 8);
			out[5] = (byte) length;
			out[6] = wrongCounter ? (byte) (counter + 1) : counter;
			System.arraycopy(command, 0, out, 7, command.length);
			System.arraycopy(payload, 0, out, 7 + command.length, payload.length);
			out[out.length - 1] = OrderMontage.checksum(out, out.length - 1);
			toApp.write(out);
			toApp.flush();
		}
	}
}
