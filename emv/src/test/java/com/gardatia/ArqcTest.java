/*
 * Drives the online flow: GetICCArqc returns a code, field-55 TLV hex and the CDOL2 list, and
 * ARPCExcScripts takes the host's reply along with that CDOL2; insertCard rewrites the card file
 * before each test.
 */
package com.gardatia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArqcTest {

	private static final String AID = "A000000333";
	private static final String CDOL2 = "8A029F02069F03069F1A0295055F2A029A039C019F3704";
	/** P above the app's floor limit of 150000, R currency, S date, T type, U time. */
	private static final String ONLINE = "P012000000200000" + "R0040840" + "S006261218" + "T00231" + "U006153000";

	@Before
	public void insertCard() throws Exception {
		TestCard.insert("ATR=3B021450", "4F=A000000333010101", "9F36=0001", "8D=" + CDOL2);
	}

	@Test
	public void onlineAmountGivesFieldFiftyFiveAndCdol2() {
		String[] arqc = CoreLogic.GetICCArqc((byte) 0, ONLINE, AID, "30");
		assertEquals("0", arqc[0]);
		assertTrue(arqc[1], arqc[1].startsWith("9F2608"));
		// The expected values come from ONLINE: P's 000000200000 under 9F02, R's 0840 under 5F2A,
		// S's 261218 under 9A and T's 31 under 9C.
		for (String tlv : new String[] {"9F270180", "9F0206000000200000", "5F2A020840", "9C0131", "9A03261218",
				"9F360200029505" + "0000008000"}) {
			assertTrue(tlv + " in " + arqc[1], arqc[1].contains(tlv));
		}
		assertEquals(CDOL2, arqc[2]);
	}

	@Test
	public void amountWithinFloorLimitIsApprovedOffline() {
		// The amount 000000001000 is under the 150000 floor limit, so all three results stay null.
		assertArrayEquals(new String[3], CoreLogic.GetICCArqc((byte) 0, "P012000000001000", AID, "30"));
	}

	@Test
	public void noCardNoAppAndBlockedCardAreMapped() throws Exception {
		TestCard.remove();
		assertEquals("-2", CoreLogic.GetICCArqc((byte) 0, ONLINE, AID, "30")[0]);
		TestCard.insert("4F=A0000000041010");
		assertEquals("-2", CoreLogic.GetICCArqc((byte) 0, ONLINE, AID, "30")[0]);
		TestCard.insert("4F=A000000333010101", "BLOCKED=1");
		assertEquals("-10", CoreLogic.GetICCArqc((byte) 0, ONLINE, AID, "30")[0]);
	}

	@Test
	public void issuerApprovalWithScriptApprovesTheCard() {
		CoreLogic.GetICCArqc((byte) 0, ONLINE, AID, "30");
		// Template 71 is 10 (0A) bytes: 9F18 with four bytes takes 7, and 86 with one byte takes
		// 3.
		String[] done = CoreLogic.ARPCExcScripts((byte) 0, ONLINE,
				"910A11223344556677883030" + "710A9F180400000001860100", CDOL2);
		assertArrayEquals(new String[] {"0", null, null}, done);
		assertEquals("40", cid());
	}

	@Test
	public void issuerDeclineWithScriptsOverOneHundredTwentySevenBytesDeclinesTheCard() {
		// Tag 86 uses the long length form 81 81, which gives 129 bytes; with the 7-byte 9F18 and
		// the 3-byte 86 header the script is 139 bytes, so it is written 7281 8B because it
		// exceeds 127.
		StringBuilder longScript = new StringBuilder("9F180400000002" + "868181");
		for (int i = 0; i < 129; i++) {
			longScript.append("AB");
		}
		CoreLogic.GetICCArqc((byte) 0, ONLINE, AID, "30");
		String[] done = CoreLogic.ARPCExcScripts((byte) 0, ONLINE,
				"910A11223344556677883035" + "720A9F180400000001860100" + "7281" + "8B" + longScript, CDOL2);
		// Unlike the approval test, the reply ends in 3035 instead of 3030, and the card's
		// cryptogram information reads 00 instead of 40.
		assertEquals("20", done[0]);
		assertTrue(done[1], done[1].endsWith("" + CoreLogic.INFO_DECLINED));
		assertEquals("00", cid());
	}

	/**
	 * A zero or negative length from GetTLVElement encodes as an empty string.
	 */
	private static String cid() {
		byte[] value = new byte[8];
		return Base16EnDecoder.Encode(value, 0, CoreLogic.GetTLVElement(Tag.TAG_CRYPTOGRAM_INFO_DATA, value));
	}
}
