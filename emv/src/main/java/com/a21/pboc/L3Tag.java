/*
 * Single-byte tag codes stored as char constants, for use as keys when asking for or labelling
 * card and transaction fields.
 */
package com.a21.pboc;

public class L3Tag {
    /**
     * Card-side fields run from 0x41 to 0x4c. Transaction-side fields start at 0x50, so 0x4d to
     * 0x4f are unused.
     */
    public static final char TAG_PAN = 0x41;
	public static final char TAG_CARDHOLDERNAME = 0x42;
	public static final char TAG_CERTTYPE = 0x43;
	public static final char TAG_CERTNO = 0x44;
	public static final char TAG_BALANCE = 0x45;
	public static final char TAG_BALANCETHREASHOLD = 0x46;
	public static final char TAG_TRXLIMIT = 0x47;
	public static final char TAG_CURRENCY = 0x48;
	public static final char TAG_EXPIRATIONDATE = 0x49;
	public static final char TAG_ICCPANSEQNO = 0x4a;
	/**
	 * Track 2 takes the lower code, 0x4b, and track 1 takes 0x4c.
	 */
	public static final char TAG_TRACK2 = 0x4b;
	public static final char TAG_TRACK1 = 0x4c;
	public static final char TAG_AUTHAMT = 0x50;
	public static final char TAG_OTHERAMT = 0x51;
	public static final char TAG_TXD_CUEENCY = 0x52;
	public static final char TAG_TX_DATE = 0x53;
	public static final char TAG_TX_TYPE = 0x54;
	public static final char TAG_TX_TIME = 0x55;
	public static final char TAG_MERHCHANT_NAME = 0x56;
}
