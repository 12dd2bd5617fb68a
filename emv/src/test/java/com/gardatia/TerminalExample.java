package com.gardatia;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's example: the calls a terminal app makes, in order, on the card named by EMV_CARD,
 * with Robolectric as the Android host. It asserts nothing, and the plain test command leaves it
 * out; the README gives the command that runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class TerminalExample {

	@Test
	public void run() {
		String aid = "A000000333";
		String txData = "P012000000200000" + "R0040156" + "T00200"; // 2000.00, above the floor limit
		System.out.println("iccPowerOn: " + CoreLogic.iccPowerOn(CoreLogic.INTERFACE_ICC, 30, new byte[64]));
		System.out.println("GetICCInfo: " + Arrays.toString(CoreLogic.GetICCInfo((byte) 0, aid, "ABIK", "30")));
		String[] arqc = CoreLogic.GetICCArqc((byte) 0, txData, aid, "30");
		System.out.println("GetICCArqc: " + Arrays.toString(arqc));
		// The host approved: ARPC (8 bytes) and response code 3030 ("00") under tag 91.
		String[] done = CoreLogic.ARPCExcScripts((byte) 0, txData, "910A" + "1122334455667788" + "3030", arqc[2]);
		System.out.println("ARPCExcScripts: " + Arrays.toString(done));
		System.out.println("GetICCTRXDetails: " + Arrays.toString(CoreLogic.GetICCTRXDetails((byte) 0, 0, "30")));
		System.out.println("GetICCLoadDetails: " + Arrays.toString(CoreLogic.GetICCLoadDetails((byte) 0, 1, aid, "30")));
		System.out.println("getLastDetail: " + Arrays.toString(CoreLogic.getLastDetail((byte) 0, aid)));
		System.out.println("isCardBlock: " + CoreLogic.isCardBlock(CoreLogic.INTERFACE_ICC, aid));
		System.out.println("iccPowerOff: " + CoreLogic.iccPowerOff(CoreLogic.INTERFACE_ICC));
	}
}
