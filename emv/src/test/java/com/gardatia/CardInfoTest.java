/*
 * Checks two calls: GetICCInfo answers the requested field letters as one string of letter,
 * three-digit length and value, and isCardBlock tells whether an application can be selected.
 */
package com.gardatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardInfoTest {

	private static final String AID = "A000000333";
	private static final String TRACK2 = "6228480018000000017D25122010000000000F";

	@Test
	public void readsEachLetterInOrder() throws Exception {
		TestCard.insert("ATR=3B021450", "4F=A000000333010101", "5A=6228480018000000017F",
				"5F20=" + TestCard.gbk("张三丰"), "57=" + TRACK2);
		String[] info = CoreLogic.GetICCInfo((byte) 0, AID, "aBkZ", "30");
		assertEquals("0", info[0]);
		// Lowercase a and k come back as A and K, the PAN drops tag 5A's trailing F to keep 19
		// digits, B's length counts the three decoded characters, and Z returns 000 with no value.
		assertEquals("A0196228480018000000017" + "B003张三丰" + "K038" + TRACK2 + "Z000", info[1]);
	}

	@Test
	public void panComesFromTrack2WithoutTag5A() throws Exception {
		TestCard.insert("4F=A000000333010101", "57=" + TRACK2);
		// Without tag 5A, the PAN is made of track 2's digits before the D separator.
		assertEquals("A0196228480018000000017", CoreLogic.GetICCInfo((byte) 0, AID, "A", "30")[1]);
	}

	@Test
	public void emptyAidIsRefusedAndNoCardGivesNothing() throws Exception {
		TestCard.insert("4F=A000000333010101");
		assertEquals("-120", CoreLogic.GetICCInfo((byte) 0, "", "A", "30")[0]);
		TestCard.remove();
		assertNull(CoreLogic.GetICCInfo((byte) 0, AID, "A", "30")[0]);
		// With no card, isCardBlock gives ERR_TRANSMIT_DATA rather than ERR_NO_APP.
		assertEquals(CoreLogic.ERR_TRANSMIT_DATA, CoreLogic.isCardBlock(CoreLogic.INTERFACE_ICC, AID));
	}

	@Test
	public void isCardBlockTellsSelectableBlockedAndAbsentApps() throws Exception {
		TestCard.insert("4F=A000000333010101");
		assertEquals(0, CoreLogic.isCardBlock(CoreLogic.INTERFACE_ICC, AID));
		TestCard.insert("4F=A000000333010101", "BLOCKED=1");
		assertEquals(CoreLogic.ERR_APP_BLOCKED, CoreLogic.isCardBlock(CoreLogic.INTERFACE_ICC, AID));
		TestCard.insert("4F=A0000000041010");
		assertEquals(CoreLogic.ERR_NO_APP, CoreLogic.isCardBlock(CoreLogic.INTERFACE_ICC, "A000000999"));
	}
}
