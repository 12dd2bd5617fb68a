/*
 * Holds one application's configuration as a plain mutable record: identifiers and labels as
 * String, code and list fields as byte arrays, flags and small settings as single bytes, and
 * limits and amounts as int. Values come in through the 38-argument constructor or through
 * per-field setters, and go out through matching getters. No method here validates, converts or
 * cross-checks anything. Array fields are stored and handed out by reference, so an array passed
 * in or returned stays shared with the caller. ddolExist is the one field the full constructor
 * does not take.
 */
package com.gardatia;

public class App {
    private String label;
    private String preferLabel;
    /**
     * aid and aidLen are separate fields, and nothing here keeps aidLen equal to aid.length;
     * calling setAid with a 7-byte array leaves aidLen at whatever it held before.
     */
    private byte[] aid;
    private byte aidLen;
    /**
     * Single-byte settings are signed Java bytes, so a stored 0xC8 reads back as -56; callers
     * comparing against values above 0x7F must widen with & 0xFF first.
     */
    private byte matchStrategy;
    private byte forceConfirm;
    private byte[] appVersion;
    private byte priorityInd;
    /**
     * Only setDdolExist writes this field, so an object built with either constructor has it at 0
     * whether or not DDOL is null.
     */
    private byte ddolExist;
    private byte[] DDOL;
    private byte[] TDOL;
    private byte maxTP;
    private byte randomTransSel;
    private byte TP;
    /**
     * The int limits and amounts (threshold, floorlimit, ecTransLimit, clfloorlimit, cllimit,
     * clcvmlimit) are stored exactly as given, with no range or sign check and no required order
     * between them.
     */
    private int threshold;
    private byte velocity;
    /**
     * Each *Exist byte is independent of the array beside it: setting DTAC, OTAC or NTAC leaves
     * dtacExist, otacExist or ntacExist unchanged, and the reverse, so callers must keep each pair
     * consistent themselves.
     */
    private byte dtacExist;
    private byte[] DTAC;
    private byte otacExist;
    private byte[] OTAC;
    private byte ntacExist;
    private byte[] NTAC;
    private int floorlimit;
    private byte onlinePIN;
    private int ecTransLimit;
    private int clfloorlimit;
    private int cllimit;
    private int clcvmlimit;
    private byte[] dcvm;
    private String acqid;
    private byte[] mcc;
    private String mid;
    private String tid;
    private String mnl;
    private byte[] tcc;
    private byte tce;
    private byte[] trcc;
    private byte trce;
    private byte[] trmd;

    /**
     * Leaves every reference field null and every numeric field 0, so arrays and strings read
     * before their setters are called come back null.
     */
    public App() {

    }
    /**
     * Arguments map one-to-one onto the same-named fields in declaration order, minus ddolExist.
     * Runs of neighbouring parameters share a type, such as the byte flags and the four int
     * limits, so swapped arguments still compile; check a call's order against the field list when
     * editing it.
     */
    public App(
            String label, String preferLabel, byte[] aid, byte aidLen, 
            byte matchStrategy, byte forceConfirm, byte[] appVersion, 
            byte priorityInd, byte[] DDOL, byte[] TDOL, byte maxTP, 
            byte randomTransSel, byte TP, int threshold, byte velocity, 
            byte dtacExist, byte[] DTAC, byte otacExist, byte[] OTAC, 
            byte ntacExist, byte[] NTAC, int floorlimit, byte onlinePIN, 
            int ecTransLimit, int clfloorlimit, int cllimit, int clcvmlimit, 
            byte[] dcvm, String acqid, byte[] mcc, String mid, String tid, 
            String mnl, byte[] tcc, byte tce, byte[] trcc, byte trce, 
            byte[] trmd) {
        this.label = label;
        this.preferLabel = preferLabel;
        // Keeps the caller's array itself rather than a copy, so later writes through the caller's
        // reference show up in this App; the same holds for every array argument below.
        this.aid = aid;
        this.aidLen = aidLen;
        this.matchStrategy = matchStrategy;
        this.forceConfirm = forceConfirm;
        this.appVersion = appVersion;
        this.priorityInd = priorityInd;
        this.DDOL = DDOL;
        this.TDOL = TDOL;
        this.maxTP = maxTP;
        this.randomTransSel = randomTransSel;
        this.TP = TP;
        this.threshold = threshold;
        this.velocity = velocity;
        this.dtacExist = dtacExist;
        this.DTAC = DTAC;
        this.otacExist = otacExist;
        this.OTAC = OTAC;
        this.ntacExist = ntacExist;
        this.NTAC = NTAC;
        this.floorlimit = floorlimit;
        this.onlinePIN = onlinePIN;
        this.ecTransLimit = ecTransLimit;
        this.clfloorlimit = clfloorlimit;
        this.cllimit = cllimit;
        this.clcvmlimit = clcvmlimit;
        this.dcvm = dcvm;
        this.acqid = acqid;
        this.mcc = mcc;
        this.mid = mid;
        this.tid = tid;
        this.mnl = mnl;
        this.tcc = tcc;
        this.tce = tce;
        this.trcc = trcc;
        this.trce = trce;
        this.trmd = trmd;
    }


