/*
 * Checks iccPowerOn and iccPowerOff on both interfaces: power-on returns JSON with a code and attr
 * holding the answer as hex, and power-off returns 0 only while a card is open.
 */
package com.gardatia;

import static org.junit.Assert.assertEquals;

import com.a21.pboc.ErrorNo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PowerTest {

	@Test
	public void contactCardAnswersWithItsAtrAndClosesOnce() throws Exception {
		TestCard.insert("ATR=3B 02 14 50", "UID=04A1B2C3");
		JSONObject on = CoreLogic.iccPowerOn(CoreLogic.INTERFACE_ICC, 10, new byte[64]);
		assertEquals("0", on.getString("code"));
		// Spaces in the card file are stripped, so "3B 02 14 50" comes back as 3B021450.
		assertEquals("3B021450", on.getString("attr"));
		assertEquals(0, CoreLogic.iccPowerOff(CoreLogic.INTERFACE_ICC));
		// The first close clears Icc's open flag, so a second close returns PORT_NOT_OPEN.
		assertEquals(ErrorNo.PORT_NOT_OPEN, CoreLogic.iccPowerOff(CoreLogic.INTERFACE_ICC));
	}

	@Test
	public void contactlessCardAnswersWithItsSerial() throws Exception {
		TestCard.insert("ATR=3B021450", "UID=04A1B2C3 # contactless");
		JSONObject on = CoreLogic.iccPowerOn(CoreLogic.INTERFACE_PICC, 10, new byte[64]);
		assertEquals("0", on.getString("code"));
		// The text after # is ignored, and attr carries the UID line instead of the ATR.
		assertEquals("04A1B2C3", on.getString("attr"));
		assertEquals(0, CoreLogic.iccPowerOff(CoreLogic.INTERFACE_PICC));
	}

	@Test
	public void noCardGivesNotPresentAndNoAnswer() throws Exception {
		TestCard.remove();
		JSONObject on = CoreLogic.iccPowerOn(CoreLogic.INTERFACE_ICC, 10, new byte[64]);
		assertEquals(String.valueOf(ErrorNo.ICC_NOT_PRESENT), on.getString("code"));
		assertEquals("", on.getString("attr"));
	}
}
