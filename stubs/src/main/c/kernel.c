/*
 * STAND-IN for the terminal's native EMV/PBOC kernel (libEMV_PBOC_Kernel.so), not the kernel
 * itself: it sends no command to a card and does no cryptography. The inserted card is the text
 * file named by the environment variable EMV_CARD (see the README), read afresh by
 * LaunchTransaction. Only the natives that CoreLogic's own helpers call are here; the codes are
 * CoreLogic's ERR_ and INFO_ constants.
 */
#include <jni.h>
#include <ctype.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define ERR_INVALID_PARAMETER (-1)
#define ERR_MEM_OVERFLOW (-8)
#define ERR_TLVOBJ_NOT_FOUND (-20)
#define ERR_ISSUER_AUTH_FAILED (-27)
#define ERR_INVALID_SCRIPT_DATA (-28)
#define ERR_NO_APP (-29)
#define ERR_TERMINATED (-37)
#define ERR_TRANSMIT_DATA (-200)
#define ERR_APP_BLOCKED (-202)
#define ERR_RECORD_NOT_FOUND (-208)

#define INFO_DECLINED 0x0C
#define INFO_APPROVED 0x0D
#define INFO_ONLINEFAILED 0x0E
#define INFO_GOOD_OFFINE_APPROVED 0xA8
#define INFO_GO_ONLINE 0xA9

#define ACTION_FINANCIAL_TX 0

#define MAX_APPS 16
#define MAX_ITEMS 64
#define MAX_VALUE 512
#define MAX_RECORDS 16

typedef struct {
	int tag;
	int len;
	unsigned char v[MAX_VALUE];
} Item;

typedef struct {
	unsigned char aid[16];
	int aidlen;
	int floorlimit;
	unsigned char ver[MAX_VALUE];
	int verlen;
} AppRec;

static AppRec apps[MAX_APPS];
static int napps;
static int action;
static int selected = -1;       /* the app chosen by LaunchTransaction, or -1 */
static int awaiting;            /* ProcessTrans went online and CompleteTrans is due */
static int blocked;
static Item card[MAX_ITEMS];    /* the card's data elements */
static int ncard;
static Item session[MAX_ITEMS]; /* what the transaction holds */
static int nsession;
static Item logs[2][MAX_RECORDS]; /* TX_LOG and LOAD_LOG records, as TLV */
static int nlogs[2];

static Item *find(Item *set, int n, int tag) {
	for (int i = 0; i < n; i++) {
		if (set[i].tag == tag) return &set[i];
	}
	return NULL;
}

/* Keeps tag = v in set, replacing an earlier value; -1 when it does not fit. */
static int put(Item *set, int *n, int tag, const unsigned char *v, int len) {
	Item *it = find(set, *n, tag);
	if (len < 0 || len > MAX_VALUE) return -1;
	if (!it) {
		if (*n == MAX_ITEMS) return -1;
		it = &set[(*n)++];
		it->tag = tag;
	}
	memcpy(it->v, v, len);
	it->len = len;
	return 0;
}

static int hexdigit(int c) {
	if (c >= '0' && c <= '9') return c - '0';
	c = toupper(c);
	return c >= 'A' && c <= 'F' ? c - 'A' + 10 : -1;
}

/* Decodes n hex characters of s into out; returns the byte count, or -1 for text that is not hex. */
static int unhex(const char *s, int n, unsigned char *out, int max) {
	if (n % 2 || n / 2 > max) return -1;
	for (int i = 0; i < n / 2; i++) {
		int hi = hexdigit(s[2 * i]), lo = hexdigit(s[2 * i + 1]);
		if (hi < 0 || lo < 0) return -1;
		out[i] = (unsigned char) (hi << 4 | lo);
	}
	return n / 2;
}

