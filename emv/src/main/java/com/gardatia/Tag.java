/*
 * Collects EMV BER-TLV tag numbers as int constants for looking up or building data objects by
 * tag. Single-byte tags are stored as that byte's value, and two-byte tags as both bytes packed
 * big-endian, so 0x9F02 stands for the bytes 9F 02. The class has no state or methods, and its
 * constants are compile-time values that callers inline.
 */
package com.gardatia;

public class Tag {

	/**
	 * Tags from here through 0xA5 are one byte long, because their low five bits are not all set
	 * (0x42 & 0x1F = 0x02), which under BER-TLV means no further tag byte follows. A parser must
	 * read the tag as an unsigned byte, (b & 0xFF), to match these constants; a raw Java byte
	 * holding 0x81 equals -127 and matches nothing.
	 */
	public static final int TAG_IIN                         = 0x42;
	public static final int TAG_ADF_NAME                    = 0x4F;
	public static final int TAG_APP_LABEL                   = 0x50;
	public static final int TAG_TRACK2                      = 0x57;
	public static final int TAG_PAN                         = 0x5A;
	/**
	 * 0x61, 0x6F, 0x70 to 0x73, 0x77 and 0xA5 have bit 0x20 set, which in BER-TLV marks a
	 * constructed object whose value is itself a sequence of TLVs; a decoder must recurse into
	 * these rather than treat the value as raw bytes.
	 */
	public static final int TAG_ENTRY_TEMPLATE              = 0x61;
	public static final int TAG_FCI_TEMPLATE                = 0x6F;
	public static final int TAG_TEMPERATE_70                = 0x70;
	public static final int TAG_TEMPERATE_71                = 0x71;
	public static final int TAG_TEMPERATE_72                = 0x72;
	public static final int TAG_DIRECTORY_TEMPLATE          = 0x73;
	public static final int TAG_TEMPLATE_77                 = 0x77;
	public static final int TAG_TEMPLATE_80                 = 0x80;
	public static final int TAG_AMOUNT_BINARY               = 0x81;
	public static final int TAG_AIP                         = 0x82;
	public static final int TAG_DF_NAME                     = 0x84;
	public static final int TAG_SCRIPT                      = 0x86;
	public static final int TAG_APP_PRIOR                   = 0x87;
	public static final int TAG_SFI                         = 0x88;
	public static final int TAG_AUTH_CODE                   = 0x89;
	public static final int TAG_RESPONSE_CODE               = 0x8A;
	public static final int TAG_CDOL1                       = 0x8C;
	public static final int TAG_CDOL2                       = 0x8D;
	public static final int TAG_CVM                         = 0x8E;
	public static final int TAG_CA_PUBLIC_KEY_INDEX         = 0x8F;
	public static final int TAG_ISSUER_PK_CERTIFICATE       = 0x90;
	public static final int TAG_ISSUER_AUTH_DATA            = 0x91;
	public static final int TAG_ISSUER_PK_REMAINDER         = 0x92;
	public static final int TAG_SDA_SSAD                    = 0x93;
	public static final int TAG_AFL                         = 0x94;
	public static final int TAG_TVR                         = 0x95;
	public static final int TAG_TDOL                        = 0x97;
	public static final int TAG_TDOL_HASH_VALUE             = 0x98;
	public static final int TAG_TRANSACTION_DATE            = 0x9A;
	public static final int TAG_TSI                         = 0x9B;
	public static final int TAG_TRANSACTION_TYPE            = 0x9C;
	public static final int TAG_DDF_NAME                    = 0x9D;
	public static final int TAG_FCI_PROPRIETARY_TEMPLATE    = 0xA5;
	/**
	 * From here on each tag is two bytes. The first bytes 0x5F, 0x9F, 0xBF and 0xDF all have their
	 * low five bits set (0x5F & 0x1F = 0x1F), signalling that one more tag byte follows. Every
	 * second byte is below 0x80, so none continues to a third byte. To match, a decoder combines
	 * the bytes as ((b0 & 0xFF) << 8) | (b1 & 0xFF); for 5F 20 that gives 0x5F20.
	 */
	public static final int TAG_CARDHOLDER_NAME             = 0x5F20;
	public static final int TAG_APP_EXPIRATION_DATE         = 0x5F24;
	public static final int TAG_APP_EFFECTIVE_DATE          = 0x5F25;
	public static final int TAG_ISSUER_COUNTRY_CODE         = 0x5F28;
	public static final int TAG_TRANS_CURRENCY_CODE         = 0x5F2A;
	public static final int TAG_PREFERRED_LANGUAGE          = 0x5F2D;
	public static final int TAG_SERVICE_CODE                = 0x5F30;
	public static final int TAG_PAN_SEQU_NUMBER             = 0x5F34;
	public static final int TAG_TRANS_CURRENCY_EXP          = 0x5F36;
	public static final int TAG_IBAN                        = 0x5F53;
	/**
	 * The issuer's country code as two letters (0x5F55) and as three letters (0x5F56).
	 */
	public static final int TAG_ISSUER_COUTRY_CODE_ASII2    = 0x5F55;
	public static final int TAG_ISSUER_COUTRY_CODE_ASII3    = 0x5F56;
	public static final int TAG_ACCOUNT_TYPE                = 0x5F57;
	/**
	 * The top two bits of the first byte give the BER class: 0x5F (01) is application class, 0x9F
	 * and 0xBF (10) are context-specific, and 0xDF (11) is private.
	 */
	public static final int TAG_ACQUIRER_ID                 = 0x9F01;
	public static final int TAG_AMOUNT                      = 0x9F02;
	public static final int TAG_AMOUNT_OTHER                = 0x9F03;
	public static final int TAG_AMOUNT_OTHER_BINARY         = 0x9F04;
	public static final int TAG_APP_DISC_DATA               = 0x9F05;
	public static final int TAG_TERMINAL_AID                = 0x9F06;
	public static final int TAG_AUC                         = 0x9F07;
	public static final int TAG_ICC_APP_VERSION_NUMBER      = 0x9F08;
	public static final int TAG_APP_VERSION_NUMBER          = 0x9F09;
	public static final int TAG_CARDHOLDER_NAME_EXTENDED    = 0x9F0B;
	public static final int TAG_IAC_DEFAULT                 = 0x9F0D;
	public static final int TAG_IAC_DENIAL                  = 0x9F0E;
	public static final int TAG_IAC_ONLINE                  = 0x9F0F;
	public static final int TAG_ISSUER_APP_DATA             = 0x9F10;
	public static final int TAG_ISSUER_CODE_INDEX           = 0x9F11;
	public static final int TAG_PREFERRED_NAME              = 0x9F12;
	public static final int TAG_LAST_ATC                    = 0x9F13;
	public static final int TAG_LOWER_OFFLINE_LIMIT         = 0x9F14;
	public static final int TAG_MERCHANT_CATEGORY_CODE      = 0x9F15;
	public static final int TAG_MERCHANT_ID                 = 0x9F16;
	public static final int TAG_PIN_TRY_COUNTER             = 0x9F17;
	public static final int TAG_SCRIPT_ID                   = 0x9F18;
	public static final int TAG_TERM_COUNTRY_CODE           = 0x9F1A;
	public static final int TAG_FLOOR_LIMIT                 = 0x9F1B;
	public static final int TAG_TERMINAL_ID                 = 0x9F1C;
	public static final int TAG_TERMINAL_RISK_DATA          = 0x9F1D;
	public static final int TAG_IFD_SERIAL_NUMBER           = 0x9F1E;
	public static final int TAG_TRACK1                      = 0x9F1F;
	public static final int TAG_TRACK2_DD                   = 0x9F20;
	public static final int TAG_TRANSACTION_TIME            = 0x9F21;
	public static final int TAG_TERMINAL_CAPK_INDEX         = 0x9F22;
	public static final int TAG_UPPER_OFFLINE_LIMIT         = 0x9F23;
	public static final int TAG_CRYPTOGRAM                  = 0x9F26;
	public static final int TAG_CRYPTOGRAM_INFO_DATA        = 0x9F27;
	public static final int TAG_PIN_CERTIFICATE             = 0x9F2D;
	public static final int TAG_PIN_EXPONENT                = 0x9F2E;
	public static final int TAG_PIN_PK_REMAINDER            = 0x9F2F;
	public static final int TAG_ISSUER_PK_EXPONENT          = 0x9F32;
	public static final int TAG_TERMINAL_CAPABILITIES       = 0x9F33;
	public static final int TAG_CVM_RESULTS                 = 0x9F34;
	public static final int TAG_TERMINAL_TYPE               = 0x9F35;
	public static final int TAG_ATC                         = 0x9F36;
	public static final int TAG_UNPREDICTABLE_NUMBER        = 0x9F37;
	public static final int TAG_PDOL                        = 0x9F38;
	public static final int TAG_POS_ENTRY_MODE              = 0x9F39;
	public static final int TAG_AMT_REF_CURRENCY            = 0x9F3A;
	public static final int TAG_APP_REF_CURRENCY            = 0x9F3B;
	public static final int TAG_TRANS_REF_CURRENCY_CODE     = 0x9F3C;
	public static final int TAG_TRANS_REF_CURRENCY_EXP      = 0x9F3D;
	public static final int TAG_ADDITIONAL_TERM_CAPABILITY  = 0x9F40;
	public static final int TAG_TRANS_SEQ_COUNTER           = 0x9F41;
	public static final int TAG_APP_CURRENCY_CODE           = 0x9F42;
	/**
	 * 0x9F43 and 0x9F44 are distinct tags with near-identical names, so choose between them by
	 * value.
	 */
	public static final int TAG_APP_CURRENCY_EXPONENT       = 0x9F43;
	public static final int TAG_APP_CURRENTCY_EXPONENT      = 0x9F44;
	public static final int TAG_DATA_AUTH_CODE              = 0x9F45;
	public static final int TAG_ICC_PK_CERTIFICATE          = 0x9F46;
	public static final int TAG_ICC_PK_EXPONENT             = 0x9F47;
	public static final int TAG_ICC_PK_REMAINDER            = 0x9F48;
	public static final int TAG_DDOL                        = 0x9F49;
	public static final int TAG_SDA_TAGLIST                 = 0x9F4A;
	public static final int TAG_DDA_SDAD                    = 0x9F4B;
	public static final int TAG_DYNAMIC_DATA                = 0x9F4C;
	public static final int TAG_LOG_ENTRY                   = 0x9F4D;
	public static final int TAG_MERCHANT_LOCATION           = 0x9F4E;
	public static final int TAG_LOG_FORMAT                  = 0x9F4F;
	public static final int TAG_TERMINAL_CATEGORY_CODE      = 0x9F53;
	public static final int TAG_COTUL                       = 0x9F59;
	public static final int TAG_AVAILABEL_BALANCE           = 0x9F5D;
	public static final int TAG_CARDHOLDER_ID               = 0x9F61;
	public static final int TAG_CARDHOLDER_ID_TYPE          = 0x9F62;
	public static final int TAG_CARD_IDENTIFIER             = 0x9F63;
	public static final int TAG_TERM_TRANS_CAPABILITY       = 0x9F66;
	public static final int TAG_CARD_AUTH_RELATED_DATA      = 0x9F69;
	public static final int TAG_ICCARD_TRANS_ATTR           = 0x9F6C;
	public static final int TAG_EC_RESET_THRESHOLD          = 0x9F6D;
	public static final int TAG_EC_ISSUER_AUTH_CODE         = 0x9F74;
	public static final int TAG_EC_BALANCE_LIMIT            = 0x9F77;
	public static final int TAG_EC_SIGNLE_TRANS_LIMIT       = 0x9F78;
	public static final int TAG_EC_BALANCE                  = 0x9F79;
	public static final int TAG_EC_TSI                      = 0x9F7A;
	public static final int TAG_EC_TERM_TRANS_LIMIT         = 0x9F7B;

	/**
	 * This is the only constructed two-byte tag listed: 0xBF has bit 0x20 set, while 0x5F, 0x9F
	 * and 0xDF do not, so its value holds nested TLVs.
	 */
	public static final int TAG_FCI_ISSUER_DATA = 0xBF0C;
	/**
	 * The 0xDF group is private class. It is listed out of numeric order, with 0xDF01 to 0xDF03
	 * after 0xDF69, so check every entry before picking a new number to avoid a duplicate value.
	 */
	public static final int TAG_ISSUER_SCRIPT_RESULT = 0xDF31;
	public static final int TAG_LOADLOG_ENTRY = 0xDF4D;
	public static final int TAG_LOADLOG_FORMAT = 0xDF4F;
	public static final int TAG_SM_ALG_INDICATOR = 0xDF69;
	public static final int TAG_PIN_BLOCK = 0xDF01;
	public static final int TAG_TRANS_AMOUNT = 0xDF02;
	public static final int TAG_MESSAGE_TYPE = 0xDF03;

}
