/*
 * Holds shared BLE timing: how long the time command waits for its reply.
 */
package com.welsavik.health.util;

public class BleConstants {
	/** How long the time command waits for its reply, in ms. */
	public static final long TIME_COMMAND_DELAY = 10000;
}
