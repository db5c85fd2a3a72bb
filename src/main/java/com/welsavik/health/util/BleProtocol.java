/*
 * Builds the byte commands sent to the device and checks its replies. Each command starts with a
 * sequence byte and an opcode byte. Builders that call incrementSequence first raise the shared
 * counter in BleUtils and stamp its new value; the others send 0x00. Reply checkers take a reply
 * already split into two-digit hex strings, with the opcode at index 1 and usually a status at
 * index 2, where "00" means success. The comparisons are case-sensitive, so letters such as "0A"
 * must be uppercase.
 */
package com.welsavik.health.util;

import java.util.ArrayList;

public class BleProtocol {

	// 检查升级固件程序命令的回复
	public static boolean checkUpdateReply(String[] pReplyData) {
		String pSequence = BleUtils.getSequenceHex();
		BleLog.info("BleMessage", pReplyData[0]
				+ "<--check_device_return_update_hardware_program_message-->"
				+ pSequence);
		// 验证结果
		if (pReplyData[1].equals("09")) {
			// True only for opcode 09, the one buildUpdateCommand sends, with status 00; any other
			// pair falls through to false.
			if (pReplyData[2].equals("00")) {
				return true;
			}
		}

		return false;
	}

	// 检查bin文件信息命令的回复
	public static boolean checkBinInfoReply(String[] pReplyData) {
		String pSequence = BleUtils.getSequenceHex();
		BleLog.info("BleMessage", pReplyData[0]
				+ "<--check_device_return_tell_bin_file_info_message-->"
				+ pSequence);

		// Opcode 0A matches buildBinInfoCommand.
		if (pReplyData[1].equals("0A")) {
			if (pReplyData[2].equals("00")) {
				return true;
			}
		}
		return false;
	}

	// 检查内容是否一致
	public static boolean checkBinFileContentReply(int pReturnSum,
			int pCurrSum, String[] pReplyData) {
		String pSequence = BleUtils.getSequenceHex();
		BleLog.info("BleMessage", pReplyData[0]
				+ "<--check_device_return_tell_bin_file_content_message-->"
				+ pSequence);
		// Opcode 0B matches buildDataChunk; the caller supplies both sums, and here the status is
		// read from index 4 instead of 2. Example: sums 0x1234 and 0x1234 with reply[4] "00" give
		// true; unequal sums give false whatever the status.
		if (pReplyData[1].equals("0B")) {
			BleLog.info("BleMessage", pReturnSum + "<--pReturnSum   pCurrSum-->"
					+ pCurrSum);
			if (pReturnSum == pCurrSum) {
				if (pReplyData[4].equals("00")) {
					return true;
				}
			}
		}

		return false;
	}

	// 发送Uuid
	public static boolean checkSendUuidReply(String[] pReplyData) {
		String pSequence = BleUtils.getSequenceHex();
		BleLog.info("BleMessage", pReplyData[0]
				+ "<--check_device_return_send_uuid_message-->" + pSequence);
		// Opcode 01 matches buildUidCommand.
		if (pReplyData[1].equals("01")) {
			if (pReplyData[2].equals("00")) {
				return true;
			}
		}

		return false;
	}

	// 发送时间
	public static boolean checkSendTimeReply(String[] pReplyData) {
		String pSequence = BleUtils.getSequenceHex();
		BleLog.info("BleMessage", pReplyData[0]
				+ "<--check_device_return_send_time_message-->" + pSequence);
		// Any reply with opcode 02 counts as success; no status element is read.
		if (pReplyData[1].equals("02")) {
			return true;
		}

		return false;
	}

	public static byte[] buildSensorCommand(byte status) {
		// Example: with the counter at 5 this returns {6, 0x06, status}. buildPowerCommand uses
		// the same opcode with status 0x05 and a zero sequence.
		incrementSequence();
		return new byte[] { (byte) BleUtils.getSequence(), 0x06, status };
	}

	// 读取设备状况
	public static boolean checkStatusOk(String[] pReplyData) {
		// Only index 2 is read; the opcode is not checked, so the caller must know which command
		// this reply answers.
		return (pReplyData[2].equals("00")) ? true : false;
	}

	public static byte[] buildRecordCommand(int pSize) {
		byte[] cmd_data = new byte[4];
		cmd_data[0] = 0x00;
		cmd_data[1] = 0x07;
		// toHexBytes gives {high, low}, and the two are swapped so the size goes out low byte
		// first. Example: 300 gives 0x012C, so the command is {0x00, 0x07, 0x2C, 0x01}. Only
		// values up to 0xFFFF fit the four padded hex digits.
		byte[] tmp_data = toHexBytes(pSize);
		cmd_data[2] = tmp_data[1];
		cmd_data[3] = tmp_data[0];
		return cmd_data;
	}

