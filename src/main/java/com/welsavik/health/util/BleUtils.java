/*
 * Shared helpers for the BLE code: device type and flag constants, firmware file paths under
 * external storage, and the static sequence counter that BleProtocol raises before stamping
 * commands. Other methods turn bytes into hex text and build the two 4-byte timestamps for the
 * time command, counted in seconds from the start of 2000.
 */
package com.welsavik.health.util;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class BleUtils {

	// device types: 0 the band, 1 the bao
	public static int typeBand = 0x00;
	public static int typeBao = 0x01;
	// 广播第7字节为此值且第8字节为0：设备未绑定
	public static int unboundFlag = 0x01;

	// 序列
	private static int sequence = 01;

	// 外部存储根目录
	public static final String externalDir = Environment
			.getExternalStorageDirectory().getAbsolutePath();

	public static final String bandFirmwarePath = externalDir
			+ "/welsavik/update/band/SimpleBLEPeripheral.bin";
	public static final String baoFirmwarePath = externalDir
			+ "/welsavik/update/bao/SimpleBLEPeripheral.bin";

	public static int getSequence() {
		return sequence;
	}

	public static BleDevice findDeviceByType(int type,
			List<BleDevice> mBleDevices) {
		BleDevice bleDevice = null;
		if (mBleDevices.size() != 0) {
			// The loop does not stop at a match, so when several devices share a type the last one
			// wins. An empty list or no match returns null, and a null list throws
			// NullPointerException.
			for (int i = 0; i < mBleDevices.size(); i++) {
				BleDevice item = mBleDevices.get(i);
				if (item != null && item.getType() == type) {
					bleDevice = item;
					// The returned string is discarded, so the log entry is the only effect here.
					bleDevice.toString();
				}
			}
		}
		return bleDevice;
	}

	// format message
	public static String formatBytes(byte[] data) {

		String message = "no value";
		// Gives uppercase two-digit hex joined by commas, e.g. {0x0A, -1} gives "0A,FF". Null or
		// empty input returns "no value" and logs nothing.
		if (data != null && data.length > 0) {
			final StringBuilder stringBuilder = new StringBuilder(data.length);
			for (byte byteChar : data) {
				if (stringBuilder.length() > 0) {
					stringBuilder.append(",");
				}
				stringBuilder.append(String.format("%02X", byteChar));

			}
			message = stringBuilder.toString();
			BleLog.info("example-ble-jar", "数据：===" + message);
		}

		return message;
	}

	public static void setSequence(int sequence) {
		BleUtils.sequence = sequence;
	}

	public static byte[] hexToPaddedBytes(String hex) {
		StringBuilder hexBuffer = new StringBuilder();

		int length = hex.length();
		// Left-pads to eight digits, e.g. "1a2b3" becomes "0001a2b3" and then {0x00, 0x01, 0x1A,
		// 0x2B}.
		if (length != 8) {
			int difference = 8 - length;
			for (int i = 0; i < difference; i++) {
				hexBuffer.append("0");
			}
			hexBuffer.append(hex);
		} else {
			hexBuffer.append(hex);
		}

		return HexUtil.hexToFixedBytes(hexBuffer.toString());
	}

	public static String getSequenceHex() {
		// Only the low byte of the counter is used, in lowercase: a counter of 26 gives "1a" and
		// 256 gives "00".
		return bytesToHex(new byte[] { (byte) getSequence() });
	}

	// bytes to hex
	public static String bytesToHex(byte[] bytes) {

		StringBuilder stringBuilder = new StringBuilder(2 * bytes.length);
		for (int i = 0; i < bytes.length; i++) {
			// The 0xFF mask keeps negative bytes from sign-extending, so -1 gives "ff"; single
			// digits get a leading zero.
			String tmp = Integer.toHexString(0xFF & bytes[i]);
			if (tmp.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(tmp);
		}
		return stringBuilder.toString();

	}

	/**
	 * Calendar uses the default time zone, so the base point is local time. Both entries are 4
	 * big-endian bytes; the second is the first minus the raw time-zone offset, in seconds.
	 */
	public static ArrayList<byte[]> getTimestampPair() {
		Date date = new Date(System.currentTimeMillis());

		long currentTimeStamp = date.getTime();

		Calendar calendar = Calendar.getInstance();
		// The month is zero-based, so this is 1 January 2000 at local midnight.
		calendar.set(2000, 0, 1, 0, 0, 0);
		long begin2000TimeStamp = calendar.getTimeInMillis();

		// 更新时间
		long updateTimeStamp = (currentTimeStamp - begin2000TimeStamp) / 1000;

		// 时区
		long tmpVerifyStamp = updateTimeStamp - TimeZone.getDefault().getRawOffset() / 1000;

		String verifyHexString1 = Long.toHexString(updateTimeStamp);
		String verifyHexString2 = Long.toHexString(tmpVerifyStamp);
		
		byte[] verifyUpdateByte = hexToPaddedBytes(verifyHexString1);
		byte[] verifyTimeByte = hexToPaddedBytes(verifyHexString2);
		
		ArrayList<byte[]> timeList = new ArrayList<byte[]>();
		timeList.add(verifyUpdateByte);
		timeList.add(verifyTimeByte);
		return timeList;
	}

}
