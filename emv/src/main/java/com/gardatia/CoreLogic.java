/*
 * Wraps a native EMV kernel in static methods and builds string-based helpers on top of it for a
 * card reader. Each helper registers one App through AppendApp with fixed parameters, calls
 * SetAction, then LaunchTransaction and StartTransaction, and only after that reads tags, runs
 * ProcessTrans or reads log records; the kernel keeps transaction state between these calls, so
 * that order must hold. Results come back as String arrays whose element 0 is a status code and
 * element 1 a payload or message; most payloads are fields made of a one-letter tag, a three-digit
 * decimal length and the value. ARPCExcScripts starts no transaction itself, so it completes
 * whatever transaction the kernel still holds from earlier calls, passing issuer data through the
 * static issuerdata Bundle. iccPowerOn and iccPowerOff go straight to the Icc and Picc reader
 * calls.
 */
package com.gardatia;

import android.os.Bundle;
import android.util.Log;

import com.utils.SaveTLVOBJCallback;
import com.utils.TLVUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import vpos.apipackage.Icc;
import vpos.apipackage.Picc;

public class CoreLogic {

	private static final String TAG = "CoreLogic";

	static {
		// Runs once, when the class is initialised, so every native method below resolves against
		// these libraries; if one is missing, System.loadLibrary throws UnsatisfiedLinkError and
		// the class cannot be used.
		System.loadLibrary("Crypto");
		System.loadLibrary("JniUtils");
		System.loadLibrary("EMV_PBOC_Kernel");
		System.loadLibrary("EMVLib");
	}


	/**
	 * Used both as the reader selector in iccPowerOn and iccPowerOff and, for INTERFACE_ICC, as
	 * the transaction-type byte that the log readers pass to StartTransaction.
	 */
	public static final byte INTERFACE_ICC = 0x00;
	public static final byte INTERFACE_PICC = 0x01;

	public static final int EMV_PBOC = 0x00;
	public static final int QPBOC = 0x01;

	public static final int ACTION_NOT_SUPPORT = -100;

	/**
	 * Kernel errors are negative, so GetICCArqc and the log readers treat ret < 0 from
	 * LaunchTransaction as failure; the helpers map only ERR_NO_APP, ERR_TRANSMIT_DATA,
	 * ERR_APP_BLOCKED and ERR_CARD_BLOCKED to their own codes and report every other one as "20".
	 */
	public static final int ERR_INVALID_PARAMETER = -1;
	public static final int ERR_PARSE_TAG = -2;
	public static final int ERR_PARSE_LENGTH = -3;

	public static final int ERR_MEMALLOC_VALUE = -4;
	public static final int ERR_SAVEDATA_FAIL = -5;
	public static final int ERR_CONVERT_TYPE = -6;
	public static final int ERR_TAG_MISSING = -7;
	public static final int ERR_MEM_OVERFLOW = -8;
	public static final int ERR_PARSE_VALUE = -9;
	public static final int ERR_CAPK_NOT_FOUND = -10;
	public static final int ERR_RECOVER_ISSUER_PK = -11;
	public static final int ERR_INVALID_ISSUER_PKCERT = -12;
	public static final int ERR_RECOVER_ICC_PK = -13;
	public static final int ERR_INVALID_ICC_PKCERT = -14;
	public static final int ERR_INVALID_ICC_DATA = -15;
	public static final int ERR_SDA_FAILED = -16;
	public static final int ERR_INTERNAL_AUTH_FAILED = -17;
	public static final int ERR_DDA_FAILED = -18;
	public static final int ERR_RECOVER_PIN_PK = -19;
	public static final int ERR_TLVOBJ_NOT_FOUND = -20;
	public static final int ERR_TAG_NOT_IN_DICT = -21;

	public static final int ERR_CARD_ACTION_HIGHER_THAN_TERM = -22;
	public static final int ERR_SERVICE_NOT_ALLOWED = -23;
	public static final int ERR_OFFLINE_DECLINED = -24;
	public static final int ERR_GEN_PINBLOCK = -25;
	public static final int ERR_ENTER_PIN_CANCEL = -26;
	public static final int ERR_ISSUER_AUTH_FAILED = -27;
	public static final int ERR_INVALID_SCRIPT_DATA = -28;
	public static final int ERR_NO_APP = -29;
	public static final int ERR_READ_LASTRECORD_FAILED = -30;
	public static final int ERR_INPUTAMTFIRST = -31;

	public static final int ERR_TRY_OTHERINTERFACE = -32;
	public static final int ERR_WRONGAPDU_RSP = -33;

	public static final int ERR_TAG_DUPLECATED = -34;

	public static final int ERR_CA_REVOKED = -35;
	public static final int ERR_CARD_IN_BLACKLIST = -36;
	public static final int ERR_TERMINATED = -37;
	public static final int ERR_APP_EXPIRED = -38;

	public static final int ERR_OPEN_FILE_FAILED = -39;
	public static final int ERR_WRITE_FILE_FAILED = -40;
	public static final int ERR_READ_FILE_FAILED = -41;
	public static final int ERR_SEEK_FILE_FAILED = -42;
	public static final int ERR_CHECKSUM_NOT_MATCH = -43;

	/**
	 * This -200 range holds three of the codes the helpers map: ERR_TRANSMIT_DATA to "-2", and
	 * ERR_APP_BLOCKED and ERR_CARD_BLOCKED to "-10".
	 */
	public static final int ERR_TRANSMIT_DATA = -200;
	public static final int ERR_INVALIDED_ICCDATA = -201;
	public static final int ERR_APP_BLOCKED = -202;
	public static final int ERR_AUTH_FAILED = -203;
	public static final int ERR_REF_DATA_INVALIDATED = -204;
	public static final int ERR_CON_NOT_SATISFIED = -205;
	public static final int ERR_CARD_BLOCKED = -206;
	public static final int ERR_FILE_NOT_FOUND = -207;
	public static final int ERR_RECORD_NOT_FOUND = -208;
	public static final int ERR_DATABBJ_NOT_FOUND = -209;
	public static final int ERR_PIN_RETRY_LIMIT = -210;
	public static final int ERR_PIN_TRY_REMAIN = -211;
	public static final int ERR_AUTH_METHOD_BLOCK = -212;
	public static final int ERR_NOT_RECONISED = -213;


	/**
	 * Informational results are positive, so they never collide with the negative error codes;
	 * ARPCExcScripts treats only INFO_APPROVED from CompleteTrans as success.
	 */
	public static final int INFO_NO_CONFIRMATION = 0x02;
	public static final int INFO_NEED_CONFIRMATION = 0x03;
	public static final int INFO_TRY_NEXT_AID = 0x04;

	public static final int INFO_OFFLINE_DATA_AUTH_NOT_PERFORM = 0x0A;
	public static final int INFO_OFFLINE_DATA_AUTH_FAILED = 0x0B;
	public static final int INFO_DECLINED = 0x0C;
	public static final int INFO_APPROVED = 0x0D;
	public static final int INFO_ONLINEFAILED = 0x0E;

	/**
	 * ProcessTrans outcomes that GetICCArqc tells apart: the first ends the call with an all-null
	 * array, the second continues to DE55 building.
	 */
	public static final int INFO_GOOD_OFFINE_APPROVED = 0xA8;
	public static final int INFO_GO_ONLINE = 0xA9;

	public static final int STATUS_FAILED = 200;

	/**
	 * Non-static inner class that holds only compile-time constants, so callers read them as
	 * CoreLogic.PinType.X without needing any instance.
	 */
	public class PinType {
		public static final int OFFLINE_PLAINTEXT = 0;
		public static final int OFFLINE_ENCIPHERED = 1;
		public static final int ONLINE_ENCIPHERED = 2;
	}

	/**
	 * Values meant for the ONLINE_RESULT entry of the Bundle given to CompleteTrans.
	 */
	public static final byte ONLINE_FAILED = 0;
	public static final byte ONLINE_APPROVED = 1;
	public static final byte ONLINE_DECLINED = 2;
	public static final byte ONLINE_REFFERAL = 3;