/* Reads the card file into card[] and logs[]; -1 when there is no card. */
static int load_card(void) {
	const char *path = getenv("EMV_CARD");
	FILE *f = path ? fopen(path, "r") : NULL;
	char line[4096], name[16], value[4096];
	unsigned char bytes[MAX_VALUE];

	ncard = nlogs[0] = nlogs[1] = 0;
	blocked = 0;
	if (!f) return -1;
	while (fgets(line, sizeof line, f)) {
		char *eq, *p;
		int nl = 0, vl = 0, len;
		if ((p = strchr(line, '#'))) *p = 0;
		if (!(eq = strchr(line, '='))) continue;
		for (p = line; p < eq && nl < (int) sizeof name - 1; p++) {
			if (!isspace((unsigned char) *p)) name[nl++] = (char) toupper((unsigned char) *p);
		}
		name[nl] = 0;
		for (p = eq + 1; *p; p++) {
			if (!isspace((unsigned char) *p)) value[vl++] = *p;
		}
		value[vl] = 0;
		if (!strcmp(name, "BLOCKED")) {
			blocked = !strcmp(value, "1");
		} else if (!strcmp(name, "LOG") || !strcmp(name, "LOADLOG")) {
			int type = !strcmp(name, "LOADLOG");
			if (nlogs[type] < MAX_RECORDS && (len = unhex(value, vl, bytes, MAX_VALUE)) >= 0) {
				put(logs[type], &nlogs[type], nlogs[type] + 1, bytes, len);
			}
		} else if (nl > 0 && strspn(name, "0123456789ABCDEF") == (size_t) nl
				&& (len = unhex(value, vl, bytes, MAX_VALUE)) >= 0) {
			put(card, &ncard, (int) strtol(name, NULL, 16), bytes, len);
		}
	}
	fclose(f);
	return 0;
}

/*
 * Reads the BER-TLV item at *pos of buf (tags of one or more bytes, lengths in short form or
 * 81/82 long form) and moves *pos past it; -1 when it is not well formed.
 */
static int next_tlv(const unsigned char *buf, int len, int *pos, int *tag, const unsigned char **v, int *vlen) {
	int p = *pos, n;
	if (p >= len) return -1;
	*tag = buf[p++];
	if ((*tag & 0x1F) == 0x1F) {
		do {
			if (p >= len) return -1;
			*tag = *tag << 8 | buf[p];
		} while (buf[p++] & 0x80);
	}
	if (p >= len) return -1;
	n = buf[p++];
	if (n == 0x81 || n == 0x82) {
		int count = n - 0x80;
		if (p + count > len) return -1;
		for (n = 0; count > 0; count--) n = n << 8 | buf[p++];
	} else if (n > 0x7F) {
		return -1;
	}
	if (p + n > len) return -1;
	*v = buf + p;
	*vlen = n;
	*pos = p + n;
	return 0;
}

/* Writes n as 12 BCD digits. */
static void bcd6(long long n, unsigned char *out) {
	for (int i = 5; i >= 0; i--) {
		out[i] = (unsigned char) ((n / 10 % 10) << 4 | n % 10);
		n /= 100;
	}
}

JNIEXPORT jint JNICALL Java_com_gardatia_CoreLogic_AppendApp__Lcom_gardatia_App_2(JNIEnv *env, jclass cls, jobject app) {
	jclass c = (*env)->GetObjectClass(env, app);
	jbyteArray aid = (*env)->CallObjectMethod(env, app, (*env)->GetMethodID(env, c, "getAid", "()[B"));
	jint aidlen = (*env)->CallByteMethod(env, app, (*env)->GetMethodID(env, c, "getAidLen", "()B"));
	jbyteArray ver = (*env)->CallObjectMethod(env, app, (*env)->GetMethodID(env, c, "getAppVersion", "()[B"));
	AppRec rec;
	int i;

	if (!aid || aidlen < 5 || aidlen > 16 || (*env)->GetArrayLength(env, aid) < aidlen) return ERR_INVALID_PARAMETER;
	memset(&rec, 0, sizeof rec);
	rec.aidlen = aidlen;
	(*env)->GetByteArrayRegion(env, aid, 0, aidlen, (jbyte *) rec.aid);
	rec.floorlimit = (*env)->CallIntMethod(env, app, (*env)->GetMethodID(env, c, "getFloorlimit", "()I"));
	if (ver) {
		rec.verlen = (*env)->GetArrayLength(env, ver);
		if (rec.verlen > MAX_VALUE) return ERR_INVALID_PARAMETER;
		(*env)->GetByteArrayRegion(env, ver, 0, rec.verlen, (jbyte *) rec.ver);
	}
	for (i = 0; i < napps; i++) {
		if (apps[i].aidlen == aidlen && !memcmp(apps[i].aid, rec.aid, aidlen)) break;
	}
	if (i == MAX_APPS) return ERR_MEM_OVERFLOW;
	if (i == napps) napps++;
	apps[i] = rec;
	return 0;
}

