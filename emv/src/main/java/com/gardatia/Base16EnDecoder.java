package com.gardatia;

/**
 * Hex text to bytes and back. Encoding gives uppercase digits; decoding takes either case.
 */
public class Base16EnDecoder {

	private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

	public static String Encode(byte[] data) {
		return Encode(data, 0, data.length);
	}

	/**
	 * Encodes len bytes from off. A length of 0 or less gives "", since callers pass the kernel's
	 * negative codes straight through as lengths.
	 */
	public static String Encode(byte[] data, int off, int len) {
		if (len <= 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder(len * 2);
		for (int i = off; i < off + len; i++) {
			sb.append(DIGITS[(data[i] >> 4) & 0x0F]).append(DIGITS[data[i] & 0x0F]);
		}
		return sb.toString();
	}

	/**
	 * Returns the bytes of an even-length hex string, or null for anything else.
	 */
	public static byte[] Decode(String hex) {
		if (hex == null || hex.length() % 2 != 0) {
			return null;
		}
		byte[] out = new byte[hex.length() / 2];
		for (int i = 0; i < out.length; i++) {
			int hi = Character.digit(hex.charAt(2 * i), 16);
			int lo = Character.digit(hex.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				return null;
			}
			out[i] = (byte) ((hi << 4) | lo);
		}
		return out;
	}
}