	/**
	 * Bundle keys for CompleteTrans; ARPCExcScripts fills only AUTH_DATA and SCRIPTS and leaves
	 * the other keys absent.
	 */
	public static final String ONLINE_RESULT = "ONLINE_RESULT";
	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String AUTH_CODE = "AUTH_CODE";
	public static final String AUTH_DATA = "AUTH_DATA";
	public static final String SCRIPTS = "SCRIPTS";

	public static final byte CHANNEL_CONTACT = 0;
	public static final byte CHANNEL_CONTACTLESS = 1;

	public static final String AMOUNT = "amount";
	public static final String OTHERAMOUNT = "other amount";
	public static final String DATETIME = "datetime";
	public static final String VOUCHERNO = "voucher no";
	public static final String CHANNEL = "channel";
	public static final String KERNELTYPE = "kernel type";

	/**
	 * Log selectors for ReadTransactionRecord: GetICCTRXDetails and getLastDetail pass TX_LOG,
	 * GetICCLoadDetails passes LOAD_LOG.
	 */
	public static final byte TX_LOG = 0;
	public static final byte LOAD_LOG = 1;

	/**
	 * Keys read back from the record Bundle that ReadTransactionRecord fills; the log builders
	 * substitute defaults such as twelve zeros or "0156" when a key is absent.
	 */
	public static final String AUTH_AMT = "AUTH_AMT";
	public static final String OTHER_AMT = "OTHER_AMT";
	public static final String TX_CURRENCYCODE = "TX_CURRENCYCODE";
	public static final String TX_DATE = "TX_DATE";
	public static final String TX_TYPE = "TX_TYPE";
	public static final String TX_TIME = "TX_TIME";
	public static final String TERMINAL_COUNTRY_CODE = "TERMINAL_COUNTRY_CODE";
	public static final String MERCHANT_NAME = "MERCHANT_NAME";
	public static final String ATC = "ATC";

	/**
	 * Passed to SetAction before LaunchTransaction: GetICCInfo and GetICCArqc use
	 * ACTION_FINANCIAL_TX, and the log and last-detail readers use ACTION_INQUERY_TX.
	 */
	public static final byte ACTION_FINANCIAL_TX = 0x00;
	public static final byte ACTION_INQUERY_TX = 0x01;
	public static final byte ACTION_EC_TX = 0x02;

	/**
	 * Both are replaced at the start of each ARPCExcScripts call and filled by its TLV callback
	 * before issuerdata goes to CompleteTrans; being static, they are shared by every caller.
	 */
	static Bundle issuerdata;
	private static StringBuilder scripts;

	/**
	 * 设置参数
	 *
	 * @param configdata
	 * @return
	 */
	public static final native int SetConfig(Config configdata);

	/**
	 * 读取参数
	 *
	 * @param configdata
	 * @return
	 */
	public static final native int GetConfig(Config configdata);

	/**
	 * 添加app
	 *
	 * @param appData
	 * @return 0 success , other fail
	 */
	public static final native int AppendApp(App appData);

	/**
	 * 添加app
	 *
	 * @param appData
	 * @return 0 success , other fail
	 */
	public static final native int AppendApp(byte[] appData);

	/**
	 * 清除所有app
	 *
	 * @return 0 success , other fail
	 */
	public static final native int ClearAllApps();

	/**
	 * 添加CAPK
	 *
	 * @param capk
	 * @return
	 */
	public static final native int AppendCapk(Capk capk);

	public static final native int AppendCapk(byte[] capk);

	/**
	 * 清除所有CAPK
	 *
	 * @return
	 */
	public static final native int ClearCapks();

	/**
	 * 启动交易，包括application selection
	 *
	 * @param channel
	 * @param datatime
	 * @param slot
	 * @param handler
	 * @return
	 */
	public static native final int LaunchTransaction(int channel, String datatime, byte slot, OnTransactionEvent handler);

	/**
	 * 获得建议的Application列表
	 *
	 * @return
	 */
	public static final native int GetCandidateAppList(byte[] list);

	/**
	 * 开始交易
	 *
	 * @param transtype
	 * @param amount
	 * @param othamount
	 */
	public static final native int StartTransaction(byte transtype, int amount, int othamount);

	/**
	 * GetICCArqc calls this after StartTransaction returns 0 and switches on its result:
	 * INFO_GOOD_OFFINE_APPROVED ends the call, INFO_GO_ONLINE leads on to DE55, and any other
	 * value becomes "20".
	 */
	public static final native int ProcessTrans();

	/**
	 * cleanup after transaction completed
	 *
	 * @return
	 */
	public static final native void cleanup();

	/**
	 * For QPBOC
	 *
	 * @return
	 */
	public static final native int QPBOC_Preprocess(int ctlstype);

	/**
	 * complete transaction with result from online
	 *
	 * @param IssuerData :
	 *                   ONLINE_RESULT: online status
	 *                   RESPONSE_CODE : online response code from issuer
	 *                   AUTH_CODE : online authorization code from issuer
	 *                   AUTH_DATA : online authorization data from issuer
	 *                   SCRIPTS : listed scripts from issuer
	 * @return
	 */
	public static final native int CompleteTrans(Bundle IssuerData);


	/**
	 * start transaction with another method
	 *
	 * @param sdata
	 * @param outcomeHandler
	 * @return
	 */
	public static final native int HandleTransaction(Bundle sdata, OnTransactionEvent outcomeHandler);

	/*******以下步骤作为HandleTransaction的细分***************/
	public static final native int FinalSelection(byte searchmode);

	/**
	 * Individual kernel steps listed between the banner comments; the helpers in this class do not
	 * call them one by one but rely on LaunchTransaction, StartTransaction and ProcessTrans
	 * instead.
	 */
	public static final native int GetProcessingOption();

	public static final native int ReadApplicationData();

	public static final native int OfflineDataAuthentication();

	public static final native void ProcessingRestrictions();

	/**
	 * Terminal Risk Management
	 *
	 * @return
	 */
	public static final native int TerminalRiskManagement();

	public static final native int ConsultCVMAction();

	/**
	 * Set the result of what CVM Action was performed and get the result of CVM Action's verification.
	 *
	 * @param cvmAction
	 * @param cvmResult
	 * @return
	 */
	public static final native int SetPerformCVMActionResult(int cvmAction, int cvmResult);

	/**
	 * Terminal Action Analysis and Card Action Analysis
	 *
	 * @return
	 */
	public static final native int TerminalAndCardActionAnalysis();

	/**
	 * Read a transaction record.
	 *
	 * @param recordno  The record number.
	 * @param type      The log type:
	 *                  TX_LOG: transaction log;
	 *                  LOAD_LOG: load log.
	 * @param logdetail A bundle includes log detail.Keys: AUTH_AMT, OTHER_AMT, TX_CURRENCYCODE, TX_DATE, TX_TIME.
	 * @return 0 - success, other - error code.
	 */
	public static final native int ReadTransactionRecord(byte recordno, byte type, Bundle logdetail);

	/************* end HandleTransaction****************/

	/**
	 * Set the storage path.
	 *
	 * @param path The full path of specified storage device.
	 */
	public static final native void SetStoragePath(String path);

	/**
	 * Get TLV element value.
	 *
	 * @param tag
	 * @param value
	 * @return
	 */
	public static final native int GetTLVElement(int tag, byte[] value);

	/**
	 * Set TLV element.
	 *
	 * @param tag
	 * @param value
	 * @return
	 */
	public static final native int SetTLVElement(int tag, byte[] value);

	/**
	 * Get tlv message generated for 55 data element of 8583.
	 *
	 * @param tagmask An integer array with tags included in message.
	 * @param tlvmsg  A byte array with the tlv encoded data
	 * @return tlv length
	 */
	public static final native int GetDE55TlvMsg(int[] tagmask, byte[] tlvmsg);

	/**
	 * Get card balance as byte array
	 *
	 * @param value
	 * @return the length of "value"
	 */
	public static final native int GetBalance(byte[] value);

