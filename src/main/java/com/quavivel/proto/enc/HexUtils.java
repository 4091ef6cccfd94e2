/*
 * Converts bytes to lower-case hex text and back, two characters per byte, high nibble first.
 */
package com.quavivel.proto.enc;

/**
 * Hex text for the encrypted bytes: two lower-case digits a byte.
 */
public class HexUtils {
	private static final char[] DIGITS = "0123456789abcdef".toCharArray();

	public static String encodeHexString(byte[] data) {
		char[] out = new char[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			// The shift keeps the sign, so the mask drops the extra bits: byte -91 (0xa5) shifts
			// to -6, and -6 & 0x0f gives index 10, 'a'.
			out[2 * i] = DIGITS[(data[i] >> 4) & 0x0f];
			out[2 * i + 1] = DIGITS[data[i] & 0x0f];
		}
		return new String(out);
	}

	public static byte[] decode(String hex) {
		// An odd length would leave half a byte, so it is refused before allocating.
		if (hex.length() % 2 != 0) {
			throw new IllegalArgumentException("odd length: " + hex.length());
		}
		byte[] out = new byte[hex.length() / 2];
		for (int i = 0; i < out.length; i++) {
			int hi = Character.digit(hex.charAt(2 * i), 16);
			int lo = Character.digit(hex.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				throw new IllegalArgumentException("not hex at " + 2 * i);
			}
			// For "a5", hi is 10 and lo is 5, so (10 << 4) | 5 = 165, stored as byte -91.
			out[i] = (byte) ((hi << 4) | lo);
		}
		return out;
	}
}
