package vpos.apipackage;

/**
 * STAND-IN for the terminal's contact card reader: answers with the ATR= line of the card file
 * (see CardFile).
 */
public class Icc {

	private static boolean open;

	public static int Lib_IccOpen(byte slot, byte vccMode, byte[] atr) {
		int ret = CardFile.answer("ATR", atr);
		open = ret == 0;
		return ret;
	}

	/** Returns 0, or -100 (PORT_NOT_OPEN) when no card was opened. */
	public static int Lib_IccClose(byte slot) {
		int ret = open ? 0 : -100;
		open = false;
		return ret;
	}
}
