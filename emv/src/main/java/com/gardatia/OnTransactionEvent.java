package com.gardatia;

import android.os.Bundle;

public interface OnTransactionEvent {

	/**
	 * aidlist is passed as raw bytes, and its layout is set by the caller.
	 */
	int onSelectApplication(byte[] aidlist);

	int onShowCardholderId();
	/**
	 * @param pinType 0-Plain Text 1-CipherText
	 * @param key 持卡人明文 和 随机数 的密文
	 * @param retry 剩余重试次数
	 */
	int onInputPin(byte pinType, PciICCPinkey key, int retry);

	int onOnline(Bundle extra);

	String onGetPackagePath();

}