	public static byte[] buildChunkCommand(byte[] pBuff) {
		incrementSequence();
		byte[] cmd_data = new byte[18];
		cmd_data[0] = (byte) BleUtils.getSequence();
		cmd_data[1] = 0x03;
		// Copies the first 16 bytes of pBuff after the sequence and opcode, giving 18 bytes; a
		// shorter pBuff throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < cmd_data.length - 2; i++) {
			cmd_data[i + 2] = pBuff[i];
		}
		return cmd_data;
	}

	public static byte[] buildUvStartCommand() {
		return new byte[] { 0x00, 0x04, 0x03 };
	}

	public static byte[] buildLostEcgCommand(int size) {
		// Low byte first, then the next 8 bits: 300 (0x012C) gives {0x00, 0x11, 0x2C, 0x01}.
		return new byte[] { 0x00, 0x11, (byte) (size & 0xff),
				(byte) (size >> 8 & 0xff) };
	}

	public static byte[] buildBinInfoCommand(byte[] pBuff) {
		incrementSequence();
		byte[] cmd_data = new byte[18];
		cmd_data[0] = (byte) BleUtils.getSequence();
		cmd_data[1] = 0x0A;
		// Same 18-byte layout as buildChunkCommand, with opcode 0A.
		for (int i = 0; i < cmd_data.length - 2; i++) {
			cmd_data[i + 2] = pBuff[i];
		}

		return cmd_data;
	}

	public static byte[] buildMeasureStartCommand() {
		return new byte[] { 0x00, 0x12, 0x00 };
	}

	public static byte[] buildUvStopCommand() {
		incrementSequence();
		return new byte[] { (byte) BleUtils.getSequence(), 0x05 };
	}

	public static byte[] buildSpeedCommand(int pIndex) {
		return new byte[] { 0x00, 0x0D, (byte) pIndex };
	}

	public static byte[] buildAddressCommand(byte[] pBuff) {
		// pBuff needs at least six bytes; its bytes 2 to 5 are sent and bytes 0 and 1 are skipped.
		return new byte[] { 0x00, 0x0C, pBuff[2], pBuff[3], pBuff[4], pBuff[5] };
	}

	public static byte[] buildTimeCommand() {
		incrementSequence();
		byte[] cmd_data = new byte[10];
		cmd_data[0] = (byte) BleUtils.getSequence();
		cmd_data[1] = 0x02;
		// The two 4-byte big-endian times go in bytes 2-5 and 6-9: first the seconds count from
		// the local base, then that count with the zone offset removed.
		ArrayList<byte[]> timeList = BleUtils.getTimestampPair();

		// 把第1个数组添加到cmb_data数组
		byte[] tmpBytes1 = timeList.get(0);
		for (int i = 0; i < 4; i++) {
			cmd_data[i + 2] = tmpBytes1[i];
		}

		// 把第2个数组添加到cmb_data
		byte[] tmpBytes2 = timeList.get(1);
		for (int i = 0; i < 4; i++) {
			cmd_data[i + 6] = tmpBytes2[i];
		}

		return cmd_data;
	}

	public static byte[] buildUpdateCommand() {
		incrementSequence();
		return new byte[] { (byte) BleUtils.getSequence(), 0x09 };
	}

	public static byte[] buildPowerCommand() {
		return new byte[] { 0x00, 0x06, 0x05 };
	}

	public static byte[] buildDataChunk(byte pPageHigh, byte pPageLow,
			byte[] buff) {
		incrementSequence();
		byte[] cmd_data = new byte[20];
		cmd_data[0] = (byte) BleUtils.getSequence();
		cmd_data[1] = 0x0B;// data
		// The page goes out low byte first, even though the parameters take high first. Example:
		// page 258 gives pPageHigh 0x01 and pPageLow 0x02, so bytes 2 and 3 are 0x02, 0x01.
		cmd_data[2] = pPageLow;// 页数
		cmd_data[3] = pPageHigh;// 页数
		for (int i = 0; i < cmd_data.length - 4; i++) {
			cmd_data[i + 4] = buff[i];
		}
		return cmd_data;
	}

	public static byte[] buildUidCommand(byte count, byte[] buff) {
		byte[] cmd_data = new byte[18];
		// Leaves the shared counter alone; byte 0 is whatever count the caller passes.
		cmd_data[0] = count;
		cmd_data[1] = 0x01;
		for (int i = 0; i < cmd_data.length - 2; i++) {
			cmd_data[i + 2] = buff[i];
		}
		return cmd_data;
	}

	public static byte[] buildMeasureStopCommand() {
		return new byte[] { 0x00, 0x13, 0x05 };
	}

	public static byte[] buildEcgStartCommand() {
		return new byte[] { 0x00, 0x0F };
	}

	public static byte[] buildEcgStopCommand() {
		return new byte[] { 0x00, 0x10 };
	}

	// 准备
	public static boolean checkAckOk(String[] pReplyData) {
		return (pReplyData[2].equals("00")) ? true : false;
	}

	private static void incrementSequence() {
		// The int is stored without masking, and builders cast it to byte, so the value sent wraps
		// after 255: a counter of 256 goes out as 0x00.
		BleUtils.setSequence(BleUtils.getSequence() + 1);
	}

	private static byte[] toHexBytes(int pNumber) {
		byte[] result = null;
		// Left-pads the hex text to four digits and converts it to two big-endian bytes. Example:
		// 300 gives "12c", then "012c", then {0x01, 0x2C}.
		String hex = Integer.toHexString(pNumber);
		if (hex.length() == 1) {
			hex = "000" + hex;
		} else if (hex.length() == 2) {
			hex = "00" + hex;
		} else if (hex.length() == 3) {
			hex = "0" + hex;
		}
		result = HexUtil.hexToBytes(hex);
		return result;
	}

}
