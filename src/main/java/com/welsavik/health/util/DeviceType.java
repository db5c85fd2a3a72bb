package com.welsavik.health.util;

/**
 * Device types of the entry list: the same values as BleUtils.modeIdle (band) and modeReady (bao).
 */
public class DeviceType {
	public static final int modeIdle = 0x00;
	public static final int modeReady = 0x01;
}
