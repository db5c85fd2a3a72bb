/*
 * Converts between hex text and bytes. hexToBytes pairs ASCII hex digits into bytes through
 * combineHexDigits; hexToFixedBytes right-aligns up to eight digits into four big-endian bytes;
 * byteToHex gives two lowercase digits.
 */
package com.welsavik.health.util;

public class HexUtil {

	// 合并十六进制
	public static byte combineHexDigits(byte highHexDigit, byte lowHexDigit) {
		// Each ASCII character is decoded as a one-digit hex number, so "A" and "a" both give 10
		// and a non-hex character throws NumberFormatException. Example: '3' and 'F' give 0x3F.
		int intHigh = Byte.decode(
				"0x" + new String(new byte[] { highHexDigit })).byteValue();
		int intLow = Byte.decode(
				"0x" + new String(new byte[] { lowHexDigit })).byteValue();

		int asciiCombine = ((intHigh << 4) ^ intLow);

		return (byte) asciiCombine;
	}

	private static int toUnsigned(int value) {
		if (value < 0) {
			value += 256;
		}
		return value;
	}

	// byte转成两位十六进制字符串
	public static String byteToHex(byte b) {
		// ORing in 0xFFFFFF00 always yields eight hex digits, so substring(6) keeps the last two:
		// 0x05 gives "ffffff05", then "05".
		String hex = Integer.toHexString(b & 0xFF | 0xFFFFFF00).substring(6);
		return hex;
	}

	// 将16进制转成4字节数组，不足4字节时高位补0，如"ffff00" 0x00, 0xff, 0xff, 0x00
	public static byte[] hexToFixedBytes(String hex) {
		byte[] result = new byte[4];
		// Odd-length text gets a leading zero first, e.g. "fff" becomes "0fff" and then {0, 0,
		// 0x0F, 0xFF}.
		if (hex.length() % 2 == 1)
			hex = "0" + hex;

		int length = hex.length() / 2;
		int startIndex = 4 - length;
		if (startIndex > 0) {
			for (int index = 0; index < startIndex; index++) {
				result[index] = 0;
			}
		}

		for (int index = 0; index < length; index++, startIndex++) {
			int number = Integer.parseInt(hex.substring(index * 2,
					(index * 2) + 2), 16) & 0xFF;
			result[startIndex] = (byte) number;
		}

		for (int i = 0; i < result.length; i++) {
			result[i] = (byte) toUnsigned(result[i]);
		}

		return result;
	}

	// 两字节组合成一个byte
	public static byte[] hexToBytes(String hex) {
		// Integer halving drops the last digit of odd-length text.
		int length = hex.length() / 2;

		byte[] results = new byte[length];
		byte[] buff = hex.getBytes();
		for (int i = 0; i < length; i++) {
			results[i] = combineHexDigits(buff[i * 2], buff[i * 2 + 1]);
		}
		return results;
	}
}
