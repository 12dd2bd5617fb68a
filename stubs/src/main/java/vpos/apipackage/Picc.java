package vpos.apipackage;

/**
 * STAND-IN for the terminal's contactless reader: answers with the UID= line of the card file
 * (see CardFile).
 */
public class Picc {

	private static boolean open;

	public static int Lib_PiccCheck(byte mode, byte[] cardType, byte[] serialNo) {
		int ret = CardFile.answer("UID", serialNo);
		open = ret == 0;
		return ret;
	}

	/** Returns 0, or -100 (PORT_NOT_OPEN) when no card was found. */
	public static int Lib_PiccClose() {
		int ret = open ? 0 : -100;
		open = false;
		return ret;
	}
}
