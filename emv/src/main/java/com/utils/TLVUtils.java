package com.utils;

/**
 * BER-TLV parsing for the issuer data that comes back from the host.
 */
public class TLVUtils {

	/**
	 * Reports each TLV item in the first len bytes of msg to callback, with its tag bytes packed
	 * in wire order (as in com.gardatia.Tag), its length and its value. With descend set, the
	 * items inside a constructed template are reported after the template itself. Parsing stops
	 * at the first item whose tag, length or value runs past len.
	 */
	public static void parseTLVString(byte[] msg, int len, boolean descend, SaveTLVOBJCallback callback) {
		int i = 0;
		while (i < len) {
			int first = msg[i++] & 0xFF;
			int tag = first;
			if ((first & 0x1F) == 0x1F) {
				// Later tag bytes follow while bit 0x80 is set.
				do {
					if (i >= len) {
						return;
					}
					tag = (tag << 8) | (msg[i] & 0xFF);
				} while ((msg[i++] & 0x80) != 0);
			}
			if (i >= len) {
				return;
			}
			int length = msg[i++] & 0xFF;
			if (length > 0x80) {
				// Long form: the low bits count the length bytes that follow.
				int count = length & 0x7F;
				if (count > 2 || i + count > len) {
					return;
				}
				length = 0;
				while (count-- > 0) {
					length = (length << 8) | (msg[i++] & 0xFF);
				}
			} else if (length == 0x80) {
				return;
			}
			if (i + length > len) {
				return;
			}
			byte[] value = new byte[length];
			System.arraycopy(msg, i, value, 0, length);
			i += length;
			callback.saveTLVOBJ((short) tag, length, value);
			if (descend && (first & 0x20) != 0) {
				parseTLVString(value, length, true, callback);
			}
		}
	}
}
