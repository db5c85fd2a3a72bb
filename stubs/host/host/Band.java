/*
 * Stand-in for the wrist band (see DeviceStandIn): UV realtime (04 on, 05 off, AA packets),
 * speed mode (0D), ECG realtime (0F on, 10 off, A0 packets of 8 samples) and lost ECG packets
 * (11), from its own heart rate.
 */
package host;

import java.util.HashMap;
import java.util.Map;

public class Band extends DeviceStandIn {
	private static final long PACKET_PERIOD = 250;
	private static final int SAMPLES_PER_SECOND = 32;
	public int uv = 3;
	public int heartRate = 75;
	public boolean uvOn;
	public boolean ecgOn;
	/** ECG packets sent, by index: 16 sample bytes each. */
	public final Map<Integer, byte[]> ecg = new HashMap<Integer, byte[]>();
	private int nextIndex;

	public Band(String mac, String sn) {
		super(mac, sn);
	}

	@Override
	protected boolean answer(byte op, byte[] c) {
		switch (op) {
		case 0x04:
			send(0, 0x04, 0x00);
			if (!uvOn) {
				uvOn = true;
				main.post(this::uvPacket);
			}
			return true;
		case 0x05:
			uvOn = false;
			send(c[0], 0x05, 0x00);
			return true;
		case 0x0D:
			speed = c[2];
			send(0, 0x0D, 0x00);
			return true;
		case 0x0F:
			send(0, 0x0F, 0x00);
			if (!ecgOn) {
				ecgOn = true;
				main.post(this::ecgPacket);
			}
			return true;
		case 0x10:
			ecgOn = false;
			send(0, 0x10, 0x00);
			return true;
		case 0x11: {
			int index = index(c);
			byte[] packet = new byte[20];
			packet[1] = 0x11;
			packet[2] = c[2];
			packet[3] = c[3];
			System.arraycopy(samples(index), 0, packet, 4, 16);
			send(packet);
			return true;
		}
		default:
			return false;
		}
	}

	private void uvPacket() {
		if (uvOn && isConnected()) {
			send(0, 0xAA, 0x01, uv & 0xff, uv >> 8);
			main.postDelayed(this::uvPacket, 1000);
		}
	}

	private void ecgPacket() {
		if (ecgOn && isConnected()) {
			int index = nextIndex++;
			byte[] packet = new byte[20];
			packet[0] = (byte) (index >> 8);
			packet[1] = (byte) 0xA0;
			packet[2] = (byte) index;
			System.arraycopy(samples(index), 0, packet, 4, 16);
			send(packet);
			main.postDelayed(this::ecgPacket, PACKET_PERIOD);
		}
	}

	/** Eight little-endian samples of packet #index: a flat line with one beat per heart period. */
	public byte[] samples(int index) {
		byte[] bytes = ecg.get(index);
		if (bytes == null) {
			bytes = new byte[16];
			int period = SAMPLES_PER_SECOND * 60 / heartRate;
			for (int i = 0; i < 8; i++) {
				int sample = (index * 8 + i) % period == 0 ? 1000 : 0;
				bytes[2 * i] = (byte) sample;
				bytes[2 * i + 1] = (byte) (sample >> 8);
			}
			ecg.put(index, bytes);
		}
		return bytes;
	}
}
