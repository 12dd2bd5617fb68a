/*
 * Checks ReturnCodeSpec.getCodeSpec for two listed codes and its "Unknow Error" fallback for an
 * unlisted one such as -999.
 */
package com.gardatia;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ReturnCodeSpecTest {

	@Test
	public void knownCodesHaveTheirTextAndOthersAreUnknown() {
		assertEquals("application blocked", ReturnCodeSpec.getCodeSpec(-202));
		assertEquals("connect to host failed", ReturnCodeSpec.getCodeSpec(0));
		assertEquals("Unknow Error", ReturnCodeSpec.getCodeSpec(-999));
	}
}
