/*
 * Converts byte arrays to lowercase hex text and back. toHex gives two characters per byte.
 * fromHex returns null for null, odd-length or non-hex input.
 */
package valbeno.message;

/**
 * Tokens and uids travel as bytes and are stored as hex text.
 */
public class MessageUtil {

	private static final char[] DIGITS = "0123456789abcdef".toCharArray();

	public static String toHex(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		char[] hex = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// Masking after the shift drops sign extension, so byte -1 gives "ff".
			hex[2 * i] = DIGITS[(bytes[i] >> 4) & 0x0f];
			hex[2 * i + 1] = DIGITS[bytes[i] & 0x0f];
		}
		return new String(hex);
	}

	/** The bytes the hex text stands for, or null when it is not hex. */
	public static byte[] fromHex(String hex) {
		if (hex == null || hex.length() % 2 != 0) {
			return null;
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// Character.digit accepts both cases, so "AB" and "ab" both yield byte -85.
			int high = Character.digit(hex.charAt(2 * i), 16);
			int low = Character.digit(hex.charAt(2 * i + 1), 16);
			if (high < 0 || low < 0) {
				return null;
			}
			// For example, high 10 and low 11 combine to 0xab.
			bytes[i] = (byte) (high << 4 | low);
		}
		return bytes;
	}
}
