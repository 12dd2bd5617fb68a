package com.gardatia;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

/** The card the tests insert: the file named by EMV_CARD, which the build points at target/. */
final class TestCard {

	private static final Path FILE = Paths.get(System.getenv("EMV_CARD"));

	static void insert(String... lines) throws IOException {
		Files.write(FILE, Arrays.asList(lines), StandardCharsets.UTF_8);
	}

	static void remove() throws IOException {
		Files.deleteIfExists(FILE);
	}

	static String gbk(String text) throws IOException {
		return Base16EnDecoder.Encode(text.getBytes("GBK"));
	}
}
