/*
 * Holds terminal-wide settings as plain fields, each read and written through its own getter and
 * setter pair, with no logic shared between them. Nothing is computed here. A value one caller
 * sets is exactly what later callers read, so a setter must run before any getter whose result is
 * used.
 */
package com.gardatia;

/**
 * Terminal-wide settings holder. Like App, it stores and returns arrays and Strings by reference
 * and checks no value.
 */
public class Config {
    /**
     * Signed byte, so values above 0x7F read negative unless masked with & 0xFF.
     */
    private byte terminalType;
    /**
     * The other single-byte fields below follow terminalType's sign rule and default to 0 until
     * set, so reading 0 cannot be told apart from a field that was never set.
     */
    private byte pse;
    private byte cardholderconfirm;
    /**
     * The array fields and the String field start as null, and their getters return null until the
     * matching setter runs.
     */
    private byte []tc;
    private byte []atc;
    private byte awtrm;
    private byte checkstatus;
    private byte batch;
    private byte forceonline;
    private String ifd;
    private byte transType;
    private byte [] terminalCountryCode;
    private byte [] transAttr;

    public byte[] getTerminalCountryCode() {
        return terminalCountryCode;
    }
    public void setTerminalCountryCode(byte[] terminalCountryCode) {
        this.terminalCountryCode = terminalCountryCode;
    }
    public byte getTerminalType() {
        return terminalType;
    }
    public void setTerminalType(byte terminalType) {
        this.terminalType = terminalType;
    }
    public byte getPse() {
        return pse;
    }
    public void setPse(byte pse) {
        this.pse = pse;
    }
    public byte getCardholderconfirm() {
        return cardholderconfirm;
    }
    public void setCardholderconfirm(byte cardholderconfirm) {
        this.cardholderconfirm = cardholderconfirm;
    }
    public byte[] getTc() {
        return tc;
    }
    public void setTc(byte[] tc) {
        this.tc = tc;
    }
    public byte[] getAtc() {
        return atc;
    }
    public void setAtc(byte[] atc) {
        this.atc = atc;
    }
    public byte getAwtrm() {
        return awtrm;
    }
    public void setAwtrm(byte awtrm) {
        this.awtrm = awtrm;
    }
    public byte getCheckstatus() {
        return checkstatus;
    }
    public void setCheckstatus(byte checkstatus) {
        this.checkstatus = checkstatus;
    }
    public byte getBatch() {
        return batch;
    }
    public void setBatch(byte batch) {
        this.batch = batch;
    }
    public byte getForceonline() {
        return forceonline;
    }
    public void setForceonline(byte forceonline) {
        this.forceonline = forceonline;
    }
    public String getIfd() {
        return ifd;
    }
    public void setIfd(String ifd) {
        this.ifd = ifd;
    }
    public byte getTransType() {
        return transType;
    }
    public void setTransType(byte transType) {
        this.transType = transType;
    }

	
	/**
	 * The array returned here is shared, so a caller that needs a private copy must clone it
	 * before changing any of its bytes.
	 */
	public byte[] getTransAttr() {
		return transAttr;
	}
	public void setTransAttr(byte[] transAttr) {
		this.transAttr = transAttr;
	}
}
