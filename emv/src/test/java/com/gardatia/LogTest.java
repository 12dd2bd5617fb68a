/*
 * Checks the card log readers: records from the LOG= and LOADLOG= lines come back in the
 * letter-length-value layout, either one at a time by 1-based number or, for transaction number 0,
 * all together.
 */
package com.gardatia;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogTest {

	private static final String AID = "A000000333";

	private static final String[] FIRST = {"000000001000", "261201", "0001", "星巴克"};
	private static final String[] SECOND = {"000000002500", "261202", "0002", "Cafe"};
	private static final String[] LOAD = {"000000050000", "261130", "0003", "银行"};
	private static final String CARD_AID = "4F=A000000333010101";

	/** A log record as the card holds it: TLV hex of amount, date, ATC and a GBK merchant name. */
	private static String record(String[] r) throws Exception {
		String name = TestCard.gbk(r[3]);
		// The tags map in order to the layout letters P through X; 9F4E's length counts GBK bytes,
		// which makes it 06 for FIRST's three characters.
		return "9F0206" + r[0] + "9F0306000000000000" + "5F2A020156" + "9A03" + r[1] + "9C0100" + "9F2103101010"
				+ "9F1A020250" + "9F4E" + String.format("%02X", name.length() / 2) + name + "9F3602" + r[2];
	}

	/** The same record as the helpers lay it out: V is the terminal country, W the decoded name. */
	private static String layout(String[] r) {
		// W's length counts characters instead, so FIRST gives W003.
		return "P012" + r[0] + "Q012000000000000" + "R0040156" + "S006" + r[1] + "T00200" + "U006101010"
				+ "V0040250" + String.format("W%03d", r[3].length()) + r[3] + "X004" + r[2];
	}

	private static String prefixed(String[] r) {
		// For FIRST the layout is 16+16+8+10+6+10+8+7+8 = 89 characters, so the prefix is 089.
		return String.format("%03d", layout(r).length()) + layout(r);
	}

	@Test
	public void allTransactionRecordsAreLengthPrefixedAndPaddedToTen() throws Exception {
		TestCard.insert(CARD_AID, "LOG=" + record(FIRST), "LOG=" + record(SECOND), "LOADLOG=" + record(LOAD));
		// Number 0 lists only the LOG records and leaves out the LOADLOG one, and it pads the two
		// entries with eight 000 slots to make ten.
		assertArrayEquals(new String[] {"0", prefixed(FIRST) + prefixed(SECOND) + "000".repeat(8)},
				CoreLogic.GetICCTRXDetails((byte) 0, 0, "30"));
	}

	@Test
	public void oneTransactionRecordOrNoneByNumber() throws Exception {
		TestCard.insert(CARD_AID, "LOG=" + record(FIRST), "LOG=" + record(SECOND));
		assertArrayEquals(new String[] {"0", layout(SECOND)}, CoreLogic.GetICCTRXDetails((byte) 0, 2, "30"));
		// A number past the last record gives code 0 and an empty string.
		assertArrayEquals(new String[] {"0", ""}, CoreLogic.GetICCTRXDetails((byte) 0, 3, "30"));
	}

	@Test
	public void loadDetailsComeFromTheLoadLog() throws Exception {
		TestCard.insert(CARD_AID, "LOG=" + record(FIRST), "LOADLOG=" + record(LOAD));
		assertArrayEquals(new String[] {"0", layout(LOAD)}, CoreLogic.GetICCLoadDetails((byte) 0, 1, AID, "30"));
	}

	@Test
	public void lastDetailIsTheNewestRecordOrNotFound() throws Exception {
		TestCard.insert(CARD_AID, "LOG=" + record(FIRST), "LOG=" + record(SECOND));
		// The newest record is SECOND, which is the later LOG line.
		assertArrayEquals(new String[] {"0", layout(SECOND)}, CoreLogic.getLastDetail((byte) 0, AID));
		TestCard.insert(CARD_AID);
		assertArrayEquals(new String[] {String.valueOf(CoreLogic.ERR_RECORD_NOT_FOUND), ""},
				CoreLogic.getLastDetail((byte) 0, AID));
	}
}
