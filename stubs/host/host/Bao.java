/*
 * Stand-in for the environment monitor (see DeviceStandIn): 06 reads of its sensors and
 * battery, 12/13 start and stop of the combined measurement.
 */
package host;

public class Bao extends DeviceStandIn {
	/** Raw temperature: (celsius + 40) * 10. */
	public int pressure = 1013;
	public int battery = 80;
	public boolean measuring;
	/** When false the device stays silent to 06 reads. */
	public boolean answering = true;

	public Bao(String mac, String sn) {
		super(mac, sn);
	}

	@Override
	protected boolean answer(byte op, byte[] c) {
		switch (op) {
		case 0x06: {
			if (!answering) {
				return true;
			}
			int type = c[2];
			int value = type == 1 ? values[TEMPERATURE] : type == 6 ? values[HUMIDITY] : type == 7 ? pressure
					: type == 8 ? values[NOISE] : type == 9 ? values[PM] : type == 0x0A ? values[TVOC]
							: type == 5 ? battery : -1;
			if (value < 0) {
				return false;
			}
			send(c[0], 0x06, type, value & 0xff, value >> 8);
			return true;
		}
		case 0x12:
			measuring = true;
			send(0, 0x12, 0x00);
			return true;
		case 0x13:
			measuring = false;
			send(0, 0x13, 0x00);
			return true;
		default:
			return false;
		}
	}
}
