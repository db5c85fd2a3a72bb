/*
 * Plain holder for a scanned device's name, MAC address, type code and signal strength; type and
 * rssi start at -1 until set.
 */
package com.welsavik.health.util;

public class BleDevice {

	private String name;

	private String mac;

	private int type = -1;

	private int rssi = -1;

	public BleDevice() {
		super();
	}

	public String getMac() {
		return mac;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getName() {
		return name;
	}

	public void setRssi(int rssi) {
		this.rssi = rssi;
	}

	public int getType() {
		return type;
	}

	/**
	 * Besides returning the text, each call writes it to the log through BleLog.
	 */
	@Override
	public String toString() {
		super.toString();
		String bleString = "bluetooth is name is " + getName() + " mac "
				+ getMac() + " type is " + getType();
		BleLog.info("ble", bleString);
		return bleString;
	}
}
