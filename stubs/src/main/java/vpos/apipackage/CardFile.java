package vpos.apipackage;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * STAND-IN, not the terminal's SDK: the inserted card is the text file named by the environment
 * variable EMV_CARD, one NAME=HEX a line, '#' starting a comment. No file means no card.
 */
final class CardFile {

	/** Returns the value named, spaces removed, or null when there is no card or no such line. */
	static String get(String name) {
		String path = System.getenv("EMV_CARD");
		if (path == null) {
			return null;
		}
		try {
			for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
				int hash = line.indexOf('#');
				if (hash >= 0) {
					line = line.substring(0, hash);
				}
				int eq = line.indexOf('=');
				if (eq > 0 && line.substring(0, eq).trim().equalsIgnoreCase(name)) {
					return line.substring(eq + 1).replaceAll("\\s", "");
				}
			}
		} catch (IOException e) {
			return null;
		}
		return null;
	}

	/** Powers the card on: atr[0] = length and the answer after it; -105 (ICC_NOT_PRESENT) without one. */
	static int answer(String name, byte[] atr) {
		String hex = get(name);
		if (hex == null || hex.isEmpty()) {
			return -105;
		}
		atr[0] = (byte) (hex.length() / 2);
		for (int i = 0; i < hex.length() / 2; i++) {
			atr[i + 1] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return 0;
	}
}