    public String getLabel() {
        return label;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public String getPreferLabel() {
        return preferLabel;
    }
    public void setPreferLabel(String preferLabel) {
        this.preferLabel = preferLabel;
    }
    /**
     * Returns the stored array, so writing into the result changes this App's aid as well.
     */
    public byte[] getAid() {
        return aid;
    }
    public void setAid(byte[] aid) {
        this.aid = aid;
    }
    public byte getAidLen() {
        return aidLen;
    }
    public void setAidLen(byte aidLen) {
        this.aidLen = aidLen;
    }
    public byte getMatchStrategy() {
        return matchStrategy;
    }
    public void setMatchStrategy(byte matchStrategy) {
        this.matchStrategy = matchStrategy;
    }
    public byte getForceConfirm() {
        return forceConfirm;
    }
    public void setForceConfirm(byte forceConfirm) {
        this.forceConfirm = forceConfirm;
    }
    public byte[] getAppVersion() {
        return appVersion;
    }
    public void setAppVersion(byte[] appVersion) {
        this.appVersion = appVersion;
    }
    public byte getPriorityInd() {
        return priorityInd;
    }
    public void setPriorityInd(byte priorityInd) {
        this.priorityInd = priorityInd;
    }
    public byte[] getDDOL() {
        return DDOL;
    }
    /**
     * The parameter differs from the field only in the case of its first letter, so the
     * unqualified assignment targets the field; setTDOL, setTP, setDTAC, setOTAC and setNTAC
     * follow the same pattern.
     */
    public void setDDOL(byte[] dDOL) {
        DDOL = dDOL;
    }
    public byte[] getTDOL() {
        return TDOL;
    }
    public void setTDOL(byte[] tDOL) {
        TDOL = tDOL;
    }
    public byte getMaxTP() {
        return maxTP;
    }
    public void setMaxTP(byte maxTP) {
        this.maxTP = maxTP;
    }
    public byte getRandomTransSel() {
        return randomTransSel;
    }
    public void setRandomTransSel(byte randomTransSel) {
        this.randomTransSel = randomTransSel;
    }
    public byte getTP() {
        return TP;
    }
    public void setTP(byte tP) {
        TP = tP;
    }
    public int getThreshold() {
        return threshold;
    }
    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }
    public byte getVelocity() {
        return velocity;
    }
    public void setVelocity(byte velocity) {
        this.velocity = velocity;
    }
    public byte getDtacExist() {
        return dtacExist;
    }
    public void setDtacExist(byte dtacExist) {
        this.dtacExist = dtacExist;
    }
    public byte[] getDTAC() {
        return DTAC;
    }
    public void setDTAC(byte[] dTAC) {
        DTAC = dTAC;
    }
    public byte getOtacExist() {
        return otacExist;
    }
    public void setOtacExist(byte otacExist) {
        this.otacExist = otacExist;
    }
    public byte[] getOTAC() {
        return OTAC;
    }
    public void setOTAC(byte[] oTAC) {
        OTAC = oTAC;
    }
    public byte getNtacExist() {
        return ntacExist;
    }
    public void setNtacExist(byte ntacExist) {
        this.ntacExist = ntacExist;
    }
    public byte[] getNTAC() {
        return NTAC;
    }
    public void setNTAC(byte[] nTAC) {
        NTAC = nTAC;
    }
    public int getFloorlimit() {
        return floorlimit;
    }
    public void setFloorlimit(int floorlimit) {
        this.floorlimit = floorlimit;
    }
    public byte getOnlinePIN() {
        return onlinePIN;
    }
    public void setOnlinePIN(byte onlinePIN) {
        this.onlinePIN = onlinePIN;
    }
    public int getEcTransLimit() {
        return ecTransLimit;
    }
    public void setEcTransLimit(int ecTransLimit) {
        this.ecTransLimit = ecTransLimit;
    }
    public int getClfloorlimit() {
        return clfloorlimit;
    }
    public void setClfloorlimit(int clfloorlimit) {
        this.clfloorlimit = clfloorlimit;
    }
    public int getCllimit() {
        return cllimit;
    }
    public void setCllimit(int cllimit) {
        this.cllimit = cllimit;
    }
    public int getClcvmlimit() {
        return clcvmlimit;
    }
    public void setClcvmlimit(int clcvmlimit) {
        this.clcvmlimit = clcvmlimit;
    }
    public byte[] getDcvm() {
        return dcvm;
    }
    public void setDcvm(byte[] dcvm) {
        this.dcvm = dcvm;
    }
    public String getAcqid() {
        return acqid;
    }
    public void setAcqid(String acqid) {
        this.acqid = acqid;
    }
    public byte[] getMcc() {
        return mcc;
    }
    public void setMcc(byte[] mcc) {
        this.mcc = mcc;
    }
    public String getMid() {
        return mid;
    }
    public void setMid(String mid) {
        this.mid = mid;
    }
    public String getTid() {
        return tid;
    }
    public void setTid(String tid) {
        this.tid = tid;
    }
    public String getMnl() {
        return mnl;
    }
    public void setMnl(String mnl) {
        this.mnl = mnl;
    }
    public byte[] getTcc() {
        return tcc;
    }
    public void setTcc(byte[] tcc) {
        this.tcc = tcc;
    }
    public byte getTce() {
        return tce;
    }
    public void setTce(byte tce) {
        this.tce = tce;
    }
    public byte[] getTrcc() {
        return trcc;
    }
    public void setTrcc(byte[] trcc) {
        this.trcc = trcc;
    }
    public byte getTrce() {
        return trce;
    }
    public void setTrce(byte trce) {
        this.trce = trce;
    }
    public byte[] getTrmd() {
        return trmd;
    }
    public void setTrmd(byte[] trmd) {
        this.trmd = trmd;
    }
    /**
     * This is the only way to set ddolExist, because the full constructor has no parameter for it.
     */
    public byte getDdolExist() {
        return ddolExist;
    }
    public void setDdolExist(byte ddolExist) {
        this.ddolExist = ddolExist;
    }
    
    
}