JNIEXPORT void JNICALL Java_com_gardatia_CoreLogic_SetAction(JNIEnv *env, jclass cls, jbyte a) {
	action = a;
}

JNIEXPORT jint JNICALL Java_com_gardatia_CoreLogic_LaunchTransaction(JNIEnv *env, jclass cls, jint channel,
		jstring datetime, jbyte slot, jobject handler) {
	const char *dt;
	unsigned char date[3], hms[3];
	Item *aid;
	int len, ok;

	nsession = 0;
	selected = -1;
	awaiting = 0;
	if (load_card() < 0) return ERR_TRANSMIT_DATA;
	if (blocked) return ERR_APP_BLOCKED;
	aid = find(card, ncard, 0x4F);
	for (int i = 0; aid && i < napps; i++) {
		if (apps[i].aidlen <= aid->len && !memcmp(apps[i].aid, aid->v, apps[i].aidlen)) {
			selected = i;
			break;
		}
	}
	if (selected < 0) return ERR_NO_APP;

	/* yyMMddHHmmss, or yyyyMMddHHmmss whose century is dropped */
	dt = (*env)->GetStringUTFChars(env, datetime, NULL);
	len = (int) strlen(dt);
	ok = (len == 12 || len == 14) && unhex(dt + len - 12, 6, date, 3) == 3 && unhex(dt + len - 6, 6, hms, 3) == 3;
	(*env)->ReleaseStringUTFChars(env, datetime, dt);
	if (!ok) return ERR_INVALID_PARAMETER;
	put(session, &nsession, 0x84, aid->v, aid->len);
	put(session, &nsession, 0x9F09, apps[selected].ver, apps[selected].verlen);
	put(session, &nsession, 0x9A, date, 3);
	put(session, &nsession, 0x9F21, hms, 3);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_gardatia_CoreLogic_StartTransaction(JNIEnv *env, jclass cls, jbyte type,
		jint amount, jint other) {
	static int seeded;
	unsigned char v[6];
	Item *atc = find(card, ncard, 0x9F36);

	/* The card's elements, where the terminal has not set the tag already. */
	for (int i = 0; i < ncard; i++) {
		if (!find(session, nsession, card[i].tag)) put(session, &nsession, card[i].tag, card[i].v, card[i].len);
	}
	bcd6(amount, v);
	put(session, &nsession, 0x9F02, v, 6);
	bcd6(other, v);
	put(session, &nsession, 0x9F03, v, 6);
	put(session, &nsession, 0x9C, (unsigned char *) &type, 1);
	if (!seeded) {
		srand((unsigned) time(NULL));
		seeded = 1;
	}
	for (int i = 0; i < 4; i++) v[i] = (unsigned char) rand();
	put(session, &nsession, 0x9F37, v, 4);
	if (action == ACTION_FINANCIAL_TX && atc) {
		Item next = *atc;
		for (int i = next.len - 1; i >= 0 && ++next.v[i] == 0; i--) {
		}
		put(session, &nsession, 0x9F36, next.v, next.len);
	}
	return 0;
}

JNIEXPORT jint JNICALL Java_com_gardatia_CoreLogic_GetTLVElement(JNIEnv *env, jclass cls, jint tag, jbyteArray out) {
	Item *it = find(session, nsession, tag);
	if (!it) return ERR_TLVOBJ_NOT_FOUND;
	if (it->len > (*env)->GetArrayLength(env, out)) return ERR_MEM_OVERFLOW;
	(*env)->SetByteArrayRegion(env, out, 0, it->len, (jbyte *) it->v);
	return it->len;
}

JNIEXPORT jint JNICALL Java_com_gardatia_CoreLogic_SetTLVElement(JNIEnv *env, jclass cls, jint tag, jbyteArray value) {
	unsigned char v[MAX_VALUE];
	int len;
	if (!value || (len = (*env)->GetArrayLength(env, value)) > MAX_VALUE) return ERR_INVALID_PARAMETER;
	(*env)->GetByteArrayRegion(env, value, 0, len, (jbyte *) v);
	return put(session, &nsession, tag, v, len) == 0 ? 0 : ERR_MEM_OVERFLOW;
}

/*
 * Terminal risk management against the selected app's floor limit, then the card's first
 * GENERATE AC: online above the floor limit, offline approval otherwise.
 */
JNIEXPORT jint JNICALL Java_com_gardatia_CoreLogic_ProcessTrans(JNIEnv *env, jclass cls) {
	static const int digested[] = {0x9F02, 0x9F37, 0x9F36, 0x9A};
	unsigned char tvr[5] = {0}, cid, ac[8];
	unsigned long long amount = 0, h = 1469598103934665603ULL;
	Item *it = find(session, nsession, 0x9F02);

	if (selected < 0) return ERR_TERMINATED;
	for (int i = 0; it && i < it->len; i++) amount = amount * 100 + (it->v[i] >> 4) * 10 + (it->v[i] & 0x0F);
	awaiting = amount > (unsigned long long) apps[selected].floorlimit;
	if (awaiting) tvr[3] |= 0x80; /* transaction exceeds floor limit */
	cid = awaiting ? 0x80 : 0x40;
	put(session, &nsession, 0x95, tvr, 5);
	put(session, &nsession, 0x9F27, &cid, 1);
	/* 9F26: a stand-in digest (64-bit FNV-1a) of these tags, not the card's real MAC: no keys here. */
	for (int t = 0; t < 4; t++) {
		it = find(session, nsession, digested[t]);
		for (int i = 0; it && i < it->len; i++) h = (h ^ it->v[i]) * 1099511628211ULL;
	}
	for (int i = 7; i >= 0; i--, h >>= 8) ac[i] = (unsigned char) h;
	put(session, &nsession, 0x9F26, ac, 8);
	return awaiting ? INFO_GO_ONLINE : INFO_GOOD_OFFINE_APPROVED;
}

/* Field 55: the BER-TLV of each listed tag that the session holds, in list order. */
JNIEXPORT jint JNICALL Java_com_gardatia_CoreLogic_GetDE55TlvMsg(JNIEnv *env, jclass cls, jintArray tags, jbyteArray out) {
	int n = (*env)->GetArrayLength(env, tags), cap = (*env)->GetArrayLength(env, out), pos = 0;
	jint *t = (*env)->GetIntArrayElements(env, tags, NULL);

	for (int i = 0; i < n; i++) {
		Item *it = find(session, nsession, t[i]);
		unsigned char hdr[6];
		int h = 0;
		if (!it) continue;
		if (it->tag > 0xFF) hdr[h++] = (unsigned char) (it->tag >> 8);
		hdr[h++] = (unsigned char) it->tag;
		if (it->len > 0xFF) hdr[h++] = 0x82, hdr[h++] = (unsigned char) (it->len >> 8);
		else if (it->len > 0x7F) hdr[h++] = 0x81;
		hdr[h++] = (unsigned char) it->len;
		if (pos + h + it->len > cap) {
			pos = ERR_MEM_OVERFLOW;
			break;
		}
		(*env)->SetByteArrayRegion(env, out, pos, h, (jbyte *) hdr);
		(*env)->SetByteArrayRegion(env, out, pos + h, it->len, (jbyte *) it->v);
		pos += h + it->len;
	}
	(*env)->ReleaseIntArrayElements(env, tags, t, JNI_ABORT);
	return pos;
}

/* The bundle's string under key as bytes (malloc'd, *len set), or NULL with *len = -1 when absent or not hex. */
static unsigned char *bundle_bytes(JNIEnv *env, jobject bundle, const char *key, int *len) {
	jclass c = (*env)->GetObjectClass(env, bundle);
	jmethodID get = (*env)->GetMethodID(env, c, "getString", "(Ljava/lang/String;)Ljava/lang/String;");
	jstring k = (*env)->NewStringUTF(env, key);
	jstring s = (*env)->CallObjectMethod(env, bundle, get, k);
	unsigned char *out = NULL;
	*len = -1;
	if (s) {
		const char *hex = (*env)->GetStringUTFChars(env, s, NULL);
		int n = (int) strlen(hex);
		out = malloc(n / 2 + 1);
		*len = unhex(hex, n, out, n / 2);
		(*env)->ReleaseStringUTFChars(env, s, hex);
	}
	return out;
}

/* The card's second GENERATE AC with the issuer's answer: ARPC and ARC in AUTH_DATA, 71 scripts in SCRIPTS. */
JNIEXPORT jint JNICALL Java_com_gardatia_CoreLogic_CompleteTrans(JNIEnv *env, jclass cls, jobject bundle) {
	unsigned char *auth, *scripts, cid = 0x00;
	int alen, slen, pos = 0, tag, vlen, ret;
	const unsigned char *v;

	if (!awaiting) return ERR_TERMINATED;
	awaiting = 0;
	auth = bundle_bytes(env, bundle, "AUTH_DATA", &alen);
	scripts = bundle_bytes(env, bundle, "SCRIPTS", &slen);
	if (!auth) {
		ret = INFO_ONLINEFAILED;
	} else if (alen != 10) { /* ARPC 8 + ARC 2 */
		ret = ERR_ISSUER_AUTH_FAILED;
	} else {
		ret = slen < 0 && scripts ? ERR_INVALID_SCRIPT_DATA : 0;
		while (ret == 0 && pos < slen) {
			if (next_tlv(scripts, slen, &pos, &tag, &v, &vlen) < 0 || tag != 0x71) ret = ERR_INVALID_SCRIPT_DATA;
		}
		if (ret == 0) {
			if (auth[8] == 0x30 && auth[9] == 0x30) cid = 0x40;
			put(session, &nsession, 0x9F27, &cid, 1);
			ret = cid ? INFO_APPROVED : INFO_DECLINED;
		}
	}
	free(auth);
	free(scripts);
	return ret;
}

/* Record n (1 = the first LOG= or LOADLOG= line) of the card's log, as hex strings under CoreLogic's keys. */
JNIEXPORT jint JNICALL Java_com_gardatia_CoreLogic_ReadTransactionRecord(JNIEnv *env, jclass cls, jbyte n, jbyte type,
		jobject bundle) {
	static const struct { int tag; const char *key; } keys[] = {
		{0x9F02, "AUTH_AMT"}, {0x9F03, "OTHER_AMT"}, {0x5F2A, "TX_CURRENCYCODE"}, {0x9A, "TX_DATE"},
		{0x9C, "TX_TYPE"}, {0x9F21, "TX_TIME"}, {0x9F1A, "TERMINAL_COUNTRY_CODE"}, {0x9F4E, "MERCHANT_NAME"},
		{0x9F36, "ATC"}};
	jmethodID putString = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, bundle), "putString",
			"(Ljava/lang/String;Ljava/lang/String;)V");
	Item *rec = type == 0 || type == 1 ? find(logs[type], nlogs[type], n) : NULL;
	int pos = 0, tag, vlen;
	const unsigned char *v;

	if (!rec) return ERR_RECORD_NOT_FOUND;
	while (next_tlv(rec->v, rec->len, &pos, &tag, &v, &vlen) == 0) {
		for (int k = 0; k < (int) (sizeof keys / sizeof keys[0]); k++) {
			char hex[2 * MAX_VALUE + 1];
			jstring key, value;
			if (keys[k].tag != tag) continue;
			for (int i = 0; i < vlen; i++) sprintf(hex + 2 * i, "%02X", v[i]);
			hex[2 * vlen] = 0;
			key = (*env)->NewStringUTF(env, keys[k].key);
			value = (*env)->NewStringUTF(env, hex);
			(*env)->CallVoidMethod(env, bundle, putString, key, value);
			(*env)->DeleteLocalRef(env, key);
			(*env)->DeleteLocalRef(env, value);
		}
	}
	return 0;
}