    /*set device action for special requested operation*/
	public static final native void SetAction(byte action);

	/**
	 * Reads card fields selected by the letters of tagList and returns ["0", fields] once
	 * StartTransaction returns 0. Each field is the letter, the three-digit length of the value
	 * text and the text itself. When LaunchTransaction returns a negative value or
	 * StartTransaction returns anything but 0, both entries stay null, so callers must check for
	 * null as well as for the code.
	 */
	static public final String[] GetICCInfo(byte slot, String aidlist, String tagList, String strTimeout) {
		int ret = 0;

		String[] arrRet = new String[2];
		App app = new App();
		app.setAid(Base16EnDecoder.Decode(aidlist));
		// The AID length is the byte count of aidlist rounded up: "A000000333" has 10 characters
		// and gives 5, and a 9-character string also gives 5.
		app.setAidLen((byte) ((aidlist.length() + 1) / 2));
		app.setAppVersion(Base16EnDecoder.Decode("0030"));
		// Every helper that builds an App in this class (six of them) sets this same fixed floor
		// limit, contactless CVM limit, action-code and DDOL values, so changing one means
		// changing each copy.
		app.setFloorlimit(150000);
		app.setClcvmlimit(15000);
		app.setDtacExist((byte) 1);
		app.setDTAC(Base16EnDecoder.Decode("0000000000"));
		app.setOtacExist((byte) 1);
		app.setOTAC(Base16EnDecoder.Decode("0000000000"));
		app.setNtacExist((byte) 1);
		app.setNTAC(Base16EnDecoder.Decode("0000000000"));
		app.setDdolExist((byte) 1);
		app.setDDOL(Base16EnDecoder.Decode("039F3704"));

		// A kernel failure here is only logged; the caller always gets "-120" with a fixed
		// message, whatever code AppendApp returned.
		ret = AppendApp(app);
		if (ret != 0) {
			Log.e(TAG, "AppendApp failed" + ret);
			arrRet[0] = "-120";
			arrRet[1] = "\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7";
			return arrRet;
		}

		// The fourteen-digit yyyyMMddHHmmss form is passed to LaunchTransaction, unlike the
		// twelve-digit yyMMdd+HHmmss form that GetICCArqc and isCardBlock use.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String dateTime = sdf.format(new Date());
		Log.e(TAG, "dateTime:" + dateTime);
		// The action has to be set before LaunchTransaction, which starts the kernel transaction
		// on the given slot with channel argument 1 and no event handler.
		SetAction(ACTION_FINANCIAL_TX);
		ret = LaunchTransaction(1, dateTime, slot, null);
		if (ret < 0) {
			return arrRet;
		}

		// Starts transaction type 0 with amount 100 and other amount 0; the tag reads below only
		// run if this returns exactly 0.
		ret = StartTransaction((byte) 0x00, 100, 0);
		if (ret == 0) {
			StringBuffer tlvdata = new StringBuffer();
			// Letters are uppercased first, so "ab" reads the same fields as "AB"; a letter
			// outside A to L matches no case and still emits the letter followed by "000".
			char[] taglist = tagList.toUpperCase().toCharArray();
			for (int i = 0; i < taglist.length; i++) {
				// Each letter gets a fresh 256-byte buffer, and GetTLVElement returns the number
				// of bytes written, or a value of 0 or less when the tag is absent.
				byte[] value = new byte[256];
				String svalue = "";
				int len = 0;
				tlvdata.append(taglist[i]);
				switch (taglist[i]) {
					case 'A':
						//TAG_PAN
						//TAG_TRACK2
						len = GetTLVElement(Tag.TAG_PAN, value);
						// Every 'F' in the encoded text is removed, not only trailing padding: a
						// 20-character text ending in one F becomes 19 characters and is emitted
						// as "A019" plus those characters.
						if (len > 0) {
							svalue = Base16EnDecoder.Encode(value, 0, len);
							svalue = svalue.replace("F", "");
							System.out.println("Pan read, length:" + svalue.length());
						} else {
							System.out.println("pan is null");
							// With no PAN, the number is taken from track 2: after removing each
							// 'F', the part before the first 'D' is kept, so
							// "1234567890123456D25..." yields "1234567890123456".
							len = GetTLVElement(Tag.TAG_TRACK2, value);
							if (len > 0) {
								String t2 = Base16EnDecoder.Encode(value, 0, len);
								t2 = t2.replace("F", "");
								svalue = t2.split("D")[0];
								System.out.println("Track2 read, length:" + t2.length());
								len = svalue.length();
							} else {
								len = 0;
								svalue = "";
							}
						}

						break;
					case 'B':
						//TAG_CARDHOLDER_NAME
						len = GetTLVElement(Tag.TAG_CARDHOLDER_NAME, value);
						if (len > 0) {
							try {
								// The name bytes are decoded as GBK, so the emitted length counts
								// characters rather than bytes; if GBK were unsupported, svalue
								// would stay "" and the field would be "B000".
								svalue = new String(value, 0, len, "GBK");
								System.out.println("TAG_CARDHOLDER_NAME:" + svalue);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						} else {
							System.out.println("pan is null");
							len = 0;
							svalue = "";
						}

						break;
					case 'C':
						//TAG_CARDHOLDER_ID_TYPE
						len = GetTLVElement(Tag.TAG_CARDHOLDER_ID_TYPE, value);
						if (len > 0) {
							svalue = Base16EnDecoder.Encode(value, 0, len);
							System.out.println("TAG_CARDHOLDER_ID_TYPE:" + svalue);
						} else {
							len = 0;
							svalue = "";
							System.out.println("pan is null");
						}
						break;
					case 'D':
						//TAG_CARDHOLDER_ID
						len = GetTLVElement(Tag.TAG_CARDHOLDER_ID, value);
						if (len > 0) {
							svalue = Base16EnDecoder.Encode(value, 0, len);
							System.out.println("TAG_CARDHOLDER_ID:" + svalue);
						} else {
							len = 0;
							svalue = "";
							System.out.println("pan is null");
						}
						break;
					case 'E':
						//TAG_EC_BALANCE
						len = GetTLVElement(Tag.TAG_EC_BALANCE, value);
						if (len > 0) {
							svalue = Base16EnDecoder.Encode(value, 0, len);
							System.out.println("TAG_EC_BALANCE:" + svalue);
						} else {
							len = 0;
							svalue = "";
							System.out.println("pan is null");
						}
						break;
					case 'F':
						//TAG_EC_BALANCE_LIMIT
						len = GetTLVElement(Tag.TAG_EC_BALANCE_LIMIT, value);
						if (len > 0) {
							svalue = Base16EnDecoder.Encode(value, 0, len);
							System.out.println("TAG_EC_BALANCE_LIMIT:" + svalue);
						} else {
							len = 0;
							svalue = "";
							System.out.println("pan is null");
						}
						break;
					case 'G':
						//TAG_EC_SIGNLE_TRANS_LIMIT
						len = GetTLVElement(Tag.TAG_EC_SIGNLE_TRANS_LIMIT, value);
						if (len > 0) {
							svalue = Base16EnDecoder.Encode(value, 0, len);
							System.out.println("TAG_EC_SIGNLE_TRANS_LIMIT:" + svalue);
						} else {
							len = 0;
							svalue = "";
							System.out.println("pan is null");
						}
						break;
					case 'H':
						//TAG_APP_CURRENCY_CODE
						len = GetTLVElement(Tag.TAG_APP_CURRENCY_CODE, value);
						if (len > 0) {
							svalue = Base16EnDecoder.Encode(value, 0, len);
							System.out.println("TAG_APP_CURRENCY_CODE:" + svalue);
						} else {
							len = 0;
							svalue = "";
							System.out.println("pan is null");
						}
						break;
					case 'I':
						//TAG_APP_EXPIRATION_DATE
						len = GetTLVElement(Tag.TAG_APP_EXPIRATION_DATE, value);
						if (len > 0) {
							svalue = Base16EnDecoder.Encode(value, 0, len);
							System.out.println("TAG_APP_EXPIRATION_DATE:" + svalue);
						} else {
							len = 0;
							svalue = "";
							System.out.println("pan is null");
						}
						break;
					case 'J':
						//TAG_PAN_SEQUENCE_NUMBER
						len = GetTLVElement(Tag.TAG_PAN_SEQU_NUMBER, value);
						if (len > 0) {
							svalue = Base16EnDecoder.Encode(value, 0, len);
							System.out.println("TAG_EC_BALANCE_LIMIT:" + svalue);
						} else {
							len = 0;
							svalue = "";
							System.out.println("pan is null");
						}
						break;
					case 'K':
						//TAG_TRACK2
						len = GetTLVElement(Tag.TAG_TRACK2, value);
						if (len > 0) {
							svalue = Base16EnDecoder.Encode(value, 0, len);
							System.out.println("TAG_TRACK2 read, length:" + svalue.length());
						} else {
							len = 0;
							svalue = "";
							System.out.println("pan is null");
						}
						break;
					case 'L':
						//TAG_TRACK1
						len = GetTLVElement(Tag.TAG_TRACK1, value);
						if (len > 0) {
							svalue = Base16EnDecoder.Encode(value, 0, len);
							System.out.println("TAG_TRACK1 read, length:" + svalue.length());
						} else {
							len = 0;
							svalue = "";
							System.out.println("pan is null");
						}
						break;
				}

				// Only the text length is emitted, never len; "%03d" pads to three digits, so a
				// 19-character value is written as "019".
				if (len < 0) len = 0;
				tlvdata.append(String.format("%03d", svalue.length()));
				if (svalue.length() > 0) {
					tlvdata.append(svalue);
				}

			}
			// Reached only when StartTransaction returned 0, even if every requested tag was
			// missing and each field carries "000".
			arrRet[0] = "0";
			arrRet[1] = tlvdata.toString();
		}
		return arrRet;
	}

	/**
	 * 此接口用于产生ARQC以及55域等相关信息，交易数据格式如下:
	 * 格式:TagLenValueTagLenValue.....
	 * Tag=1个字节，Len:3个字节
	 * 返回: [0]结果码, [1]55域TLV数据, [2]CDOL2(8D)
	 */
	static public final String[] GetICCArqc(byte slot, String TxData, String aidlist, String strTimeout) {
		// Registers an App, starts a financial transaction from the fields in TxData and runs
		// ProcessTrans. When the kernel asks to go online, it returns ["0", DE55 TLV text, CDOL2
		// text]; other outcomes return a mapped code and message, or all nulls for an offline
		// approval.
		int ret = 0;

		// Three slots, because success also returns the CDOL2 value that ARPCExcScripts receives
		// as a parameter.
		String[] arrRet = new String[3];
		App app = new App();
		app.setAid(Base16EnDecoder.Decode(aidlist));
		app.setAidLen((byte) ((aidlist.length() + 1) / 2));
		app.setAppVersion(Base16EnDecoder.Decode("0030"));
		app.setFloorlimit(150000);
		app.setClcvmlimit(15000);
		app.setDtacExist((byte) 1);
		app.setDTAC(Base16EnDecoder.Decode("0000000000"));
		app.setOtacExist((byte) 1);
		app.setOTAC(Base16EnDecoder.Decode("0000000000"));
		app.setNtacExist((byte) 1);
		app.setNTAC(Base16EnDecoder.Decode("0000000000"));
		app.setDdolExist((byte) 1);
		app.setDDOL(Base16EnDecoder.Decode("039F3704"));

		System.out.println("slot:" + slot);
		System.out.println("txdata:" + TxData);
		System.out.println("aidlist:" + aidlist);
		System.out.println("strTimeout:" + strTimeout);

		ret = AppendApp(app);
		if (ret != 0) {
			Log.e(TAG, "AppendApp failed" + ret);
			arrRet[0] = "-120";
			arrRet[1] = "\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7";
			return arrRet;
		}

		// Defaults used when TxData leaves a field out: transaction type "00", currency "0156" and
		// a fixed merchant name; missing date and time are filled with the current clock below.
		String tx_date = null;
		String tx_time = null;
		int authamt = 0;
		int otheramt = 0;
		String transtype = "00";
		String merchantname = "test merchant";
		String currencyCode = "0156";
		//Transaction Data->TLV Data
		int i = 0;
		// TxData is a run of fields made of one tag character, three decimal length digits and
		// that many value characters. For "P006000100Q003050", authamt becomes 100 and otheramt
		// becomes 50.
		while (i < TxData.length()) {
			char tag = TxData.charAt(i);
			// Java evaluates arguments left to right, so ++i moves i past the tag before i + 3 is
			// computed: with i at 0 this reads substring(1, 4). A length field that is not three
			// digits throws NumberFormatException, and a length that runs past the end throws
			// StringIndexOutOfBoundsException.
			int len = Integer.parseInt(TxData.substring(++i, i + 3));
			i += 3;
			String value = TxData.substring(i, i + len);
			i += len;

			System.out.println("Tag:" + tag + "-Value:" + value);

			// Only P to V are used; other tags are skipped after their value has been consumed. P
			// and Q must be decimal digits, since Integer.parseInt throws on anything else.
			switch (tag) {
				case 'P':
					authamt = Integer.parseInt(value);
					break;
				case 'Q':
					otheramt = Integer.parseInt(value);
					break;
				case 'R':
					currencyCode = value;
					break;
				case 'S':
					tx_date = value;
					break;
				case 'T':
					transtype = value;
					break;
				case 'U':
					tx_time = value;
					break;
				case 'V':
					merchantname = value;
					break;
			}
		}
		// The date and time are built separately so that a caller may supply just one of them; the
		// current clock fills whichever is missing.
		if (tx_date == null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
			tx_date = sdf.format(new Date());
		}
		if (tx_time == null) {
			SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
			tx_time = sdf.format(new Date());
		}
		SetAction(ACTION_FINANCIAL_TX);
		// Passes yyMMdd followed by HHmmss, twelve digits in total, e.g. "240131" + "093000".
		ret = LaunchTransaction(1, tx_date + tx_time, slot, null);
		if (ret < 0) {
			System.out.println("LaunchTransaction failed:" + ret);
			// ERR_NO_APP and ERR_TRANSMIT_DATA become "-2", the two blocked codes become "-10",
			// and any other code becomes "20" with the kernel code appended to the message.
			switch (ret) {
				case CoreLogic.ERR_NO_APP:
				case CoreLogic.ERR_TRANSMIT_DATA:
					arrRet[0] = "-2";
					arrRet[1] = "\u6ca1\u951f\u53eb\u8bb9\u62f7\u53d6\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u7247";
					break;
				case CoreLogic.ERR_APP_BLOCKED:
				case CoreLogic.ERR_CARD_BLOCKED:
					arrRet[0] = "-10";
					arrRet[1] = "IC \u951f\u65a4\u62f7\u951f\u7a96\u618b\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7";
					break;
				default:
					arrRet[0] = "20";
					arrRet[1] = "\u951f\u8282\u6838\u7b79\u62f7\u951f\u65a4\u62f7" + ret;
					break;
			}
			return arrRet;
		}
		// 同步交易数据
		SetTLVElement(Tag.TAG_TRANSACTION_TYPE, Base16EnDecoder.Decode(transtype));
		// These are written after LaunchTransaction succeeds and before StartTransaction. The
		// merchant name is stored as GBK bytes, and the currency text goes through
		// Base16EnDecoder.Decode, as the transaction type does.
		SetTLVElement(Tag.TAG_TRANS_CURRENCY_CODE, Base16EnDecoder.Decode(currencyCode));
		SetTLVElement(Tag.TAG_MERCHANT_LOCATION, merchantname.getBytes(Charset.forName("GBK")));

		// Only the first decoded byte of transtype becomes the transaction type, so "00" gives
		// 0x00; the same text was also stored as a TLV element above.
		ret = StartTransaction(Base16EnDecoder.Decode(transtype)[0], authamt, otheramt);
		if (ret < 0) {
			System.out.println("StartTransaction failed:" + ret);
			switch (ret) {
				case CoreLogic.ERR_NO_APP:
				case CoreLogic.ERR_TRANSMIT_DATA:
					arrRet[0] = "-2";
					arrRet[1] = "\u6ca1\u951f\u53eb\u8bb9\u62f7\u53d6\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u7247";
					break;
				case CoreLogic.ERR_APP_BLOCKED:
				case CoreLogic.ERR_CARD_BLOCKED:
					arrRet[0] = "-10";
					arrRet[1] = "IC \u951f\u65a4\u62f7\u951f\u7a96\u618b\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7";
					break;
				default:
					arrRet[0] = "20";
					arrRet[1] = "\u951f\u8282\u6838\u7b79\u62f7\u951f\u65a4\u62f7" + ret;
					break;
			}
			return arrRet;
		}

		ret = ProcessTrans();
		System.out.println("ProcessTrans return:" + ret);

		// Only INFO_GO_ONLINE falls through to DE55 building; an offline approval returns the
		// array with all three slots still null.
		switch (ret) {
			case CoreLogic.INFO_GOOD_OFFINE_APPROVED:
				return arrRet;
			case CoreLogic.INFO_GO_ONLINE:
				break;

			default:
				arrRet[0] = "20";
				arrRet[1] = "\u951f\u8282\u6838\u7b79\u62f7\u951f\u65a4\u62f7" + ret;
				return arrRet;

		}
		// Tags that GetDE55TlvMsg packs into the TLV message, in this order; adding a tag here
		// changes the DE55 content returned in slot 1.
		int[] tagList = {Tag.TAG_CRYPTOGRAM, Tag.TAG_CRYPTOGRAM_INFO_DATA, Tag.TAG_ISSUER_APP_DATA,
				Tag.TAG_UNPREDICTABLE_NUMBER, Tag.TAG_ATC, Tag.TAG_TVR, Tag.TAG_TRANSACTION_DATE,
				Tag.TAG_TRANSACTION_TYPE, Tag.TAG_AMOUNT, Tag.TAG_TRANS_CURRENCY_CODE, Tag.TAG_AIP,
				Tag.TAG_TERM_COUNTRY_CODE, Tag.TAG_AMOUNT_OTHER, Tag.TAG_TERMINAL_CAPABILITIES,
				Tag.TAG_EC_ISSUER_AUTH_CODE, Tag.TAG_CVM_RESULTS, Tag.TAG_TERMINAL_TYPE,
				Tag.TAG_IFD_SERIAL_NUMBER, Tag.TAG_DF_NAME, Tag.TAG_APP_VERSION_NUMBER,
				Tag.TAG_TRANS_SEQ_COUNTER};
		// GetDE55TlvMsg returns the message length; when it returns 0 or less, the method returns
		// with all three slots null.
		byte[] de55 = new byte[1024];
		ret = GetDE55TlvMsg(tagList, de55);
		if (ret > 0) {
			arrRet[0] = "0";
			arrRet[1] = Base16EnDecoder.Encode(de55, 0, ret);
			byte[] value = new byte[128];
			// CDOL2 is read into a 128-byte buffer, and the returned length is used as-is to
			// encode slot 2.
			ret = GetTLVElement(Tag.TAG_CDOL2, value);
			arrRet[2] = Base16EnDecoder.Encode(value, 0, ret);
		}
		return arrRet;
	}

	/**
	 * 此接口用于联机交易后，根据联机应答数据执行发卡行脚本并完成交易
	 *
	 * @param slot
	 * @param TxData
	 * @param ARPC
	 * @param CDOL2
	 * @return
	 */
	static public final String[] ARPCExcScripts(byte slot, String TxData, String ARPC, String CDOL2) {
		// Completes the kernel's pending transaction from the issuer response ARPC: issuer
		// authentication data and script templates are pulled out of the TLV bytes, put into
		// issuerdata, and CompleteTrans decides the result.
		int ret = 0;

		String[] arrRet = new String[3];

		String tx_date = null;
		String tx_time = null;
		int authamt = 0;
		int otheramt = 0;
		String transtype = "00";
		String merchantname = "test merchant";
		String currencyCode = "0156";
		//Transaction Data->TLV Data
		int i = 0;
		// TxData uses the same tag, three-digit length and value layout as GetICCArqc, and the
		// same parsing rules and exceptions apply.
		while (i < TxData.length()) {
			char tag = TxData.charAt(i);
			int len = Integer.parseInt(TxData.substring(++i, i + 3));
			i += 3;
			String value = TxData.substring(i, i + len);
			i += len;

			switch (tag) {
				case 'P':
					authamt = Integer.parseInt(value);
					break;
				case 'Q':
					otheramt = Integer.parseInt(value);
					break;
				case 'R':
					currencyCode = value;
					break;
				case 'S':
					tx_date = value;
					break;
				case 'T':
					transtype = value;
					break;
				case 'U':
					tx_time = value;
					break;
				case 'V':
					merchantname = value;
					break;
			}
		}
		if (tx_date == null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
			tx_date = sdf.format(new Date());
		}
		if (tx_time == null) {
			SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
			tx_time = sdf.format(new Date());
		}
		// Fresh objects on every call, so data from an earlier response never reaches
		// CompleteTrans.
		issuerdata = new Bundle();
		scripts = new StringBuilder();
		// With a null ARPC, the Bundle gets no AUTH_DATA entry and SCRIPTS is the empty string.
		if (ARPC != null) {
			// 解析联机应答TLV数据，取出认证数据(91)和脚本(71/72)
			byte[] tlvmsg = Base16EnDecoder.Decode(ARPC);
			// parseTLVString calls saveTLVOBJ once for each TLV object it decodes, with that
			// object's tag, length and value; tags not named in the switch are ignored.
			TLVUtils.parseTLVString(tlvmsg, tlvmsg.length, false, new SaveTLVOBJCallback() {
				@Override
				public void saveTLVOBJ(short tag, int length, byte[] value) {
					switch (tag) {
						case Tag.TAG_ISSUER_AUTH_DATA:
							// The authentication data is stored as Base16EnDecoder.Encode text
							// under AUTH_DATA; a second such tag in the response would overwrite
							// the first.
							issuerdata.putString(AUTH_DATA, Base16EnDecoder.Encode(value));
							break;
						// Both template tags are written back under the prefix "71", then a length
						// and the value text, and successive templates are concatenated into one
						// SCRIPTS string.
						case Tag.TAG_TEMPERATE_71:
						case Tag.TAG_TEMPERATE_72:
							scripts.append("71");
							// Lengths above 127 get the "81" long-form marker: length 200 gives
							// "7181C8" before the value, while length 20 gives "7114".
							if (length > 127) scripts.append("81");
							scripts.append(String.format("%02X", length));
							scripts.append(Base16EnDecoder.Encode(value, 0, length));
							break;
					}
				}

			});

		}
		// SCRIPTS is always present, even if empty, before the Bundle goes to CompleteTrans.
		issuerdata.putString(SCRIPTS, scripts.toString());

		ret = CompleteTrans(issuerdata);
		System.out.println("CompleteTrans return:" + ret);
		// "0" when the card approves; any other result is "20" with the code appended.
		if (ret == CoreLogic.INFO_APPROVED) {
			arrRet[0] = "0";
		} else {
			arrRet[0] = "20";
			arrRet[1] = "\u951f\u8282\u6838\u7b79\u62f7\u951f\u65a4\u62f7" + ret;
		}
		return arrRet;
	}

	/**
	 * 读取交易明细
	 *
	 * @param slot
	 * @param nolog
	 * @param strtimeout
	 * @return
	 */
	static public final String[] GetICCTRXDetails(byte slot, int nolog, String strtimeout) {

		// Reads the card's transaction log for one fixed AID. With nolog 0, it returns up to ten
		// records, each preceded by a three-digit length; any other nolog returns that single
		// record with no prefix.
		String[] arrRet = new String[2];
		int ret = 0;
		StringBuffer sblog = new StringBuffer();
		App app = new App();
		// The AID is fixed rather than taken from a parameter, and its length of 5 bytes matches
		// the 10-character text.
		app.setAid(Base16EnDecoder.Decode("A000000333"));
		app.setAidLen((byte) 5);
		app.setAppVersion(Base16EnDecoder.Decode("0030"));
		app.setFloorlimit(150000);
		app.setClcvmlimit(15000);
		app.setDtacExist((byte) 1);
		app.setDTAC(Base16EnDecoder.Decode("0000000000"));
		app.setOtacExist((byte) 1);
		app.setOTAC(Base16EnDecoder.Decode("0000000000"));
		app.setNtacExist((byte) 1);
		app.setNTAC(Base16EnDecoder.Decode("0000000000"));
		app.setDdolExist((byte) 1);
		app.setDDOL(Base16EnDecoder.Decode("039F3704"));

		ret = AppendApp(app);
		if (ret != 0) {
			Log.e(TAG, "AppendApp failed" + ret);
			arrRet[0] = "-120";
			arrRet[1] = "\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7";
			return arrRet;
		}

		// Inquiry action instead of financial, and StartTransaction below gets zero amounts.
		SetAction(ACTION_INQUERY_TX);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		ret = LaunchTransaction(1, sdf.format(new Date()), slot, null);
		if (ret < 0) {
			System.out.println("LaunchTransaction failed:" + ret);
			switch (ret) {
				case CoreLogic.ERR_NO_APP:
				case CoreLogic.ERR_TRANSMIT_DATA:
					arrRet[0] = "-2";
					arrRet[1] = "\u6ca1\u951f\u53eb\u8bb9\u62f7\u53d6\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u7247";
					break;
				case CoreLogic.ERR_APP_BLOCKED:
				case CoreLogic.ERR_CARD_BLOCKED:
					arrRet[0] = "-10";
					arrRet[1] = "IC \u951f\u65a4\u62f7\u951f\u7a96\u618b\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7";
					break;
				default:
					arrRet[0] = "20";
					arrRet[1] = "\u951f\u8282\u6838\u7b79\u62f7\u951f\u65a4\u62f7" + ret;
					break;
			}
			return arrRet;
		}

		// INTERFACE_ICC (0) is passed as the transaction-type byte, and any non-zero result, not
		// only a negative one, is treated as failure.
		ret = StartTransaction(INTERFACE_ICC, 0, 0);

		if (ret != 0) {
			System.out.println("StartTransaction failed:" + ret);
			switch (ret) {
				case CoreLogic.ERR_NO_APP:
				case CoreLogic.ERR_TRANSMIT_DATA:
					arrRet[0] = "-2";
					arrRet[1] = "\u6ca1\u951f\u53eb\u8bb9\u62f7\u53d6\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u7247";
					break;
				case CoreLogic.ERR_APP_BLOCKED:
				case CoreLogic.ERR_CARD_BLOCKED:
					arrRet[0] = "-10";
					arrRet[1] = "IC \u951f\u65a4\u62f7\u951f\u7a96\u618b\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7";
					break;
				default:
					arrRet[0] = "20";
					arrRet[1] = "\u951f\u8282\u6838\u7b79\u62f7\u951f\u65a4\u62f7" + ret;
					break;
			}
			return arrRet;
		}
		// One Bundle is shared by every read in the loop, and ReadTransactionRecord fills it
		// before each record is formatted.
		Bundle record = new Bundle();
		switch (nolog) {
			case 0:
				// Record numbers run from 1 to 10 and are read whether or not earlier ones
				// succeeded.
				for (int i = 0; i < 10; i++) {
					StringBuilder log = new StringBuilder();
					ret = ReadTransactionRecord((byte) (i + 1), TX_LOG, record);
					if (ret == 0) {
						Log.d(TAG, "record bundle:" + record.toString());
						// P and Q always declare length 012, whatever the stored text length is;
						// the other fields declare the actual length.
						log.append("P012");
						log.append(record.getString(AUTH_AMT, "000000000000"));
						log.append("Q012");
						log.append(record.getString(OTHER_AMT, "000000000000"));
						log.append("R");
						String currencyCode = record.getString(TX_CURRENCYCODE, "0156");
						log.append(String.format("%03d", currencyCode.length()));
						log.append(currencyCode);
						String txdate = record.getString(TX_DATE, "");
						log.append("S");
						log.append(String.format("%03d", txdate.length()));
						log.append(txdate);
						String txtype = record.getString(TX_TYPE, "");
						log.append("T");
						log.append(String.format("%03d", txtype.length()));
						log.append(txtype);
						String txTime = record.getString(TX_TIME, "");
						log.append("U");
						log.append(String.format("%03d", txTime.length()));
						log.append(txTime);
						String countrycode = record.getString(TERMINAL_COUNTRY_CODE, "");
						log.append("V");
						log.append(String.format("%03d", countrycode.length()));
						log.append(countrycode);

						String merchantname = record.getString(MERCHANT_NAME, "");
						System.out.println("merchantnams is:" + merchantname);
						// The stored merchant name is Base16EnDecoder text, decoded to bytes and
						// then read as GBK; a null decode leaves the field empty as "W000".
						byte[] merchantNameBytes = Base16EnDecoder.Decode(merchantname);
						String merchantNameText = "";
						if (merchantNameBytes != null) {
							try {
								merchantNameText = new String(merchantNameBytes, "GBK");
								System.out.println("merchant name is:" + merchantNameText);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
						log.append("W");
						// The length counts decoded characters, so a merchant name of two GBK
						// characters (four bytes) is written as "W002".
						log.append(String.format("%03d", merchantNameText.length()));
						log.append(merchantNameText);
						String atc = record.getString(ATC, "");
						log.append("X");
						log.append(String.format("%03d", atc.length()));
						log.append(atc);
					}
					// Each record is prefixed with its own length, e.g. "095" for a 95-character
					// entry; a failed read leaves log empty and adds "000", so the output always
					// has ten entries.
					sblog.append(String.format("%03d", log.length()));
					sblog.append(log);
				}
				break;
			default:
				StringBuilder log = new StringBuilder();
				// nolog is narrowed to a byte, so values above 127 wrap around: 200 becomes -56.
				ret = ReadTransactionRecord((byte) nolog, TX_LOG, record);
				if (ret == 0) {
					log.append("P012");
					log.append(record.getString(AUTH_AMT, "000000000000"));
					log.append("Q012");
					log.append(record.getString(OTHER_AMT, "000000000000"));
					log.append("R");
					String currencyCode = record.getString(TX_CURRENCYCODE, "0156");
					log.append(String.format("%03d", currencyCode.length()));
					log.append(currencyCode);
					String txdate = record.getString(TX_DATE, "");
					log.append("S");
					log.append(String.format("%03d", txdate.length()));
					log.append(txdate);
					String txtype = record.getString(TX_TYPE, "");
					log.append("T");
					log.append(String.format("%03d", txtype.length()));
					log.append(txtype);
					String txTime = record.getString(TX_TIME, "");
					log.append("U");
					log.append(String.format("%03d", txTime.length()));
					log.append(txTime);
					String countrycode = record.getString(TERMINAL_COUNTRY_CODE, "");
					log.append("V");
					log.append(String.format("%03d", countrycode.length()));
					log.append(countrycode);

					String merchantname = record.getString(MERCHANT_NAME, "");
					System.out.println("merchantnams is:" + merchantname);
					byte[] merchantNameBytes = Base16EnDecoder.Decode(merchantname);
					String merchantNameText = "";
					if (merchantNameBytes != null) {
						try {
							merchantNameText = new String(merchantNameBytes, "GBK");
							System.out.println("merchant name is:" + merchantNameText);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					log.append("W");
					log.append(String.format("%03d", merchantNameText.length()));
					log.append(merchantNameText);
					String atc = record.getString(ATC, "");
					log.append("X");
					log.append(String.format("%03d", atc.length()));
					log.append(atc);
				}
				// No length prefix here; a failed read makes the payload empty while slot 0 is
				// still "0".
				sblog.append(log);
				break;
		}
		// Once StartTransaction succeeds, slot 0 is "0" even if no record could be read.
		arrRet[0] = "0";
		arrRet[1] = sblog.toString();
		return arrRet;
	}


	/**
	 * 读取圈存明细
	 *
	 * @param slot
	 * @param nolog
	 * @param aidlist
	 * @param strtimeout
	 * @return
	 */
	static public final String[] GetICCLoadDetails(byte slot, int nolog, String aidlist, String strtimeout) {
		// Same flow and output layout as GetICCTRXDetails, but for the load log and for a
		// caller-supplied AID.
		String[] arrRet = new String[2];

		int ret = 0;
		StringBuffer sblog = new StringBuffer();
		App app = new App();
		app.setAid(Base16EnDecoder.Decode(aidlist));
		app.setAidLen((byte) ((aidlist.length() + 1) / 2));
		app.setAppVersion(Base16EnDecoder.Decode("0030"));
		app.setFloorlimit(150000);
		app.setClcvmlimit(15000);
		app.setDtacExist((byte) 1);
		app.setDTAC(Base16EnDecoder.Decode("0000000000"));
		app.setOtacExist((byte) 1);
		app.setOTAC(Base16EnDecoder.Decode("0000000000"));
		app.setNtacExist((byte) 1);
		app.setNTAC(Base16EnDecoder.Decode("0000000000"));
		app.setDdolExist((byte) 1);
		app.setDDOL(Base16EnDecoder.Decode("039F3704"));

		ret = AppendApp(app);
		if (ret != 0) {
			Log.e(TAG, "AppendApp failed" + ret);
			arrRet[0] = "-120";
			arrRet[1] = "\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7";
			return arrRet;
		}

		SetAction(ACTION_INQUERY_TX);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		ret = LaunchTransaction(1, sdf.format(new Date()), slot, null);
		// Unlike GetICCTRXDetails, launch and start failures are not mapped: both slots come back
		// null.
		if (ret < 0) {
			return arrRet;
		}

		ret = StartTransaction(INTERFACE_ICC, 0, 0);

		if (ret != 0) {
			return arrRet;
		}
		Bundle record = new Bundle();
		switch (nolog) {
			case 0:
				for (int i = 0; i < 10; i++) {
					StringBuilder log = new StringBuilder();
					// LOAD_LOG selects the load log; the field letters and defaults are the same
					// as for the transaction log.
					ret = ReadTransactionRecord((byte) (i + 1), LOAD_LOG, record);
					if (ret == 0) {
						log.append("P012");
						log.append(record.getString(AUTH_AMT, "000000000000"));
						log.append("Q012");
						log.append(record.getString(OTHER_AMT, "000000000000"));
						log.append("R");
						String currencyCode = record.getString(TX_CURRENCYCODE, "0156");
						log.append(String.format("%03d", currencyCode.length()));
						log.append(currencyCode);
						String txdate = record.getString(TX_DATE, "");
						log.append("S");
						log.append(String.format("%03d", txdate.length()));
						log.append(txdate);
						String txtype = record.getString(TX_TYPE, "");
						log.append("T");
						log.append(String.format("%03d", txtype.length()));
						log.append(txtype);
						String txTime = record.getString(TX_TIME, "");
						log.append("U");
						log.append(String.format("%03d", txTime.length()));
						log.append(txTime);
						String countrycode = record.getString(TERMINAL_COUNTRY_CODE, "");
						log.append("V");
						log.append(String.format("%03d", countrycode.length()));
						log.append(countrycode);

						String merchantname = record.getString(MERCHANT_NAME, "");
						System.out.println("merchantnams is:" + merchantname);
						byte[] merchantNameBytes = Base16EnDecoder.Decode(merchantname);
						String merchantNameText = "";
						if (merchantNameBytes != null) {
							try {
								merchantNameText = new String(merchantNameBytes, "GBK");
								System.out.println("merchant name is:" + merchantNameText);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
						log.append("W");
						log.append(String.format("%03d", merchantNameText.length()));
						log.append(merchantNameText);
						String atc = record.getString(ATC, "");
						log.append("X");
						log.append(String.format("%03d", atc.length()));
						log.append(atc);
					}
					// Same framing as the transaction log: a three-digit length per entry and
					// "000" for a record that could not be read.
					sblog.append(String.format("%03d", log.length()));
					sblog.append(log);
				}
				break;
			default:
				StringBuilder log = new StringBuilder();
				ret = ReadTransactionRecord((byte) nolog, LOAD_LOG, record);

				if (ret == 0) {
					log.append("P012");
					log.append(record.getString(AUTH_AMT, "000000000000"));
					log.append("Q012");
					log.append(record.getString(OTHER_AMT, "000000000000"));
					log.append("R");
					String currencyCode = record.getString(TX_CURRENCYCODE, "0156");
					log.append(String.format("%03d", currencyCode.length()));
					log.append(currencyCode);
					String txdate = record.getString(TX_DATE, "");
					log.append("S");
					log.append(String.format("%03d", txdate.length()));
					log.append(txdate);
					String txtype = record.getString(TX_TYPE, "");
					log.append("T");
					log.append(String.format("%03d", txtype.length()));
					log.append(txtype);
					String txTime = record.getString(TX_TIME, "");
					log.append("U");
					log.append(String.format("%03d", txTime.length()));
					log.append(txTime);
					String countrycode = record.getString(TERMINAL_COUNTRY_CODE, "");
					log.append("V");
					log.append(String.format("%03d", countrycode.length()));
					log.append(countrycode);

					String merchantname = record.getString(MERCHANT_NAME, "");
					System.out.println("merchantnams is:" + merchantname);
					byte[] merchantNameBytes = Base16EnDecoder.Decode(merchantname);
					String merchantNameText = "";
					if (merchantNameBytes != null) {
						try {
							merchantNameText = new String(merchantNameBytes, "GBK");
							System.out.println("merchant name is:" + merchantNameText);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					log.append("W");
					log.append(String.format("%03d", merchantNameText.length()));
					log.append(merchantNameText);
					String atc = record.getString(ATC, "");
					log.append("X");
					log.append(String.format("%03d", atc.length()));
					log.append(atc);
				}
				sblog.append(log);
				break;
		}

		arrRet[0] = "0";
		arrRet[1] = sblog.toString();
		return arrRet;
	}


	/**
	 * Powers up the contact card or polls for a contactless one, and returns JSON with "code" set
	 * to the reader result and "attr" set to the encoded ATR, or "" on failure or for an unknown
	 * IccType, which gives code -1.
	 */
	static public JSONObject iccPowerOn(int IccType, int timeOut, byte[] Atr) {
		Map<String, String> map = new HashMap<String, String>();
		int ret = 0;
		switch (IccType) {
			case INTERFACE_ICC:
				// IccType is 0 here, so it doubles as the slot byte passed to Lib_IccOpen; Atr
				// must be sized by the caller to hold the reply.
				ret = Icc.Lib_IccOpen((byte) IccType, (byte) 1, Atr); // 打开ic
				break;

			case INTERFACE_PICC:
				byte[] cardType = new byte[2];
				// Polls with type 'A'; the two-byte card type is read into a local buffer and not
				// returned.
				ret = Picc.Lib_PiccCheck((byte) 'A', cardType, Atr); // 查询非接卡类型
				break;

			default:
				ret = -1;
				break;
		}
		map.put("code", ret + "");
		if (ret == 0) {
			// Atr[0] holds the ATR length and the data starts at index 1: with Atr[0] = 12, bytes
			// 1 to 12 are encoded.
			map.put("attr", Base16EnDecoder.Encode(Atr, 1, Atr[0]));
		} else {
			map.put("attr", "");
		}
		return new JSONObject(map);
	}


	/**
	 * Closes the reader chosen by IccType and returns its result, or -1 for any other value.
	 */
	static public int iccPowerOff(int IccType) {
		int ret = 0;
		switch (IccType) {
			case INTERFACE_ICC:
				ret = Icc.Lib_IccClose((byte) IccType);
				break;

			case INTERFACE_PICC:
				ret = Picc.Lib_PiccClose();
				break;

			default:
				ret = -1;
				break;
		}
		return ret;
	}

	/**
	 * Returns the first transaction log entry found while walking down from record 10, in the
	 * GetICCTRXDetails record layout.
	 */
	static public final String[] getLastDetail(byte slot, String aid) {
		String[] arrRet = new String[2];
		int ret = 0;
		StringBuffer sblog = new StringBuffer();
		App app = new App();
		app.setAid(Base16EnDecoder.Decode(aid));
		app.setAidLen((byte) ((aid.length() + 1) / 2));
		app.setAppVersion(Base16EnDecoder.Decode("0030"));
		app.setFloorlimit(150000);
		app.setClcvmlimit(15000);
		app.setDtacExist((byte) 1);
		app.setDTAC(Base16EnDecoder.Decode("0000000000"));
		app.setOtacExist((byte) 1);
		app.setOTAC(Base16EnDecoder.Decode("0000000000"));
		app.setNtacExist((byte) 1);
		app.setNTAC(Base16EnDecoder.Decode("0000000000"));
		app.setDdolExist((byte) 1);
		app.setDDOL(Base16EnDecoder.Decode("039F3704"));

		ret = AppendApp(app);
		if (ret != 0) {
			Log.e(TAG, "AppendApp failed" + ret);
			arrRet[0] = "-120";
			arrRet[1] = "其他错误";
			return arrRet;
		}

		SetAction(ACTION_INQUERY_TX);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		ret = LaunchTransaction(1, sdf.format(new Date()), slot, null);
		if (ret < 0) {
			System.out.println("LaunchTransaction failed:" + ret);
			// Same code mapping as GetICCTRXDetails, except that ERR_NO_APP and ERR_TRANSMIT_DATA
			// share "-2" but carry different messages.
			switch (ret) {
				case CoreLogic.ERR_NO_APP:
					arrRet[0] = "-2";
					arrRet[1] = "无应用";
					break;
				case CoreLogic.ERR_TRANSMIT_DATA:
					arrRet[0] = "-2";
					arrRet[1] = "读卡错误";
					break;
				case CoreLogic.ERR_APP_BLOCKED:
				case CoreLogic.ERR_CARD_BLOCKED:
					arrRet[0] = "-10";
					arrRet[1] = "应用锁定";
					break;
				default:
					arrRet[0] = "20";
					arrRet[1] = "内部错误-" + ret;
					break;
			}
			return arrRet;
		}

		// As in the other log readers, any non-zero StartTransaction result ends the call.
		ret = StartTransaction(INTERFACE_ICC, 0, 0);
		if (ret != 0) {
			System.out.println("StartTransaction failed:" + ret);
			switch (ret) {
				case CoreLogic.ERR_NO_APP:
					arrRet[0] = "-2";
					arrRet[1] = "无应用";
					break;
				case CoreLogic.ERR_TRANSMIT_DATA:
					arrRet[0] = "-2";
					arrRet[1] = "读IC卡错误";
					break;
				case CoreLogic.ERR_APP_BLOCKED:
				case CoreLogic.ERR_CARD_BLOCKED:
					arrRet[0] = "-10";
					arrRet[1] = "应用锁定";
					break;
				default:
					arrRet[0] = "20";
					arrRet[1] = "内部错误" + ret;
					break;
			}
			return arrRet;
		}
		Bundle record = new Bundle();
		ret = -1;
		// 从后往前查找第一条存在的交易记录
		for (int i = 9; i >= 0; i--) {
			StringBuilder log = new StringBuilder();
			// Records are read from 10 down to 1, so the highest-numbered record that can be read
			// is the one returned.
			ret = ReadTransactionRecord((byte) (i + 1), TX_LOG, record);
			if (ret == 0) {
				Log.d(TAG, "record bundle:" + record.toString());
				log.append("P012");
				log.append(record.getString(AUTH_AMT, "000000000000"));
				log.append("Q012");
				log.append(record.getString(OTHER_AMT, "000000000000"));
				log.append("R");
				String currencyCode = record.getString(TX_CURRENCYCODE, "0156");
				log.append(String.format("%03d", currencyCode.length()));
				log.append(currencyCode);
				String txdate = record.getString(TX_DATE, "");
				log.append("S");
				log.append(String.format("%03d", txdate.length()));
				log.append(txdate);
				String txtype = record.getString(TX_TYPE, "");
				log.append("T");
				log.append(String.format("%03d", txtype.length()));
				log.append(txtype);
				String txTime = record.getString(TX_TIME, "");
				log.append("U");
				log.append(String.format("%03d", txTime.length()));
				log.append(txTime);
				String countrycode = record.getString(TERMINAL_COUNTRY_CODE, "");
				log.append("V");
				log.append(String.format("%03d", countrycode.length()));
				log.append(countrycode);

				String merchantname = record.getString(MERCHANT_NAME, "");
				System.out.println("merchantnams is:" + merchantname);
				byte[] merchantNameBytes = Base16EnDecoder.Decode(merchantname);
				String merchantNameText = "";
				if (merchantNameBytes != null) {
					try {
						merchantNameText = new String(merchantNameBytes, "GBK");
						System.out.println("merchant name is:" + merchantNameText);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				log.append("W");
				log.append(String.format("%03d", merchantNameText.length()));
				log.append(merchantNameText);
				String atc = record.getString(ATC, "");
				log.append("X");
				log.append(String.format("%03d", atc.length()));
				log.append(atc);
				sblog.append(log);
				// Stops at the first successful read, leaving ret at 0, so slot 0 becomes "0".
				break;
			}
		}
		// When no read succeeds, ret holds the status of the last read (record 1) rather than the
		// -1 set before the loop, and arrRet[1] is empty.
		arrRet[0] = "" + ret;
		arrRet[1] = sblog.toString();
		return arrRet;
	}


	/**
	 * Registers the App for aid and starts a kernel transaction on slot 0, returning AppendApp's
	 * code if registration fails, otherwise LaunchTransaction's result unchanged, so callers
	 * compare it with the ERR_ constants themselves.
	 */
	static public int isCardBlock(int interfaceType, String aid) {
		int ret = 0;
		App app = new App();
		app.setAid(Base16EnDecoder.Decode(aid));
		app.setAidLen((byte) ((aid.length() + 1) / 2));
		app.setAppVersion(Base16EnDecoder.Decode("0030"));
		app.setFloorlimit(150000);
		app.setClcvmlimit(15000);
		app.setDtacExist((byte) 1);
		app.setDTAC(Base16EnDecoder.Decode("0000000000"));
		app.setOtacExist((byte) 1);
		app.setOTAC(Base16EnDecoder.Decode("0000000000"));
		app.setNtacExist((byte) 1);
		app.setNTAC(Base16EnDecoder.Decode("0000000000"));
		app.setDdolExist((byte) 1);
		app.setDDOL(Base16EnDecoder.Decode("039F3704"));

		System.out.println("aidlist:" + aid);

		ret = AppendApp(app);
		if (ret != 0) {
			Log.e(TAG, "AppendApp failed" + ret);
			return ret;
		}

		String tx_date = new SimpleDateFormat("yyMMdd").format(new Date());
		String tx_time = new SimpleDateFormat("HHmmss").format(new Date());
		// Uses the same twelve-digit yyMMdd+HHmmss date form as GetICCArqc, and calls no SetAction
		// first, so the kernel uses whichever action was set last.
		ret = LaunchTransaction(1, tx_date + tx_time, (byte) 0x00, null);
		Log.e(TAG, "LaunchTransaction return:" + ret);
		return ret;
	}
}
